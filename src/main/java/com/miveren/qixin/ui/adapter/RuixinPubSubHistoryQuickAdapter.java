/*
 * Renders a public account's history messages as rows built from each message's first item.
 * Tapping a row packs share data and page extras into a Bundle and opens the browser page through
 * BrowserActivityIntentUtils. The entity, set in the constructor or later through setPubSubEntity,
 * is only used at tap time for the node type.
 */
package com.miveren.qixin.ui.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miveren.qixin.R;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.PubSubEntity;
import com.miveren.qixin.storage.db.entity.PubSubItemContent;
import com.miveren.qixin.utils.BrowserActivityIntentUtils;
import com.miveren.qixin.utils.TimeUtils;
import com.miveren.qixin.utils.global.RuiXinEnum;
import com.miveren.rfutils.utils.EmptyUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 公众号历史消息列表：每条消息显示第一条图文的标题、发布时间和图片，点击在浏览器中打开
 */
public class RuixinPubSubHistoryQuickAdapter extends BaseQuickAdapter<BaseChatMessage, BaseViewHolder> {

    /**
     * May be null or replaced after creation; openContent reads it only when a row is tapped.
     */
    private PubSubEntity pubSubEntity;
    private String pubSubName;

    /**
     * @param pubSubName 分享时的公众号名称
     */
    public RuixinPubSubHistoryQuickAdapter(@Nullable List<BaseChatMessage> data, PubSubEntity pubSubEntity, String pubSubName) {
        super(R.layout.item_pubsub_history, data);
        this.pubSubEntity = pubSubEntity;
        this.pubSubName = pubSubName;
    }

    public void setPubSubEntity(PubSubEntity pubSubEntity) {
        this.pubSubEntity = pubSubEntity;
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseChatMessage item) {
        List<PubSubItemContent> contents = item.getPubsubMsgContents();
        // Recycled rows would keep the previous title, image and click listener, so each one is
        // reset explicitly for a message without contents.
        if (contents == null || contents.isEmpty()) {
            helper.setText(R.id.pubsub_history_title, "");
            helper.setText(R.id.pubsub_history_time, "");
            helper.setGone(R.id.pubsub_history_image, false);
            helper.itemView.setOnClickListener(null);
            return;
        }
        // Only the first item of a message is shown or opened; any later items in it are ignored
        // here.
        final PubSubItemContent content = contents.get(0);
        helper.setText(R.id.pubsub_history_title, content.getTitle());
        helper.setText(R.id.pubsub_history_time, TimeUtils.getPubSubTime(content.getPublished()));
        SimpleDraweeView imageView = helper.getView(R.id.pubsub_history_image);
        boolean hasImage = EmptyUtils.isNotEmpty(content.getImageUrl());
        helper.setGone(R.id.pubsub_history_image, hasImage);
        if (hasImage) {
            imageView.setImageURI(content.getImageUrl());
        }
        // The listener captures this bind's message and item, so a reused row opens whatever it
        // currently shows.
        helper.itemView.setOnClickListener(v -> openContent(v.getContext(), item, content));
    }

    private void openContent(Context context, BaseChatMessage msg, PubSubItemContent content) {
        HashMap<String, Object> item = new HashMap<>();
        item.put("shareType", RuiXinEnum.FileType.FILE_TYPE_SHARE_LINK.getValue());
        item.put("shareTitle", "" + content.getTitle());
        item.put("shareSummary", "" + content.getSummary());
        item.put("sharePic", "" + content.getImageUrl());
        item.put("shareLink", content.getLink());
        item.put("shareMessage", "");
        item.put("pubsubName", pubSubName);
        item.put("pubsubAvatar", msg.getAvatarUrl());
        item.put("enableOuterShare", content.getEnableOuterShare());
        Bundle bundle = new Bundle();
        bundle.putString("NODEID", msg.getConversationId());
        // Sends the node type as a string, or an empty string when either the entity or its type
        // is null.
        bundle.putString("NODETYPE", pubSubEntity != null && pubSubEntity.getNodeType() != null ? "" + pubSubEntity.getNodeType() : "");
        bundle.putString("TRANSITION", content.getLink());
        // The page title comes from the message's conversation name, not from the pubSubName
        // field, which is used only in the share map.
        bundle.putString("title", msg.getConversationName());
        bundle.putString("itemId", content.getItemId());
        bundle.putInt("PUBSUBENABLEOUTERSHARE", content.getEnableOuterShare());
        // Fixed transition type 2 for pages opened from the history list.
        bundle.putInt("TRANSITIONTYPE", 2);
        bundle.putSerializable("SHAREBEAN", item);
        BrowserActivityIntentUtils.intent(context, bundle);
    }
}
