/*
 * Public-account category that turns a callback-based server search into the blocking call
 * loadSection expects. Its PubSubEntity items are what RuixinListAdapter checks for when it picks
 * the server public-account binder.
 */
package com.miveren.qixin.ui.search.datasource;

import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.storage.db.entity.PubSubEntity;
import com.miveren.qixin.ui.search.RuixinListItemViewType;
import com.miveren.qixin.ui.search.model.RuixinListMutiModel;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

/**
 * 在服务器上按关键字搜索公众号（不限分类）
 */
public class RuixinServerSearchPubsubDataSource extends RuixinSectionBaseDataSource<PubSubEntity> {

    @Override
    public int sectionNameResId() {
        return R.string.gongzhonghao;
    }

    /**
     * 服务器搜索由回调返回结果，这里在后台线程中等到回调为止；出错时抛出带服务器错误码的异常
     */
    @Override
    public List<PubSubEntity> loadEntity() {
        // blockingGet holds the io thread until one of the two callbacks fires. An error emitted
        // below comes back out of blockingGet, so the adapter's error path sees it.
        return Single.<List<PubSubEntity>>create(emitter ->
                RuixinInstance.getInstance().getPubSubManager().getSearchListByHttps(keyword, -1, new IResultCallback<List<PubSubEntity>>() {
                    @Override
                    public void onResult(List<PubSubEntity> result) {
                        // A null result is replaced with an empty list, because an RxJava 2 Single
                        // cannot emit null.
                        emitter.onSuccess(result != null ? result : new ArrayList<>());
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        emitter.onError(new ServiceErrorException(errorCode, errorMsg));
                    }
                })).blockingGet();
    }

    @Override
    protected RuixinListItemViewType viewType(RuixinListMutiModel<PubSubEntity> model) {
        return RuixinListItemViewType.PUBSUB;
    }
}
