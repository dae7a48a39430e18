/*
 * Search activity built on the shared single-type search screen. It tints the status bar, opens
 * the search view expanded with a name-or-organization hint, and keeps the screen in portrait.
 * setSearchViewStyle1 restyles the platform SearchView's inner views, reaching them by reflection
 * and by framework view ids.
 */
package com.miveren.qixin.mxcloud.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.mxcloud.utils.StatusBarUtil;
import com.miveren.qixin.ui.search.SingleTypeSearchActivity;

import java.lang.reflect.Field;

public class MXCloudSingleTypeSearchActivity extends SingleTypeSearchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this,getResources().getColor(R.color.ruixin_blue));
        // searchView comes from the superclass and is checked for null. onActionViewExpanded opens
        // the input field without waiting for a tap.
        if (searchView != null) {
            searchView.setIconifiedByDefault(true);
            searchView.setQueryHint(getResources().getString(R.string.search_nameororg));
            searchView.onActionViewExpanded();
        }
    }

    @Override
    protected void onResume() {
        // Orientation is forced before super.onResume, and only when it differs from portrait, so
        // an already-portrait screen gets no extra request.
        if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onResume();
    }

    protected void setSearchViewStyle1(Context mContext){
        try {
            Class<?> argClass = searchView.getClass();
            // Reads the SearchView's private mSearchPlate field by reflection. Any failure is
            // printed and skipped, so the rest of the styling still runs.
            Field ownField = argClass.getDeclaredField("mSearchPlate");
            ownField.setAccessible(true);
            View mView = (View) ownField.get(searchView);
            mView.setBackgroundResource(R.drawable.bg_searchview_line);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int id = searchView.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        searchPlate = (EditText) searchView.findViewById(id);
        searchPlate.setBackground(ContextCompat.getDrawable(mContext,R.color.transparent));
        searchPlate.setTextColor(ContextCompat.getColor(mContext,R.color.searchgray));
        searchPlate.setHintTextColor(ContextCompat.getColor(mContext,R.color.searchgray));
        // With no unit given, setTextSize treats 16 as scaled pixels.
        searchPlate.setTextSize(16);
        SpannableString spannableString = new SpannableString(mContext.getResources().getString(R.string.search_nameororg));
        Drawable iconSearch = ContextCompat.getDrawable(mContext,R.drawable.icon_top_search);
        iconSearch.setBounds(0,0,iconSearch.getIntrinsicWidth(),iconSearch.getIntrinsicHeight());
        // The image span covers characters 0 to 1, so the icon replaces the first character of the
        // hint text instead of being added before it.
        spannableString.setSpan(new ImageSpan(iconSearch,ImageSpan.ALIGN_BOTTOM),0,1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        searchPlate.setHint(spannableString);
        int cancelId = searchView.getContext()
                .getResources()
                .getIdentifier("android:id/search_close_btn", null, null);
        ImageView closeBtn = (ImageView) searchView.findViewById(cancelId);
        // The close button gets a transparent background and the app's own clear selector as its
        // image.
        closeBtn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.transparent));
        closeBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.selector_search_clear));
    }
}
