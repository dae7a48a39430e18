/*
 * Binds each RecentMessage row to its name, last text, time, a capped unread badge and a
 * background that depends on the pin state, then attaches tap and long-press handlers. Null boxed
 * fields from the entity become 0 before use, and chatType chooses both the avatar source and the
 * target opened on tap. A long press goes through ChatListItemLongClickListener back into
 * onItemLongClick, which builds a RecentMsgTopBean and offers pin, unpin or delete. After any of
 * these it replaces the adapter data by re-querying all recent messages.
 */
package com.miveren.qixin.mxcloud.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miveren.qixin.module.manager.contact.AvatarManager;
import com.miveren.qixin.module.manager.recentmsg.RecentMsgTopManager;
import com.miveren.qixin.module.model.RecentMsgTopBean;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.RecentMessage;
import com.miveren.qixin.storage.db.manager.RecentMsgDBManager;
import com.miveren.qixin.subapps.api.ISubApplication;
import com.miveren.qixin.subapps.api.SubApplicationManager;
import com.miveren.qixin.ui.activity.RuiXinCommonChatActivity;
import com.miveren.qixin.ui.activity.RuiXinGroupChatActivity;
import com.miveren.qixin.ui.activity.RuixinPubSubChatActivity;
import com.miveren.qixin.ui.listener.OnRecycleItemClickListener;
import com.miveren.qixin.mxcloud.widget.PersonAvatarView;
import com.miveren.qixin.ui.widget.popupdialog.RFListDialog;
import com.miveren.qixin.utils.FileUtils;
import com.miveren.qixin.utils.TimeUtils;
import com.miveren.rfutils.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表（最近会话）：头像、名称、最后一条消息、时间和未读数，置顶的会话底色不同。
 * 点击按会话类型进入单聊、群聊、公众号或子应用；长按可置顶/取消置顶、删除会话。
 */
public class MXCloudChatListAdapter extends BaseQuickAdapter<RecentMessage, BaseViewHolder> {

    /**
     * Optional extra tap callback, invoked after the conversation is opened; null means none.
     */
    private OnRecycleItemClickListener mListener;

    /**
     * @param context  为 null 时使用列表的 Context
     * @param data     为 null 时从空列表开始，由 setNewData 填入
     * @param listener 点击会话后的额外回调，可为 null
     */
    public MXCloudChatListAdapter(Context context, @Nullable List<RecentMessage> data, OnRecycleItemClickListener listener) {
        super(R.layout.item_mxcloud_chat_list, data);
        // The bind and click code takes its Context from views, not from this field.
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecentMessage item) {
        Context context = helper.itemView.getContext();
        // Null becomes 0; any value that is not the group, pubsub or subapp index is handled as a
        // one-to-one chat below.
        int chatType = item.getChatType() == null ? 0 : item.getChatType();
        int topState = item.getTopState() == null ? 0 : item.getTopState();

        helper.setText(R.id.chat_list_item_name, item.getConversationName());
        helper.setText(R.id.chat_list_item_content, item.getLastMsgText());
        Long lastMsgTime = item.getLastMsgTime();
        // Null or non-positive times show an empty string instead of a formatted date.
        helper.setText(R.id.chat_list_item_time, lastMsgTime != null && lastMsgTime > 0 ? TimeUtils.formatDate(lastMsgTime) : "");
        // 未读数超过 99 显示 99+
        int unRead = item.getUnRead();
        // The badge is hidden at 0; for example, 5 shows "5" and 150 shows "99+".
        helper.setGone(R.id.chat_list_item_unread, unRead > 0);
        helper.setText(R.id.chat_list_item_unread, unRead > 99 ? "99+" : String.valueOf(unRead));
        // topState 1 means pinned and gets the gray background; any other value, including a null
        // mapped to 0, is white.
        helper.itemView.setBackgroundColor(ContextCompat.getColor(context, topState == 1 ? R.color.bg_gray : R.color.white));
        showAvatar(helper, item, chatType);

        // The listener captures this item and chatType; a recycled row is rebound, which replaces
        // the listener with one for its new item.
        helper.itemView.setOnClickListener(v -> {
            openConversation(v.getContext(), item, chatType);
            if (mListener != null) {
                // The position is read at tap time, so it reflects where the row is now rather
                // than where it was when bound.
                mListener.onClick(v, helper.getAdapterPosition());
            }
        });
        // Values are copied into the listener now, so the menu works on a snapshot taken at bind
        // time; null pin fields are passed as 0, widened to long for topUpdateTime.
        helper.itemView.setOnLongClickListener(new ChatListItemLongClickListener(this,
                item.getConversationName(), item.getLastMsgText(), item.getAvatarUrl(), chatType,
                item.getConversationId(), topState,
                item.getTopMode() == null ? 0 : item.getTopMode(),
                item.getTopSync() == null ? 0 : item.getTopSync(),
                item.getTopSequence() == null ? 0 : item.getTopSequence(),
                item.getTopUpdateTime() == null ? 0 : item.getTopUpdateTime()));
    }

    /**
     * 单聊显示对方头像（先显示默认头像，取到后只在这一行还是这个会话时替换），群聊显示群组头像，
     * 公众号和子应用有头像地址时显示头像地址
     */
    private void showAvatar(BaseViewHolder helper, RecentMessage item, int chatType) {
        Context context = helper.itemView.getContext();
        SimpleDraweeView avatarView = helper.getView(R.id.chat_list_item_avatar);
        String conversationId = item.getConversationId();
        // The tag records which conversation this recycled view currently shows; the asynchronous
        // avatar result below is checked against it.
        avatarView.setTag(conversationId);
        if (chatType == RuixinMessage.ChatType.GROUP.getIndex()) {
            avatarView.setImageURI(FileUtils.getResUrl(context, R.drawable.common_group_avatar));
        } else if (chatType == RuixinMessage.ChatType.PUBSUB.getIndex()) {
            avatarView.setImageURI(EmptyUtils.isNotEmpty(item.getAvatarUrl()) ? item.getAvatarUrl()
                    : FileUtils.getResUrl(context, R.drawable.common_pubsub_avatar));
        } else if (chatType == RuixinMessage.ChatType.SUBAPP.getIndex()) {
            avatarView.setImageURI(EmptyUtils.isNotEmpty(item.getAvatarUrl()) ? item.getAvatarUrl()
                    : FileUtils.getResUrl(context, R.drawable.common_subapplication));
        } else {
            // The default avatar is set first, so a recycled view never shows the previous row's
            // picture while the lookup runs.
            avatarView.setImageURI(FileUtils.getResUrl(context, R.drawable.common_avatar));
            AvatarManager.getPersonAvatarByJid(conversationId, new AvatarManager.IPersonAvatarCallback() {
                @Override
                public void onResult(Uri uri, PersonAvatarView.AvatarState state) {
                    // Posted to the view, and applied only if the tag still equals this
                    // conversationId; if the row was rebound meanwhile, the late result is
                    // dropped. A null conversationId never updates.
                    avatarView.post(() -> {
                        if (conversationId != null && conversationId.equals(avatarView.getTag())) {
                            avatarView.setImageURI(uri);
                        }
                    });
                }

                // On error the default avatar already shown stays.
                @Override
                public void onError(int code, String message) {
                }
            });
        }
    }

    private void openConversation(Context context, RecentMessage item, int chatType) {
        Intent intent = new Intent();
        if (chatType == RuixinMessage.ChatType.GROUP.getIndex()) {
            intent.setClass(context, RuiXinGroupChatActivity.class);
            intent.putExtra("username", item.getConversationId());
            intent.putExtra("displayName", item.getConversationName());
        } else if (chatType == RuixinMessage.ChatType.PUBSUB.getIndex()) {
            intent.setClass(context, RuixinPubSubChatActivity.class);
            // Pubsub chats get the id as "NODEID" and no display name, unlike one-to-one and group
            // chats.
            intent.putExtra("NODEID", item.getConversationId());
        } else if (chatType == RuixinMessage.ChatType.SUBAPP.getIndex()) {
            // 子应用会话进入子应用，没有注册的子应用不处理
            ISubApplication subApplication = SubApplicationManager.getInstance().getISubApplication(item.getConversationId());
            if (subApplication != null) {
                subApplication.enterSubApplication(context);
            }
            // Returns before startActivity because the subapp handles its own entry and this
            // intent has no target class.
            return;
        } else {
            intent.setClass(context, RuiXinCommonChatActivity.class);
            intent.putExtra("username", item.getConversationId());
            intent.putExtra("displayName", item.getConversationName());
        }
        context.startActivity(intent);
    }

    /**
     * 会话的长按菜单：置顶（已置顶时为取消置顶）、删除。操作后重新读取会话列表
     *
     * @return 总是消费长按
     */
    boolean onItemLongClick(String displayName, String introduct, String avatarUrl, int topType,
                            String entryId, int topState, int topMode, int topSync,
                            int topSequence, long topUpdateTime, View view) {
        Context context = view.getContext();
        // The bean carries the bound snapshot to RecentMsgTopManager for both pinning and
        // unpinning.
        RecentMsgTopBean recentMsgTopBean = new RecentMsgTopBean();
        recentMsgTopBean.setDisplayName(displayName);
        recentMsgTopBean.setIntroduct(introduct);
        recentMsgTopBean.setAvatarUrl(avatarUrl);
        recentMsgTopBean.setTopType(topType);
        recentMsgTopBean.setEntryId(entryId);
        recentMsgTopBean.setTopState(topState);
        recentMsgTopBean.setTopMode(topMode);
        recentMsgTopBean.setTopSync(topSync);
        recentMsgTopBean.setTopSequence(topSequence);
        recentMsgTopBean.setTopUpdateTime(topUpdateTime);

        List<String> items = new ArrayList<>();
        // The first entry's label depends on topState, and position 0 is acted on by the same test
        // below, so label and action stay matched.
        items.add(context.getString(topState == 1 ? R.string.chat_cancel_top : R.string.chat_top));
        items.add(context.getString(R.string.shanchu));
        RFListDialog listDialog = new RFListDialog(context, items);
        listDialog.show(true);
        listDialog.getSonforum((parent, itemView, position, id) -> {
            if (position == 0) {
                if (topState == 1) {
                    RecentMsgTopManager.getInstance(context).removeTop(recentMsgTopBean);
                } else {
                    RecentMsgTopManager.getInstance(context).moveToTop(0, recentMsgTopBean);
                }
            } else {
                // The only other entry is delete, which removes the conversation by entryId under
                // the current account's userId.
                RecentMsgDBManager.getInstance(context).deleteRecentMsgById(
                        RuixinInstance.getInstance().getRuixinAccount().userId(), entryId, false);
            }
            listDialog.close();
            // After either action the whole list is replaced from queryAllMsgs, so pin order and
            // deletions come from storage rather than being patched locally.
            setNewData(RuixinInstance.getInstance().getRecentMsgManager().queryAllMsgs());
        });
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
