/*
 * Binds group members into rows for picking someone to mention. Each row shows an avatar, drawn in
 * the state AvatarManager gives for the member's active flag, and the member's real name. When
 * showAlpha is on, a row can also show a letter header. That header appears only on the first row
 * of a run of members whose sort keys give the same letter, found by comparing each row with the
 * previous member.
 */
package com.miveren.qixin.ui.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miveren.qixin.R;
import com.miveren.qixin.module.manager.contact.AvatarManager;
import com.miveren.qixin.service.service.aidl.bean.GroupMember;
import com.miveren.qixin.mxcloud.widget.PersonAvatarView;
import com.miveren.qixin.utils.util.PinYinUtil;
import com.miveren.rfutils.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

public class MentionSelectAdapter extends BaseQuickAdapter<GroupMember, BaseViewHolder> {
    /**
     * Replaced by the constructor's list. convert looks up the previous member in it by adapter
     * position to decide on the header.
     */
    private List<GroupMember> list = new ArrayList<>();
    private Context mContext;
    private boolean showAlpha;


    public MentionSelectAdapter(Context context, @Nullable List<GroupMember> data) {
        super(R.layout.activity_mention_select_item, data);
        this.mContext = context;
        this.list = data;
    }

    public boolean isShowAlpha() {
        return showAlpha;
    }

    public void setShowAlpha(boolean showAlpha) {
        this.showAlpha = showAlpha;
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupMember item) {
        if (item != null) {
            PersonAvatarView.AvatarState avatarState = AvatarManager.getAvatarState(item.getIsActive());
            PersonAvatarView avatarImageView = helper.itemView.findViewById(R.id.pa_mention_select_item_avatar);
            // A null or empty URL is passed as null, so the view gets no address to load but still
            // receives the active state.
            if (EmptyUtils.isNotEmpty(item.getAvatarUrl())) {
                avatarImageView.showAvatar(item.getAvatarUrl(), avatarState);
            } else {
                avatarImageView.showAvatar(null, avatarState);
            }
            helper.setText(R.id.contact_name_text, item.getRealname());
            if (showAlpha) {
                int position = helper.getAdapterPosition();
                String lastAlpha;
                if (position > 0) {
                    lastAlpha = PinYinUtil.getAlpha(list.get(position - 1).getSortKey());
                } else {
                    // Position 0 has no previous member. This marker differs from the row's
                    // letter, so the first header shows, unless getAlpha itself returns "!".
                    lastAlpha = "!";
                }
                String alpha = PinYinUtil.getAlpha(item.getSortKey());
                // Visible only when the previous letter is non-null and differs from this one. Two
                // neighbours whose keys map to the same letter hide the second header.
                helper.setText(R.id.contact_name_alpha_text, alpha)
                        .setGone(R.id.contact_name_alpha_text, !(lastAlpha == null || lastAlpha.equals(alpha)));
            }
        }
    }
}
