/*
 * Binds one public-account search result row. It sets the account name, highlighting the keyword
 * when both are present, and picks the avatar. The avatar is the entity's stored avatar or, when
 * that is empty, a bundled drawable addressed by a resource URL. Tapping the row opens the
 * public-account info page with the node id, or shows a toast when there is no id.
 */
package com.miveren.qixin.ui.search.adapter;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.PubSubEntity;
import com.miveren.qixin.ui.search.model.RuixinListMutiModel;
import com.miveren.qixin.utils.FileUtils;
import com.miveren.qixin.utils.global.ARouterConfig;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

/**
 * @功能描述：复杂搜索页面公众号适配器
 */
public class RuixinServerSearchPubsubAdapter extends RuixinSearchMutiSubAdapter {

    /**
     * The sub model's item must be a PubSubEntity. The cast throws ClassCastException for any
     * other item type.
     */
    @Override
    public void convert(BaseViewHolder helper, RuixinListMutiModel parent, final RuixinListMutiModel sub) {
        final PubSubEntity pubSubEntity = (PubSubEntity) sub.getItem();
        SimpleDraweeView imageView = (SimpleDraweeView) helper.itemView.findViewById(R.id.search_auto_result_item_imageview);
        String nodeName = pubSubEntity.getNodeName();
        String keyword = sub.getKeyword();
        // Highlighting needs both a keyword and a name. If either is empty, the plain name is set
        // instead, so an empty name still clears the recycled row's text.
        if (EmptyUtils.isNotEmpty(keyword) && EmptyUtils.isNotEmpty(nodeName)) {
            //设置名称
            TextView nameTV = helper.getView(R.id.search_list_item_textview);
            nameTV.setText(highlight(nodeName, keyword));
        } else {
            helper.setText(R.id.search_list_item_textview, pubSubEntity.getNodeName());
        }

        //图片
        RuixinInstance.getInstance().getPubSubManager().getPubSubAvatarUri(
                pubSubEntity.getNodeId(), new IResultCallback<Uri>() {
                    @Override
                    public void onResult(Uri uri) {
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                });
        // An avatar string is used only when it is non-empty. Otherwise FileUtils.getResUrl turns
        // the drawable id into a URI the image view can load, so recycled rows never keep a
        // previous row's image.
        if (pubSubEntity != null) {
            if (!EmptyUtils.isEmpty(pubSubEntity.getAvatar())) {
                imageView.setImageURI(pubSubEntity.getAvatar());
            } else {
                imageView.setImageURI(FileUtils.getResUrl(context, R.drawable.search_pubsub_color));
            }
        } else {
            imageView.setImageURI(FileUtils.getResUrl(context, R.drawable.search_pubsub_color));
        }
        // The listener captures the final pubSubEntity of this bind. Each rebind replaces the
        // listener, so a tap always targets the row's current entity.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Navigation needs a non-empty node id. The id is passed as a string under
                    // "nodeId", along with a fixed origin-page tag.
                    if (EmptyUtils.isNotEmpty(pubSubEntity.getNodeId())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("nodeId", pubSubEntity.getNodeId().toString());
                        bundle.putString("originPage", "ComplexSearchAdapter");
                        ARouter.getInstance().build(ARouterConfig.PubSubInfoActivityRouter()).with(bundle).navigation();
                    } else {
                        Toast.makeText(context.getApplicationContext(), context.getString(R.string.zbzqsh), Toast.LENGTH_SHORT).show();
                    }
                } catch (RuntimeException e) {
                    // Any RuntimeException from building the bundle or routing is logged. The user
                    // then sees the same toast as for a missing id, so the tap never crashes the
                    // list.
                    LogUtils.e(e);
                    Toast.makeText(context.getApplicationContext(), context.getString(R.string.zbzqsh), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
