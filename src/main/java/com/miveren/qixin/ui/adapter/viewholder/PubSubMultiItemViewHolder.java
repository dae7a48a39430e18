/*
 * Inflates the multi-article card and keeps its lead image, title, date and abstract views, plus a
 * nested list view for the remaining articles. Whether the lead image shows is fixed when the
 * holder is built, not on each bind.
 */
package com.miveren.qixin.ui.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miveren.qixin.R;

/**
 * 公众号多图文消息卡片：标题图文和下面的各条图文列表，showPic 为 false 时先不显示标题图片
 */
public class PubSubMultiItemViewHolder extends RecyclerView.ViewHolder {

    public TextView chatMsgTimeText;
    public LinearLayout pubsubMultiItemLayout;
    public SimpleDraweeView pubsubMultiItemImage;
    public TextView pubsubMultiItemTitle;
    public TextView pubsubMultiItemDate;
    public TextView pubsubMultiItemAbstract;
    /**
     * A ListView inside the RecyclerView row. It needs its own adapter from the binding code to
     * show the other articles.
     */
    public ListView pubsubMsgChildList;

    public PubSubMultiItemViewHolder(Context context, boolean showPic, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.pubsub_item_multi, parent, false));
        chatMsgTimeText = itemView.findViewById(R.id.chat_msg_time_text);
        pubsubMultiItemLayout = itemView.findViewById(R.id.pubsub_multi_item_layout);
        pubsubMultiItemImage = itemView.findViewById(R.id.pubsub_multi_item_image);
        pubsubMultiItemTitle = itemView.findViewById(R.id.pubsub_multi_item_title);
        pubsubMultiItemDate = itemView.findViewById(R.id.pubsub_multi_item_date);
        pubsubMultiItemAbstract = itemView.findViewById(R.id.pubsub_multi_item_abstract);
        pubsubMsgChildList = itemView.findViewById(R.id.pubsub_msg_child_list);
        // GONE rather than INVISIBLE, so a hidden image takes no space. The flag is not stored, so
        // binding code cannot read it back from this holder.
        pubsubMultiItemImage.setVisibility(showPic ? View.VISIBLE : View.GONE);
    }
}
