/*
 * Lets the user pick contacts and then open a one-to-one chat or create a group chat. Every pick
 * is held in selectionMap, an insertion-ordered map keyed by username that is handed to the
 * selection box, the search adapter and, through a SerializableUserMap wrapper, the fragments.
 * Each click handler changes that map and then calls notifySelectionChanged, which tells every
 * registered listener to redraw. Typing runs a live roster search through RxJava, while the editor
 * action or a tap on the hint row runs a company-wide name search on a plain thread that reports
 * back through searchHandler messages. Submitting branches on how many contacts are selected.
 */
package com.miveren.qixin.mxcloud.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.module.manager.contact.AvatarManager;
import com.miveren.qixin.module.manager.contact.ContactManager;
import com.miveren.qixin.module.model.SerializableUserMap;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.storage.db.entity.GroupInfo;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.subapps.contacts.adapter.ContactSearchListAdapter;
import com.miveren.qixin.subapps.contacts.bean.ContactBean;
import com.miveren.qixin.subapps.contacts.utils.ContactsPopUpApplyDialog;
import com.miveren.qixin.ui.activity.CreateChatActivity;
import com.miveren.qixin.ui.activity.RuiXinCommonChatActivity;
import com.miveren.qixin.ui.activity.RuiXinGroupChatActivity;
import com.miveren.qixin.ui.adapter.ContactsFragmentPagerAdapter;
import com.miveren.qixin.ui.fragment.DepartmentMembersFragment;
import com.miveren.qixin.ui.fragment.FavoritesContactFragment;
import com.miveren.qixin.ui.fragment.PagerFragment;
import com.miveren.qixin.ui.listener.OnContactSelectionChangedListener;
import com.miveren.qixin.mxcloud.widget.ContactSelectionBox;
import com.miveren.qixin.mxcloud.widget.PersonAvatarView;
import com.miveren.qixin.ui.widget.popupdialog.RFDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFProgressDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFToast;
import com.miveren.qixin.utils.FileUtils;
import com.miveren.qixin.utils.constant.PBConstant;
import com.miveren.qixin.utils.global.ARouterConfig;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.StringUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers the activity under this ARouter path so other modules can open it by path string.
 */
@Route(path = "/mxcloud/activity/Create_chat")
public class MxCreateChatActivity extends CreateChatActivity {
    /**
     * Message codes read by searchHandler: MSG_SUCCESS shows the result list, and MSG_FAILURE
     * turns the hint row into a no-result notice.
     */
    private static final int MSG_SUCCESS = 0;
    private static final int MSG_FAILURE = 1;
    /**
     * Orders users by sort key and breaks ties by username, so two users sharing sort key "A"
     * named "bob" and "amy" sort as amy, then bob.
     */
    private static Comparator<UserInfo> comparator = (userInfomation, t1) -> {
        int dValue = userInfomation.getSortKey().compareTo(t1.getSortKey());
        return dValue == 0 ? userInfomation.getUsername().compareTo(t1.getUsername()) : dValue;
    };
    private EditText searchEditText;
    private LinearLayout viewPagerContainer;
    private LinearLayout searchResultContainer;
    private String searchInCompanyStr;
    private ImageButton searchClearBtn;
    private RelativeLayout closeRelativeLayout;
    private PersonAvatarView contactImg;// 搜索结果头像
    private RelativeLayout searchResultHintLayout;
    private ContactSelectionBox selectionBox;
    /**
     * Keyed by username, so picking the same user twice toggles one entry rather than adding a
     * duplicate. LinkedHashMap keeps selection order, which is the order the members reach
     * createGroup in.
     */
    private Map<String, UserInfo> selectionMap = new LinkedHashMap<>();
    /**
     * Notified in registration order, which init sets as selection box, this activity, then the
     * favorites fragment.
     */
    private List<OnContactSelectionChangedListener> listeners = new ArrayList<>();
    private ViewPager mPager;
    private FragmentPagerAdapter mPagerAdapter;
    private FavoritesContactFragment favoritesFragment;
    private DepartmentMembersFragment deptMembersFragment;
    /**
     * A no-arg Handler binds to the looper of the thread that builds the activity (the main
     * thread), so its posts run on the UI thread.
     */
    private Handler handler = new Handler();

    private TextView searchInCompanyText;
    private TextView resultTooMuchText;
    private ListView searchResultList;
    private List<ContactBean> searchContactList;
    private ContactSearchListAdapter searchContactAdapter;
    private RFProgressDialog mDialog;// 进度条
    private Thread searchThread;
    private Button clearBtn;
    private String username;
    /**
     * Passed to setSelectionBoxGone: 1 keeps the selection box visible and 0 hides it.
     */
    private int selectPosition = 1;
    /**
     * Also bound to the main looper; requestUserInfo uses it to move its callback result onto the
     * UI thread.
     */
    private Handler mHandler = new Handler();
    private Disposable rosterSearchDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_chat);

        // init runs first because requestUserInfo reads the username it sets, and its callback
        // notifies the listeners that init registers.
        init();
        requestUserInfo();

    }

    private void init() {
        // The contact passed by the caller starts out selected, but only when both the jid and the
        // serialized UserInfo extras are present.
        username = getIntent().getStringExtra("contactJid");
        UserInfo info = (UserInfo) getIntent().getSerializableExtra("contactInfo");
        if (info != null) {
            selectionMap.put(username, info);
        }
        closeRelativeLayout = (RelativeLayout) findViewById(R.id.rl_close_create_chat);
        searchClearBtn = (ImageButton) findViewById(R.id.create_chat_search_clear_btn);
        searchEditText = (EditText) findViewById(R.id.create_chat_search_edit_text);
        mPager = (ViewPager) findViewById(R.id.pager);
        viewPagerContainer = (LinearLayout) findViewById(R.id.viewpager_container);
        searchResultContainer = (LinearLayout) findViewById(R.id.search_result_container);
        resultTooMuchText = (TextView) findViewById(R.id.search_result_too_much_text);
        searchInCompanyText = (TextView) findViewById(R.id.search_in_text);
        searchResultList = (ListView) findViewById(R.id.search_result_list);
        selectionBox = (ContactSelectionBox) findViewById(R.id.selected_contacts_container);
        clearBtn = (Button) findViewById(R.id.select_clear_btn);
        contactImg = (PersonAvatarView) findViewById(R.id.contact_userhead_img);
        searchResultHintLayout = (RelativeLayout) findViewById(R.id.search_result_hint_layout);
        clearBtn.setOnClickListener(mOnClickListener);
        // The selection box is registered first, so it redraws before the activity and the
        // fragment on each change.
        addSelectionListener(selectionBox);
        selectionBox.setContactsMap(selectionMap);
        selectionBox.setOnContactClickListener(mOnContactClickListener);

        SerializableUserMap sm = new SerializableUserMap();
        sm.setMap(selectionMap);
        // Both fragments get the current selection at creation through the same wrapper, so a
        // preselected contact is known to them from the start.
        favoritesFragment = FavoritesContactFragment.newInstance(sm);
        deptMembersFragment = DepartmentMembersFragment.newInstance(sm);
        favoritesFragment.setOnFavoriteContactClickListener(mOnFavoriteContactClickListener);
        deptMembersFragment.setOnDepartmentMemberClickListener(mOnDepartmentMemberClickListener);

        // The pager holds a single page, the favorites fragment.
        List<PagerFragment> list = new ArrayList<PagerFragment>();
        list.add(favoritesFragment);
        mPagerAdapter = new ContactsFragmentPagerAdapter(getSupportFragmentManager(), list);
        mPager.setAdapter(mPagerAdapter);

        searchEditText.setOnFocusChangeListener(mOnFocusChangeListener);
        searchEditText.addTextChangedListener(mTextWatcher);
        searchEditText.setOnEditorActionListener(actionListener);
        // Moves focus off the search field at launch, so the screen opens with the pager showing
        // and no search mode entered.
        searchEditText.clearFocus();
        searchClearBtn.setOnClickListener(mOnClickListener);
        closeRelativeLayout.setOnClickListener(mOnClickListener);
        closeRelativeLayout.requestFocusFromTouch();

        searchContactList = new ArrayList<>();
        searchContactAdapter = new ContactSearchListAdapter(this, searchContactList);
        // Gives the adapter the selection map so its rows can show which contacts are picked.
        searchContactAdapter.setSelectedMap(selectionMap);
        searchContactAdapter.setSelectable(true);
        searchContactAdapter.setShowAlpha(false);
        searchResultList.setAdapter(searchContactAdapter);
        addSelectionListener(this);
        addSelectionListener(favoritesFragment);

        // Row taps go to mOnItemClickListener, and taps on the container outside the rows go to
        // mOnClickListener, which starts the full search.
        searchResultList.setOnItemClickListener(mOnItemClickListener);
        searchResultContainer.setOnClickListener(mOnClickListener);
    }

    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Runs after every edit. Blank text restores the idle layout, and any other text shows the
        // search layout and starts a live roster lookup.
        @Override
        public void afterTextChanged(Editable s) {
            contactImg.setVisibility(View.VISIBLE);

            String content = s.toString();

            // The content is trimmed, so whitespace-only input takes the blank branch the same as
            // an empty field.
            if (TextUtils.isEmpty(content.trim())) {
                setSelectionBoxGone(selectPosition);
                searchClearBtn.setVisibility(View.GONE);
                searchResultContainer.setVisibility(View.GONE);
                // With blank text, a focused field shows neither the pager nor the results, and an
                // unfocused field goes back to the pager.
                if (searchEditText.hasFocus()) {
                    viewPagerContainer.setVisibility(View.GONE);
                    clearBtn.setVisibility(View.VISIBLE);
                } else {
                    viewPagerContainer.setVisibility(View.VISIBLE);
                    clearBtn.setVisibility(View.GONE);
                }
                searchEditText.setHint(getResources().getString(R.string.create_chat_search_hint));
            } else {
                searchResultContainer.setVisibility(View.VISIBLE);
                selectionBox.setVisibility(View.VISIBLE);
                searchClearBtn.setVisibility(View.VISIBLE);
                searchEditText.setHint("");
                clearBtn.setVisibility(View.VISIBLE);
                viewPagerContainer.setVisibility(View.GONE);
                resultTooMuchText.setVisibility(View.GONE);
                // The hint reads as two resource strings followed by the query in double quotes.
                searchInCompanyStr = getResources().getString(R.string.ztxlfw) + getResources().getString(R.string.sousuo) + '\"' + content + '\"';
                // The span runs from the fixed character offset 8 to the end of the string, so the
                // colored part does not grow or shrink with the length of the prefix resources.
                setTextHintView(searchInCompanyStr, ContextCompat.getColor(MxCreateChatActivity.this, R.color.ruixin_blue), 8, searchInCompanyStr.length());
                searchResultHintLayout.setVisibility(View.VISIBLE);
                searchResultContainer.setClickable(true);
                // While searching, the hint row shows a generic contact drawable with avatar state
                // "0".
                contactImg.showAvatar(FileUtils.getResourceUri(R.drawable.pb_contact).toString(), AvatarManager.getAvatarState("0"));

                searchContactList.clear();
                // Disposing the previous subscription drops a slower earlier lookup, so its
                // results cannot replace those for the newest keystroke.
                if (rosterSearchDisposable != null) {
                    rosterSearchDisposable.dispose();
                }
                // searchRoster and convertToContactBean both run on the IO scheduler, because no
                // observeOn comes before map. Only the list update switches to the main thread.
                rosterSearchDisposable = Observable.<List>create(emitter -> {
                    emitter.onNext(RuixinInstance.getInstance().getRosterManager().searchRoster(content));
                    emitter.onComplete();
                }).subscribeOn(Schedulers.io())
                        .map(rosterArrayList -> RuixinInstance.getInstance().getContactManager().convertToContactBean(rosterArrayList))
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(userInfomations -> {

                    // The list is cleared again on the main thread before it is filled, so a null
                    // or empty result leaves it empty and the adapter shows no rows.
                    searchContactList.clear();
                    if (EmptyUtils.isNotEmpty(userInfomations)) {
                        searchContactList.addAll(userInfomations);
                    }
                    if (searchContactAdapter != null) {
                        searchContactAdapter.notifyDataSetChanged();
                    }
                }, throwable -> {
                    // Errors are only logged, and the list stays as cleared above.
                    LogUtils.e(throwable);
                });
            }
        }
    };

    /**
     * Values other than 0 and 1 leave the visibility unchanged.
     */
    private void setSelectionBoxGone(int position) {
        switch (position) {
            case 0:
                selectionBox.setVisibility(View.GONE);
                break;
            case 1:
                selectionBox.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Any editor action, including a hardware Enter key event, runs the full search. Returning
     * false leaves the action unconsumed, so the default IME handling still runs.
     */
    TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            startSearch();
            return false;
        }
    };

    /**
     * SPAN_EXCLUSIVE_INCLUSIVE means text inserted at endIndex would take the color too. Both
     * indexes must lie within the string's length.
     */
    private void setTextHintView(String searchInCompanyStr, int color, int startIndex, int endIndex) {
        SpannableStringBuilder s = new SpannableStringBuilder(searchInCompanyStr);
        s.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        searchInCompanyText.setText(s);
    }

    /**
     * A linear scan over the current search results. Beans with a null login id never match.
     */
    private boolean isExistSameUserInSearchContactList(String username) {
        for (ContactBean bean : searchContactList) {
            if (bean.getLogin_id() != null && bean.getLogin_id().equals(username)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Bound to the main looper like the other handlers, so both branches change views on the UI
     * thread.
     */
    private Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUCCESS: {
                    // The dialog may never have been created when this message arrives, hence the
                    // null check.
                    if (mDialog != null) mDialog.dismiss();
                    // Re-setting the list and the adapter makes the ListView rebuild its rows from
                    // the full-search results instead of the live-search ones.
                    searchContactAdapter.setContactList(searchContactList);
                    searchResultList.setAdapter(searchContactAdapter);
                    searchResultHintLayout.setVisibility(View.GONE);
                    searchContactAdapter.notifyDataSetChanged();
                    searchResultContainer.setVisibility(View.VISIBLE);
                    viewPagerContainer.setVisibility(View.GONE);
                }
                break;
                case MSG_FAILURE:
                    if (mDialog != null) mDialog.dismiss();

                    // Failure reuses the hint row to show the no-result text and hides its avatar.
                    searchInCompanyText.setVisibility(View.VISIBLE);
                    searchResultHintLayout.setVisibility(View.VISIBLE);
                    searchResultContainer.setVisibility(View.VISIBLE);
                    viewPagerContainer.setVisibility(View.GONE);
                    contactImg.setVisibility(View.GONE);
                    searchInCompanyText.setText(getResources().getString(R.string.no_search_result_contacts));
                    // Making the container unclickable stops a tap on the no-result notice from
                    // starting the same search again. The next edit makes it clickable again.
                    searchResultContainer.setClickable(false);
                    break;
            }
        }
    };

    private void startSearch() {
        String searchKey = searchEditText.getText().toString().trim();
        // A blank key, or one that StringUtils.matchMinEffectLength rejects for 4, returns
        // quietly, with no dialog shown and no thread started.
        if (TextUtils.isEmpty(searchKey)) return;
        if (!StringUtils.matchMinEffectLength(searchKey, 4)) {
            return;
        }
        hideKeyboard();
        {
            // Created once and reused, including by group creation. The back key can cancel it,
            // but a tap outside cannot.
            if (mDialog == null) {
                mDialog = new RFProgressDialog(this);
                mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mDialog.setMessage(getResources().getString(R.string.sousuozhong));
                mDialog.setIndeterminate(false);
                mDialog.setCancelable(true);
                mDialog.setCanceledOnTouchOutside(false);
            }
            mDialog.show();
        }

        // The blocking lookup runs on its own thread so the UI stays responsive while the dialog
        // spins.
        searchThread = new Thread(searchRunnable);
        searchThread.start();
    }

    Runnable searchRunnable = () -> {
        String key = searchEditText.getText().toString().trim();
        final List<ContactBean> userInfoList;
        try {

            // getUsersByName blocks on this worker thread. Any exception it throws goes straight
            // to MSG_FAILURE and leaves searchContactList untouched.
            userInfoList = RuixinInstance.getInstance().getContactManager().getUsersByName(key);
        } catch (Exception e) {
            searchHandler.obtainMessage(MSG_FAILURE).sendToTarget();
            return;
        }
        // The adapter-backed list is updated on the main thread.
        searchHandler.post(() -> {
            // A null result keeps whatever the list already holds, and the size check below then
            // decides on those entries.
            if (userInfoList != null) {
                searchContactList.clear();
                searchContactList.addAll(userInfoList);
            }
            if (searchContactList.size() > 0) {
                searchHandler.obtainMessage(MSG_SUCCESS).sendToTarget();
            } else {
                searchHandler.obtainMessage(MSG_FAILURE).sendToTarget();
            }
        });
    };
    /**
     * 常用联系人列表单击
     */
    FavoritesContactFragment.OnFavoriteContactClickListener mOnFavoriteContactClickListener = userInfo -> {
        // Choosing yourself is refused with a toast. A selected contact is removed even when the
        // limit is reached. A new one is added only below the group member limit: with a limit of
        // 3 and 3 selected, tapping a fourth shows the limit toast and adds nothing.
        String username = userInfo.getUsername();
        if (username.equals(RuixinInstance.getInstance().getRuixinAccount().userId())) {
            RFToast.show(this, getResources().getString(R.string.bnxzzj));
            return;
        }
        if (selectionMap.containsKey(username)) {
            selectionMap.remove(username);
        } else {
            if(selectionMap.size()>= PBConstant.getGroupMaxMemberCount(this)){
                RFToast.show(this, getResources().getString(R.string.zuiduokexuanze)+PBConstant.getGroupMaxMemberCount(this)+getResources().getString(R.string.gelianxiren));
            }else {
                selectionMap.put(username, userInfo);
            }
        }
        // Listeners are notified even when nothing changed, such as after the limit toast.
        notifySelectionChanged();
    };
    /**
     * 部门成员点击
     */
    DepartmentMembersFragment.OnDepartmentMemberClickListener mOnDepartmentMemberClickListener = userInfo -> {
        // Unlike the favorites handler, this one just toggles, with no self check and no member
        // limit.
        String username = userInfo.getUsername();
        if (selectionMap.containsKey(username)) {
            selectionMap.remove(username);
        } else {
            selectionMap.put(username, userInfo);
        }
        notifySelectionChanged();
    };
    ContactSelectionBox.OnContactClickListener mOnContactClickListener = new ContactSelectionBox.OnContactClickListener() {
        @Override
        public void onContactClick(UserInfo info) {
            // Only a username already in the map causes a removal and a notification. Anything
            // else is ignored.
            if (selectionMap != null && selectionMap.containsKey(info.getUsername())) {
                selectionMap.remove(info.getUsername());
                notifySelectionChanged();
            }
        }

        @Override
        public void onSubmitButtonClick() {
            Intent intent = null;
            int count = selectionMap.size();
            // With nothing selected, submit does nothing and the screen stays open.
            if (count == 0) //nothing to do
                return;
            if (count == 1) {
                intent = new Intent();
                String contactUsername = null;
                UserInfo contact = null;
                // The map holds exactly one entry here, so the loop leaves contact set to that
                // single user.
                Iterator<String> iterator = selectionMap.keySet().iterator();
                while (iterator.hasNext()) {
                    contactUsername = iterator.next();
                    contact = selectionMap.get(contactUsername);
                }
                intent.setClass(MxCreateChatActivity.this, RuiXinCommonChatActivity.class);
                intent.putExtra("username", contact.getUsername());
                // The chat screen gets the username as its key and the real name as its title.
                intent.putExtra("displayName", contact.getRealName());
                startActivity(intent);
                // Finishing removes the picker from the back stack, so Back from the chat skips
                // it.
                finish();
            } else if (count > 1) {
                // Members are collected in selection order.
                Iterator<String> iterator = selectionMap.keySet().iterator();
                List<UserInfo> contactsList = new ArrayList<>();
                RuixinApp.getInstance().getAccountName();
                String contactUsername = null;
                while (iterator.hasNext()) {
                    contactUsername = iterator.next();
                    contactsList.add(selectionMap.get(contactUsername));
                }
                if (mDialog == null) {
                    mDialog = new RFProgressDialog(MxCreateChatActivity.this);
                    mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    mDialog.setIndeterminate(false);
                    mDialog.setCancelable(true);
                    mDialog.setCanceledOnTouchOutside(false);
                }
                mDialog.show();
                // On success the navigation is posted through handler so it runs on the main
                // thread. On error only the toast is moved with runOnUiThread.
                RuixinInstance.getInstance().getGroupManager().createGroup(contactsList, null, new IResultCallback<GroupInfo>() {
                    @Override
                    public void onResult(GroupInfo groupInfo) {
                        handler.post(() -> {
                            Intent intent1 = new Intent();
                            intent1.setClass(MxCreateChatActivity.this, RuiXinGroupChatActivity.class);
                            intent1.putExtra("username", groupInfo.getGroup_id());
                            intent1.putExtra("displayName", groupInfo.getGroup_name());
                            startActivity(intent1);
                            // The dialog is dismissed after the group chat starts and before this
                            // screen finishes.
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            finish();
                            // Called after finish(), so it replaces the slide_bottom_out
                            // transition that the overridden finish() sets.
                            overridePendingTransition(R.anim.slide_right_in, R.anim.alpha_out);
                        });
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        // The failure toast stays up for 1000 ms.
                        runOnUiThread(() -> RFToast.show(MxCreateChatActivity.this,"创建群组失败", 1000));
                    }
                });
            }
        }
    };

    @Override
    public void hideKeyboard() {
        // peekDecorView returns null while the window has no decor yet, and then nothing is
        // hidden.
        View view = getWindow().peekDecorView();//focusThis view 从而能隐藏软键盘
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes searchContactList directly, because that list backs the adapter
            // row for row.
            ContactBean bean = searchContactList.get(position);
            // Contacts who are neither friends nor super users cannot be selected. The user is
            // sent either to their profile page or into a friend-request flow, and the selection
            // stays as it was.
            if (!bean.isSuper() && !bean.isFriend()) {
                if (AppConfig.APP_EVIROMENT_PARTY) {
                    ARouter.getInstance().build(ARouterConfig.getNonFreindUserInfoActivityRouter())
                            .withInt("friend_permit", bean.getFriend_permit())
                            .withString("contactJid", bean.getLogin_id())
                            .navigation();
                } else {
                    RFDialog dialog = new RFDialog(MxCreateChatActivity.this);
                    dialog.setContent(getResources().getString(R.string.nxysqjqwhycnfqhh))
                            .setRightButton(getResources().getString(R.string.shenqing), v1 -> {
                                dialog.close();
                                final ContactsPopUpApplyDialog applyDialog = new ContactsPopUpApplyDialog(MxCreateChatActivity.this);
                                applyDialog.setNegativeButton(getResources().getString(R.string.quxiao), null)
                                        .setPositiveButton(getResources().getString(R.string.fasong), v -> {
                                            String content = applyDialog.getContent();
                                            if (TextUtils.isEmpty(content)) {
                                                RFToast.show(MxCreateChatActivity.this, getResources().getString(R.string.qsryyhfs));
                                                return;
                                            }
                                            if (content.length() > 100) {
                                                RFToast.show(MxCreateChatActivity.this, getResources().getString(R.string.srwzgdqjjhzfs));
                                                return;
                                            }
                                            // applyFriend blocks, so it runs on a new thread and
                                            // its outcome is posted back through handler. On false
                                            // the dialog closes with no toast.
                                            new Thread(() -> {
                                                try {
                                                    boolean isSuccess = RuixinInstance.getInstance().getFriendsManager().applyFriend(bean.getLogin_id(), bean.getName(), content);
                                                    handler.post(() -> {
                                                        applyDialog.close();
                                                        if (isSuccess) {
                                                            RFToast.show(MxCreateChatActivity.this, "发送成功\n请等待对方同意");
                                                        }
                                                    });
                                                } catch (IOException | ServiceErrorException e) {
                                                    handler.post(() -> {
                                                        applyDialog.close();
                                                        RFToast.show(MxCreateChatActivity.this, e.getMessage());
                                                    });
                                                }
                                            }).start();
                                        });
                                applyDialog.show();
                                applyDialog.setContent(RuixinApp.getInstance().getAddFriendMsg());
                            }).setLeftButton(getResources().getString(R.string.quxiao), null).show();
                }
            } else {
                // Friends and super users toggle the same way as favorites: blank ids are ignored,
                // yourself is refused, and adding stops at the member limit.
                String username = bean.getLogin_id();
                // The empty check runs before the self check, so the login id is non-null there.
                if (TextUtils.isEmpty(username)) {
                    return;
                }
                if (username.equals(RuixinInstance.getInstance().getRuixinAccount().userId())) {
                    RFToast.show(MxCreateChatActivity.this, getResources().getString(R.string.bnxzzj));
                    return;
                }
                if (selectionMap.containsKey(username)) {
                    selectionMap.remove(username);
                } else {
                    if(selectionMap.size()>=PBConstant.getGroupMaxMemberCount(MxCreateChatActivity.this)){
                        RFToast.show(MxCreateChatActivity.this, getResources().getString(R.string.zuiduokexuanze)+PBConstant.getGroupMaxMemberCount(MxCreateChatActivity.this)+getResources().getString(R.string.gelianxiren));
                    }else {
                        // The map stores UserInfo, so the bean is converted before it is added.
                        selectionMap.put(username, ContactManager.convertBeanToUser(bean));
                    }
                }
            }
            // Runs after every branch above, including the ones that only navigate or show a
            // dialog.
            notifySelectionChanged();
        }
    };

    /**
     * One listener serves four views and dispatches on the view id.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.create_chat_search_clear_btn) {
                // setText(null) fires afterTextChanged with empty text first. The focus-dependent
                // branches below then set the final layout.
                searchEditText.setText(null);
                searchEditText.requestFocus();
                searchEditText.setHint(getResources().getString(R.string.create_chat_search_hint));
                if (searchEditText.hasFocus()) {
                    viewPagerContainer.setVisibility(View.GONE);
                    searchClearBtn.setVisibility(View.VISIBLE);
                } else {
                    searchEditText.setHint(getResources().getString(R.string.ssgsts));
                    viewPagerContainer.setVisibility(View.VISIBLE);
                    searchClearBtn.setVisibility(View.INVISIBLE);
                }
                searchResultContainer.setVisibility(View.GONE);
            } else if (id == R.id.rl_close_create_chat) {
                finish();
            } else if (id == R.id.search_result_container) {
                startSearch();
            } else if (id == R.id.select_clear_btn) {
                // Works as a cancel: it clears the text and the focus and returns to the pager,
                // while the selection stays as it is.
                searchEditText.setText(null);
                searchEditText.clearFocus();
                searchEditText.setHint(getResources().getString(R.string.ssgsts));
                searchClearBtn.setVisibility(View.INVISIBLE);
                searchResultContainer.setVisibility(View.GONE);
                viewPagerContainer.setVisibility(View.VISIBLE);
                clearBtn.setVisibility(View.GONE);
            }
        }
    };

    View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only the search field's focus changes are handled, and any other view id is ignored.
            if (v.getId() == R.id.create_chat_search_edit_text) {
                // Gaining focus enters search mode: results show only when text is present, and
                // the pager stays hidden either way.
                if (hasFocus) {
                    clearBtn.setVisibility(View.VISIBLE);
                    if (searchEditText.getText().length() > 0) {
                        searchEditText.setHint("");
                        searchResultContainer.setVisibility(View.VISIBLE);
                        viewPagerContainer.setVisibility(View.GONE);
                    } else {
                        searchEditText.setHint(getResources().getString(R.string.create_chat_search_hint));
                        searchResultContainer.setVisibility(View.GONE);
                        viewPagerContainer.setVisibility(View.GONE);
                    }
                } else {
                    if (searchEditText.getText().length() > 0) {
                        clearBtn.setVisibility(View.VISIBLE);
                        searchEditText.setHint("");
                    } else {
                        searchEditText.setHint(getResources().getString(R.string.ssgsts));
                        clearBtn.setVisibility(View.GONE);
                    }
                    searchResultContainer.setVisibility(View.GONE);
                    viewPagerContainer.setVisibility(View.VISIBLE);
                    hideKeyboard();
                }
                // The clear icon follows the text length whatever the focus state.
                if (searchEditText.getText().length() > 0) {
                    searchClearBtn.setVisibility(View.VISIBLE);
                } else {
                    searchClearBtn.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    public void finish() {
        hideKeyboard();
        if (mDialog != null) mDialog.dismiss();
        super.finish();
        // Sets no enter animation and slides this screen out at the bottom. Callers that call
        // overridePendingTransition afterwards replace it.
        overridePendingTransition(0, R.anim.slide_bottom_out);
    }

    private void addSelectionListener(OnContactSelectionChangedListener l) {
        // There is no duplicate check, so a listener added twice would be notified twice per
        // change.
        listeners.add(l);
    }

    private void notifySelectionChanged() {
        for (OnContactSelectionChangedListener list : listeners) {
            list.onContactSelectionChanged();
        }
    }

    @Override
    public void onContactSelectionChanged() {
        // As a listener, the activity only redraws the search rows, so they follow selectionMap.
        searchContactAdapter.notifyDataSetChanged();
    }

    private void requestUserInfo() {
        // Looks up the user from the contactJid extra. The result is stored only when it has an
        // avatar blob, and the map change is posted to the main thread.
        RuixinInstance.getInstance().getVCardManager().getUserInfo(username, false, new IResultCallback<UserInfo>() {
            @Override
            public void onResult(UserInfo result) {
                if (result != null) {
                    mHandler.post(() -> {
                        if (result.getAvatarBlob() != null) {
                            // Putting a key that already exists, such as the preselected contact,
                            // replaces its value but keeps its place in the LinkedHashMap's order.
                            selectionMap.put(result.getUsername(), result);
                            notifySelectionChanged();
                        }
                    });
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtils.e(errorMsg);
            }
        });
    }
}
