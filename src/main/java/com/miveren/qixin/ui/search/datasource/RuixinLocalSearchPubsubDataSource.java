/*
 * Public-account section of local search. Unlike the other sources, it filters in memory over the
 * cached attention list. A case-insensitive match on either the pinyin or the account's node name
 * selects an entry. It always shows a search-in row, tags rows with list type 4, and uses a
 * section-specific load-more label only in APP_RUIXIN.
 */
package com.miveren.qixin.ui.search.datasource;

import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.PubSubAttention;
import com.miveren.qixin.ui.search.RuixinListItemViewType;
import com.miveren.qixin.ui.search.model.RuixinListMutiModel;
import com.miveren.qixin.utils.global.AppConfig;

import java.util.LinkedList;
import java.util.List;

/**
 * 公众号/服务号列表数据源
 */
public class RuixinLocalSearchPubsubDataSource extends RuixinLocalSearchBaseDataSource<PubSubAttention> {

    /**
     * Cached attention list, shared across searches on this instance.
     */
    private List<PubSubAttention> allAttentions;

    @Override
    public int sectionNameResId() {
        return R.string.gongzhonghao;
    }

    private List<PubSubAttention> getAllAttentions() {
        // The list is refetched when it is null or empty. An account with no attentions therefore
        // queries the manager on every search.
        if (allAttentions == null || allAttentions.size() == 0) {
            allAttentions = RuixinInstance.getInstance().getPubSubManager().getAttentionList();
        }
        return allAttentions;
    }

    @Override
    public List<PubSubAttention> loadEntity() {
        List<PubSubAttention> result = new LinkedList<>();
        // This lowercases the shared keyword field itself, not a copy. Later header code, such as
        // the search-in length check, sees the lowercased keyword.
        keyword = keyword.toLowerCase();
        boolean matched;
        List<PubSubAttention> list = getAllAttentions();
        // An empty keyword returns no results instead of matching every entry.
        if (keyword == null || keyword.length() == 0)
            return result;
        for (PubSubAttention pa : list) {
            // Entries without a PubSubEntity are skipped even when their pinyin matched. Example:
            // keyword "ab" with pinyin "abc" and a null entity is not added.
            matched = pa.getPinyin().toLowerCase().contains(keyword);
            if (pa.getPubSubEntity() == null) continue;
            // The |= keeps a pinyin match, so either field matching is enough to include the
            // entry.
            matched |= pa.getPubSubEntity().getNodeName().toLowerCase().contains(keyword);
            if (matched) {
                result.add(pa);
            }
        }
        return result;
    }

    @Override
    protected RuixinListItemViewType viewType(RuixinListMutiModel<PubSubAttention> model) {
        return RuixinListItemViewType.PUBSUB;
    }

    @Override
    protected int searchInHintRes() {
        return R.string.zwgzgzhfw;
    }

    protected int setLoadMoreText() {
        if(AppConfig.APP_EVIROMENT == AppConfig.APP_RUIXIN){
            return R.string.ckgd_pubsub;
        }else{
            return R.string.ckgd;
        }
    }

    @Override
    protected boolean hasSearchIn() {
        return true;
    }

    @Override
    protected int listType() {
        return 4;
    }

}
