/*
 * Lists every sub-app of the "app" group for the user's major company in a 4-column grid, as
 * category titles each followed by its app tiles and ending in a divider, under a header that
 * shows the user's selected apps. Outside edit mode, tapping a tile opens that sub-app and the
 * header shows a horizontal strip of the selection. In edit mode the title bar and header switch
 * to a 4-column grid of the selection: tapping a grid tile appends it, the edit adapter's click
 * callback removes an item, and a long press starts a drag to reorder. The static
 * mySubApplications list is shared by both header adapters and isSelected. Done saves the
 * selection through MySubApplicationManager, while Cancel reloads it from HomePageCustomManager;
 * data is rebuilt on each onStart outside edit mode and on pull-to-refresh.
 */
package com.miveren.qixin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.miveren.qixin.R;
import com.miveren.qixin.module.manager.ISubAppModuleManager;
import com.miveren.qixin.module.manager.home.HomePageCustomManager;
import com.miveren.qixin.module.model.WorkBenchBean;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.manager.UserMultiCompanyManager;
import com.miveren.qixin.storage.db.entity.SubApplication;
import com.miveren.qixin.storage.db.entity.SubApplicationCategory;
import com.miveren.qixin.subapps.MySubApplicationManager;
import com.miveren.qixin.subapps.api.ISubApplication;
import com.miveren.qixin.subapps.api.SubApplicationManager;
import com.miveren.qixin.ui.adapter.EditMySubAppAdapter;
import com.miveren.qixin.ui.adapter.MoreSubAppHeaderSingleIconAdapter;
import com.miveren.qixin.ui.adapter.SubAppManagerAdapter;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.rfutils.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class MoreSubAppActivity extends BaseFingerprintActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    public static final String TAG = "MoreSubAppActivity";

    /**
     * Group key passed to getCategoriesByGroup, so only categories of this group are listed.
     */
    private static final String RUIXIN_SUBAPP_GROUP_NAME = "app";

    private RecyclerView applicationListView;

    private SubAppManagerAdapter mAdapter;

    /**
     * Chooses what a grid tap does, and blocks both pull-to-refresh and the reload in onStart
     * while edits are pending.
     */
    private boolean isEdit = false;
    private View editLayout;
    private View normalLayout;
    private EditMySubAppAdapter editMySubAppAdapter;
    private MoreSubAppHeaderSingleIconAdapter normalMySubAppAdapter;

    private HomePageCustomManager homePageCusomManager;//我的应用数据来源

    /**
     * Flat list of category titles, app tiles and one divider backing mAdapter; it is only cleared
     * and refilled, never reassigned, because this same instance was handed to mAdapter.
     */
    private List<MultiItemEntity> subApplications = new ArrayList<>();
    /**
     * Ordered selection; the same instance is handed to EditMySubAppAdapter, so reorders and
     * removals made here are what that adapter shows, and it lives across activity instances
     * because it is static.
     */
    private static List<SubApplication> mySubApplications = new ArrayList<>();
    private List<SubApplication> normalSubApplications = new ArrayList<>();

    private ImageView backImage;
    private TextView normalTitleTv;
    private TextView editTitleTv;
    private TextView editCancelTv;
    private TextView editDoneTv;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ItemTouchHelper itemTouchHelper;
    private String displayGroups;
    private String displayGroupsName;
    /**
     * Stays null when there is no multi-company manager or major company, and is then passed as
     * null to the category and app queries.
     */
    private String companyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_sub_app);

        UserMultiCompanyManager userMultiCompanyManager = RuixinInstance.getInstance().getUserMultiCompanyManager();
        homePageCusomManager = RuixinInstance.getInstance().getHomePageCusomManager();
        if (userMultiCompanyManager != null && userMultiCompanyManager.getMajorCompany() != null) {
            companyId = userMultiCompanyManager.getMajorCompany().getCompanyId();
        }

        Intent intent = getIntent();
        // Read once here and used only when Done saves the selection.
        displayGroups = intent.getStringExtra("displayGroups");

        // onStart runs after onCreate, so both header adapters already exist when initData first
        // uses them through queryMySubApp.
        initView();
    }


    private void initView() {

        backImage = (ImageView) findViewById(R.id.back_img);

        editCancelTv = (TextView) findViewById(R.id.edit_cancel_tv);
        editDoneTv = (TextView) findViewById(R.id.edit_done_tv);
        normalTitleTv = (TextView) findViewById(R.id.normal_title_tv);
        editTitleTv = (TextView) findViewById(R.id.edit_title_tv);
        // The title views must be found before editViewStatus runs, since it sets the visibility
        // of each of them.
        editTitleTv.setText("编辑应用");

        editCancelTv.setOnClickListener(this);
        editDoneTv.setOnClickListener(this);
        backImage.setOnClickListener(this);

        editViewStatus(false);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.list_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        applicationListView = (RecyclerView) findViewById(R.id.application_list);
        mAdapter = new SubAppManagerAdapter(subApplications);

        applicationListView.setHasFixedSize(true);
        applicationListView.setItemAnimator(new DefaultItemAnimator());

        GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setSpanSizeLookup(
                new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // App tiles take 1 of the 4 spans so four sit in a row; any other view
                        // type fills the whole row.
                        return mAdapter.getItemViewType(position) == WorkBenchBean.WorkBenchType.APPLICATION_NAME.getType() ? 1 : 4;
                    }
                }
        );
        // mAdapter must exist before initAdapterHeader, which ends by setting the header view on
        // it.
        applicationListView.setAdapter(mAdapter);
        applicationListView.setLayoutManager(manager);

        //我的应用头布局
        initAdapterHeader();

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                WorkBenchBean item = (WorkBenchBean) adapter.getItem(position);
                if (item == null) return;
                if (isEdit) {//如果在编辑状态
                    WorkBenchBean workBenchBean = (WorkBenchBean) adapter.getItem(position);
                    if (workBenchBean == null) return;
                    if (WorkBenchBean.WorkBenchType.APPLICATION_NAME.getType() == workBenchBean.getItemType()) {
                        SubApplication mainSubApp = workBenchBean.getSubApplication().getSubApplication();
                        // A tile already in the selection is ignored, as judged by contains, so
                        // tapping it twice adds it only once; mAdapter is notified as well so the
                        // grid can redraw tiles whose selection changed.
                        if (!mySubApplications.contains(mainSubApp)) {//如果不存在，添加
                            mySubApplications.add(mainSubApp);
                            editMySubAppAdapter.notifyDataSetChanged();
                            setNormalSingleIconList();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else {//正常进入自应用
                    if (item.getItemType() == WorkBenchBean.WorkBenchType.APPLICATION_NAME.getType()) {
                        // Outside edit mode, only app tiles react; category titles and the divider
                        // do nothing.
                        item.getSubApplication().enterSubApplication(MoreSubAppActivity.this);
                    }
                }
            }
        });
    }


    /**
     * 切换标题栏的编辑状态与正常状态
     */
    private void editViewStatus(boolean status) {
        // Edit mode shows Cancel, Done and the edit title, and hides the normal title and the back
        // button; normal mode is the reverse.
        editCancelTv.setVisibility(status ? View.VISIBLE : View.GONE);
        editDoneTv.setVisibility(status ? View.VISIBLE : View.GONE);
        editTitleTv.setVisibility(status ? View.VISIBLE : View.GONE);
        normalTitleTv.setVisibility(status ? View.GONE : View.VISIBLE);
        backImage.setVisibility(status ? View.GONE : View.VISIBLE);
    }

    private void initData() {
        if (subApplications != null && !subApplications.isEmpty()) {
            subApplications.clear();
        }
        // The load is synchronous, so the notify right after it already sees the rebuilt list.
        queryAllApplication();
        //应用加载完后刷新适配器
        mAdapter.notifyDataSetChanged();
        queryMySubApp();
    }

    /**
     * 栽入我的应用列表
     */
    private void queryMySubApp() {
        List<SubApplication> pushSubAppList = homePageCusomManager.queryAllCustomApp();
        // The static selection is always replaced by the stored one, so an earlier instance's
        // selection is never kept.
        mySubApplications.clear();
        mySubApplications.addAll(pushSubAppList);
        editMySubAppAdapter.notifyDataSetChanged();
        // Both header views are refreshed: the edit grid by a full notify, the normal strip
        // through a diff.
        setNormalSingleIconList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start outside edit mode, so returning to this screen rebuilds the
        // whole list from the managers without discarding unsaved edits.
        if (!isEdit) {
            initData();
        }
    }

    @Override
    public void onRefresh() {
        // While editing, a pull only stops the spinner, so a reload cannot overwrite the unsaved
        // selection.
        if (isEdit) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        if (subApplications != null && !subApplications.isEmpty()) {
            subApplications.clear();
        }
        initData();
        // initData finishes synchronously, so the spinner can be stopped straight after it.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 加载所有应用，分组为app
     */
    private void queryAllApplication() {
        ISubAppModuleManager manager = RuixinInstance.getInstance().getSubAppModuleManager();
        List<SubApplicationCategory> subApplicationCategories = manager.getCategoriesByGroup(companyId, RUIXIN_SUBAPP_GROUP_NAME);
        // When the category query returns null, nothing is added, not even the divider.
        if (subApplicationCategories != null) {
            for (SubApplicationCategory item : subApplicationCategories) {
                List<SubApplication> subApplicationList = manager.getSubAppsByCategoryId(companyId, item.getSubAppCategoryId());
                // A category with no apps gets no title row; for example categories X with 2 apps
                // and Y with none give [title X, app, app, divider].
                if (subApplicationList != null && !subApplicationList.isEmpty()) {
                    WorkBenchBean workBenchBeanTitle = new WorkBenchBean();
                    workBenchBeanTitle.setType(WorkBenchBean.WorkBenchType.APPLICATION_CATEGORY);
                    workBenchBeanTitle.setSubApplicationCategory(item);
                    subApplications.add(workBenchBeanTitle);
                    for (SubApplication application : subApplicationList) {
                        // Each tile wraps the ISubApplication looked up by sub-app id, which is
                        // what a tap later enters.
                        ISubApplication instance = SubApplicationManager.getInstance().getISubApplication(application.getSubAppId());

                        WorkBenchBean workBenchBean = new WorkBenchBean();
                        workBenchBean.setType(WorkBenchBean.WorkBenchType.APPLICATION_NAME);
                        workBenchBean.setSubApplication(instance);
                        subApplications.add(workBenchBean);
                    }
                }
            }
            // One divider closes the list whenever the category list is non-null, even when it is
            // empty.
            WorkBenchBean workBenchBean = new WorkBenchBean();
            workBenchBean.setType(WorkBenchBean.WorkBenchType.APPLICATION_DIVIDER);
            subApplications.add(workBenchBean);
        }
    }


    /**
     * 内容头的初始化，“我的应用”在这里面
     */
    private void initAdapterHeader() {
        // The header is inflated without attaching it to the list, because mAdapter adds it as its
        // header view.
        View view = LayoutInflater.from(this).inflate(R.layout.item_more_subapp_layout, applicationListView, false);
        normalLayout = view.findViewById(R.id.normal_layout);
        editLayout = view.findViewById(R.id.edit_layout);


        // The header starts in normal mode, matching isEdit being false.
        normalLayout.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.GONE);

        TextView editSubAppTv = (TextView) view.findViewById(R.id.my_subapp_edit_tv);
        RecyclerView single_icon_list = (RecyclerView) view.findViewById(R.id.single_icon_my_subapp_list);

        RecyclerView my_subapp_edit_list = (RecyclerView) view.findViewById(R.id.my_subapp_edit_list);


        editSubAppTv.setOnClickListener(this);
        single_icon_list.setLayoutManager(new LinearLayoutManager(MoreSubAppActivity.this, LinearLayoutManager.HORIZONTAL, false));
        single_icon_list.setItemAnimator(new DefaultItemAnimator());
        single_icon_list.setHasFixedSize(true);
        normalMySubAppAdapter = new MoreSubAppHeaderSingleIconAdapter(this);
        // The strip first holds the static list itself; setNormalSingleIconList later replaces it
        // with a trimmed copy.
        normalMySubAppAdapter.setData(mySubApplications);
        single_icon_list.setAdapter(normalMySubAppAdapter);


        my_subapp_edit_list.setLayoutManager(new GridLayoutManager(MoreSubAppActivity.this, 4));
        my_subapp_edit_list.setItemAnimator(new DefaultItemAnimator());
        my_subapp_edit_list.setHasFixedSize(true);

        editMySubAppAdapter = new EditMySubAppAdapter(mySubApplications);
        my_subapp_edit_list.setAdapter(editMySubAppAdapter);


        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                // Swipe is disabled, so items can only be dragged in any direction, never swiped
                // away.
                final int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);

            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                final int fromPos = source.getAdapterPosition();
                final int toPos = target.getAdapterPosition();
                // Remove-then-insert moves one item, for example [A,B,C,D] with from 0 and to 2
                // becomes [B,C,A,D], which matches notifyItemMoved(0, 2).
                mySubApplications.add(toPos, mySubApplications.remove(fromPos));
                editMySubAppAdapter.notifyItemMoved(fromPos, toPos);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
            }
        });
        itemTouchHelper.attachToRecyclerView(my_subapp_edit_list);


        editMySubAppAdapter.setAdapterClickLisener(new EditMySubAppAdapter.OnItemClickListener() {
            @Override
            public void onClickEvent(View v, int position, RecyclerView.ViewHolder viewHolder) {
                // Removing from the shared list drops the item from the edit grid, the normal
                // strip and the isSelected result at once.
                mySubApplications.remove(position);
                editMySubAppAdapter.notifyDataSetChanged();
                setNormalSingleIconList();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLongClickEvent(View v, int position, RecyclerView.ViewHolder viewHolder) {
                // Dragging starts only from a long press, given to the same helper attached to the
                // edit grid.
                itemTouchHelper.startDrag(viewHolder);
            }
        });

        mAdapter.setHeaderView(view);
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.my_subapp_edit_tv) {
            isEdit = true;
            editViewStatus(isEdit);
            normalLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
            // Switches the main grid into its edit presentation; isEdit is set first so grid taps
            // add to the selection.
            mAdapter.setEditStatus();
        } else if (id == R.id.back_img) {
            finish();
        } else if (id == R.id.edit_cancel_tv) {
            // Cancel leaves edit mode without saving, and the selection list is reloaded from the
            // stored selection.
            isEdit = false;
            editViewStatus(isEdit);
            normalLayout.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
            queryMySubApp();
            mAdapter.cancelEditStatus();
            mAdapter.notifyDataSetChanged();
        } else if (id == R.id.edit_done_tv) {
            isEdit = false;
            editViewStatus(isEdit);
            normalLayout.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
            // Saves the current order and selection together with displayGroups; the category grid
            // is not reloaded here.
            MySubApplicationManager.getInstance().updateMySubapps(this, mySubApplications, displayGroups);
            setNormalSingleIconList();
            mAdapter.cancelEditStatus();
        }
    }

    /**
     * Static, reading the shared static list, so it can be called without an activity instance.
     */
    public static boolean isSelected(SubApplication mainSubApp) {
        return mySubApplications.contains(mainSubApp);
    }

    private void setNormalSingleIconList() {
        List<SubApplication> datas;

        // At most six icons are shown; for example nine selected apps give the first six plus one
        // extra entry whose only field set is the "more" icon, seven in all.
        if (mySubApplications.size() > 6) {
            datas = new ArrayList<>(mySubApplications.subList(0, 6));
            SubApplication moreSubApp = new SubApplication();
            String iocnLink = "res://" + AppUtils.getAppPackageName() + "/" + R.drawable.more_subapp_icon;
            moreSubApp.setSubAppIcon(iocnLink);
            datas.add(moreSubApp);
        } else {
            // A fresh list is built in both branches, so the diff compares what was shown before
            // against a separate new list.
            datas = new ArrayList<>(mySubApplications);
        }

        List<SubApplication> oldData = normalMySubAppAdapter.getData();
        // Move detection is on, so a drag reorder made in edit mode animates as moves in the
        // strip.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new MoreSubAppHeaderSingleIconAdapter.AdapterDiffCallback(oldData, datas), true);
        // New data must be set before the diff is dispatched, so the adapter binds the new items
        // when it receives the updates.
        normalMySubAppAdapter.setData(datas);
        diffResult.dispatchUpdatesTo(normalMySubAppAdapter);
    }
}
