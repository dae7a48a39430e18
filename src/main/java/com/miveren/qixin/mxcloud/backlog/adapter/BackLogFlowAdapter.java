/*
 * Shows a list of flow entries as RecyclerView rows, each with an icon and a name, and opens the
 * entry's URL in the browser screen when its row is tapped. The adapter keeps the list reference
 * it was given, not a copy, so later changes to that list appear only after the owner notifies the
 * adapter.
 */
package com.miveren.qixin.mxcloud.backlog.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.service.network.model.BackLogFlowVo;
import com.miveren.qixin.utils.BrowserActivityIntentUtils;

import java.util.List;

public class BackLogFlowAdapter extends RecyclerView.Adapter<BackLogFlowAdapter.BackLogFlowViewHolder> {
    private Context mContext;
    private List<BackLogFlowVo> list;


    public BackLogFlowAdapter(List<BackLogFlowVo> list, Context context) {
        this.list = list;
        this.mContext = context;
    }

    @NonNull
    @Override
    public BackLogFlowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's root layout params take effect.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_backlog_flow, parent, false);
        return new BackLogFlowViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull BackLogFlowViewHolder holder, int position) {
        BackLogFlowVo backLogFlowVo = list.get(position);
        holder.imageTip.setImageURI(backLogFlowVo.getFlow_icon());
        holder.txtTip.setText(backLogFlowVo.getFlow_name());
        // The lambda captures the item bound at this position, so a tap opens that item's URL;
        // when a recycled holder is bound again, its listener is replaced.
        holder.layout.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // The flow URL is passed under the "path" key of the bundle given to
            // BrowserActivityIntentUtils.intent.
            bundle.putString("path", backLogFlowVo.getFlow_url());
            BrowserActivityIntentUtils.intent(mContext, bundle);
        });

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    class BackLogFlowViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imageTip;
        TextView txtTip;
        LinearLayout layout;

        public BackLogFlowViewHolder(@NonNull View itemView) {
            super(itemView);
            imageTip = itemView.findViewById(R.id.imageTip);
            txtTip = itemView.findViewById(R.id.txtTip);
            layout = itemView.findViewById(R.id.layout);
        }
    }
}
