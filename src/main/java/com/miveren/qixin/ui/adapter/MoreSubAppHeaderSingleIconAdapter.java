/*
 * Shows a row of sub-application icons in a RecyclerView, one SimpleDraweeView per item loaded
 * from the item's icon URI. setData must run before the adapter is attached, since getItemCount
 * and onBindViewHolder read mData. setData does not notify, so the caller refreshes the view, for
 * example through DiffUtil with AdapterDiffCallback. In that case the old list comes from getData
 * before setData swaps in the new copy.
 */
package com.miveren.qixin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miveren.qixin.R;
import com.miveren.qixin.storage.db.entity.SubApplication;

import java.util.ArrayList;
import java.util.List;

public class MoreSubAppHeaderSingleIconAdapter extends RecyclerView.Adapter<MoreSubAppHeaderSingleIconAdapter.MoreSubAppHeaderSingleIconViewHolder> {
    private Context mContext;
    private List<SubApplication> mData;

    public MoreSubAppHeaderSingleIconAdapter(Context context) {
        this.mContext = context;
    }

    public List<SubApplication> getData() {
        return mData;
    }

    public void setData(List<SubApplication> list) {
        // Copies the list, so later edits to the caller's list do not change what is drawn. The
        // previous mData stays intact for use as the old side of a diff. A null list throws here.
        this.mData = new ArrayList<>(list);
    }

    @NonNull
    @Override
    public MoreSubAppHeaderSingleIconViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_single_icon_layout, parent, false);
        return new MoreSubAppHeaderSingleIconViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MoreSubAppHeaderSingleIconViewHolder holder, int position) {
        SubApplication subApplication = mData.get(position);
        // The icon is the only per-item binding, so every bound holder gets its image replaced and
        // no reset is needed.
        holder.simpleDraweeView.setImageURI(subApplication.getSubAppIcon());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class MoreSubAppHeaderSingleIconViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView simpleDraweeView;

        public MoreSubAppHeaderSingleIconViewHolder(View itemView) {
            super(itemView);
            simpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.subapp_icon_img);

        }
    }

    /**
     * 比较两个数据集合刷新间的数据集合
     */
    public static class AdapterDiffCallback extends DiffUtil.Callback {
        /**
         * Both callbacks rely on SubApplication.equals, so the result depends entirely on how that
         * class defines equality.
         */
        private List<SubApplication> oldData;
        private List<SubApplication> newData;

        /**
         * Keeps references only. Neither list may change until DiffUtil has finished comparing
         * them.
         */
        public AdapterDiffCallback(List<SubApplication> oldData, List<SubApplication> newData) {
            this.oldData = oldData;
            this.newData = newData;
        }

        @Override
        public int getOldListSize() {
            return oldData.size();
        }

        @Override
        public int getNewListSize() {
            return newData.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return oldData.get(oldItemPosition).equals(newData.get(newItemPosition));
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Uses the same test as areItemsTheSame, so any pair judged to be the same item also
            // counts as unchanged and is not rebound.
            return oldData.get(oldItemPosition).equals(newData.get(newItemPosition));
        }
    }
}
