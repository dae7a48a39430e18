/*
 * Shows a list of pictures. Each item is a JSON string whose "url" is loaded into a
 * SimpleDraweeView, and whose optional "action_content" is run as an interactive command when the
 * picture is tapped. The constructor builds the command manager once, and every click listener
 * shares it. Binding sizes each picture from the screen width, at a 1120:450 width-to-height
 * ratio, when there are two or more items. A lone item instead keeps its layout size.
 */
package com.miveren.qixin.mxcloud.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miveren.qixin.module.interactive.bean.RuixinInteractiveBean;
import com.miveren.qixin.module.interactive.command.RXCommandManager;
import com.miveren.qixin.module.interactive.command.RuixinCommandAPIPlugin;
import com.miveren.qixin.module.interactive.utils.RXInteractiveConvert;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.ui.handler.RXMenuHandler;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;

import java.util.List;

public class WorkPicAdapter extends RecyclerView.Adapter<WorkPicAdapter.WorkPicViewHolder> {

    /**
     * Each element is a JSON object string, read for "url" on bind and for "action_content" on
     * click; getItemCount treats a null list as empty.
     */
    private List<String> data;
    private Activity mActivity;
    /**
     * Shared by every item's click listener; a null value makes clicks do nothing.
     */
    private RXCommandManager rxCommandManager;

    public WorkPicAdapter(List<String> data, Activity mActivity) {
        this.data = data;
        this.mActivity = mActivity;
        initInteractiveMenuManager();
    }

    /**
     * Called from the constructor, so the manager and its registered API plugin exist before any
     * view is bound; the menu handler is given only the activity.
     */
    protected void initInteractiveMenuManager(){
        RXMenuHandler rxMenuHandler = new RXMenuHandler(mActivity,null,null,null);
        rxCommandManager = new RXCommandManager(mActivity, rxMenuHandler);
        rxCommandManager.registerPlugin(RuixinCommandAPIPlugin.class);
    }

    @NonNull
    @Override
    public WorkPicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WorkPicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work_pic, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull WorkPicViewHolder holder, int position) {
        // With at most one item, the width and height from the item layout are kept and only a
        // 20dp right margin is applied.
        if (data.size() <= 1) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.simpleDraweeView.getLayoutParams();
            layoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, mActivity.getResources().getDisplayMetrics());
        } else {
            if (position == 0) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.simpleDraweeView.getLayoutParams();
                // Width is the screen width minus 50dp, e.g. 1080px at density 3 gives 1080 - 150
                // = 930px, and height 930 * 450 / 1120 = 373px by integer division.
                layoutParams.width = (int) (mActivity.getResources().getDisplayMetrics().widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, mActivity.getResources().getDisplayMetrics()));
                layoutParams.height = layoutParams.width * 450 / 1120;
                // The first item gets no right margin, so its right edge sits flush against the
                // next picture.
                layoutParams.rightMargin = 0;
                holder.simpleDraweeView.setLayoutParams(layoutParams);
            } else {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.simpleDraweeView.getLayoutParams();
                layoutParams.width = (int) (mActivity.getResources().getDisplayMetrics().widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, mActivity.getResources().getDisplayMetrics()));
                layoutParams.height = layoutParams.width * 450 / 1120;
                // Every item after the first is pushed 20dp away from the one before it.
                layoutParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, mActivity.getResources().getDisplayMetrics());
                // Only the last item gets a trailing 20dp right margin; others reset it to 0
                // because recycled holders keep margins set for an earlier position.
                if (position == data.size() - 1) {
                    layoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, mActivity.getResources().getDisplayMetrics());
                } else {
                    layoutParams.rightMargin = 0;
                }
                holder.simpleDraweeView.setLayoutParams(layoutParams);
            }
        }
        // The item string is parsed again on each bind; only its "url" field is used here.
        holder.simpleDraweeView.setImageURI(JSON.parseObject(data.get(position)).getString("url"));
        holder.simpleDraweeView.setOnClickListener(view -> {
            String item = data.get(position);
            // "action_content" is itself a JSON string: it is re-parsed with org.json, converted
            // to an interactive bean and executed; any parse or conversion failure is logged and
            // the click is ignored.
            if(EmptyUtils.isNotEmpty(JSON.parseObject(item).getString("action_content"))){
                try {
                    org.json.JSONObject json = new org.json.JSONObject(JSON.parseObject(item).getString("action_content"));
                    RuixinInteractiveBean bean = RXInteractiveConvert.parseJsonObjecToBean(json);
                    if(rxCommandManager!=null){
                        rxCommandManager.execute(bean);
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Caches the picture view with id pic so binding does not look it up each time.
     */
    class WorkPicViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView simpleDraweeView;

        public WorkPicViewHolder(@NonNull View itemView) {
            super(itemView);
            simpleDraweeView = itemView.findViewById(R.id.pic);
        }
    }
}
