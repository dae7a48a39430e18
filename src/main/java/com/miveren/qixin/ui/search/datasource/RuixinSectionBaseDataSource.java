/*
 * Base for one search category. Subclasses supply the query, section title and entity row type,
 * and loadSection assembles the section model the adapters read. The adapter sets keyword and
 * maxDisplayCount just before each loadSection call on a background thread, so both are per-load
 * state kept in the source. Subclasses can reshape a section through hasSearchIn and the header
 * and footer generators. The counts stored on the section tell the adapters where the entity rows
 * start and end.
 */
package com.miveren.qixin.ui.search.datasource;

import com.miveren.qixin.ui.search.RuixinListItemViewType;
import com.miveren.qixin.ui.search.model.RuixinListMutiModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 分区数据源：按关键字查出本类型的实体（loadEntity），每个实体包装成一行，前面是分区头
 * （generateHeaderModels），后面是分区尾（generateFooterModels），合成一个分区模型，分区的子项就是这些行。
 */
public abstract class RuixinSectionBaseDataSource<T> {

    /**
     * 本次搜索的关键字
     */
    protected String keyword;

    /**
     * 分区中最多显示的实体行数，不大于 0 时全部显示
     */
    protected int maxDisplayCount = -1;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setMaxDisplayCount(int maxDisplayCount) {
        this.maxDisplayCount = maxDisplayCount;
    }

    /**
     * 分区名称
     */
    public abstract int sectionNameResId();

    /**
     * 按 keyword 查询实体，在后台线程中调用
     */
    public abstract List<T> loadEntity() throws Exception;

    /**
     * 实体行的类型
     */
    protected abstract RuixinListItemViewType viewType(RuixinListMutiModel<T> model);

    /**
     * 是否带“在……中搜索”一行
     */
    protected boolean hasSearchIn() {
        // With the default false, a category with no matches gets no header and so contributes no
        // rows.
        return false;
    }

    protected RuixinListMutiModel newModel() {
        // Rows and the section each store the keyword current when they are created. The entity
        // binders in RuixinListAdapter highlight with that keyword.
        return new RuixinListMutiModel(keyword);
    }

    /**
     * 分区头：有结果或带搜索入口时，是一行分区标题
     *
     * @param subModels 全部实体行
     */
    protected List<RuixinListMutiModel> generateHeaderModels(List<RuixinListMutiModel> subModels) {
        List<RuixinListMutiModel> models = new ArrayList<>();
        // This tests the full match list, not the capped one, so the title appears whenever
        // anything matched.
        if (subModels.size() > 0 || hasSearchIn()) {
            RuixinListMutiModel item = newModel();
            item.setViewType(RuixinListItemViewType.SECTION);
            item.setSectionNameResId(sectionNameResId());
            models.add(item);
        }
        return models;
    }

    /**
     * 分区尾，这里没有
     *
     * @param subModels 全部实体行
     */
    protected List<RuixinListMutiModel> generateFooterModels(List<RuixinListMutiModel> subModels) {
        return new ArrayList<>();
    }

    /**
     * 查询并生成分区：分区模型的 item 是它的全部行（分区头、最多 maxDisplayCount 个实体行、分区尾），
     * headerCount、subEntityCount、footerCount 是这三部分的行数，subTotalCount 是查到的实体总数。
     * 在后台线程中调用。
     */
    @SuppressWarnings("unchecked")
    public RuixinListMutiModel<List<RuixinListMutiModel>> loadSection() throws Exception {
        // A null result counts as no matches. An exception thrown by the query reaches the caller
        // unchanged.
        List<T> entities = loadEntity();
        List<RuixinListMutiModel> subModels = new ArrayList<>();
        if (entities != null) {
            for (T entity : entities) {
                RuixinListMutiModel<T> model = newModel();
                model.setItem(entity);
                model.setViewType(viewType(model));
                subModels.add(model);
            }
        }
        List<RuixinListMutiModel> displayModels = subModels;
        // Example: 5 matches with maxDisplayCount 3 keep the first 3 as a subList view, while
        // subTotalCount stays 5. A limit of 0 or -1 shows all 5.
        if (maxDisplayCount > 0 && subModels.size() > maxDisplayCount) {
            displayModels = subModels.subList(0, maxDisplayCount);
        }
        // Headers and footers get the full list, so they can compare the total with
        // maxDisplayCount.
        List<RuixinListMutiModel> headers = generateHeaderModels(subModels);
        List<RuixinListMutiModel> footers = generateFooterModels(subModels);

        // entityRows in RuixinListAdapter depends on this order, because it slices rows using
        // headerCount and subEntityCount.
        List<RuixinListMutiModel> rows = new ArrayList<>(headers);
        rows.addAll(displayModels);
        rows.addAll(footers);

        // The section model is a SECTION-typed row too, but the adapters display only its
        // children, never the model itself.
        RuixinListMutiModel<List<RuixinListMutiModel>> section = newModel();
        section.setViewType(RuixinListItemViewType.SECTION);
        section.setSectionNameResId(sectionNameResId());
        section.setItem(rows);
        section.setHeaderCount(headers.size());
        section.setSubEntityCount(displayModels.size());
        section.setFooterCount(footers.size());
        section.setSubTotalCount(subModels.size());
        section.setExpanded(true);
        // Every row, headers and footers included, links back to the section and sits one level
        // below it. convert reads that link to pass the section to the sub-adapters.
        for (RuixinListMutiModel row : rows) {
            row.setParentItem(section);
            row.setLevel(section.getLevel() + 1);
        }
        return section;
    }
}
