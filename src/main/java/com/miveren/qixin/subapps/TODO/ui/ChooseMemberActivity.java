/*
 * Lets the user pick contacts as task executors or carbon-copy recipients and hands the picks back
 * to the caller. All picks live in one insertion-ordered map keyed by username, which the
 * selection box, the favorites fragment and the search adapter all read. Every change goes through
 * notifySelectionChanged so each registered view redraws. Typing filters the locally loaded
 * roster, while tapping the search-in-company prompt runs a server lookup on a background thread
 * whose outcome reaches the UI as SearchHandler messages. onStart reloads the roster each time but
 * builds the views and seeds preselected users only once, and submit returns the map's values with
 * RESULT_OK.
 */
package com.miveren.qixin.subapps.TODO.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.miveren.qixin.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.module.manager.contact.AvatarManager;
import com.miveren.qixin.module.manager.contact.ContactManager;
import com.miveren.qixin.module.model.SerializableUserMap;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.storage.db.entity.RosterEntity;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.subapps.contacts.adapter.ContactSearchListAdapter;
import com.miveren.qixin.subapps.contacts.bean.ContactBean;
import com.miveren.qixin.subapps.contacts.utils.ContactsPopUpApplyDialog;
import com.miveren.qixin.ui.adapter.ContactsFragmentPagerAdapter;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.ui.fragment.FavoritesContactFragment;
import com.miveren.qixin.ui.fragment.PagerFragment;
import com.miveren.qixin.ui.listener.OnContactSelectionChangedListener;
import com.miveren.qixin.mxcloud.widget.ContactSelectionBox;
import com.miveren.qixin.mxcloud.widget.PersonAvatarView;
import com.miveren.qixin.ui.widget.popupdialog.RFDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFProgressDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFToast;
import com.miveren.qixin.utils.FileUtils;
import com.miveren.qixin.utils.global.ARouterConfig;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.StringUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import io.reactivex.Observable;

import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Implements the selection listener so it can register itself and redraw the search rows when the
 * selection changes.
 */
public class ChooseMemberActivity extends BaseFingerprintActivity implements OnContactSelectionChangedListener {

    /**
     * Also serves as the request tag for getRosters, so cancelRequest in onPause can drop a
     * pending roster fetch.
     */
    private static final String TAG = ChooseMemberActivity.class.getSimpleName();

    /**
     * The message codes SearchHandler dispatches once a server search ends.
     */
    private static final int MSG_SUCCESS = 0;

    private static final int MSG_FAILURE = 1;

    private TextView tvTitleName;
    //取消按钮
    private RelativeLayout cancelRelativeLayout;
    //用户名
    private EditText searchEditText;
    //隐藏的清空按钮
    private ImageButton searchClearBtn;
    //搜索提示头像
    private PersonAvatarView contactImg;
    //收藏列表显示
    private ViewPager mPager;

    private FragmentPagerAdapter mPagerAdapter;
    //选中的列表
    private Map<String, UserInfo> selectionMap = new LinkedHashMap<>();
    //收藏列表
    private FavoritesContactFragment favoritesFragment;
    //收藏列表容器
    private LinearLayout viewPagerContainer;
    //查询出来的联系人列表容器
    private LinearLayout searchResultContainer;
    //查询结果列表
    private ListView searchResultList;
    //选中联系人列表
    private ContactSelectionBox selectionBox;
    //选中列表监听器
    private List<OnContactSelectionChangedListener> listeners = new ArrayList<>();
    //当前企业中搜索按钮
    private TextView searchInCompanyText;
    //当前企业中搜索提示信息
    private String searchInCompanyStr;
    //查询结果过多
    private TextView resultTooMuchText;
    //当前登录账号
    private String accountUsername;
    //联系人列表
    private List<RosterEntity> contactsList = new ArrayList<>();
    //当前查询的用户名对象
    private List<ContactBean> searchContactList;
    //查询用户的列表
    private ContactSearchListAdapter searchContactAdapter;
    //正在查询提示信息
    private RFProgressDialog mDialog;

    /**
     * Created during field initialisation on the main thread, so runnables posted from the
     * friend-application worker thread run on the UI thread.
     */
    private Handler handler = new Handler();

    /**
     * Orders by sort key and breaks ties by username. For example, two entries with the same sort
     * key, "amy" and "bob", sort as amy then bob; the result is 0 only when both fields match.
     */
    private static Comparator<RosterEntity> comparator = (contact1, contact2) -> {
        int result = contact1.getSortKey().compareTo(contact2.getSortKey());
        if (result == 0) {
            return contact1.getUsername().compareTo(contact2.getUsername());
        } else {
            return result;
        }
    };

    private RelativeLayout searchResultHintLayout;

    public static final String USER_INFO_LIST = "user_info_list";

    /**
     * Private, so callers set the mode through startToChooseMemberActivity.
     */
    private static final String INTENT_TYPE = "intent_type";

    /**
     * Both type values also serve as the request code, so the caller can tell the two modes apart
     * in onActivityResult.
     */
    public static final int TYPE_EXECUTOR = 10001;

    public static final int TYPE_CARBON_COPY = 10002;

    /**
     * Defaults to 0 when the extra is absent; then the title is left as the layout sets it and an
     * empty submit shows no toast.
     */
    private int type;

    private List<UserInfo> userInfoList;

    private String searchText;

    private Thread searchThread;

    /**
     * Guards the one-time setup in initService, because onStart, and so initService, runs again
     * each time the activity returns to the foreground.
     */
    private boolean initialized;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_member);
        // Unchecked cast of the caller's list; it is null when the caller passed none, and the
        // seeding step then skips.
        userInfoList = (List<UserInfo>) getIntent().getSerializableExtra(USER_INFO_LIST);
        type = getIntent().getIntExtra(INTENT_TYPE, 0);
        accountUsername = RuixinApp.getInstance().getAccountName();
    }

    /**
     * Reloads the roster on every call, then does one-time view setup and seeding of preselected
     * users on the first call only.
     */
    private void initService() {
        RuixinInstance.getInstance().getRosterManager().getRosters(TAG, new IResultCallback<List<RosterEntity>>() {
            @Override
            public void onResult(List<RosterEntity> rosterEntities) {
                contactsList.clear();
                contactsList.addAll(rosterEntities);
                sortContactList();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        });

        // The roster fetch sits above this guard on purpose, so it refreshes on every start while
        // the setup below runs once.
        if (initialized) {
            return;
        }
        initialized = true;

        if (userInfoList != null && userInfoList.size() > 0) {
            // fromIterable with no scheduler runs synchronously, so the map is filled and
            // doFinally fires before init() registers any listener. The views see these users
            // because init hands them selectionMap directly. put replaces a duplicate username, so
            // each user appears once.
            Observable.fromIterable(userInfoList)
                    .doFinally(this::notifySelectionChanged)
                    .subscribe(userInfo -> {
                        UserInfo info = selectionMap.put(userInfo.getUsername(), userInfo);
                    }, throwable -> {
                        LogUtils.e(TAG, "initService Fail: " + throwable.getMessage());
                    });
        }


        // Runs after seeding so the selection box, fragment and adapter are built over the
        // already-filled map.
        init();

    }


    /**
     * Binds views and wires the shared selection map into the box, the favorites fragment and the
     * search adapter; it must run after setContentView and only once, since each call adds
     * listeners again.
     */
    private void init() {

        tvTitleName = findViewById(R.id.tv_title_name);
        cancelRelativeLayout = findViewById(R.id.rl_cancel_choose_member);
        searchClearBtn = findViewById(R.id.choose_member_search_clear_btn);
        searchEditText = findViewById(R.id.choose_member_search_edit_text);
        mPager = (ViewPager) findViewById(R.id.pager);
        viewPagerContainer = (LinearLayout) findViewById(R.id.viewpager_container);
        searchResultContainer = (LinearLayout) findViewById(R.id.search_result_container);
        searchResultList = (ListView) findViewById(R.id.search_result_list);
        selectionBox = (ContactSelectionBox) findViewById(R.id.selected_contacts_container);
        searchInCompanyText = (TextView) findViewById(R.id.search_result_text);
        resultTooMuchText = (TextView) findViewById(R.id.search_result_too_much_text);
        contactImg = (PersonAvatarView) findViewById(R.id.contact_userhead_img);
        searchResultHintLayout = (RelativeLayout) findViewById(R.id.search_result_hint_layout);
        // The avatar in the search hint row shows a fixed drawable rather than a real contact.
        contactImg.showAvatar(FileUtils.getResourceUri(R.drawable.pb_contact).toString(),
                AvatarManager.getAvatarState("0"));
        // Listeners are notified in registration order: selection box, then this activity, then
        // the favorites fragment.
        addSelectionListener(selectionBox);
        selectionBox.setContactsMap(selectionMap);
        selectionBox.setOnContactClickListener(mOnContactClickListener);

        // The favorites fragment receives the current selection through this serializable wrapper.
        SerializableUserMap map = new SerializableUserMap();
        map.setMap(selectionMap);
        favoritesFragment = FavoritesContactFragment.newInstance(map, true);
        favoritesFragment.setOnFavoriteContactClickListener(mOnFavoriteContactClickListener);

        List<PagerFragment> fragmentsList = new ArrayList<>();
        fragmentsList.add(favoritesFragment);
        mPagerAdapter = new ContactsFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList);
        mPager.setAdapter(mPagerAdapter);

        searchEditText.setOnFocusChangeListener(mOnFocusChangeListener);
        searchEditText.setOnTouchListener(mOnTouchListener);
        searchEditText.addTextChangedListener(mTextWatcher);
        searchClearBtn.setOnClickListener(mOnClickListener);
        cancelRelativeLayout.setOnClickListener(mOnClickListener);

        // The adapter is bound to this list object, which the text watcher and the server search
        // later clear and refill in place.
        searchContactList = new ArrayList<>();
        searchContactAdapter = new ContactSearchListAdapter(this, searchContactList);
        searchContactAdapter.setSelectedMap(selectionMap);
        searchContactAdapter.setSelectable(true);
        searchContactAdapter.setShowAlpha(false);
        searchResultList.setAdapter(searchContactAdapter);
        addSelectionListener(this);
        addSelectionListener(favoritesFragment);
        searchResultList.setOnItemClickListener(mOnItemClickListener);
        searchInCompanyText.setOnClickListener(mOnClickListener);

        // Any other type value leaves the title unchanged.
        switch (type) {
            case TYPE_EXECUTOR:
                tvTitleName.setText(getResources().getString(R.string.mission_choose_executor));
                break;

            case TYPE_CARBON_COPY:
                tvTitleName.setText(getResources().getString(R.string.mission_choose_carbon_copy));
                break;
        }
    }


    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Runs on every edit: blank or whitespace-only text shows favorites, otherwise the roster
        // is filtered in memory and the server-search prompt is rebuilt for the new query.
        @Override
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            contactImg.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(text.trim())) {
                searchResultContainer.setVisibility(View.GONE);
                viewPagerContainer.setVisibility(View.VISIBLE);
                searchEditText.setHint(getResources().getString(R.string.create_chat_search_hint));
            } else {
                searchResultContainer.setVisibility(View.VISIBLE);
                searchResultHintLayout.setVisibility(View.VISIBLE);
                viewPagerContainer.setVisibility(View.GONE);
                searchEditText.setHint("");
                resultTooMuchText.setVisibility(View.GONE);
                // The prompt is two string resources followed by the quoted query, and the colour
                // span runs from index 8 to the end of the prompt.
                String msg = getResources().getString(R.string.ztxlfw) + getResources().getString(R.string.sousuo);
                searchInCompanyStr = msg + "\"" + text + "\"";
                searchInCompanyText.setText("");
                setTextHintView(searchInCompanyStr, ContextCompat.getColor(ChooseMemberActivity.this, R.color.ruixin_blue), 8, searchInCompanyStr.length());
                searchInCompanyText.setVisibility(View.VISIBLE);
                // Restores clickability that messageFaild turns off, so a new query can be
                // searched on the server again.
                searchInCompanyText.setClickable(true);
                searchContactList.clear();
                searchResultContainer.setVisibility(View.VISIBLE);
                // Only the query is lower-cased; the real name, pinyin and username are matched as
                // stored.
                text = text.toLowerCase(Locale.getDefault());
                for (int i = 0; i < contactsList.size(); i++) {
                    ContactBean contactBean = new ContactBean();
                    RosterEntity rosterEntity = contactsList.get(i);
                    // Local matches are flagged friend and super so a tap on them always takes the
                    // select branch of the item click listener.
                    contactBean.setIsFriend("true");
                    contactBean.setIsSuper("true");
                    contactBean.setLogin_id(rosterEntity.getUsername());
                    contactBean.setName(rosterEntity.getRealname());
                    if (rosterEntity.getRealname().contains(text) || rosterEntity.getPinyin().contains(text) || rosterEntity.getUsername().contains(text)) {
                        searchContactList.add(contactBean);
                    }
                }
                searchContactAdapter.notifyDataSetChanged();
            }
        }
    };


    /**
     * Returns false so the EditText still handles the touch itself, placing the cursor and opening
     * the keyboard.
     */
    View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.getId() == R.id.choose_member_search_edit_text) {
                searchEditText.requestFocus();
            }
            return false;
        }
    };


    View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.getId() == R.id.choose_member_search_edit_text) {
                // On focus the clear button shows and the hint stays only while the box is empty;
                // on blur the keyboard closes and a different hint is set.
                if (hasFocus) {
                    searchClearBtn.setVisibility(View.VISIBLE);
                    if (searchEditText.getText().length() > 0) {
                        searchEditText.setHint("");
                    } else {
                        searchEditText.setHint(getResources().getString(R.string.create_chat_search_hint));
                    }
                } else {
                    // 在输入框注销时  隐藏键盘。
                    hideKeyboard();
                    searchEditText.setHint(getString(R.string.gsfwnsslxr));
                }
            }
        }
    };


    /**
     * @param warnContent ：警告文字
     * @param color       ：字体颜色
     * @param start       ：下标
     * @param end         ：结束下标
     */
    private void setTextHintView(String warnContent, int color, int start, int end) {
        // SPAN_EXCLUSIVE_INCLUSIVE means text inserted at the span's end would also take the
        // colour.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(warnContent);
        ForegroundColorSpan graySpan = new ForegroundColorSpan(color);
        stringBuilder.setSpan(graySpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        searchInCompanyText.setText(stringBuilder);
    }


    ContactSelectionBox.OnContactClickListener mOnContactClickListener = new ContactSelectionBox.OnContactClickListener() {

        @Override
        public void onContactClick(UserInfo userInfo) {
            if (selectionMap != null && selectionMap.containsKey(userInfo.getUsername())) {
                selectionMap.remove(userInfo.getUsername());
                notifySelectionChanged();
            }
        }

        @SuppressLint("CheckResult")
        @Override
        public void onSubmitButtonClick() {
            // Copies the values into an ArrayList in pick order; ArrayList is Serializable, which
            // the intent extra needs.
            if (selectionMap.size() > 0) {
                List<UserInfo> removeGroupNum = new ArrayList<>();
                for (UserInfo userInfo : selectionMap.values()) {
                    removeGroupNum.add(userInfo);
                }
                Intent intent = new Intent();
                intent.putExtra(ChooseMemberActivity.USER_INFO_LIST, (Serializable) removeGroupNum);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // With nothing picked, the submit button is re-enabled and a mode-specific toast
                // asks for at least one person.
                selectionBox.setSubmitBtnEnabled();
                if (type == TYPE_EXECUTOR) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.mission_at_least_one_executor), Toast.LENGTH_SHORT).show();
                } else if (type == TYPE_CARBON_COPY) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.mission_at_least_one_copy), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Toggles a favorite in or out of the selection. The 500 cap applies only to additions, so
     * with 500 picked a new user is refused with a toast while removing one still works; listeners
     * are notified either way.
     */
    FavoritesContactFragment.OnFavoriteContactClickListener mOnFavoriteContactClickListener = userInfo -> {
        String contactId = userInfo.getUsername();
        if (selectionMap.containsKey(contactId)) {
            selectionMap.remove(contactId);
        } else {
            if (selectionMap.size() >= 500) {
                RFToast.show(ChooseMemberActivity.this, getResources().getString(R.string.zuiduokexuanze) + "500" + getResources().getString(R.string.gelianxiren));
            } else {
                selectionMap.put(contactId, userInfo);
            }
        }
        notifySelectionChanged();
    };

    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes searchContactList directly because it is the list the adapter
            // shows.
            ContactBean contactBean = searchContactList.get(position);
            // Selectable contacts toggle in the map under the same 500 cap; an empty login id is
            // ignored.
            if (contactBean.isSuper() || contactBean.isFriend()) {
                String contactId = contactBean.getLogin_id();
                if (TextUtils.isEmpty(contactId)) {
                    return;
                }

                if (selectionMap.containsKey(contactId)) {
                    selectionMap.remove(contactId);
                } else {
                    if (selectionMap.size() >= 500) {
                        RFToast.show(ChooseMemberActivity.this, getResources().getString(R.string.zuiduokexuanze) + "500" + getResources().getString(R.string.gelianxiren));
                    } else {
                        // Search results are ContactBean, so they are converted to UserInfo to
                        // match what the map holds.
                        selectionMap.put(contactId, ContactManager.convertBeanToUser(contactBean));
                    }
                }
            } else if (AppConfig.APP_EVIROMENT_PARTY) {
                ARouter.getInstance().build(ARouterConfig.getNonFreindUserInfoActivityRouter())
                        .withInt("friend_permit", contactBean.getFriend_permit())
                        .withString("contactJid", contactBean.getLogin_id())
                        .navigation();
            } else {
                RFDialog rfDialog = new RFDialog(ChooseMemberActivity.this);
                rfDialog.setContent(getResources().getString(R.string.nxysqjqwhycnfqhh)).
                        setRightButton(getResources().getString(R.string.shenqing), view1 -> {
                            rfDialog.close();
                            ContactsPopUpApplyDialog applyDialog = new ContactsPopUpApplyDialog(ChooseMemberActivity.this);
                            applyDialog.setNegativeButton(getResources().getString(R.string.quxiao), null).
                                    setPositiveButton(getResources().getString(R.string.fasong), v -> {
                                        String content = applyDialog.getContent();
                                        // The application text must be non-empty and at most 100
                                        // characters, checked before any network call.
                                        if (TextUtils.isEmpty(content)) {
                                            RFToast.show(ChooseMemberActivity.this, getResources().getString(R.string.qsryyhfs));
                                            return;
                                        } else if (content.length() > 100) {
                                            RFToast.show(ChooseMemberActivity.this, getResources().getString(R.string.srwzgdqjjhzfs));
                                            return;
                                        } else {
                                            // The friend application is a blocking call, so it
                                            // runs on its own thread and posts results to the UI
                                            // handler. If the call returns false, nothing is
                                            // posted and the dialog stays open.
                                            new Thread(() -> {
                                                try {
                                                    boolean isSubMittedSuccess = RuixinInstance.getInstance().getFriendsManager().applyFriend(contactBean.getLogin_id(), contactBean.getName(), content);
                                                    if (isSubMittedSuccess) {
                                                        handler.post(() -> {
                                                            applyDialog.close();
                                                            RFToast.show(ChooseMemberActivity.this, "发送成功\n请等待对方同意");
                                                        });
                                                    }
                                                } catch (IOException | ServiceErrorException e) {
                                                    handler.post(() -> {
                                                        applyDialog.close();
                                                        RFToast.show(ChooseMemberActivity.this, e.getMessage());
                                                    });
                                                }
                                            }).start();
                                        }
                                    });
                            applyDialog.show();
                            // Prefills the message after show(), with the app's default add-friend
                            // text.
                            applyDialog.setContent(RuixinApp.getInstance().getAddFriendMsg());
                        }).setLeftButton(getResources().getString(R.string.quxiao), null)
                        .show();
            }
            // Runs on every tap, including the branches that leave the selection unchanged.
            notifySelectionChanged();
        }
    };

    /**
     * A static Handler holding the activity weakly, so queued search messages do not keep a
     * finished activity alive; it is built on the main thread and so handles messages there.
     */
    private Handler searchHandler = new SearchHandler(this);

    /**
     * Runs on searchThread. The list swap is posted to the main thread, and the result is then
     * judged by whether the list is non-empty. A null result leaves the list as it was, which may
     * still hold local matches.
     */
    Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            String searchText = searchEditText.getText().toString().trim();
            try {
                List<ContactBean> contacts = RuixinInstance.getInstance().getContactManager().getUsersByName(searchText);
                searchHandler.post(() -> {
                    if (contacts != null) {
                        searchContactList.clear();
                        searchContactList.addAll(contacts);
                    }
                    if (searchContactList != null && searchContactList.size() > 0) {
                        searchHandler.obtainMessage(MSG_SUCCESS).sendToTarget();
                    } else {
                        searchHandler.obtainMessage(MSG_FAILURE).sendToTarget();
                    }
                });
            } catch (Exception e) {
                // An exception sends the failure message straight from the worker thread, and the
                // Handler delivers it on the main thread.
                searchHandler.obtainMessage(MSG_FAILURE).sendToTarget();
                return;
            }
        }
    };


    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int id = v.getId();
            if (id == R.id.choose_member_search_clear_btn) {
                // Clearing the text triggers the text watcher, which shows favorites again; the
                // lines below also drop focus and hide the clear button.
                searchEditText.setText(null);
                searchEditText.setHint(getString(R.string.gsfwnsslxr));
                searchEditText.clearFocus();
                searchClearBtn.setVisibility(View.INVISIBLE);

                searchResultContainer.setVisibility(View.GONE);
                viewPagerContainer.setVisibility(View.VISIBLE);
            } else if (id == R.id.rl_cancel_choose_member) {
                finish();
            } else if (id == R.id.search_result_text) {
                String searchText = searchEditText.getText().toString().trim();
                if (TextUtils.isEmpty(searchText)) {
                    return;
                }

                // A query that fails the minimum effective length check with value 4 is ignored
                // without feedback.
                Boolean flag = new Boolean(StringUtils.matchMinEffectLength(searchText, 4));
                if (!flag) {
                    return;
                }

                hideKeyboard();
                // The progress dialog is created on first use and reused; it can be cancelled by
                // back but not by touching outside.
                if (mDialog == null) {
                    mDialog = new RFProgressDialog(ChooseMemberActivity.this);
                    mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    mDialog.setMessage(getResources().getString(R.string.sousuozhong));
                    mDialog.setIndeterminate(false);
                    mDialog.setCancelable(true);
                    mDialog.setCanceledOnTouchOutside(false);
                }

                mDialog.show();
                // Each tap starts a new thread.
                searchThread = new Thread(searchRunnable);
                searchThread.start();
            }
        }
    };

    /**
     * 消息成功后处理
     */
    private void messageSuccess() {
        // Dismisses the spinner, rebinds the adapter to the filled list and hides the prompt rows
        // so only the results show.
        dialogDiamiss();
        searchContactAdapter.setContactList(searchContactList);
        searchResultList.setAdapter(searchContactAdapter);
        searchResultHintLayout.setVisibility(View.GONE);
        searchInCompanyText.setVisibility(View.GONE);
        resultTooMuchText.setVisibility(View.GONE);
        searchContactAdapter.notifyDataSetChanged();
        searchResultContainer.setVisibility(View.VISIBLE);
        viewPagerContainer.setVisibility(View.GONE);
    }

    /**
     * 消息失败后处理
     */
    private void messageFaild() {
        // Replaces the prompt with a no-result message and makes it non-clickable, so tapping does
        // not search again until the next edit restores it.
        dialogDiamiss();
        searchInCompanyText.setVisibility(View.VISIBLE);
        searchResultHintLayout.setVisibility(View.VISIBLE);
        searchResultContainer.setVisibility(View.VISIBLE);
        viewPagerContainer.setVisibility(View.GONE);
        contactImg.setVisibility(View.GONE);
        searchInCompanyText.setText(getResources().getString(R.string.no_search_result_contacts));
        searchInCompanyText.setClickable(false);
    }

    public void hideKeyboard() {

        // peekDecorView returns null when the window's decor has not been created, and then there
        // is nothing to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void finish() {
        hideKeyboard();
        if ( mDialog != null )
            mDialog.dismiss();
        super.finish();
    }

    private void addSelectionListener(OnContactSelectionChangedListener listener) {
        listeners.add(listener);
    }

    /**
     * 选中列表发生变化回调方法
     */
    private void notifySelectionChanged() {

        for (OnContactSelectionChangedListener listener : listeners) {
            listener.onContactSelectionChanged();
        }
    }


    @Override
    public void onContactSelectionChanged() {
        searchContactAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the live map itself, so changes through it affect the views.
     */
    public Map<String, UserInfo> getSelectionMap() {
        return selectionMap;
    }

    /**
     * Drops duplicates through a HashSet, which relies on RosterEntity's equals and hashCode. The
     * set loses order, so the sort afterwards restores a stable order. Lists of zero or one entry
     * are left as they are.
     */
    private void sortContactList() {
        if (contactsList.size() > 1) {
            Set<RosterEntity> contact = new HashSet<>(contactsList);
            contactsList.clear();
            contactsList.addAll(contact);
            Collections.sort(contactsList, comparator);
        }
    }

    /**
     * Dismisses only a dialog that exists and is showing, so it is harmless when no search ran.
     */
    private void dialogDiamiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    static class SearchHandler extends Handler {

        WeakReference<ChooseMemberActivity> weakReference;

        public SearchHandler(ChooseMemberActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // If the activity has already been collected, the message is dropped.
            ChooseMemberActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case MSG_SUCCESS:
                    activity.messageSuccess();
                    break;
                // MSG_FAILURE falls through into default, which only breaks.
                case MSG_FAILURE:
                    activity.messageFaild();
                default:
                    break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the roster is refreshed whenever the screen comes back.
        initService();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels any request made under TAG, such as a roster fetch still in flight.
        RuixinInstance.getInstance().cancelRequest(TAG);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * The type is sent both as an extra and as the request code. The list must be a Serializable
     * implementation such as ArrayList, or the cast throws ClassCastException.
     */
    public static void startToChooseMemberActivity(Activity act, List<UserInfo> list, int type) {
        Intent intent = new Intent(act, ChooseMemberActivity.class);
        intent.putExtra(USER_INFO_LIST, (Serializable) list);
        intent.putExtra(INTENT_TYPE, type);
        act.startActivityForResult(intent, type);
    }

}
