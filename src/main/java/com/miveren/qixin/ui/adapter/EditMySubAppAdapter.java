/*
 * Binds the editable "my apps" grid from a list owned by the page. Every cell shows the app's
 * icon, name and a delete badge. Taps and long presses go to an optional listener with the
 * holder's current position, so the page can mutate the list and refresh this adapter.
 */
package com.miveren.qixin.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miveren.qixin.R;
import com.miveren.qixin.storage.db.entity.SubApplication;

import java.util.List;

/**
 * 编辑“我的应用”的宫格：每个应用带删除标志。点击和长按交给 OnItemClickListener（删除、开始拖动）
 */
public class EditMySubAppAdapter extends RecyclerView.Adapter<EditMySubAppAdapter.EditMySubAppViewHolder> {

    /**
     * 列表由页面持有，页面改动后刷新
     */
    private List<SubApplication> mData;
    /**
     * Optional; while it is null, taps and long presses do nothing.
     */
    private OnItemClickListener mListener;

    public EditMySubAppAdapter(List<SubApplication> data) {
        // Requires a non-null list, because getItemCount and binding read it directly.
        this.mData = data;
    }

    public void setAdapterClickLisener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public EditMySubAppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drag_grid_manager, parent, false);
        return new EditMySubAppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EditMySubAppViewHolder holder, int position) {
        SubApplication subApplication = mData.get(position);
        holder.iconImg.setImageURI(subApplication.getSubAppIcon());
        holder.nameTv.setText(subApplication.getSubAppName());
        holder.deleteImg.setVisibility(View.VISIBLE);
        holder.deleteImg.setBackgroundResource(R.drawable.common_grid_item_del);
        // 位置在点击时读取，拖动后也对应当前的应用
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the holder is
                // being removed or a layout is pending; the listener receives that value
                // unchanged.
                mListener.onClickEvent(v, holder.getAdapterPosition(), holder);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (mListener != null) {
                mListener.onLongClickEvent(v, holder.getAdapterPosition(), holder);
            }
            // Returning true consumes the long press, so the same gesture is not also delivered as
            // a tap.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class EditMySubAppViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iconImg;
        TextView nameTv;
        ImageView deleteImg;

        public EditMySubAppViewHolder(View itemView) {
            super(itemView);
            iconImg = itemView.findViewById(R.id.iv_icon);
            nameTv = itemView.findViewById(R.id.name_tv);
            deleteImg = itemView.findViewById(R.id.delete_img);
        }
    }

    public interface OnItemClickListener {
        void onClickEvent(View v, int position, RecyclerView.ViewHolder viewHolder);

        void onLongClickEvent(View v, int position, RecyclerView.ViewHolder viewHolder);
    }
}
