/*
 * Shows the contacts tab as one scrolling list built from four Rx sources joined in a fixed order:
 * an optional new-friend row, the public-account and file-transfer rows, the major company with
 * its favourite departments, and the sorted frequent contacts. fetchLocalData reads everything
 * from local storage and, on first display, chains into fetchRemoteData, which refreshes friend
 * and company data remotely before rebuilding the same list. Both write into the shared
 * concatList, rebuild the letter index used by the fast-scroll bar and then restore the scroll
 * position kept in lastPosition, lastOffset and isReLocation. The sources dereference managers
 * fetched in onCreate, so initManager must run before any load is subscribed. Later reloads come
 * from pull-to-refresh, roster lists on EventBus, friend-request callbacks and flags checked when
 * the tab is shown again.
 */
package com.miveren.qixin.mxcloud.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miveren.qixin.module.manager.contact.ContactManager;
import com.miveren.qixin.module.manager.contact.DepartmentsManager;
import com.miveren.qixin.module.manager.contact.FriendsManager;
import com.miveren.qixin.module.manager.contact.MultiCompanyDepartmentManager;
import com.miveren.qixin.module.manager.contact.VCardManager;
import com.miveren.qixin.module.model.ContactMultipleItem;
import com.miveren.qixin.module.model.ContactRosterBean;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.mxcloud.activity.MXCloudMeAcitivity;
import com.miveren.qixin.mxcloud.adapter.MXCloudContactsAdapter;
import com.miveren.qixin.mxcloud.utils.InterfaceUtil;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.service.aidl.bean.OrganizationBean;
import com.miveren.qixin.service.service.aidl.module.contacts.IFriendsManagerListener;
import com.miveren.qixin.storage.db.entity.DefaultDepartmentEntity;
import com.miveren.qixin.storage.db.entity.DepartmentsEntity;
import com.miveren.qixin.storage.db.entity.RosterEntity;
import com.miveren.qixin.subapps.contacts.activity.ContactOrganizationTreeActivity;
import com.miveren.qixin.subapps.contacts.activity.NewFriendsListActivity;
import com.miveren.qixin.subapps.contacts.activity.OtherOrganizationActivity;
import com.miveren.qixin.ui.activity.PubSubAttentionActivity;
import com.miveren.qixin.ui.activity.RuiXinCommonChatActivity;
import com.miveren.qixin.ui.base.DisposableFragment;
import com.miveren.qixin.ui.controller.UserInfoPermissionDispatcher;
import com.miveren.qixin.ui.widget.QuickAlphabeticBar;
import com.miveren.qixin.ui.widget.popupdialog.RFDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFListDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFProgressDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFToast;
import com.miveren.rfutils.utils.CacheUtils;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.BooleanUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通讯录
 */
public class MXCloudContactsFragment extends DisposableFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Besides logging, this is the request tag given to getUserInfo in updateRosterAvatar and to
     * cancelRequest in onPause, so both calls use the same tag.
     */
    public static final String TAG = "MXCloudContactsFragment";
    private QuickAlphabeticBar alphaBar;
    private RecyclerView mRecyclerView;
    private ImageView mineImageView;
    private TextView noneContactPrompt;
    private ImageView mSearch;
    private TextView fastPositionText;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Fetched from the singleton in initManager during onCreate; the Observable fields below read
     * them when subscribed, not when the fields are initialised.
     */
    private MultiCompanyDepartmentManager multiCompanyDeptManager;
    private FriendsManager friendsManager;
    private ContactManager contactManager;
    private DepartmentsManager departmentsManager;

    /**
     * Static, so the restore target outlives one fragment instance. A contact tap stores the
     * clicked row and its top edge in pixels; other taps, onRefresh and onDestroy reset both to 0
     * so the next reload shows the top.
     */
    public static int lastPosition;
    public static int lastOffset;
    private MXCloudContactsAdapter mAdapter;

    /**
     * Flat row list handed to the adapter on the first load; later loads clear and refill this
     * same object and call notifyDataSetChanged instead of building a new adapter.
     */
    private List<ContactMultipleItem> concatList = new ArrayList<ContactMultipleItem>();
    private List<OrganizationBean> defaultOrgList = new ArrayList<OrganizationBean>();
    /**
     * Reassigned from an io thread each time localMultiOrgInfo is subscribed.
     */
    private List<OrganizationBean> favoriteOrgList = new ArrayList<OrganizationBean>();

    /**
     * Maps a letter, or "#", to the first row index carrying it; the same map object is given to
     * the alphabet bar in onViewCreated and is cleared and refilled by refreshView.
     */
    private HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();

    /**
     * Written on the friend-listener callback thread and read inside the main-thread task that
     * callback schedules.
     */
    private int unReadNums = 0;

    /**
     * Orders contacts by sort key and breaks ties by user name, e.g. two contacts with key "L"
     * named "li.b" and "li.a" come out as "li.a" then "li.b".
     */
    private static Comparator<ContactRosterBean> comparator = (first, second) -> {
        int compare = first.getSortKey().compareTo(second.getSortKey());
        if (compare == 0) {
            return first.getUsername().compareTo(second.getUsername());
        }
        return compare;
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onViewCreated, whose fetchLocalData subscribes to sources that use these
        // managers.
        initManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_contact, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout = view.findViewById(R.id.contacts_list_swipe_refresh);

        mRecyclerView = view.findViewById(R.id.contacts_list);

        mineImageView = view.findViewById(R.id.mine_iv);

        alphaBar = view.findViewById(R.id.fast_scroller);
        fastPositionText = view.findViewById(R.id.fast_position);

        noneContactPrompt = view.findViewById(R.id.none_contact_prompt);

        mSearch = view.findViewById(R.id.iv_search);

        refreshLayout.setOnRefreshListener(MXCloudContactsFragment.this);
        alphaBar.init(fastPositionText);
        alphaBar.setRecyclerView(mRecyclerView);
        // The bar keeps a reference to alphaIndexer; refreshView clears and refills that map in
        // place rather than handing over a new one.
        alphaBar.setAlphaIndexer(alphaIndexer);

        // Starts hidden; in this class only rosterInfo makes it visible, when the roster query
        // returns null.
        noneContactPrompt.setVisibility(View.GONE);

        mineImageView.setOnClickListener(v -> {
            // Reports the "ClickMXYTab4" statistic before opening the profile screen.
            RuixinInstance.getInstance().getStatisticReportManager().report("ClickMXYTab4");
            startActivity(new Intent(getActivity(), MXCloudMeAcitivity.class));
        });

        mSearch.setOnClickListener(v -> {
            Intent intent = new Intent();
            startActivity(InterfaceUtil.toSingleSearchTypeActivity(getActivity(),1,"",false,false));
        });
        // Initial load: local data first, then a remote refresh started from the local load's
        // success callback.
        fetchLocalData(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is cleared before reloading, so one roster change causes one local reload
        // whether it is noticed here or in onHiddenChanged.
        if (contactManager.isRosterChanged()) {
            contactManager.setRosterChanged(false);
            fetchLocalData(false);
        }
        // Guarded because onResume and onHiddenChanged also register, and EventBus throws on a
        // second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Added on every start and removed in onStop, so friend-request callbacks reach this
        // fragment while it is started.
        friendsManager = RuixinInstance.getInstance().getFriendsManager();
        friendsManager.addFriendsManagerListener(friendsManagerListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here and registering again in onResume, onStart or onHiddenChanged means
        // roster events are not delivered while the fragment is paused.
        EventBus.getDefault().unregister(this);
        // Cancels the pending requests tagged with TAG, including avatar lookups from
        // updateRosterAvatar.
        RuixinInstance.getInstance().cancelRequest(TAG);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (friendsManager != null) {
            friendsManager.removeFriendsManagerListener(friendsManagerListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static restore state means a newly created fragment opens at the top
        // instead of at the contact a destroyed instance last opened.
        lastPosition = 0;
        lastOffset = 0;
        isReLocation = true;
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh always scrolls back to the first row once the remote reload finishes.
        lastPosition = 0;
        lastOffset = 0;
        isReLocation = true;
        fetchRemoteData();
    }

    private void initManager() {
        departmentsManager = RuixinInstance.getInstance().getDepartmentsManager();
        multiCompanyDeptManager = RuixinInstance.getInstance().getMultiCompanyDepartmentManager();
        friendsManager = RuixinInstance.getInstance().getFriendsManager();
        contactManager = RuixinInstance.getInstance().getContactManager();
    }

    /**
     * 新的朋友
     */
    private Observable<Object> localFriendInfo = Observable
            .create(e -> {
                // Runs on an io thread each time it is subscribed and stores its counts in static
                // fields of FriendsManager; localFriendInfo and remoteFriendInfo differ only in
                // the argument to getNewFriendUnreadNumber.
                FriendsManager.newFriendsWaitCount = friendsManager.getNewFriendUnreadNumber(false);
                FriendsManager.newFriendsCount = friendsManager.getNewFriendNumberFromLocal();
                // With a new-friend count of 0 the source completes without emitting, so the
                // combined result has one list fewer and newFriendsSize records 0.
                if (FriendsManager.newFriendsCount > 0) {
                    List<ContactMultipleItem> friendList = new ArrayList<ContactMultipleItem>();
                    friendList.add(new ContactMultipleItem(ContactMultipleItem.TYPE_FRIEND, 1,
                            getString(R.string.new_friend)));
                    FriendsManager.newFriendsSize = 1;
                    e.onNext(friendList);
                } else {
                    FriendsManager.newFriendsSize = 0;
                }
                e.onComplete();
            })
            .doOnError(throwable -> LogUtils.e(throwable))
            .subscribeOn(Schedulers.io());

    private Observable<Object> remoteFriendInfo = Observable
            .create(e -> {
                // Same steps as localFriendInfo with true passed to getNewFriendUnreadNumber; its
                // counts overwrite the same static fields.
                FriendsManager.newFriendsWaitCount = friendsManager.getNewFriendUnreadNumber(true);
                FriendsManager.newFriendsCount = friendsManager.getNewFriendNumberFromLocal();
                if (FriendsManager.newFriendsCount > 0) {
                    List<ContactMultipleItem> friendList = new ArrayList<ContactMultipleItem>();
                    friendList.add(new ContactMultipleItem(ContactMultipleItem.TYPE_FRIEND, 1,
                            getString(R.string.new_friend)));
                    FriendsManager.newFriendsSize = 1;
                    e.onNext(friendList);
                } else {
                    FriendsManager.newFriendsSize = 0;
                }
                e.onComplete();
            })
            .doOnError(throwable -> LogUtils.e(throwable))
            .subscribeOn(Schedulers.io());

    /**
     * 基础信息：公众号、文件传输助手
     */
    private Observable<Object> basicInfo = Observable.create(e -> {
        // Always emits exactly one list with these two fixed rows, so every load gets at least one
        // list from this source.
        List<ContactMultipleItem> basicInfo = new ArrayList<>();
        basicInfo.add(new ContactMultipleItem(ContactMultipleItem.TYPE_PUBSUB, 1, getString(R.string.gongzhonghao)));
        basicInfo.add(new ContactMultipleItem(ContactMultipleItem.TYPE_FILE_TRANSFER, 1, getString(R.string.wjcszs)));
        e.onNext(basicInfo);
        e.onComplete();
    })
            .doOnError(throwable -> LogUtils.e(throwable))
            .subscribeOn(Schedulers.io());


    /**
     * 多公司
     */
    private Observable<Object> localMultiOrgInfo = Observable.create(e -> {
        // With no major company department stored locally, the source completes empty and no
        // company rows appear.
        OrganizationBean majorCompanyDepartment = multiCompanyDeptManager.localMultiCoMajorDefaultDept();
        if (majorCompanyDepartment != null) {
            List<ContactMultipleItem> orgList = new ArrayList<ContactMultipleItem>();

            ContactMultipleItem bean = new ContactMultipleItem(ContactMultipleItem.TYPE_MULTI_DEFAULT_ORG, 1);
            bean.setContent(majorCompanyDepartment.getOrg_name());
            bean.setItemId(majorCompanyDepartment.getOrg_id());
            // showType "1" makes the company row clickable; any other value, empty or null
            // included, leaves it inert, and the click handler returns early for such rows.
            if (EmptyUtils.isNotEmpty(majorCompanyDepartment.getShowType())) {
                bean.setClickable("1".equals(majorCompanyDepartment.getShowType()));
            } else {
                bean.setClickable(false);
            }
            orgList.add(bean);

            // Each favourite department is attached to the title row with addSubItem and also
            // added to orgList directly, so it also gets its own row in the flat list.
            favoriteOrgList = multiCompanyDeptManager.localMultiCoCollectDepts(majorCompanyDepartment.getOrg_id());
            if (favoriteOrgList != null && favoriteOrgList.size() > 0) {
                ContactMultipleItem favoriteGroup = new ContactMultipleItem(ContactMultipleItem.TYPE_MULTI_COMMON_DEPT_TITLE, 1, true, getString(R.string.changyongbumen));
                orgList.add(favoriteGroup);
                for (int i = 0, count = favoriteOrgList.size(); i < count; i++) {
                    ContactMultipleItem favoriteOrgItem = new ContactMultipleItem(ContactMultipleItem.TYPE_MULTI_COMMON_DEPT_ITEM, 1);
                    favoriteOrgItem.setContent(favoriteOrgList.get(i).getOrg_name());
                    favoriteOrgItem.setItemId(favoriteOrgList.get(i).getOrg_id());
                    // Favourite department rows carry "#", which refreshView turns into a
                    // fast-scroll target.
                    favoriteOrgItem.setGlobalAlpha("#");
                    favoriteGroup.addSubItem(favoriteOrgItem);
                    orgList.add(favoriteOrgItem);
                }
                // The other-teams row counts default departments beyond the major one, e.g. a
                // count of 3 formats the label with "2". It is built only when favourites exist
                // and the count exceeds 1.
                int defaultOrgCount = multiCompanyDeptManager.localMultiCoDefaultDeptCount();
                if (defaultOrgCount > 1) {
                    ContactMultipleItem otherOrgItem = new ContactMultipleItem(ContactMultipleItem.TYPE_MULTI_OTHER_ORGS, 1, true, getString(R.string.qitatuandui, String.valueOf(defaultOrgCount - 1)));
                    orgList.add(otherOrgItem);
                }
            }
            e.onNext(orgList);
        }
        e.onComplete();
    })
            .doOnError(throwable -> LogUtils.e(throwable))
            .subscribeOn(Schedulers.io());

    private Observable<Object> remoteMultiOrgInfo = Observable
            .create(e -> {
                // flatMap ignores the remote result and re-reads the rows through
                // localMultiOrgInfo, so the rows reflect local storage after the remote call has
                // returned.
                e.onNext(
                        RuixinInstance.getInstance().getMultiCompanyDepartmentManager().
                                fetchRemoteMultiCompanyDepartment("contacts_fragment"));
                e.onComplete();
            })
            .flatMap(o -> {
                return localMultiOrgInfo;
            })
            .doOnError(throwable -> LogUtils.e(throwable))
            .subscribeOn(Schedulers.io());

    private Observable<Object> rosterInfo = Observable.create(e -> {
        // getRosters runs at subscription time on an io thread; the next map casts its result to
        // ArrayList.
        e.onNext(RuixinInstance.getInstance().getRosterManager().getRosters());
        e.onComplete();
    })
            .map(o -> {
                ArrayList<RosterEntity> localRosters = (ArrayList<RosterEntity>) o;
                if (localRosters != null) {
                    List<ContactRosterBean> rosterBeans = new ArrayList<>();
                    for (RosterEntity entity : localRosters) {
                        ContactRosterBean bean = new ContactRosterBean(entity);
                        rosterBeans.add(bean);
                    }
                    // Sorting is skipped for zero or one contact, where the order cannot change.
                    if (rosterBeans.size() > 1) {
                        Collections.sort(rosterBeans, comparator);
                    }
                    return rosterBeans;
                } else {
                    return null;
                }
            })
            .<Object>map(rosterList -> {
                // A null roster list shows the empty-contacts prompt; a non-null but empty list
                // still yields the title row with no contacts under it.
                if (rosterList != null) {
                    noneContactPrompt.setVisibility(View.GONE);
                    List<ContactRosterBean> rosters = (ArrayList<ContactRosterBean>) rosterList;
                    List<ContactMultipleItem> list = new ArrayList<>();
                    if (rosters != null) {
                        // The title row gets "#" and each contact row gets its bean's alpha
                        // letter; refreshView turns these letters into fast-scroll targets.
                        ContactMultipleItem rosterGroup = new ContactMultipleItem(ContactMultipleItem.TYPE_ROSTER_TITLE, 1, getString(R.string.changyonglianxiren));
                        rosterGroup.setGlobalAlpha("#");
                        list.add(rosterGroup);
                        for (int i = 0, size = rosters.size(); i < size; i++) {
                            ContactMultipleItem rosterItem = new ContactMultipleItem(ContactMultipleItem.TYPE_ROSTER_ITEM, 1);
                            rosterItem.setContent(rosters.get(i).getRealname());
                            rosterItem.setItemId(rosters.get(i).getUsername());
                            rosterItem.setGlobalAlpha(rosters.get(i).getAlpha());
                            rosterItem.setRosterBean(rosters.get(i));
                            list.add(rosterItem);
                        }
                        // Starts a separate lookup that fills missing avatar URLs into these beans
                        // and notifies the adapter when it finishes.
                        updateRosterAvatar(rosters);
                    }
                    return list;
                } else {
                    noneContactPrompt.setVisibility(View.VISIBLE);
                    return null;
                }
            })
            .doOnError(throwable -> LogUtils.e(throwable))
            .subscribeOn(Schedulers.io());

    BaseQuickAdapter.OnItemClickListener itemClickListener = (adapter, view, position) -> {
        // Dispatches on row type; branches that open another screen first set lastPosition,
        // lastOffset and isReLocation to decide where the next reload scrolls.
        ContactMultipleItem type = (ContactMultipleItem) adapter.getItem(position);
        switch (type.getItemType()) {
            case ContactMultipleItem.TYPE_FRIEND: {
                // Posted to the main thread through an Rx worker, so clearing the unread count and
                // starting the activity run in a later main-thread pass rather than inside the
                // click callback.
                AndroidSchedulers.mainThread().createWorker().schedule(() -> {
                    if (RuixinInstance.getInstance().getContactManager() != null) {
                        RuixinInstance.getInstance().getFriendsManager().clearNewFriendUnreadNumber();
                    }
                    lastPosition = 0;
                    lastOffset = 0;
                    isReLocation = true;
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), NewFriendsListActivity.class);
                    getActivity().startActivity(intent);
                });
            }
            break;
            case ContactMultipleItem.TYPE_MULTI_DEFAULT_ORG:
            case ContactMultipleItem.TYPE_DEFAULT_ORG: {
                // Rows without an id, and company rows whose showType was not "1", ignore the tap.
                if (EmptyUtils.isEmpty(type.getItemId()) || !type.isClickable()) {
                    return;
                }
                // The department record is read on an io thread and the organisation tree opens on
                // the main thread with its company, org id, names and needSuperClose "0"; a query
                // error is only logged.
                Observable.create(e -> {
                    e.onNext(departmentsManager.queryDefauleDepartment(type.getItemId()));
                    e.onComplete();
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                (e) -> {
                                    DefaultDepartmentEntity entity = (DefaultDepartmentEntity) e;
                                    lastPosition = 0;
                                    lastOffset = 0;
                                    isReLocation = true;
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), ContactOrganizationTreeActivity.class);
                                    intent.putExtra("companyId", entity.getCompanyId());
                                    intent.putExtra("orgId", entity.getORG_ID());
                                    intent.putExtra("juName", entity.getJU_NAME());
                                    intent.putExtra("needSuperClose", "0");
                                    intent.putExtra("orgName", entity.getORG_NAME());
                                    getActivity().startActivity(intent);
                                }, e -> LogUtils.e(e));
            }
            break;
            case ContactMultipleItem.TYPE_ROSTER_ITEM: {
                if (EmptyUtils.isEmpty(type.getItemId())) {
                    return;
                }
                Observable.create(e -> {
                    e.onNext(RuixinInstance.getInstance().getRosterManager().getLocalRoster(type.getItemId()));
                    e.onComplete();
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                (e) -> {
                                    // Only a contact tap keeps the clicked row and its pixel
                                    // offset, so the next reload puts that contact back in the
                                    // same place; e.g. row 12 with a view top of 340 is restored
                                    // through scrollToPositionWithOffset(12, 340).
                                    lastPosition = position;
                                    lastOffset = view.getTop();
                                    isReLocation = true;
                                    RosterEntity entity = (RosterEntity) e;
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("source", "contactFragment");
                                    // The roster record is re-read locally before opening the
                                    // profile; the map tags the source as the contacts fragment.
                                    UserInfoPermissionDispatcher.startActivity(getActivity(), entity.getUsername(), map);
                                }
                                , e -> LogUtils.e(e));
            }
            break;
            case ContactMultipleItem.TYPE_FAVORITE_ORG_ITEM:
            case ContactMultipleItem.TYPE_MULTI_COMMON_DEPT_ITEM: {
                if (EmptyUtils.isEmpty(type.getItemId())) {
                    return;
                }
                Observable.create(e -> {
                    // Works like the company branch but reads a collected department and also
                    // passes isDefault.
                    e.onNext(departmentsManager.queryCollectDepartment(type.getItemId()));
                    e.onComplete();
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                (e) -> {
                                    DepartmentsEntity entity = (DepartmentsEntity) e;
                                    lastPosition = 0;
                                    lastOffset = 0;
                                    isReLocation = true;
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), ContactOrganizationTreeActivity.class);
                                    intent.putExtra("companyId", entity.getCompanyId());
                                    intent.putExtra("orgId", entity.getORG_ID());
                                    intent.putExtra("juName", entity.getJU_NAME());
                                    intent.putExtra("needSuperClose", "0");
                                    intent.putExtra("orgName", entity.getORG_NAME());
                                    // commons-lang BooleanUtils.toBoolean turns strings such as
                                    // "true" or "yes" into true; a null IS_DEFAULT gives false.
                                    intent.putExtra("isDefault", entity.getIS_DEFAULT() != null ? BooleanUtils.toBoolean(entity.getIS_DEFAULT()) : false);
                                    getActivity().startActivity(intent);
                                }, e -> LogUtils.e(e));
            }
            break;
            case ContactMultipleItem.TYPE_PUBSUB: {
                AndroidSchedulers.mainThread().createWorker().schedule(() -> {
                    lastPosition = 0;
                    lastOffset = 0;
                    isReLocation = true;
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), PubSubAttentionActivity.class);
                    getActivity().startActivity(intent);
                });
            }
            break;
            case ContactMultipleItem.TYPE_FILE_TRANSFER: {
                AndroidSchedulers.mainThread().createWorker().schedule(() -> {
                    lastPosition = 0;
                    lastOffset = 0;
                    isReLocation = true;
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), RuiXinCommonChatActivity.class);
                    // Opens a chat whose peer is the current account's own user id.
                    intent.putExtra("username", RuixinInstance.getInstance().getRuixinAccount().userId());
                    intent.putExtra("displayName", getResources().getString(R.string.wjcszs));
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                });
            }
            break;
            case ContactMultipleItem.TYPE_MULTI_OTHER_ORGS: {
                // Opens directly in the click callback, without posting to the main thread and
                // without touching the scroll state.
                Intent intent = new Intent();
                intent.setClass(getActivity(), OtherOrganizationActivity.class);
                getActivity().startActivity(intent);
            }
            break;
            default:
                break;
        }
    };

    BaseQuickAdapter.OnItemLongClickListener itemLongClickListener = (adapter, view, position) -> {
        ContactMultipleItem item = (ContactMultipleItem) adapter.getItem(position);
        // Only contact rows open the delete menu, but returning true consumes the long press for
        // every row.
        if (item.getItemType() == ContactMultipleItem.TYPE_ROSTER_ITEM) {
            longClickDialog(item, getActivity());
        }

        return true;
    };


    private void fetchLocalData(boolean updateRemoteData) {
        // The spinner is turned on only if the activity is alive and no refresh is already shown;
        // refreshView or the error path turns it off.
        if (!getActivity().isFinishing() && !refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
        // concat subscribes the sources one after another in this order and toList gathers each
        // emitted list, giving rows in the order new friend, fixed rows, company, contacts; a
        // source that emits nothing adds no entry.
        Observable.concat(localFriendInfo, basicInfo, localMultiOrgInfo, rosterInfo)
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        objects -> {
                            // basicInfo always contributes one list, so the rows are applied only
                            // when at least one other source also emitted; otherwise only the
                            // spinner stops.
                            if (objects != null && objects.size() > 1) {
                                if (concatList != null && concatList.size() > 0) {
                                    concatList.clear();
                                }
                                for (int i = 0; i < objects.size(); i++) {
                                    concatList.addAll((Collection<? extends ContactMultipleItem>) objects.get(i));
                                }
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    // Adapter, listeners, layout manager and the alphabet bar link
                                    // are set up once, on the first successful load; later loads
                                    // only notify the adapter.
                                    mAdapter = new MXCloudContactsAdapter(getContext(), concatList);
                                    mRecyclerView.setAdapter(mAdapter);
                                    mAdapter.setOnItemClickListener(itemClickListener);
                                    mAdapter.setOnItemLongClickListener(itemLongClickListener);
                                    mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
                                    alphaBar.setRecyclerView(mRecyclerView);
                                    alphaBar.requestLayout();
                                }
                                refreshView();
                            } else {
                                refreshLayout.setRefreshing(false);
                            }
                            // The remote reload starts only after the local result has been
                            // applied and is not started if the local pipeline fails.
                            if (updateRemoteData) {
                                fetchRemoteData();
                            }
                        },
                        e -> {
                            LogUtils.e(e);
                            refreshLayout.setRefreshing(false);
                        }
                );
    }

    private void fetchRemoteData() {
        // Same assembly as fetchLocalData but with the remote friend and company sources and no
        // chained reload afterwards.
        Observable.concat(remoteFriendInfo, basicInfo, remoteMultiOrgInfo, rosterInfo)
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        objects -> {
                            if (objects != null && objects.size() > 1) {
                                // Here the adapter is notified right after clearing as well as
                                // after the refill.
                                if (concatList != null && concatList.size() > 0) {
                                    concatList.clear();
                                    if (mAdapter != null) {
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                                for (int i = 0, size = objects.size(); i < size; i++) {
                                    concatList.addAll((Collection<? extends ContactMultipleItem>) objects.get(i));
                                }
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    mAdapter = new MXCloudContactsAdapter(getContext(), concatList);
                                    mRecyclerView.setAdapter(mAdapter);
                                    mAdapter.setOnItemClickListener(itemClickListener);
                                    mAdapter.setOnItemLongClickListener(itemLongClickListener);
                                    mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
                                    alphaBar.setRecyclerView(mRecyclerView);
                                    alphaBar.requestLayout();
                                }
                                refreshView();
                            } else {
                                refreshLayout.setRefreshing(false);
                            }
                        },
                        e -> {
                            LogUtils.e(e);
                            refreshLayout.setRefreshing(false);
                        }
                );
    }

    /**
     * 更新头像地址
     */
    private void updateRosterAvatar(List<ContactRosterBean> rosters) {
        // An empty list starts no lookup; otherwise only contacts with a null avatar URL are
        // queried, one getUserInfo call each on an io thread, e.g. three contacts with one missing
        // avatar make one call.
        if (rosters.size() > 0) {
            VCardManager vCardManager = RuixinInstance.getInstance().getVCardManager();
            Observable.fromIterable(rosters)
                    .filter(bean -> bean.getAvatarUrl() == null)
                    .observeOn(Schedulers.io())
                    .map(bean -> {
                        return vCardManager.getUserInfo(TAG, bean.getUsername());
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            userInfo -> {
                                // Each result is matched by login id against every contact, so
                                // every bean with that user name receives the URL.
                                for (ContactRosterBean bean : rosters) {
                                    if (userInfo.getLoginid().equals(bean.getUsername())) {
                                        bean.setAvatarUrl(userInfo.getAvatarUrl());
                                    }
                                }
                            },
                            e -> LogUtils.e(e),
                            () -> {
                                // The adapter is notified once when all lookups complete, not per
                                // result; an error ends the stream without this notification.
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                            },
                            disposable -> disposableList.add(disposable)
                    );
        }

    }


    /**
     * 刷新视图
     */
    private void refreshView() {

        if (concatList != null && concatList.size() > 0) {
            alphaIndexer.clear();
            // Scanning starts at index 2, so the first two rows never become targets, and each
            // letter keeps the first row carrying it; e.g. favourite departments at rows 5 and 6
            // and the contacts title at row 8 all carry "#", so "#" maps to 5.
            for (int i = 2; i < concatList.size(); i++) {
                String alpha = concatList.get(i).getGlobalAlpha();
                if (alpha != null && !alphaIndexer.containsKey(alpha)) {
                    alphaIndexer.put(alpha, i);
                }
            }

            mRecyclerView.requestLayout();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }

        // Scroll restore and stopping the spinner are skipped when the activity is gone or
        // finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            scrollToPosition();
            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * True when the next refreshView should scroll to lastPosition and lastOffset; roster events
     * on EventBus set it false so an incoming update does not move the list.
     */
    private boolean isReLocation = false;

    private void scrollToPosition() {
        // The cast holds because the only layout manager set here is a one-column
        // GridLayoutManager, a LinearLayoutManager subclass.
        if (mRecyclerView.getLayoutManager() != null && lastPosition >= 0 && isReLocation) {
            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }

    private void longClickDialog(ContactMultipleItem item, Context context) {


        // The menu has a single delete entry; choosing it opens a confirmation dialog and closes
        // the menu.
        List<String> listStrings = new ArrayList<String>();
        listStrings.add(context.getResources().getString(R.string.shanchu));
        RFListDialog listDialog = new RFListDialog(context, listStrings);
        listDialog.show(true);
        listDialog.getSonforum(
                (parent, view, position, id) -> {
                    final RFDialog dialog = new RFDialog(context);
                    dialog.setContent(getResources().getString(R.string.delete_roster))
                            .setLeftButton(
                                    getResources().getString(R.string.queding),
                                    v -> {
                                        // Confirming shows a cancelable spinner, then on an io
                                        // thread maps the row id to the local roster's user name
                                        // and deletes that roster entry.
                                        final RFProgressDialog progressDialog = new RFProgressDialog(context);
                                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                        progressDialog.setIndeterminate(false);
                                        progressDialog.setCancelable(true);
                                        progressDialog.setCanceledOnTouchOutside(false);
                                        progressDialog.setMessage(getString(R.string.caozuozhong));
                                        if (!progressDialog.isShowing()) {
                                            progressDialog.show();
                                        }
                                        Observable.just(item).map(ContactMultipleItem::getItemId)
                                                .map(s -> RuixinInstance.getInstance().getRosterManager().getLocalRoster(s).getUsername())
                                                .map(s -> RuixinInstance.getInstance().getRosterManager().delRoster(s))
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(b -> {
                                                    // On success onRefresh resets the scroll position
                                                    // and reloads from remote; a false result or an
                                                    // exception only shows the failure toast.
                                                    progressDialog.dismiss();
                                                    if (b) {
                                                        onRefresh();
                                                        RFToast.show(
                                                                context,
                                                                context
                                                                        .getResources()
                                                                        .getString(R.string.yscdqcylxr));
                                                    } else {
                                                        RFToast.show(
                                                                context,
                                                                context
                                                                        .getResources()
                                                                        .getString(R.string.scdqcylxrsb));
                                                    }
                                                }, e -> {
                                                    progressDialog.dismiss();
                                                    RFToast.show(context,
                                                            context.getResources().getString(R.string.scdqcylxrsb));
                                                    LogUtils.e(e);
                                                });
                                        // The confirmation dialog closes as soon as the delete has
                                        // been started, without waiting for its result.
                                        dialog.close();
                                    })
                            .setRightButton(
                                    getResources().getString(R.string.quxiao),
                                    null)
                            .show();
                    listDialog.close();
                });
    }

    IFriendsManagerListener friendsManagerListener = new IFriendsManagerListener() {
        @Override
        public void onApplicationRequest(String s, String s1, String requestCount) {
            LogUtils.i("IFriendsManagerListener onApplicationRequest", s, s1, requestCount);
            // The count is read on the callback thread and the rest runs on the main thread; a
            // remote reload starts only for a positive count while the activity is alive and no
            // refresh is showing, so a request arriving mid-refresh does not start a second
            // reload.
            unReadNums = friendsManager.getNewFriendUnreadNumber(false);
            AndroidSchedulers.mainThread().createWorker().schedule(() -> {
                if (EmptyUtils.isNotEmpty(unReadNums)) {
                    FriendsManager.newFriendsWaitCount = unReadNums;
                    if (unReadNums > 0 && getActivity() != null && !getActivity().isFinishing()) {
                        if (refreshLayout.isRefreshing()) {
                            return;
                        }
                        fetchRemoteData();
                    }
                }
            });
        }

        @Override
        public void onApplicationResponse(boolean b, String s, String s1, String s2) {

        }
    };

    /**
     * EventBus matches on the erased List type, so a List posted while this fragment is registered
     * triggers a local reload on the main thread without restoring the scroll position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(List<RosterEntity> entities) {
        isReLocation = false;
        fetchLocalData(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            // When the "updateMajorCompony" cache value is "1" it is reset to "0" and the list is
            // reloaded locally; if the roster flag is also set, a second local reload follows.
            if ("1".equals(CacheUtils.getInstance("MULTICOMPANY").getString("updateMajorCompony", "0"))) {
                CacheUtils.getInstance("MULTICOMPANY").put("updateMajorCompony", "0");
                fetchLocalData(false);
            }
            if (contactManager.isRosterChanged()) {
                contactManager.setRosterChanged(false);
                fetchLocalData(false);
            }
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // Re-fetches the manager and re-adds the listener each time the tab becomes visible.
            friendsManager = RuixinInstance.getInstance().getFriendsManager();
            friendsManager.addFriendsManagerListener(friendsManagerListener);
        }
    }
}
