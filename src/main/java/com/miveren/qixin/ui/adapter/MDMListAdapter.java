/*
 * Lists the devices bound to the account. The row text is built from the device id, a
 * current-device marker and the bind state. Tapping the action text hands that row's bean to an
 * optional listener, which performs the bind or unbind.
 */
package com.miveren.qixin.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miveren.qixin.R;
import com.miveren.qixin.plugin.security.mdm.MDMDeviceBean;

import java.util.List;

/**
 * 账号绑定的设备列表：设备 ID（本机另有标注）、绑定状态，按钮为绑定或解除绑定，点击交给 MDMEventListener
 */
public class MDMListAdapter extends RecyclerView.Adapter<MDMListAdapter.MDMViewHolder> {

    private List<MDMDeviceBean> datas;
    /**
     * Optional; while it is null, the action text ignores taps.
     */
    private MDMEventListener mdmEventListener;

    public MDMListAdapter(List<MDMDeviceBean> datas) {
        this.datas = datas;
    }

    public void setMDMAdapterListener(MDMEventListener mdmEventListener) {
        this.mdmEventListener = mdmEventListener;
    }

    @NonNull
    @Override
    public MDMViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mdm_device, parent, false);
        return new MDMViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MDMViewHolder holder, int position) {
        // Final so the click listener reports the bean bound at this moment, even though the
        // holder is reused later.
        final MDMDeviceBean bean = datas.get(position);
        String name = bean.getDevice_id();
        // Only is_current == 1 adds the suffix string after the id.
        if (bean.getIs_current() == 1) {
            name = name + holder.itemView.getContext().getString(R.string.mdm_current_device);
        }
        holder.nameText.setText(name);
        // 1 为已绑定，2 为未绑定
        if (bean.getBind_state() == 1) {
            holder.stateText.setText(R.string.mdm_bound);
            holder.actionText.setText(R.string.mdm_unbind);
        } else {
            holder.stateText.setText(R.string.mdm_unbound);
            holder.actionText.setText(R.string.mdm_bind);
        }
        holder.actionText.setOnClickListener(v -> {
            if (mdmEventListener != null) {
                mdmEventListener.viewOnClick(bean, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of failing.
        return datas == null ? 0 : datas.size();
    }

    static class MDMViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView stateText;
        TextView actionText;

        MDMViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.mdm_device_name);
            stateText = itemView.findViewById(R.id.mdm_device_state);
            actionText = itemView.findViewById(R.id.mdm_device_action);
        }
    }

    public interface MDMEventListener {
        void viewOnClick(MDMDeviceBean mdmDeviceBean, View view);
    }
}
