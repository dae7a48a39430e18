/*
 * Shows the messages of a publish/subscribe conversation in a RecyclerView, using a different row
 * layout for each kind of message. getItemViewType maps a message's direction and type to a
 * view-type constant, and onCreateViewHolder turns that constant into the matching holder.
 * onBindViewHolder then fills the holder from the message's first content item and attaches click
 * or long-click actions. Article-style rows record a statistic, open the in-app browser with a
 * bundle that describes the item, and then call the outer listener. Long presses on text rows open
 * a delete/copy menu that edits the caller's message list in place.
 */
package com.miveren.qixin.ui.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.R;
import com.miveren.qixin.module.manager.TimeManager;
import com.miveren.qixin.module.manager.contact.AvatarManager;
import com.miveren.qixin.module.manager.pubsub.IRuixinPubSubManager;
import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.service.impls.module.pubsub.utils.PubSubConstants;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.PubSubEntity;
import com.miveren.qixin.storage.db.entity.PubSubItemContent;
import com.miveren.qixin.subapps.TODO.db.MissionEntity;
import com.miveren.qixin.subapps.api.ISubApplication;
import com.miveren.qixin.subapps.api.SubApplicationManager;
import com.miveren.qixin.subapps.api.model.SubAppJumpModel;
import com.miveren.qixin.subapps.rxmail.ui.setting.RMSettingActivity;
import com.miveren.qixin.ui.adapter.viewholder.PubSubApproveItemViewHolder;
import com.miveren.qixin.ui.adapter.viewholder.PubSubChatTextItemViewHolder;
import com.miveren.qixin.ui.adapter.viewholder.PubSubMissionItemViewHolder;
import com.miveren.qixin.ui.adapter.viewholder.PubSubMultiItemViewHolder;
import com.miveren.qixin.ui.adapter.viewholder.PubSubOAApprovalBubbleItemViewHolder;
import com.miveren.qixin.ui.adapter.viewholder.PubSubOAApprovalItemViewHolder;
import com.miveren.qixin.ui.adapter.viewholder.PubSubSingleItemViewHolder;
import com.miveren.qixin.ui.adapter.viewholder.PubSubTextItemViewHolder;
import com.miveren.qixin.ui.adapter.viewholder.PubsubUndefinedItemViewHolder;
import com.miveren.qixin.ui.listener.OnRecycleItemClickListener;
import com.miveren.qixin.mxcloud.widget.PersonAvatarView;
import com.miveren.qixin.ui.widget.popupdialog.RFListDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFProgressDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFSingleButtonDialog;
import com.miveren.qixin.utils.BrowserActivityIntentUtils;
import com.miveren.qixin.utils.CatnutUtils;
import com.miveren.qixin.utils.TimeUtils;
import com.miveren.qixin.utils.constant.ChatConstants;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.qixin.utils.global.RuiXinEnum;
import com.miveren.qixin.utils.util.JsonConvertUtils;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.StringUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Uses the raw adapter type, so each bind branch has to test the holder with instanceof and cast
 * it before it can reach that holder's views.
 */
public class RuixinPubSubChatAdapter extends RecyclerView.Adapter {

    private Context mContext;

    /**
     * Kept by reference, not copied. A delete in onCreateDialog removes the entry from this same
     * list, so the caller's list shrinks as well.
     */
    private List<BaseChatMessage> mMessageList;

    /**
     * Used as the share name for multi-item rows and passed to their nested adapter. It can be
     * replaced later through setPubSubName.
     */
    private String pubSubName;

    /**
     * Fetched once from the RuixinInstance singleton when the adapter is built. It serves local
     * node lookups, avatar lookups and message deletion.
     */
    private IRuixinPubSubManager pubSubManager;

    /**
     * Working values for a single bind. Every onBindViewHolder call overwrites both before
     * computing the date separator, so they carry nothing from one row to the next.
     */
    private long preTimemills = 0;
    private long curTimemills = 0;

    private int ImageHight = 0;
    /**
     * May be null. dispatchClickEvent then does nothing, and clicks still open the browser.
     */
    private OnRecycleItemClickListener mListener;

    /**
     * The context inflates holders, shows dialogs and starts activities. Mission rows later cast
     * it to Activity, so those rows need an Activity context.
     */
    public RuixinPubSubChatAdapter(Context context, List<BaseChatMessage> messageList, String pubSubName, OnRecycleItemClickListener listener) {
        this.mContext = context;
        this.mMessageList = messageList;
        this.pubSubName = pubSubName;
        this.pubSubManager = RuixinInstance.getInstance().getPubSubManager();
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            //非本人发出
            case ChatConstants.PUBSUB_IM_SINGLE:
                // The true flag is what the single holder's isShowPic reports at bind time, so
                // only these rows load the article image.
                holder = new PubSubSingleItemViewHolder(mContext, true, parent);
                break;
            case ChatConstants.PUBSUB_IM_SINGLE_NO_PIC:
                holder = new PubSubSingleItemViewHolder(mContext, false, parent);
                break;
            case ChatConstants.PUBSUB_IM_MULTI:
                holder = new PubSubMultiItemViewHolder(mContext, true, parent);
                break;
            case ChatConstants.PUBSUB_IM_MULTI_NO_PIC:
                holder = new PubSubMultiItemViewHolder(mContext, false, parent);
                break;
            case ChatConstants.PUBSUB_IM_APPROVE:
                holder = new PubSubApproveItemViewHolder(mContext, parent);
                break;
            case ChatConstants.PUBSUB_IM_TEXT:
                holder = new PubSubTextItemViewHolder(mContext, parent);
                break;
            //本人发出
            case ChatConstants.PUBSUB_IM_CHAT_TEXT:
                holder = new PubSubChatTextItemViewHolder(mContext, parent);
                break;
            case ChatConstants.PUBSUB_IM_MISSION_INTENT:
                // For mission holders the flag is what isIntent reports, and the row's click
                // handler acts only when it is true.
                holder = new PubSubMissionItemViewHolder(mContext, true, parent);
                break;
            case ChatConstants.PUBSUB_IM_MISSION_NO_INTENT:
                holder = new PubSubMissionItemViewHolder(mContext, false, parent);
                break;
            case ChatConstants.PUBSUB_IM_OA_APPROVE_TEXTIMAGE:
                holder = new PubSubOAApprovalItemViewHolder(mContext, true, parent);
                break;
            case ChatConstants.PUBSUB_IM_OA_APPROVE_BUBBLE:
                holder = new PubSubOAApprovalBubbleItemViewHolder(mContext, parent);
                break;
            default:
                holder = new PubsubUndefinedItemViewHolder(mContext, parent);
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The conversation id serves as the node id for the local entity lookup, the avatar
        // lookup, the statistic report and the browser bundle.
        final BaseChatMessage msg = mMessageList.get(position);
        final String nodeId = msg.getConversationId();
        List<PubSubItemContent> contents = msg.getPubsubMsgContents();
        // A row with a null or empty content list is not bound at all. A recycled holder then
        // keeps the text and listeners from whatever row it showed before.
        if (contents != null && contents.size() > 0) {
            String pubsubDate = contents.get(0).getPublished();
            // The row time comes from the first item's published string. A null string falls back
            // to the system clock, and a parse result of 0 falls back to the TimeManager clock.
            // Example: a published string that parses to 0 leaves curTimemills at TimeManager's
            // current millis.
            if (pubsubDate == null){
                curTimemills = System.currentTimeMillis();
            }else{
                curTimemills = TimeUtils.getPubSubTimeMillis(pubsubDate);
            }
            if (curTimemills == 0) {
                curTimemills = TimeManager.getInstance().getCurrentTimeMillis();
            }
            // The comparison time is the previous message's server time. For row 0 there is no
            // previous message, so the current TimeManager time is used instead.
            if (position > 0) {
                preTimemills = mMessageList.get(position - 1).getMsgServerTime();
            } else {
                preTimemills = TimeManager.getInstance().getCurrentTimeMillis();
            }
            boolean isFirstMessage = false;
            if (position == 0) {
                isFirstMessage = true;
            }
            // The first-message flag and the two times together decide whether a separator label
            // is produced. An empty label hides the separator view in every branch below, which
            // also clears a label left over from a recycled row.
            String dateDist = TimeUtils.formatDateWithCompare(curTimemills, preTimemills, isFirstMessage);
            if (holder instanceof PubSubSingleItemViewHolder) {
                final PubSubSingleItemViewHolder pubSubSingleItemViewHolder = (PubSubSingleItemViewHolder) holder;
                if (!TextUtils.isEmpty(dateDist)) {
                    // The label is framed with spaced dashes on both sides, so a label L is shown
                    // as " —— L —— ". The same framing is repeated in each branch that draws a
                    // separator.
                    pubSubSingleItemViewHolder.chatMsgTimeText.setText(" —— " + dateDist + " —— ");
                    pubSubSingleItemViewHolder.chatMsgTimeText.setVisibility(View.VISIBLE);
                } else {
                    pubSubSingleItemViewHolder.chatMsgTimeText.setVisibility(View.GONE);
                }
                // Single rows read only the first content item. The size check above guarantees
                // that one exists when the same list is returned again.
                PubSubItemContent content = msg.getPubsubMsgContents().get(0);
                pubSubSingleItemViewHolder.pubsubSingleItemTitle.setText(content.getTitle());

                // The row's own time label reuses the value worked out above for the separator,
                // including both fallbacks, rather than parsing the published string again.
                pubSubSingleItemViewHolder.pubsubSingleItemTime.setText(TimeUtils.formatDate(curTimemills));
                pubSubSingleItemViewHolder.pubsubSingleItemSummury.setText(content.getSummary());
                pubSubSingleItemViewHolder.pubsubSingleItemSummury.setTag(content.getGroupId());

                LogUtils.e("summary", String.valueOf(content.getSummary() == null ? 0 : content.getSummary().length()));
                // A missing summary, or one made only of whitespace, hides the summary view.
                if (content.getSummary() == null || TextUtils.isEmpty(content.getSummary().trim())) {
                    pubSubSingleItemViewHolder.pubsubSingleItemSummury.setVisibility(View.GONE);
                } else {
                    pubSubSingleItemViewHolder.pubsubSingleItemSummury.setVisibility(View.VISIBLE);
                }
                if (pubSubSingleItemViewHolder.isShowPic()) {
                    pubSubSingleItemViewHolder.pubsubSingleItemImage.setImageURI(content.getImageUrl());
                }
                // Clicking records the statistic and looks up the local node entity for its type.
                // It then builds a share description and a browser bundle, opens the browser, and
                // finally tells the outer listener.
                pubSubSingleItemViewHolder.pubsubSingleItemLayout.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                report(nodeId);
                                // A missing local entity leaves NODETYPE as an empty string in the
                                // bundle instead of stopping the launch.
                                PubSubEntity pubSubEntity = pubSubManager.getPubSub(nodeId).getPubSubEntityLocal();
                                HashMap<String, Object> item = new HashMap<>();
                                item.put("shareType", RuiXinEnum.FileType.FILE_TYPE_SHARE_LINK.getValue());
                                // Joining with "" turns a null title, summary or image URL into
                                // the text "null" instead of putting a null value into the share
                                // map.
                                item.put("shareTitle", "" + content.getTitle());
                                item.put("shareSummary", "" + content.getSummary());
                                item.put("sharePic", "" + content.getImageUrl());
                                item.put("shareLink", content.getLink());
                                item.put("shareMessage", "");
                                // The share name comes from the message's conversation name. Multi
                                // rows use the adapter's pubSubName field instead.
                                item.put("pubsubName", msg.getConversationName());
                                item.put("pubsubAvatar", msg.getAvatarUrl());
                                item.put("enableOuterShare", content.getEnableOuterShare());
                                Bundle bundle = new Bundle();
                                bundle.putString("NODEID", msg.getConversationId());
                                bundle.putString("NODETYPE", pubSubEntity != null ? "" + pubSubEntity.getNodeType() : "");
                                bundle.putString("TRANSITION", content.getLink());
                                bundle.putString("title", msg.getConversationName());
                                bundle.putString("itemId", content.getItemId());
                                // The outer-share flag travels twice: once inside the share map
                                // and once as its own int extra.
                                bundle.putInt("PUBSUBENABLEOUTERSHARE", content.getEnableOuterShare());
                                bundle.putInt("TRANSITIONTYPE", PubSubConstants.TRANSITIONTYPE_PB_CHAT);
                                // The whole share map goes as a single Serializable extra, which
                                // works because HashMap is Serializable.
                                bundle.putSerializable("SHAREBEAN", item);
                                BrowserActivityIntentUtils.intent(mContext, bundle);
                                // The listener receives the position captured when this row was
                                // bound. A later delete rebinds the following rows, which
                                // refreshes the value for them.
                                dispatchClickEvent(v, position);
                            }
                        }
                );
            } else if (holder instanceof PubSubMultiItemViewHolder) {
                PubSubMultiItemViewHolder pubSubMultiItemViewHolder = (PubSubMultiItemViewHolder) holder;
                if (!TextUtils.isEmpty(dateDist)) {
                    pubSubMultiItemViewHolder.chatMsgTimeText.setText(" —— " + dateDist + " —— ");
                    pubSubMultiItemViewHolder.chatMsgTimeText.setVisibility(View.VISIBLE);
                } else {
                    pubSubMultiItemViewHolder.chatMsgTimeText.setVisibility(View.GONE);
                }
                //排序
                List<PubSubItemContent> msgContents = msg.getPubsubMsgContents();
                // Sorts the message's own content list in place by index, so the stored message
                // keeps the new order. A null index makes compareTo throw. That exception is
                // caught and logged, and the list may then stay unsorted.
                try {
                    Collections.sort(msgContents, new Comparator<PubSubItemContent>() {
                        @Override
                        public int compare(PubSubItemContent o1, PubSubItemContent o2) {
                            return o1.getIndex().compareTo(o2.getIndex());
                        }
                    });
                } catch (Exception e) {
                    LogUtils.e(e);
                }

                //去除index=0,避免与标头重复,以及根据itemid去重
                List<PubSubItemContent> newContent = new ArrayList<>();
                List<String> itemIds = new ArrayList<>();
                // Keeps items with a positive index and drops repeated item ids, keeping the first
                // one seen. Example: (index 0, id a), (1, b), (2, c), (3, c) gives [b, c]. Items
                // with a null index are dropped as well.
                for (PubSubItemContent pubSubItemContent : msgContents) {
                    if (null != pubSubItemContent.getIndex() && pubSubItemContent.getIndex() > 0) {
                        if (!itemIds.contains(pubSubItemContent.getItemId())) {
                            itemIds.add(pubSubItemContent.getItemId());
                            newContent.add(pubSubItemContent);
                        }
                    }
                }
                // The header is the first element after sorting, which is the lowest index. It is
                // read from the full sorted list, not from the filtered one.
                final PubSubItemContent content = msgContents.get(0);
                pubSubMultiItemViewHolder.pubsubMultiItemTitle.setText(content.getTitle());
                // Unlike single rows, the header date is formatted straight from the published
                // string through getPubSubTime, not from the separator time.
                pubSubMultiItemViewHolder.pubsubMultiItemDate.setText(TimeUtils.getPubSubTime(content.getPublished()));
                pubSubMultiItemViewHolder.pubsubMultiItemTitle.setTag(content.getMessageId());

                // The nested adapter lists the filtered items below the header. The conversation
                // id reaches it through string joining, so a null id arrives as the text "null".
                final RuixinPubSubMessageItemAdapter subMessageAdapter = new RuixinPubSubMessageItemAdapter(mContext, newContent, pubSubName, msg.getAvatarUrl(), "" + msg.getConversationId());
                pubSubMultiItemViewHolder.pubsubMsgChildList.setAdapter(subMessageAdapter);

                // Called after setAdapter so that it acts on this row's new children rather than
                // on the items of a recycled row.
                RMSettingActivity.setListViewHeightBasedOnChildren(pubSubMultiItemViewHolder.pubsubMsgChildList);

                // The header image and the abstract take turns. With an image URL the image shows
                // and the summary hides; with a null or empty URL the summary text shows in the
                // image's place.
                if (content.getImageUrl() != null && !StringUtils.isEmpty(content.getImageUrl())) {
                    pubSubMultiItemViewHolder.pubsubMultiItemImage.setImageURI(content.getImageUrl());
                    pubSubMultiItemViewHolder.pubsubMultiItemImage.setVisibility(View.VISIBLE);
                    pubSubMultiItemViewHolder.pubsubMultiItemAbstract.setVisibility(View.GONE);
                } else {
                    pubSubMultiItemViewHolder.pubsubMultiItemImage.setVisibility(View.GONE);
                    pubSubMultiItemViewHolder.pubsubMultiItemAbstract.setVisibility(View.VISIBLE);
                    pubSubMultiItemViewHolder.pubsubMultiItemAbstract.setText(content.getSummary());
                }

                // Follows the same flow as the single-row click, using the header item's data. The
                // share name is the pubSubName field read at click time, so a later setPubSubName
                // changes what this handler sends.
                pubSubMultiItemViewHolder.pubsubMultiItemLayout.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                report(nodeId);
                                PubSubEntity pubSubEntity = pubSubManager.getPubSub(nodeId).getPubSubEntityLocal();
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
                                bundle.putString("NODETYPE", pubSubEntity != null ? "" + pubSubEntity.getNodeType() : "");
                                bundle.putString("TRANSITION", content.getLink());
                                bundle.putString("title", msg.getConversationName());
                                bundle.putString("itemId", content.getItemId());
                                bundle.putInt("PUBSUBENABLEOUTERSHARE", content.getEnableOuterShare());
                                bundle.putInt("TRANSITIONTYPE", PubSubConstants.TRANSITIONTYPE_PB_CHAT);
                                bundle.putSerializable("SHAREBEAN", item);
                                BrowserActivityIntentUtils.intent(mContext, bundle);
                                dispatchClickEvent(v, position);
                            }
                        }
                );
            } else if (holder instanceof PubSubApproveItemViewHolder) {
                final PubSubApproveItemViewHolder pubSubApproveItemViewHolder = (PubSubApproveItemViewHolder) holder;
                if (!TextUtils.isEmpty(dateDist)) {
                    pubSubApproveItemViewHolder.chatMsgTimeText.setText(" —— " + dateDist + " —— ");
                    pubSubApproveItemViewHolder.chatMsgTimeText.setVisibility(View.VISIBLE);
                } else {
                    pubSubApproveItemViewHolder.chatMsgTimeText.setVisibility(View.GONE);
                }
                // Approval rows show only a title and summary. Their click differs from article
                // rows in several ways: name and avatar come from the local entity, title and
                // summary are stored without string joining, and the bundle carries an interaction
                // type instead of the outer-share int.
                final PubSubItemContent content = msg.getPubsubMsgContents().get(0);
                pubSubApproveItemViewHolder.pubsubMsgApproveTitle.setText(content.getTitle());
                pubSubApproveItemViewHolder.pubsubMsgApproveContentText.setText(content.getSummary());
                pubSubApproveItemViewHolder.pubsubMsgApproveLayout.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Any exception from the lookups or the launch is printed and
                                // swallowed. Because dispatchClickEvent is the last step, the
                                // outer listener is skipped when that happens.
                                try {
                                    report(nodeId);
                                    PubSubEntity pubSubEntity = pubSubManager.getPubSub(nodeId).getPubSubEntityLocal();
                                    HashMap<String, Object> item = new HashMap<>();
                                    item.put("shareType", RuiXinEnum.FileType.FILE_TYPE_SHARE_LINK.getValue());
                                    item.put("shareTitle", content.getTitle());
                                    item.put("shareSummary", content.getSummary());
                                    item.put("sharePic", content.getImageUrl() == null ? "" : content.getImageUrl());
                                    item.put("shareLink", content.getLink());
                                    item.put("shareMessage", "");
                                    item.put("pubsubName", pubSubEntity != null ? pubSubEntity.getNodeName() : "");
                                    item.put("pubsubAvatar", pubSubEntity != null ? pubSubEntity.getAvatar() : "");
                                    item.put("enableOuterShare", content.getEnableOuterShare());
                                    Bundle bundle = new Bundle();
                                    bundle.putString("NODEID", nodeId);
                                    bundle.putString("NODETYPE", pubSubEntity != null ? "" + pubSubEntity.getNodeType() : "");
                                    bundle.putString("TRANSITION", content.getLink());
                                    // Here the browser title is the item's title, while the other
                                    // article rows pass the conversation name.
                                    bundle.putString("title", content.getTitle());
                                    bundle.putString("itemId", content.getItemId());
                                    bundle.putString("interactiontype", "6");
                                    bundle.putInt("TRANSITIONTYPE", PubSubConstants.TRANSITIONTYPE_PB_CHAT);
                                    bundle.putSerializable("SHAREBEAN", item);
                                    BrowserActivityIntentUtils.intent(mContext, bundle);
                                    dispatchClickEvent(v, position);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                );
            } else if (holder instanceof PubSubTextItemViewHolder) {
                PubSubTextItemViewHolder pubSubTextItemViewHolder = (PubSubTextItemViewHolder) holder;
                if (!TextUtils.isEmpty(dateDist)) {
                    pubSubTextItemViewHolder.chatMsgTimeText.setText(" —— " + dateDist + " —— ");
                    pubSubTextItemViewHolder.chatMsgTimeText.setVisibility(View.VISIBLE);
                } else {
                    pubSubTextItemViewHolder.chatMsgTimeText.setVisibility(View.GONE);
                }

                // Text rows show the first item's title as their message body. The same string is
                // what the long-press copy places on the clipboard.
                final PubSubItemContent content = msg.getPubsubMsgContents().get(0);
                String messagePub = content.getTitle();

                pubSubTextItemViewHolder.pubsubTextItemTitle.setText(messagePub);
                CatnutUtils.vividTweet(pubSubTextItemViewHolder.pubsubTextItemTitle,null);

                // A long press opens the delete/copy menu for this message and consumes the event
                // by returning true.
                pubSubTextItemViewHolder.pubsubTextItemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        onCreateDialog(messagePub,msg,position,true);
                        return true;
                    }
                });
                // The node avatar arrives through a callback, so the view update is posted to the
                // main thread. An error leaves whatever avatar the view already shows.
                pubSubManager.getPubSubAvatarUri(nodeId, new IResultCallback<Uri>() {
                    @Override
                    public void onResult(Uri uri) {
                        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                            @Override
                            public void run() {
                                pubSubTextItemViewHolder.chatMsgUserheadImg.showAvatar(uri.toString(), PersonAvatarView.AvatarState.USED);
                            }
                        });
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {

                    }
                });
            } else if (holder instanceof PubSubChatTextItemViewHolder) {
                // Rows sent by the user draw no date separator. They show the first item's title
                // as a bubble, with the sender's personal avatar looked up by account.
                PubSubChatTextItemViewHolder textItemViewHolder = (PubSubChatTextItemViewHolder) holder;
                PubSubItemContent content = msg.getPubsubMsgContents().get(0);
                String title = content.getTitle();
                textItemViewHolder.chatMsgContentText.setText(content.getTitle());
                CatnutUtils.vividTweet(textItemViewHolder.chatMsgContentText,null);
                AvatarManager.getPersonAvatarByJid(msg.getAccount(), new AvatarManager.IPersonAvatarCallback() {
                    @Override
                    public void onResult(final android.net.Uri uri, final PersonAvatarView.AvatarState state) {
                        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                            @Override
                            public void run() {
                                textItemViewHolder.chatMsgUserheadImg.showAvatar(uri.toString(), state);
                            }
                        });

                    }

                    @Override
                    public void onError(int code, String message) {
                        // If the personal avatar cannot be found, the view is given an empty URL
                        // in the USED state.
                        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                            @Override
                            public void run() {
                                textItemViewHolder.chatMsgUserheadImg.showAvatar("", PersonAvatarView.AvatarState.USED);
                            }
                        });
                    }
                });
                textItemViewHolder.chatMsgContentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        onCreateDialog(title,msg,position,true);
                        return true;
                    }
                });
            } else if (holder instanceof PubSubOAApprovalItemViewHolder) {
                // OA approval rows show title and summary and have no click action, only the
                // long-press menu.
                PubSubOAApprovalItemViewHolder oaApprovalItemViewHolder = (PubSubOAApprovalItemViewHolder) holder;
                if (!TextUtils.isEmpty(dateDist)) {
                    oaApprovalItemViewHolder.chatMsgTimeText.setText(" —— " + dateDist + " —— ");
                    oaApprovalItemViewHolder.chatMsgTimeText.setVisibility(View.VISIBLE);
                } else {
                    oaApprovalItemViewHolder.chatMsgTimeText.setVisibility(View.GONE);
                }
                PubSubItemContent content = msg.getPubsubMsgContents().get(0);
                String title = content.getTitle();
                oaApprovalItemViewHolder.pubsubOAApprovalItemTitle.setText(title);
                String summary=content.getSummary();
                // A null or empty summary sets the text to "", so a recycled holder does not keep
                // an older summary.
                if (EmptyUtils.isNotEmpty(summary)){
                    oaApprovalItemViewHolder.pubsubOAApprovalItemSummury.setText(summary);
                } else {
                    oaApprovalItemViewHolder.pubsubOAApprovalItemSummury.setText("");
                }
                oaApprovalItemViewHolder.pubsubOAApprovalItemLayout.setOnLongClickListener(v -> {
                    onCreateDialog(title,msg,position,true);
                    return true;
                });
            } else if (holder instanceof PubSubOAApprovalBubbleItemViewHolder) {
                PubSubOAApprovalBubbleItemViewHolder oaApprovalBubbleItemViewHolder = (PubSubOAApprovalBubbleItemViewHolder) holder;
                if (!TextUtils.isEmpty(dateDist)) {
                    oaApprovalBubbleItemViewHolder.chatMsgTimeText.setText(" —— " + dateDist + " —— ");
                    oaApprovalBubbleItemViewHolder.chatMsgTimeText.setVisibility(View.VISIBLE);
                } else {
                    oaApprovalBubbleItemViewHolder.chatMsgTimeText.setVisibility(View.GONE);
                }
                PubSubItemContent content = msg.getPubsubMsgContents().get(0);
                String title = content.getTitle();
                oaApprovalBubbleItemViewHolder.pubsubOAApprovalBubbleItemTitle.setText(title);
                String summary=content.getSummary();
                if (EmptyUtils.isNotEmpty(summary)){
                    oaApprovalBubbleItemViewHolder.pubsubOAApprovalBubbleItemSummary.setText(summary);
                    CatnutUtils.vividTweet(oaApprovalBubbleItemViewHolder.pubsubOAApprovalBubbleItemSummary,null);
                } else {
                    oaApprovalBubbleItemViewHolder.pubsubOAApprovalBubbleItemSummary.setText("");
                }

                // Bubble rows take the sender's personal avatar by account, the same way as the
                // user's own text rows. A lookup error falls back to an empty URL.
                AvatarManager.getPersonAvatarByJid(msg.getAccount(), new AvatarManager.IPersonAvatarCallback() {
                    @Override
                    public void onResult(final Uri uri, final PersonAvatarView.AvatarState state) {
                        AndroidSchedulers.mainThread().createWorker().schedule(() -> oaApprovalBubbleItemViewHolder.chatMsgUserheadImg.showAvatar(uri.toString(), state));
                    }

                    @Override
                    public void onError(int code, String message) {
                        AndroidSchedulers.mainThread().createWorker().schedule(() -> oaApprovalBubbleItemViewHolder.chatMsgUserheadImg.showAvatar("", PersonAvatarView.AvatarState.USED));
                    }
                });

                oaApprovalBubbleItemViewHolder.pubsubOAApprovalBubbleItemLayout.setOnLongClickListener(v -> {
                    onCreateDialog(title,msg,position,true);
                    return true;
                });
            } else if (holder instanceof PubSubMissionItemViewHolder) {
                PubSubMissionItemViewHolder viewHolder = (PubSubMissionItemViewHolder) holder;
                if (!TextUtils.isEmpty(dateDist)) {
                    viewHolder.chatMsgTimeText.setText(" —— " + dateDist + " —— ");
                    viewHolder.chatMsgTimeText.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.chatMsgTimeText.setVisibility(View.GONE);
                }
                PubSubItemContent content = msg.getPubsubMsgContents().get(0);
                // Requires itemJson to parse into an object that contains extInfo. The title, time
                // and summary are read from extInfo's missionName, date and content fields.
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(content.getItemJson());
                jsonObject = jsonObject.getJSONObject("extInfo");
                viewHolder.tvMissionTitle.setText(jsonObject.getString("missionName"));
                // The date field is read as a long and formatted the same way as the row times.
                viewHolder.tvMissionTime.setText(TimeUtils.formatDate(jsonObject.getLong("date")));
                viewHolder.tvMissionSummary.setText(jsonObject.getString("content"));
                viewHolder.tvMissionSummary.setTag(content.getGroupId());
                // Copied into a new local because jsonObject was reassigned above, and a lambda
                // can capture only effectively final locals.
                JSONObject finalJsonObject = jsonObject;
                viewHolder.rlMissionLayout.setOnClickListener(v -> {
                    // Only holders built with the intent flag react to clicks. getItemViewType
                    // gives that flag when the remark operation is anything other than delete.
                    if (viewHolder.isIntent()) {
                        // The extInfo JSON is turned into a jump model that names the sub-app and
                        // the entity inside it. The sub-app lookup can return null, which is
                        // checked before entering.
                        SubAppJumpModel subAppJumpModel = SubApplicationManager.getInstance().getSubAppJumpModelByJson(JsonConvertUtils.FastjsonToJson(finalJsonObject));
                        ISubApplication iSubApplication = SubApplicationManager.getInstance().getISubApplication(subAppJumpModel.getSubAppId());
                        // The spinner is shown before the lookup and dismissed when a mission
                        // arrives or the lookup fails. An error is otherwise only logged.
                        RFProgressDialog dialog = new RFProgressDialog(mContext);
                        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        dialog.setIndeterminate(false);
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                        // The mission lookup runs on the io scheduler and its result is observed
                        // on the main thread, so the dialogs below are shown from the main thread.
                        // The manager's callback feeds onNext or onError.
                        Observable.create((ObservableOnSubscribe<MissionEntity>) e -> {
                            RuixinInstance.getInstance().getMissionManager().getMission(subAppJumpModel.getSubAppEntityId(), new IResultCallback<MissionEntity>() {
                                @Override
                                public void onResult(MissionEntity task) {
                                    e.onNext(task);
                                }

                                @Override
                                public void onError(int errorCode, String errorMsg) {
                                    e.onError(new Throwable(errorMsg));
                                }
                            });
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(result -> {
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    // A mission whose state is STATE_DELETE shows a one-button
                                    // notice that closes itself. Any other state enters the
                                    // sub-app.
                                    if ("STATE_DELETE".equals(result.getTask_state())) {
                                        RFSingleButtonDialog rfSingleButtonDialog = new RFSingleButtonDialog(mContext);
                                        rfSingleButtonDialog.setContent(mContext.getResources().getString(R.string.mission_is_delete))
                                                .setNegativeButton(mContext.getResources().getString(R.string.queding), view -> rfSingleButtonDialog.close()).show();
                                    } else {
                                        if (iSubApplication != null) {
                                            // Casts mContext to Activity, which fails if the
                                            // adapter was built with a different kind of context.
                                            iSubApplication.enterSubAppWithMoudleName(subAppJumpModel, (Activity) mContext);
                                        }
                                    }
                                }, throwable -> {
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    LogUtils.e("RuixinPubsubChatAdapter", throwable.getMessage());
                                });
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return mMessageList.size();
    }

    @Override
    public int getItemViewType(int position) {
        BaseChatMessage msg = mMessageList.get(position);
        int viewType = -1;
        RuixinMessage.MsgType msgType = msg.getMsgType();
        if (msg.getDirection() == RuixinMessage.Direction.SEND) {
            viewType = ChatConstants.PUBSUB_IM_CHAT_TEXT;
            return viewType;
        }
        switch (msgType) {
            case SINGLE_PUBSUB_NO_PIC:
                viewType = ChatConstants.PUBSUB_IM_SINGLE_NO_PIC;
                break;
            case SINGLE_PUBSUB_PIC:
                viewType = ChatConstants.PUBSUB_IM_SINGLE;
                break;
            case MULTI_PUBSUB_NO_PIC:
                viewType = ChatConstants.PUBSUB_IM_MULTI_NO_PIC;
                break;
            case MULTI_PUBSUB_PIC:
                viewType = ChatConstants.PUBSUB_IM_MULTI;
                break;
            case APPROVAL:
                viewType = ChatConstants.PUBSUB_IM_APPROVE;
                break;
            case TEXT:
                viewType = ChatConstants.PUBSUB_IM_TEXT;
                break;
            case MISSION:
                // Needs itemJson to contain extInfo and a remark object inside it. A remark
                // operation of "delete" gives the no-intent variant whose clicks do nothing; any
                // other value gives the intent variant. A null parse result leaves -1.
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(((PubSubItemContent) msg.getPubsubMsgContents().get(0)).getItemJson());
                if (null != jsonObject) {
                    if ("delete".equals(jsonObject.getJSONObject("extInfo").getJSONObject("remark").getString("operation"))) {
                        viewType = ChatConstants.PUBSUB_IM_MISSION_NO_INTENT;
                    } else {
                        viewType = ChatConstants.PUBSUB_IM_MISSION_INTENT;
                    }
                }
                break;
            case OA_APPROVAL_IMAGETEXT:
                viewType = ChatConstants.PUBSUB_IM_OA_APPROVE_TEXTIMAGE;
                break;
            case OA_APPROVAL_BUBBLE:
                viewType = ChatConstants.PUBSUB_IM_OA_APPROVE_BUBBLE;
                break;
            default:
                break;
        }
        return viewType;
    }

    /**
     * 点击事件上报
     */
    private void report(String nodeId) {
        // Reports the click with the node id as target_id. The event name depends on the build
        // environment, and the MXCLOUD check comes first, so it wins even when the party flag is
        // also set. All other builds fall through to the last name.
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("target_id", nodeId);
        if (AppConfig.APP_EVIROMENT == AppConfig.APP_MXCLOUD) {
            RuixinInstance.getInstance().getStatisticReportManager().report("EnterMXYPubsubMsg", object);
        } else if (AppConfig.APP_EVIROMENT_PARTY) {
            RuixinInstance.getInstance().getStatisticReportManager().report("EnterPBPubsubMsg", object);
        } else {
            RuixinInstance.getInstance().getStatisticReportManager().report("EnterRXPubsubMsg", object);
        }
    }

    /**
     * Builds a list dialog whose first entry deletes the message and whose second entry, present
     * only when flag is true, copies copyText. Every caller in this adapter passes true.
     */
    protected void onCreateDialog(String copyText, final BaseChatMessage message, final int messagePosition, boolean flag) {
        List<String> strings =new ArrayList<>();
        if(flag){
            strings.clear();
            strings.add(mContext.getResources().getString(R.string.shanchu));
            strings.add(mContext.getResources().getString(R.string.fuzhi));
        }else{
            strings.clear();
            strings.add(mContext.getResources().getString(R.string.shanchu));
        }
        final RFListDialog ricfitListDialogWhite = new RFListDialog(mContext,strings);
        ricfitListDialogWhite.show(true);
        ricfitListDialogWhite.getSonforum(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order of the strings list, so 0 is always delete and 1
                // exists only when flag was true.
                switch (position){
                    case 0://删除
                        try {
                            // The row is removed only when the manager reports success. The list
                            // entry goes first, then the removal is announced, then the following
                            // rows are rebound so their captured positions and date separators are
                            // worked out again.
                            if(pubSubManager.deleteSingleMessage(message)){//判断是否删除成功,删除成功后更新界面
                                mMessageList.remove(messagePosition);

                                notifyItemRemoved(messagePosition);
                                // Example: with 5 rows, deleting position 2 leaves size 4, so
                                // notifyItemRangeChanged(2, 2) rebinds the rows now at 2 and 3.
                                // Deleting the last row skips this step because the position
                                // equals the new size.
                                if(messagePosition != mMessageList.size()){
                                    notifyItemRangeChanged(messagePosition, mMessageList.size() - messagePosition);
                                }
                            }
                        } catch (Exception e) {
                            // A failure while deleting is printed and the list is left as it was.
                            // The dialog still closes below.
                            e.printStackTrace();
                        }
                        break;
                    case 1://复制
                        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Uses the plain-text MIME type, with copyText serving as both the clip
                        // label and its content.
                        final String[] strings={"text/plain"};
                        ClipData.Item item = new ClipData.Item(copyText);
                        ClipData data = new ClipData(copyText,strings,item);
                        clipboard.setPrimaryClip(data);
                        Toast.makeText(mContext.getApplicationContext(),mContext.getResources().getString(R.string.fuzhichenggong),Toast.LENGTH_SHORT).show();
                        break;
                }
                // The menu closes after either choice.
                ricfitListDialogWhite.close();
            }
        });
    }

    /**
     * Does not rebind any rows. Multi rows bound later use the new name, and already bound multi
     * rows use it on their next click, since their click handler reads this field.
     */
    public void setPubSubName(String pubSubName) {
        this.pubSubName = pubSubName;
    }

    /**
     * Passes a row click to the listener given at construction, together with the position
     * captured when the row was bound.
     */
    public void dispatchClickEvent(View view, int pos) {
        if (null != mListener) {
            mListener.onClick(view, pos);
        }
    }

}
