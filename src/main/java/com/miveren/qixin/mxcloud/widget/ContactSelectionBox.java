/*
 * Horizontal strip that shows the selected contacts as avatar-and-name chips, beside a submit
 * button whose label carries the chip count. setContactsMap and onContactSelectionChanged both
 * rebuild every chip through updateViews. The container's last child is a fixed view that is never
 * removed. Chips are inserted before it, and the count is the child count minus one. setIsVoip and
 * setMaxCount only store values, so they take effect on the next rebuild. Chip and submit clicks
 * are forwarded to the OnContactClickListener.
 */
package com.miveren.qixin.mxcloud.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.module.manager.contact.AvatarManager;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.ui.listener.OnContactSelectionChangedListener;
import com.miveren.qixin.mxcloud.widget.PersonAvatarView;
import com.miveren.qixin.ui.widget.contactselector.ContactSelectorView;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.Map;

/*
 * 已选联系人列表
 */
public class ContactSelectionBox extends RelativeLayout implements OnContactSelectionChangedListener {
    private LayoutInflater inflater;
    private LinearLayout container;
    private HorizontalScrollView scrollView;
    private Map<String, UserInfo> contactsMap;
    private OnContactClickListener onContactClickListener;
    private Button submitBtn;
    private String tempStr;
    private int maxCount;
    private TextView hint;
    private Handler handler = new Handler();
    /**
     * When tag is 0, other users' chips go through the plain branch. The current account, or every
     * contact when tag is nonzero, goes through the branch that can hide the current account in
     * VoIP mode.
     */
    private int tag = 0;
    private boolean isVoip = false;  //发起单人聊天


    /**
     * Inflates the layout into this view, caches the child views, loads the label template and
     * draws the initial empty state.
     */
    public ContactSelectionBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.ui_contact_selection_box, this);
        container = (LinearLayout) findViewById(R.id.selected_contacts_layout);
        scrollView = (HorizontalScrollView) findViewById(R.id.h_scroll_view);
        submitBtn = (Button) findViewById(R.id.submit_btn);
        hint = (TextView) findViewById(R.id.selection_box_hint);
        submitBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button disables itself on click so a second tap cannot submit twice.
                // setSubmitBtnEnabled or the next updateViews enables it again.
                if (v.isEnabled()) {
                    v.setEnabled(false);
                    onContactClickListener.onSubmitButtonClick();
                }
            }
        });
        // Format template for the submit label. The selected count is passed to String.format as a
        // String.
        tempStr = getResources().getString(R.string.submit_with_count);
        updateViews();
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    /**
     * Lets the host re-enable submit after handling onSubmitButtonClick.
     */
    public void setSubmitBtnEnabled() {
        submitBtn.setEnabled(true);
    }

    private void updateViews() {

        // 发起单人音视频
        if (isVoip) {
            // The template is rebuilt from the resource on each call, with maxCount appended. For
            // example, maxCount 9 gives the VoIP text followed by "9", and the text does not pile
            // up across calls.
            tempStr = getResources().getString(R.string.submit_with_count_voip) + maxCount;
        }
        // Before any map is set, the label shows a count of "0" and no chips are built.
        if (contactsMap == null) {
            String string = String.format(tempStr, "0");
            submitBtn.setText(string);
            return;
        }
        // Reads the static ContactSelectorView.selectionMap, not contactsMap. With maxCount 5 and
        // one selected entry, the hint reads "选择2-5人发起通话" and submit is disabled.
        if (maxCount > 1 && ContactSelectorView.selectionMap.size() == 1) {
            hint.setText("选择2-" + maxCount + "人发起通话");
            hint.setVisibility(VISIBLE);
            submitBtn.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue));
            submitBtn.setEnabled(false);
        } else {
            // This branch also enables submit again after a click has disabled it.
            hint.setVisibility(GONE);
            submitBtn.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.btn_shape));
            submitBtn.setEnabled(true);
        }

        // Removes every chip but keeps the fixed trailing child.
        container.removeViews(0, container.getChildCount() - 1);
        for (String username : contactsMap.keySet()) {
            final UserInfo contact = contactsMap.get(username);
            // Contacts with a null username get no chip, so they are not counted.
            if (contact.getUsername() != null) {
                if (!contact.getUsername().equals(RuixinInstance.getInstance().getRuixinAccount().userId()) && tag == 0) {
                    View contactView = inflater.inflate(R.layout.ui_selected_member, null);
                    TextView nameText = (TextView) contactView.findViewById(R.id.selected_member_username);
                    PersonAvatarView mUserhead = (PersonAvatarView) contactView.findViewById(R.id.selected_member_userhead);

                    mUserhead.setVisibility(View.VISIBLE);

                    nameText.setText(contact.getRealName());

                    // The avatar shows at once when both the URL and the active state are present.
                    // Otherwise it is fetched, and View.post applies the result on the UI thread
                    // whatever thread delivers it.
                    if (EmptyUtils.isNotEmpty(contact.getAvatarUrl()) && EmptyUtils.isNotEmpty(contact.getIsActive())) {
                        mUserhead.showAvatar(contact.getAvatarUrl(), AvatarManager.getAvatarState(contact.getIsActive()));
                    } else {
                        RuixinInstance.getInstance().getVCardManager().getUserInfo(contact.getUsername(), false, new IResultCallback<UserInfo>() {
                            @Override
                            public void onResult(UserInfo pO) {
                                contactView.post(() -> mUserhead.showAvatar(pO.getAvatarUrl(), AvatarManager.getAvatarState(pO.getIsActive())));
                            }

                            @Override
                            public void onError(int pI, String pS) {
                                // A failed fetch is only logged, and the chip stays without an
                                // avatar.
                                LogUtils.e(pS);
                            }
                        });
                    }
                    // Inserting at childCount - 1 keeps each chip before the fixed last child, in
                    // map iteration order.
                    container.addView(contactView, container.getChildCount() - 1);
                    contactView.setOnClickListener(v -> {
                        if (onContactClickListener != null) {
                            onContactClickListener.onContactClick(contact);
                        }
                    });
                } else {
                    View contactView = inflater.inflate(R.layout.ui_selected_member, null);
                    TextView nameText = (TextView) contactView.findViewById(R.id.selected_member_username);
                    PersonAvatarView mUserhead = (PersonAvatarView) contactView.findViewById(R.id.selected_member_userhead);

                    mUserhead.setVisibility(View.VISIBLE);

                    nameText.setText(contact.getRealName());

                    if (EmptyUtils.isNotEmpty(contact.getAvatarUrl()) && EmptyUtils.isNotEmpty(contact.getIsActive())) {
                        mUserhead.showAvatar(contact.getAvatarUrl(), AvatarManager.getAvatarState(contact.getIsActive()));
                    } else {
                        RuixinInstance.getInstance().getVCardManager().getUserInfo(contact.getUsername(), false, new IResultCallback<UserInfo>() {
                            @Override
                            public void onResult(UserInfo pO) {
                                contactView.post(() -> mUserhead.showAvatar(pO.getAvatarUrl(), AvatarManager.getAvatarState(pO.getIsActive())));
                            }

                            @Override
                            public void onError(int pI, String pS) {
                                LogUtils.e(pS);
                            }
                        });
                    }

                    // voip 单人通话时, 不显示自己
                    if (isVoip && contact.getUsername().equals(RuixinApp.getInstance().getAccountName())) {
                        // Here the current account is matched by RuixinApp's account name. The
                        // hidden chip stays a child, so getContactCount still counts it.
                        contactView.setVisibility(GONE);
                    }

                    container.addView(contactView, container.getChildCount() - 1);
                    contactView.setOnClickListener(v -> {
                        if (onContactClickListener != null) {
                            onContactClickListener.onContactClick(contact);
                        }
                    });
                }
            }
        }
        // The count comes from the child count, so it includes hidden chips.
        String string = String.format(tempStr, getContactCount() + "");
        submitBtn.setText(string);
        // Scrolls to the right end so the newest chips are visible.
        scrollView.scrollTo(container.getWidth(), 0);
    }

    public int getContactCount() {
        // Subtracts the fixed trailing child that updateViews never removes.
        return container.getChildCount() - 1;
    }

    public void setOnContactClickListener(OnContactClickListener pOnContactClickListener) {
        onContactClickListener = pOnContactClickListener;
    }

    public interface OnContactClickListener {
        void onContactClick(UserInfo pContact);

        void onSubmitButtonClick();
    }

    @Override
    public void onContactSelectionChanged() {
        updateViews();
    }

    public Map<String, UserInfo> getContactsMap() {
        return contactsMap;
    }

    /**
     * The map is stored and drawn at once. Later changes to it appear only when
     * onContactSelectionChanged triggers a rebuild.
     */
    public void setContactsMap(Map<String, UserInfo> pContactsMap) {
        contactsMap = pContactsMap;
        updateViews();
    }

    /**
     * Stored only; call this before setContactsMap or a selection change for it to affect the
     * label.
     */
    public void setIsVoip(boolean isVoip) {
        this.isVoip = isVoip;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
}
