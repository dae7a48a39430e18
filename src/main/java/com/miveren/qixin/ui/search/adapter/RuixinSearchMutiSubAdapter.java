/*
 * Base class for the row binders of the search lists. Each subclass fills one row in convert. The
 * shared helpers send clicks back to the owning RuixinListAdapter and colour keyword matches
 * inside text. The context and adapter fields are set from outside through the setters, and both
 * must be set before binding because the helpers read them.
 */
package com.miveren.qixin.ui.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.miveren.qixin.R;
import com.miveren.qixin.ui.search.RuixinListAdapter;
import com.miveren.qixin.ui.search.model.RuixinListMutiModel;
import com.miveren.qixin.utils.global.AppConfig;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * 搜索列表中各类子项的adapter抽象类，子类实现convert绑定item视图
 */
public abstract class RuixinSearchMutiSubAdapter<T> {

    protected Context context;
    protected RuixinListAdapter adapter;

    /**
     * 获取context
     *
     * @return context
     */
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 获取adapter
     *
     * @return adapter
     */
    public RuixinListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(RuixinListAdapter adapter) {
        this.adapter = adapter;
    }


    /**
     * data is the parent model of the row and mutiModel is the row being bound; implementations
     * may cast the row's item to the type they expect.
     */
    public abstract void convert(BaseViewHolder helper, RuixinListMutiModel<List<RuixinListMutiModel>> data,
                                 RuixinListMutiModel mutiModel);

    /**
     * Forwards a click to the owning adapter with both the parent and the row model, so the
     * adapter's listener decides what happens.
     */
    protected View.OnClickListener defaultOnClickListener(final RuixinListMutiModel parentData, final RuixinListMutiModel mutiModel) {
        return view -> adapter.onItemClicked(parentData, mutiModel);
    }

    /**
     * Colours every occurrence, matched case-sensitively. For example, content "Anna Banana" with
     * keyword "an" gets spans [6,8) and [8,10), while "An" at index 0 is not coloured. The colour
     * is red in the party environment and ruixin_blue otherwise.
     */
    protected SpannableStringBuilder highlight(String content, String keyword) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(content);
        Pattern searchPattern = compileKeyword(keyword);
        Matcher matcher = searchPattern.matcher(content);
        while (matcher.find()) {// 在content中查找keyword出现的位置
            if (AppConfig.APP_EVIROMENT_PARTY) {
                spannable.setSpan(new ForegroundColorSpan(Color.RED),
                        matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ruixin_blue)),
                        matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * 转义正则特殊字符后编译关键字
     */
    private Pattern compileKeyword(String keyWord) {
        // Escapes regex metacharacters so the keyword matches literally; for example, "a.b"
        // becomes "a\.b". Backslash is handled first so that the backslashes added for later
        // characters are not escaped again. A blank keyword skips this step and is compiled as it
        // is.
        String keyword = keyWord;
        if (StringUtils.isNotBlank(keyword)) {
            String[] specialWords = new String[]{"\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|"};
            for (String specialCharacter : specialWords) {
                if (keyword.contains(specialCharacter)) {
                    keyword = keyword.replace(specialCharacter, "\\" + specialCharacter);
                }
            }
        }
        return Pattern.compile(keyword);
    }
}
