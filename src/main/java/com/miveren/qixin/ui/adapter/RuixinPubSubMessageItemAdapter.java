/*
 * ListView adapter for the items under a multi-item public account message. Rows reuse views
 * through a tag-held holder and show a title plus an image when a URL exists. A tap packs share
 * data and page extras into a Bundle and opens the browser page, looking up the account's local
 * entity at that moment by node id.
 */
package com.miveren.qixin.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.service.impls.module.pubsub.utils.PubSubConstants;
import com.miveren.qixin.storage.db.entity.PubSubEntity;
import com.miveren.qixin.storage.db.entity.PubSubItemContent;
import com.miveren.qixin.utils.BrowserActivityIntentUtils;
import com.miveren.qixin.utils.global.RuiXinEnum;
import com.miveren.rfutils.utils.EmptyUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 公众号多图文消息中标题下面的各条图文：标题和图片，点击在浏览器中打开
 */
public class RuixinPubSubMessageItemAdapter extends BaseAdapter {

    /**
     * Name, avatar and node id are fixed by the constructor and copied into every opened page.
     */
    private Context mContext;
    private List<PubSubItemContent> contents;
    private String pubSubName;
    private String pubSubAvatar;
    private String nodeId;

    public RuixinPubSubMessageItemAdapter(Context context, List<PubSubItemContent> contents, String pubSubName,
                                          String pubSubAvatar, String nodeId) {
        this.mContext = context;
        this.contents = contents;
        this.pubSubName = pubSubName;
        this.pubSubAvatar = pubSubAvatar;
        this.nodeId = nodeId;
    }

    @Override
    public int getCount() {
        // A null item list yields zero rows, so getItem and getView are never asked for a
        // position.
        return contents == null ? 0 : contents.size();
    }

    @Override
    public Object getItem(int position) {
        return contents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated once and its holder is stored in the tag; a reused row gets its
        // holder back without searching the view again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pubsub_message_child, parent, false);
            holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.pubsub_child_item_title);
            holder.image = convertView.findViewById(R.id.pubsub_child_item_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PubSubItemContent content = contents.get(position);
        holder.title.setText(content.getTitle());
        // Visibility is set on both branches because a recycled row may still be hidden or showing
        // from its previous item.
        if (EmptyUtils.isNotEmpty(content.getImageUrl())) {
            holder.image.setVisibility(View.VISIBLE);
            holder.image.setImageURI(content.getImageUrl());
        } else {
            holder.image.setVisibility(View.GONE);
        }
        // A new listener on every bind makes the row open the item it currently shows.
        convertView.setOnClickListener(v -> openContent(content));
        return convertView;
    }

    private void openContent(PubSubItemContent content) {
        // Read at tap time, so entity data saved after the list was built is still used; a null
        // entity gives an empty NODETYPE.
        PubSubEntity pubSubEntity = RuixinInstance.getInstance().getPubSubManager().getPubSub(nodeId).getPubSubEntityLocal();
        HashMap<String, Object> item = new HashMap<>();
        item.put("shareType", RuiXinEnum.FileType.FILE_TYPE_SHARE_LINK.getValue());
        item.put("shareTitle", "" + content.getTitle());
        item.put("shareSummary", "" + content.getSummary());
        item.put("sharePic", "" + content.getImageUrl());
        item.put("shareLink", content.getLink());
        item.put("shareMessage", "");
        item.put("pubsubName", pubSubName);
        item.put("pubsubAvatar", pubSubAvatar);
        item.put("enableOuterShare", content.getEnableOuterShare());
        Bundle bundle = new Bundle();
        bundle.putString("NODEID", nodeId);
        bundle.putString("NODETYPE", pubSubEntity != null ? "" + pubSubEntity.getNodeType() : "");
        bundle.putString("TRANSITION", content.getLink());
        // Uses the name passed in as the page title for every item of this message.
        bundle.putString("title", pubSubName);
        bundle.putString("itemId", content.getItemId());
        bundle.putInt("PUBSUBENABLEOUTERSHARE", content.getEnableOuterShare());
        // Uses the shared chat transition constant, not the literal used by the history list.
        bundle.putInt("TRANSITIONTYPE", PubSubConstants.TRANSITIONTYPE_PB_CHAT);
        // A HashMap is Serializable, so the share map can be put in the Bundle.
        bundle.putSerializable("SHAREBEAN", item);
        BrowserActivityIntentUtils.intent(mContext, bundle);
    }

    private static class ViewHolder {
        TextView title;
        SimpleDraweeView image;
    }
}
