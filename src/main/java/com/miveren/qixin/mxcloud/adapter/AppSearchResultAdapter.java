/*
 * Lists sub-application search results in a RecyclerView, showing each result's name and its icon
 * through Universal Image Loader. Only one row type is in use, so every row gets the
 * ViewHolderThree layout. Tapping a row reads the sub-app id at that position and opens it through
 * the sub-application manager. adapterNotiftData swaps the results in place inside the list the
 * adapter was given.
 */
package com.miveren.qixin.mxcloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.storage.db.entity.SubApplication;
import com.miveren.qixin.subapps.api.ISubApplication;
import com.miveren.qixin.subapps.api.SubApplicationManager;

import java.util.List;

/**
 * 应用搜索结果adapter
 */
public class AppSearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context mContext;
    private List<SubApplication> subApplications;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    private static final int VIEW_TYPE_ONE = 1;
    private static final int VIEW_TYPE_TWO = 2;
    /**
     * Only VIEW_TYPE_ONE is ever returned by getItemViewType; the other two constants are not
     * referenced.
     */
    private static final int VIEW_TYPE_THREE = 3;

    /**
     * Set in onCreateViewHolder and returned from it; it is assigned only for VIEW_TYPE_ONE, which
     * is the only type getItemViewType produces.
     */
    private RecyclerView.ViewHolder viewHolder;

    public AppSearchResultAdapter(Context mContext,List<SubApplication> subApplications) {
        this.mContext = mContext;
        this.subApplications = subApplications;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ONE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_searchresult_three, null);
            viewHolder = new ViewHolderThree(view);
        }
        return viewHolder;
    }

    public void adapterNotiftData(List<SubApplication>list){
        // The list given at construction is cleared and refilled rather than replaced, so any
        // other holder of that list sees the new results; a null argument changes nothing.
        if(list!=null&&this.subApplications!=null){
            this.subApplications.clear();
            this.subApplications.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return this.subApplications.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DisplayImageOptions displayImageOptions = null;
        // While loading, on an empty URI or on failure, the icon falls back to the same drawable;
        // images are cached both in memory and on disk.
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_toolbar_camera)
                .showImageForEmptyUri(R.drawable.ic_toolbar_camera)
                .showImageOnFail(R.drawable.ic_toolbar_camera)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        int viewType = this.getItemViewType(position);
        if (viewType == VIEW_TYPE_ONE) {
            final ViewHolderThree viewHolderThree = (ViewHolderThree) holder;
            viewHolderThree.tv_appone.setText(subApplications.get(position).getSubAppName());
            imageLoader.displayImage(subApplications.get(position).getSubAppIcon(),viewHolderThree.iv_appone,displayImageOptions);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Every position uses the same layout.
        return VIEW_TYPE_ONE;
    }

    class ViewHolderThree extends RecyclerView.ViewHolder {
        private TextView tv_appone;
        private ImageView iv_appone;
        public ViewHolderThree(View itemView) {
            super(itemView);
            this.tv_appone = (TextView) itemView.findViewById(R.id.tv_appone);
            this.iv_appone = (ImageView) itemView.findViewById(R.id.iv_appone);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at tap time, so the id matches the row's current
                    // place in the list even after a refresh.
                    String subAppId = subApplications.get(getLayoutPosition()).getSubAppId();
                    jumpToApp(subAppId);
                }
            });
        }
    }

    //进入应用
    private void jumpToApp(String subAppId){
        // An empty id skips the lookup and nothing opens.
        if(!subAppId.isEmpty()){
            ISubApplication iSubApplication = SubApplicationManager.getInstance().getISubApplication(subAppId);
            iSubApplication.enterSubApplication(mContext);
        }
    }

}
