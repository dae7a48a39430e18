/*
 * Binds the structural rows of the search lists, branching on view type. SEARCHIN rows are enabled
 * or greyed by their Boolean item. LOADMORE rows show a label and forward clicks. SECTION rows
 * show a title. GROUP, FAVORITE and EMAIL rows get fixed icons. Rows of any other type are left
 * unchanged.
 */
package com.miveren.qixin.ui.search.adapter;

import android.content.res.ColorStateList;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.miveren.qixin.R;
import com.miveren.qixin.ui.search.RuixinListItemViewType;
import com.miveren.qixin.ui.search.model.RuixinListMutiModel;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.rfutils.utils.EmptyUtils;

/**
 * 搜索页面中分区类item的adapter：搜索入口、加载更多、分区标题以及群组、收藏、邮件图标
 */
public class RuixinSearchSectionAdapter extends RuixinSearchMutiSubAdapter {

    @Override
    public void convert(BaseViewHolder helper, RuixinListMutiModel data, RuixinListMutiModel mutiModel) {
        // String resource id for the label; values of 0 or below leave the existing text in place.
        int sectionName = mutiModel.getSectionNameResId();
        if (mutiModel.getViewType() == RuixinListItemViewType.SEARCHIN) {
            // The label is built as section name, then the search word, then the keyword in double
            // quotes. Highlighting searches for the quoted form, so only the quoted part is
            // coloured.
            String searchTemp = context.getResources().getString(mutiModel.getSectionNameResId()) +
                    context.getResources().getString(R.string.search);
            String keyword = mutiModel.getKeyword();
            String format = "\"" + keyword + "\"";
            String keywordTemp = searchTemp + format;

            helper.setText(R.id.search_in, keywordTemp);
            TextView searchInView = helper.getView(R.id.search_in);
            // The original text colours are stored once in the view's tag, keyed by
            // R.id.search_in. This lets a recycled row that was turned grey get its original
            // colours back.
            if (searchInView.getTag(R.id.search_in) == null) {
                searchInView.setTag(R.id.search_in, searchInView.getTextColors());
            }
            // The item must be a Boolean that tells whether this search entry is usable.
            Boolean isSearchIn = (Boolean) mutiModel.getItem();
            if (isSearchIn) {
                searchInView.setTextColor((ColorStateList) searchInView.getTag(R.id.search_in));
                if (EmptyUtils.isNotEmpty(format) && EmptyUtils.isNotEmpty(keywordTemp)) {
                    SpannableStringBuilder builder = highlight(keywordTemp, format);
                    TextView content = helper.getView(R.id.search_in);
                    content.setText(builder);
                }

                // Enabled rows forward clicks to the adapter. In the single-type screen, this
                // starts a server search.
                helper.itemView.setOnClickListener(defaultOnClickListener(data, mutiModel));
                helper.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                // 1：联系人，4：公众号
                if (mutiModel.getListType() == 1) {
                    helper.setImageResource(R.id.contact_userhead_img, R.drawable.pb_contact);
                } else if (mutiModel.getListType() == 4) {
                    helper.setImageResource(R.id.contact_userhead_img, R.drawable.common_pubsub_avatar);
                }
            } else {
                // Disabled rows are grey and have no click handler. Their background is white only
                // in the ruixin environment, and gray otherwise.
                helper.setTextColor(R.id.search_in, ContextCompat.getColor(context, R.color.text_light_gray));
                helper.itemView.setOnClickListener(null);
                if (AppConfig.APP_EVIROMENT == AppConfig.APP_RUIXIN) {
                    helper.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                } else {
                    helper.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_gray));
                }
                if (mutiModel.getListType() == 1) {
                    helper.setImageResource(R.id.contact_userhead_img, R.drawable.contact_search_gray);
                } else if (mutiModel.getListType() == 4) {
                    helper.setImageResource(R.id.contact_userhead_img, R.drawable.common_pubsub_avatar_gray);
                }
            }
            // Keeps the row's enabled state in step with the flag, so a disabled row also stops
            // reacting to touch.
            helper.itemView.setEnabled(isSearchIn);
        } else if (mutiModel.getViewType() == RuixinListItemViewType.LOADMORE) {
            // The label is set only for a positive resource id, and the click goes to the adapter
            // so it can load more rows.
            if (sectionName > 0) {
                helper.setText(R.id.search_load_more_textview, sectionName);
            }
            helper.itemView.setOnClickListener(defaultOnClickListener(data, mutiModel));

        } else if (mutiModel.getViewType() == RuixinListItemViewType.SECTION) {
            if (sectionName > 0) {
                helper.setText(R.id.search_item_title, sectionName);
            }
        } else if (mutiModel.getViewType() == RuixinListItemViewType.GROUP) {
            helper.setImageResource(R.id.search_auto_result_item_imageview, R.drawable.common_group_avatar);
        } else if (mutiModel.getViewType() == RuixinListItemViewType.FAVORITE) {
            helper.setImageResource(R.id.search_auto_result_item_imageview, R.drawable.search_colection_color);
        } else if (mutiModel.getViewType() == RuixinListItemViewType.EMAIL) {
            helper.setImageResource(R.id.search_auto_result_item_imageview, R.drawable.search_mail_color);
        }

    }
}
