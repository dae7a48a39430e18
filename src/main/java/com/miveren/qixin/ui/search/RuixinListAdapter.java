/*
 * Search result list. It runs every data source for a keyword on an io thread, flattens the
 * returned section models into rows and hands them to BaseQuickAdapter through setNewData.
 * reloadData increments a generation counter, and a result is applied only if no newer reload has
 * started since, so a slow earlier query never overwrites a later one. sectionRows, which
 * subclasses override, decides which rows of each section are shown. endDataReload is passed only
 * the entity rows. Binding is dispatched by row view type to inner sub-adapters, which share this
 * adapter's context and route clicks back through onItemClicked.
 */
package com.miveren.qixin.ui.search;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miveren.qixin.R;
import com.miveren.qixin.module.manager.contact.AvatarManager;
import com.miveren.qixin.storage.db.entity.GroupInfo;
import com.miveren.qixin.storage.db.entity.PubSubEntity;
import com.miveren.qixin.storage.db.entity.RosterEntity;
import com.miveren.qixin.subapps.contacts.bean.ContactBean;
import com.miveren.qixin.ui.activity.RuiXinGroupChatActivity;
import com.miveren.qixin.ui.controller.UserInfoPermissionDispatcher;
import com.miveren.qixin.ui.search.adapter.RuixinSearchMutiSubAdapter;
import com.miveren.qixin.ui.search.adapter.RuixinSearchPubsubAdapter;
import com.miveren.qixin.ui.search.adapter.RuixinSearchSectionAdapter;
import com.miveren.qixin.ui.search.adapter.RuixinServerSearchPubsubAdapter;
import com.miveren.qixin.ui.search.datasource.RuixinSectionBaseDataSource;
import com.miveren.qixin.ui.search.model.RuixinListMutiModel;
import com.miveren.qixin.mxcloud.widget.PersonAvatarView;
import com.miveren.qixin.utils.FileUtils;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 搜索结果列表：按关键字从数据源加载（后台线程），只显示查到的实体行。
 * 各类行交给 RuixinSearchMutiSubAdapter 的子类绑定，点击搜索入口、查看更多等行时回调 IRuixinListAdapterListener。
 */
public class RuixinListAdapter extends BaseQuickAdapter<RuixinListMutiModel, BaseViewHolder> {

    private static final String TAG = RuixinListAdapter.class.getSimpleName();

    /**
     * 不带标题的 SECTION 行（分区结尾）单独一种视图类型，复用时不会带着别的分区的标题
     */
    private static final int SECTION_END_VIEW_TYPE = -1;

    /**
     * The io-thread load in reloadData reads this list and also locks on it, so loads of the same
     * sources run one after another.
     */
    protected List<RuixinSectionBaseDataSource> dataSources;

    protected Context context;

    /**
     * 选择模式：点击联系人、群组时不打开详情，只回调 onItemClicked
     */
    protected boolean isSelection;

    /**
     * Read once per reloadData call, before the work moves to the io thread. The default -1 leaves
     * sections unlimited.
     */
    private int maxDisplayCount = -1;

    private IRuixinListAdapterListener adapterListener;

    /**
     * 每次加载加一；结果回来时已经有更新的加载，就丢弃这个结果
     */
    private int reloadGeneration = 0;

    /**
     * One sub-adapter per row family, owned by this instance. The constructor points each one at
     * this adapter and its context before any row is bound.
     */
    private RuixinSearchSectionAdapter sectionAdapter = new RuixinSearchSectionAdapter();
    private RuixinSearchPubsubAdapter pubsubAdapter = new RuixinSearchPubsubAdapter();
    private RuixinServerSearchPubsubAdapter serverPubsubAdapter = new RuixinServerSearchPubsubAdapter();
    private ContactAdapter contactAdapter = new ContactAdapter();
    private GroupAdapter groupAdapter = new GroupAdapter();

    /**
     * The list from singletonList has a fixed size. That list is the object reloadData locks on.
     */
    public RuixinListAdapter(RuixinSectionBaseDataSource dataSource, Context context, boolean isSelection) {
        this(Collections.singletonList(dataSource), context, isSelection);
    }

    protected RuixinListAdapter(List<RuixinSectionBaseDataSource> dataSources, Context context, boolean isSelection) {
        // Passing null starts the adapter with no rows. Rows arrive only through setNewData in
        // showSections.
        super(null);
        this.dataSources = dataSources;
        this.context = context;
        this.isSelection = isSelection;
        // setAdapter gives each sub-adapter a back-reference to this adapter, and setContext gives
        // it the context for resources and navigation. Both must happen before the first convert.
        for (RuixinSearchMutiSubAdapter subAdapter : new RuixinSearchMutiSubAdapter[]{sectionAdapter,
                pubsubAdapter, serverPubsubAdapter, contactAdapter, groupAdapter}) {
            subAdapter.setContext(context);
            subAdapter.setAdapter(this);
        }
    }

    public void setAdapterListener(IRuixinListAdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    /**
     * 每个分区最多显示的实体行数，不大于 0 时全部显示；下次加载时生效
     */
    public void setMaxDisplayCount(int maxDisplayCount) {
        this.maxDisplayCount = maxDisplayCount;
    }

    /**
     * 按关键字重新加载。上一次还没有完成的加载的结果不再显示；关键字为空时清空列表
     */
    public void reloadData(String keyword) {
        // beginDataReload fires on every call, blank keywords included, before the generation
        // changes.
        if (adapterListener != null) {
            adapterListener.beginDataReload(this);
        }
        // The lambdas capture this call's number, so each callback can tell whether a newer reload
        // has started. Example: reloads 5 and 6 are both in flight. When 5's sections arrive,
        // reloadGeneration is 6, so they are dropped.
        final int generation = ++reloadGeneration;
        // A null or whitespace-only keyword clears the list synchronously and still sends an empty
        // result to endDataReload. Because the generation was already raised, any load still in
        // flight is discarded as well.
        if (keyword == null || keyword.trim().length() == 0) {
            showSections(new ArrayList<>());
            return;
        }
        // The limit is snapshotted so that a setMaxDisplayCount call during the background load
        // does not change this load.
        final int displayCount = maxDisplayCount;
        Single.fromCallable(() -> {
            // 数据源保存着关键字，同一个 adapter 的加载依次进行
            synchronized (dataSources) {
                List<RuixinListMutiModel> sections = new ArrayList<>();
                for (RuixinSectionBaseDataSource dataSource : dataSources) {
                    dataSource.setKeyword(keyword);
                    dataSource.setMaxDisplayCount(displayCount);
                    // loadSection queries on this io thread. An exception from any source fails
                    // the whole Single, so partial sections are never shown.
                    sections.add(dataSource.loadSection());
                }
                return sections;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sections -> {
                    // A stale success is dropped without calling endDataReload.
                    if (generation == reloadGeneration) {
                        showSections(sections);
                    }
                }, e -> {
                    // Errors are always logged, but only the current generation reports them.
                    // setNewData is not called on error, so the list keeps its previous rows.
                    LogUtils.e(TAG, "reloadData", e);
                    if (generation == reloadGeneration && adapterListener != null) {
                        adapterListener.endDataReload(null, e);
                    }
                });
    }

    /**
     * Builds two flat lists in source order: the displayed rows from sectionRows, and the entity
     * rows alone. The listener gets only the entities, so its empty-result check ignores titles
     * and other non-entity rows.
     */
    private void showSections(List<RuixinListMutiModel> sections) {
        List<RuixinListMutiModel> rows = new ArrayList<>();
        List<RuixinListMutiModel> entities = new ArrayList<>();
        for (RuixinListMutiModel section : sections) {
            rows.addAll(sectionRows(section));
            entities.addAll(entityRows(section));
        }
        setNewData(rows);
        if (adapterListener != null) {
            adapterListener.endDataReload(entities, null);
        }
    }

    /**
     * 分区在列表中显示的行，这里只有实体行
     */
    protected List<RuixinListMutiModel> sectionRows(RuixinListMutiModel section) {
        return entityRows(section);
    }

    /**
     * Depends on the row order built by loadSection: headers, then displayed entities, then
     * footers. Example: headerCount 1 and subEntityCount 3 give subList(1, 4). The result is a
     * view backed by the section's row list.
     */
    @SuppressWarnings("unchecked")
    private static List<RuixinListMutiModel> entityRows(RuixinListMutiModel section) {
        List<RuixinListMutiModel> rows = section.getSubItems();
        return rows.subList(section.getHeaderCount(), section.getHeaderCount() + section.getSubEntityCount());
    }

    /**
     * 子项 adapter 点击行时调用，转给 IRuixinListAdapterListener
     */
    public void onItemClicked(RuixinListMutiModel parentData, RuixinListMutiModel mutiModel) {
        if (adapterListener != null) {
            adapterListener.onItemClicked(this, parentData, mutiModel);
        }
    }

    @Override
    protected int getDefItemViewType(int position) {
        // An untitled SECTION row gets its own type, so a holder recycled from a titled section is
        // never bound to a section end. Example: sectionNameResId 0 maps to -1, while a titled
        // section maps to SECTION's value 0.
        RuixinListMutiModel model = mData.get(position);
        if (model.getViewType() == RuixinListItemViewType.SECTION && model.getSectionNameResId() <= 0) {
            return SECTION_END_VIEW_TYPE;
        }
        // Every other row uses its enum value directly. That is why -1 must stay outside the
        // enum's 0 to 7 range.
        return model.getViewType().toInt();
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        // Section ends share the section layout and differ only in view type. Each entity type
        // without its own layout, FAVORITE and EMAIL included, falls through to search_list_item.
        if (viewType == SECTION_END_VIEW_TYPE || viewType == RuixinListItemViewType.SECTION.toInt()) {
            layoutId = R.layout.search_section_item;
        } else if (viewType == RuixinListItemViewType.SEARCHIN.toInt()) {
            layoutId = R.layout.search_in_item;
        } else if (viewType == RuixinListItemViewType.LOADMORE.toInt()) {
            layoutId = R.layout.search_load_more_item;
        } else {
            layoutId = R.layout.search_list_item;
        }
        return createBaseViewHolder(mLayoutInflater.inflate(layoutId, parent, false));
    }

    @Override
    protected void convert(BaseViewHolder helper, RuixinListMutiModel item) {
        // The parent is the section model set by loadSection. It is passed on so the sub-adapters'
        // click callbacks can report which section a row belongs to.
        RuixinListMutiModel parent = item.getParentItem();
        RuixinListItemViewType viewType = item.getViewType();
        if (viewType == RuixinListItemViewType.CONTACT) {
            contactAdapter.convert(helper, parent, item);
        } else if (viewType == RuixinListItemViewType.GROUP) {
            // 图标由分区 adapter 设置，名称和点击在这里
            sectionAdapter.convert(helper, parent, item);
            // Runs after sectionAdapter.convert, so the name text and click listener set here are
            // the ones left on the row.
            groupAdapter.convert(helper, parent, item);
        } else if (viewType == RuixinListItemViewType.PUBSUB) {
            // 本地搜索的是关注的公众号，服务器搜索的是公众号实体
            if (item.getItem() instanceof PubSubEntity) {
                serverPubsubAdapter.convert(helper, parent, item);
            } else {
                pubsubAdapter.convert(helper, parent, item);
            }
        } else {
            // SECTION, SEARCHIN and LOADMORE rows, and any type not matched above, all go to the
            // section adapter.
            sectionAdapter.convert(helper, parent, item);
        }
    }

    /**
     * 实体行：名称在 search_list_item_textview，有关键字时高亮关键字
     */
    private abstract class EntityAdapter extends RuixinSearchMutiSubAdapter {

        /**
         * Highlighting happens only when both name and keyword are non-empty. Otherwise the plain
         * name is set, null included.
         */
        protected void bindName(BaseViewHolder helper, String name, String keyword) {
            if (EmptyUtils.isNotEmpty(keyword) && EmptyUtils.isNotEmpty(name)) {
                TextView nameView = helper.getView(R.id.search_list_item_textview);
                nameView.setText(highlight(name, keyword));
            } else {
                helper.setText(R.id.search_list_item_textview, name);
            }
        }
    }

    /**
     * 联系人行：本地搜索的是常用联系人（RosterEntity），服务器搜索的是通讯录人员（ContactBean）。
     * 点击打开人员详情，选择模式下回调 onItemClicked
     */
    private class ContactAdapter extends EntityAdapter {

        @Override
        public void convert(BaseViewHolder helper, RuixinListMutiModel data, RuixinListMutiModel mutiModel) {
            final String username;
            String name;
            if (mutiModel.getItem() instanceof RosterEntity) {
                RosterEntity roster = (RosterEntity) mutiModel.getItem();
                username = roster.getUsername();
                name = roster.getRealname();
            } else {
                ContactBean contact = (ContactBean) mutiModel.getItem();
                username = contact.getLogin_id();
                name = contact.getName();
            }
            bindName(helper, name, mutiModel.getKeyword());

            // 先显示默认头像，取到头像后只在这一行还是这个人时替换
            final SimpleDraweeView avatarView = helper.getView(R.id.search_auto_result_item_imageview);
            // Recycled holders still show their previous avatar. Resetting the image and tag first
            // keeps an old or late result from showing on the wrong person.
            avatarView.setImageURI(FileUtils.getResUrl(context, R.drawable.common_avatar));
            avatarView.setTag(username);
            AvatarManager.getPersonAvatarByJid(username, new AvatarManager.IPersonAvatarCallback() {
                @Override
                public void onResult(Uri uri, PersonAvatarView.AvatarState state) {
                    // The view is updated on the main thread. The tag check drops an avatar that
                    // arrives after the row has been rebound to someone else. onError leaves the
                    // default avatar in place.
                    AndroidSchedulers.mainThread().createWorker().schedule(() -> {
                        if (username.equals(avatarView.getTag())) {
                            avatarView.setImageURI(uri);
                        }
                    });
                }

                @Override
                public void onError(int code, String message) {
                }
            });

            // In selection mode, clicks go through defaultOnClickListener from the sub-adapter
            // base. Otherwise username is handed to UserInfoPermissionDispatcher.startActivity.
            if (isSelection) {
                helper.itemView.setOnClickListener(defaultOnClickListener(data, mutiModel));
            } else {
                helper.itemView.setOnClickListener(v -> UserInfoPermissionDispatcher.startActivity(context, username, null));
            }
        }
    }

    /**
     * 群组行：点击进入群聊，选择模式下回调 onItemClicked
     */
    private class GroupAdapter extends EntityAdapter {

        @Override
        public void convert(BaseViewHolder helper, RuixinListMutiModel data, RuixinListMutiModel mutiModel) {
            // The cast has no check, so GROUP rows must carry GroupInfo items.
            final GroupInfo group = (GroupInfo) mutiModel.getItem();
            bindName(helper, group.getGroup_name(), mutiModel.getKeyword());
            if (isSelection) {
                helper.itemView.setOnClickListener(defaultOnClickListener(data, mutiModel));
            } else {
                // The group chat screen gets the group id under the extra key username and the
                // group name as displayName.
                helper.itemView.setOnClickListener(v -> {
                    Intent intent = new Intent(context, RuiXinGroupChatActivity.class);
                    intent.putExtra("username", group.getGroup_id());
                    intent.putExtra("displayName", group.getGroup_name());
                    context.startActivity(intent);
                });
            }
        }
    }
}
