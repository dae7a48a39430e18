/*
 * Binds one public-account search row. It shows the node name, with keyword matches highlighted
 * when both the name and the keyword are non-empty. It sets the avatar from the entity's avatar
 * string, or else from a bundled drawable. It asks the pubsub manager for the avatar URI and
 * ignores the reply. A tap routes to the account detail page with the node id, or shows a toast
 * when there is no id.
 */
package com.miveren.qixin.ui.search.adapter;

import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.PubSubAttention;
import com.miveren.qixin.ui.search.model.RuixinListMutiModel;
import com.miveren.qixin.utils.FileUtils;
import com.miveren.qixin.utils.global.ARouterConfig;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

/**
 * 公众号搜索结果的adapter
 * pubSubAttention.getPubSubEntity().getNodeName()中的NodeName是节点名称
 */
public class RuixinSearchPubsubAdapter extends RuixinSearchMutiSubAdapter {

    @Override
    public void convert(BaseViewHolder helper, RuixinListMutiModel data, RuixinListMutiModel mutiModel) {
        // The row's item must be a PubSubAttention, or the cast throws.
        final PubSubAttention psa = (PubSubAttention) mutiModel.getItem();

        SimpleDraweeView draweeView = helper.itemView.findViewById(R.id.search_auto_result_item_imageview);
        // The entity is dereferenced here, so a row needs a non-null PubSubEntity to bind.
        final String pubsubNodeName = psa.getPubSubEntity().getNodeName();
        String keyword = mutiModel.getKeyword();
        // Highlighting needs both values; otherwise the plain node name is set.
        if (EmptyUtils.isNotEmpty(keyword) && EmptyUtils.isNotEmpty(pubsubNodeName)) {
            SpannableStringBuilder builder = highlight(pubsubNodeName, keyword);
            TextView content = helper.getView(R.id.search_list_item_textview);
            content.setText(builder);
        } else {
            helper.setText(R.id.search_list_item_textview, psa.getPubSubEntity().getNodeName());
        }
        // 请求公众号头像Uri，回调中不做处理
        RuixinInstance.getInstance().getPubSubManager().getPubSubAvatarUri(psa.getAttentionNodeId(), new IResultCallback<Uri>() {
            @Override
            public void onResult(Uri resultData) {
            }

            @Override
            public void onError(int errorCode, String message) {

            }
        });
        // Prefers the entity's avatar string; otherwise a resource URL of the bundled
        // public-account icon is loaded.
        if (psa != null && psa.getPubSubEntity() != null && !(EmptyUtils.isEmpty(psa.getPubSubEntity().getAvatar()))) {
            draweeView.setImageURI(psa.getPubSubEntity().getAvatar());
        } else {
            ((SimpleDraweeView) helper.itemView.findViewById(R.id.search_auto_result_item_imageview)).setImageURI(FileUtils.getResUrl(context, R.drawable.search_pubsub_color));
        }

        // The Bundle carries the node id as a string and the origin page name for the detail
        // screen. Any RuntimeException thrown while routing is logged and shows the same toast as
        // a missing id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (EmptyUtils.isNotEmpty(psa.getAttentionNodeId())) {
                        // 使用ARouter框架传递参数跳转公众号详情页面
                        Bundle bundle = new Bundle();
                        bundle.putString("nodeId", psa.getAttentionNodeId().toString());
                        bundle.putString("originPage", "ComplexSearchAdapter");
                        ARouter.getInstance().build(ARouterConfig.PubSubInfoActivityRouter()).with(bundle).navigation();
                    } else {
                        Toast.makeText(context.getApplicationContext(), context.getString(R.string.zbzqsh), Toast.LENGTH_SHORT).show();
                    }
                } catch (RuntimeException e) {
                    LogUtils.e(e);
                    Toast.makeText(context.getApplicationContext(), context.getString(R.string.zbzqsh), Toast.LENGTH_SHORT).show();
                }
            }
        };

        // The listener is replaced on every bind, so a recycled view always opens the account it
        // currently shows.
        helper.itemView.setOnClickListener(onClickListener);
    }

}
