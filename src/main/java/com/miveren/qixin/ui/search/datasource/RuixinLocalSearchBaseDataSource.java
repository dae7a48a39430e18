/*
 * Base class for local search sections that appends fixed rows around each section's results. A
 * search-in row can go at the top, and a load-more row when results exceed the display limit. A
 * nameless section row follows at the end. Subclasses supply the list type, the search-in hint,
 * whether a search-in row exists, and optionally the load-more text.
 */
package com.miveren.qixin.ui.search.datasource;

import com.miveren.qixin.R;
import com.miveren.qixin.ui.search.RuixinListItemViewType;
import com.miveren.qixin.ui.search.model.RuixinListMutiModel;
import com.miveren.rfutils.utils.StringUtils;

import java.util.List;

public abstract class RuixinLocalSearchBaseDataSource<T> extends RuixinSectionBaseDataSource<T> {

    @Override
    protected List<RuixinListMutiModel> generateFooterModels(List<RuixinListMutiModel> subModels) {
        List<RuixinListMutiModel> fmodels = super.generateFooterModels(subModels);
        // A limit of zero or less disables the load-more row. Example: with maxDisplayCount 3 and
        // 5 results, 5 > 3 adds the row. With exactly 3 results it is not added.
        if (maxDisplayCount > 0 && subModels.size() > maxDisplayCount) {
            RuixinListMutiModel item = newModel();
            item.setViewType(RuixinListItemViewType.LOADMORE);
            item.setListType(listType());
            item.setSectionNameResId(setLoadMoreText());
            fmodels.add(item);
        }
        // The trailing SECTION row with name id -1 acts as an unnamed separator. It is added when
        // there are results, and also for an empty section that has a search-in row.
        if (subModels.size() > 0 || hasSearchIn()) {
            RuixinListMutiModel item = newModel();
            item.setViewType(RuixinListItemViewType.SECTION);
            item.setListType(listType());
            item.setSectionNameResId(-1);
            fmodels.add(item);
        }
        return fmodels;
    }

    /**
     * Default load-more label. Subclasses override it to return section-specific text.
     */
    protected int setLoadMoreText() {
        return R.string.ckgd;
    }

    @Override
    protected List<RuixinListMutiModel> generateHeaderModels(List<RuixinListMutiModel> subModels) {
        List<RuixinListMutiModel> mmodels = super.generateHeaderModels(subModels);
        if (hasSearchIn()) {
            RuixinListMutiModel item = newModel();
            item.setViewType(RuixinListItemViewType.SEARCHIN);
            item.setListType(listType());
            // The item carries a Boolean: whether the keyword passes
            // StringUtils.matchMinEffectLength with 5. The search-in row can read it without
            // rechecking the keyword.
            item.setItem(new Boolean(StringUtils.matchMinEffectLength(keyword, 5)));
            item.setSectionNameResId(searchInHintRes());
            mmodels.add(item);
        }
        return mmodels;
    }

    /**
     * 返回列表类型
     *
     * @return 列表类型
     */
    protected abstract int listType();

    /**
     * 返回 searchIn 提示文本
     *
     * @return 提示文本
     */
    protected abstract int searchInHintRes();

}
