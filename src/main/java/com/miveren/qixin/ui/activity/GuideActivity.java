/*
 * Pages through a fixed set of guide images in a ViewPager, and the start button leads out of the
 * guide. The pager adapter creates one full-size ImageView per page and removes it when the pager
 * discards that page. A page-change listener shows the start button only on the last page.
 * enterApp reads the launching intent: when the page was opened just for browsing it only closes.
 * Otherwise it records in system config that the guide has been seen, routes to login, fingerprint
 * check or the main page, and then closes.
 */
package com.miveren.qixin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.utils.global.ARouterConfig;

/**
 * 引导页：翻完几页后进入应用，并记下已看过引导（系统配置 "hasAccess"）。
 * 从"关于"打开（"flag" 为 true）时只浏览，结束时关闭；
 * 未登录时进入登录页，已登录时进入主界面（"isOpenFingerPrint" 为 true 时先验证指纹）。
 */
@Route(path = "/core/common/guide")
public class GuideActivity extends BaseFingerprintActivity {

    /**
     * The page count and the index of the last page both come from this array. With three images
     * the pages are 0 to 2, and the start button is shown only on page 2.
     */
    private static final int[] GUIDE_PAGES = {R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3};

    private Button startButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ViewPager viewPager = findViewById(R.id.guide_viewpager);
        startButton = findViewById(R.id.guide_start_btn);
        startButton.setOnClickListener(v -> enterApp());

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return GUIDE_PAGES.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page object is the ImageView itself, returned by instantiateItem, so
                // identity comparison is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(GuideActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(GUIDE_PAGES[position]);
                // The view is added to the container before it is returned, as PagerAdapter
                // requires of instantiateItem.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes the same ImageView that instantiateItem added, so pages the pager no
                // longer keeps do not stay in the container.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 最后一页显示进入按钮
                startButton.setVisibility(position == GUIDE_PAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void enterApp() {
        Intent intent = getIntent();
        // In browse mode the page only closes. The "hasAccess" flag is not written and no other
        // page is started.
        if (intent.getBooleanExtra("flag", false)) {
            finish();
            return;
        }
        // Written before routing, so the seen-guide flag is saved whichever page comes next.
        RuixinInstance.getInstance().getCustomConfigManager().batchUpdateSystemConfig(editor -> editor.putBoolean("hasAccess", true));

        if (RuixinInstance.getInstance().getRuixinAccountManager().isLogined()) {
            if (intent.getBooleanExtra("isOpenFingerPrint", false)) {
                // Sets a static flag on the fingerprint page before starting it. The extra "name"
                // is forwarded under the key "juName".
                FingerprintValidateActivity.setNeedFingerPrint(true);
                Intent fingerprintIntent = new Intent(this, FingerprintValidateActivity.class);
                fingerprintIntent.putExtra("juName", intent.getStringExtra("name"));
                fingerprintIntent.putExtra("isWelcome", true);
                startActivity(fingerprintIntent);
            } else {
                ARouter.getInstance().build(ARouterConfig.getMainActivityRouter()).navigation(this);
            }
        } else {
            ARouter.getInstance().build(ARouterConfig.getLoginActivityRouter())
                    .withBoolean("isShared", false)
                    .navigation(this);
        }
        // Every non-browse path closes the guide after starting the next page.
        finish();
    }
}
