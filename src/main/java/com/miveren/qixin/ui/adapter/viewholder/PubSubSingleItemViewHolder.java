/*
 * Inflates the single-article card and keeps its time label, container, title, time, image and
 * summary views. Image visibility is decided once from showPic at construction. The flag is kept
 * so binding code can read it back through isShowPic().
 */
package com.miveren.qixin.ui.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miveren.qixin.R;

/**
 * 公众号单图文消息卡片，showPic 为 false 时不显示图片
 */
public class PubSubSingleItemViewHolder extends RecyclerView.ViewHolder {

    public TextView chatMsgTimeText;
    public LinearLayout pubsubSingleItemLayout;
    public TextView pubsubSingleItemTitle;
    public TextView pubsubSingleItemTime;
    public SimpleDraweeView pubsubSingleItemImage;
    public TextView pubsubSingleItemSummury;

    /**
     * Fixed for the holder's lifetime, since nothing here changes it or the image visibility after
     * construction. A recycled holder keeps its original setting.
     */
    private boolean showPic;

    public PubSubSingleItemViewHolder(Context context, boolean showPic, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.pubsub_item_single, parent, false));
        this.showPic = showPic;
        chatMsgTimeText = itemView.findViewById(R.id.chat_msg_time_text);
        pubsubSingleItemLayout = itemView.findViewById(R.id.pubsub_single_item_layout);
        pubsubSingleItemTitle = itemView.findViewById(R.id.pubsub_single_item_title);
        pubsubSingleItemTime = itemView.findViewById(R.id.pubsub_single_item_time);
        pubsubSingleItemImage = itemView.findViewById(R.id.pubsub_single_item_image);
        pubsubSingleItemSummury = itemView.findViewById(R.id.pubsub_single_item_summury);
        // GONE rather than INVISIBLE, so a hidden image takes no layout space.
        pubsubSingleItemImage.setVisibility(showPic ? View.VISIBLE : View.GONE);
    }

    public boolean isShowPic() {
        return showPic;
    }
}
