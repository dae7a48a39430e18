/*
 * Shows a splash image for three seconds with a skip button, then opens the guide page, the
 * fingerprint check or the main screen. onCreate calls init, which reads the extras, creates the
 * countdown and lets getNextIntent choose the target by setting postcard, nextIntent or
 * isToMainActivity. initView then loads the image; if there is none it navigates at once and
 * finishes. Otherwise the timer updates the skip label each second, and both the skip click and
 * the timer's end play a puff-out animation before navigating, with isLeaving letting only the
 * first of them act.
 */
package com.miveren.qixin.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.CustomConfigManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.ui.widget.Animation;
import com.miveren.qixin.ui.widget.PuffOutAnimation;
import com.miveren.qixin.utils.global.ARouterConfig;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.rfutils.utils.PhoneUtils;

import java.io.File;

public class CompanyBriefActivity extends BaseFingerprintActivity {
    /**
     * Splash duration in milliseconds; the first label shows 3000 / 1000 = 3.
     */
    private static final long COUNTDOWN = 3000L;
    private ImageView backgroundImage;
    private TextView skipButton;
    private CountDownTimer countDownTimer;
    private Handler handler = new Handler();
    /**
     * Set only when fingerprint validation is the target; navigation checks isToMainActivity, then
     * postcard, then falls back to this intent.
     */
    private Intent nextIntent = null;
    private String name;
    private boolean isToMainActivity;
    Postcard postcard;
    private boolean isOpenFingerPrint = false;
    /**
     * Set by whichever of the skip click or the timer's end comes first, so the activity navigates
     * once.
     */
    private boolean isLeaving = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_brief);
        init();
        initView();
        countDownTimer.start();
    }

    /**
     * Checks in order: first access with the guide enabled, guide always on, then a stored version
     * code below the installed one with both update and guide flags on. For example, with no
     * stored versioncode the default 0 is below an installed version of 12, so that condition
     * holds when both flags are on. Only the last branch picks fingerprint or main, and the return
     * value is null except in the fingerprint case.
     */
    public Intent getNextIntent() {
        CustomConfigManager customConfigManager = RuixinInstance.getInstance().getCustomConfigManager();
        // On this branch postcard is set and the guide page is opened later.
        if (!customConfigManager.optSystemConfigBool("hasAccess", false)&&AppConfig.GUIDEPAGE) {
            postcard = ARouter.getInstance().build(ARouterConfig.getGuideActivityRouter());
            postcard.withBoolean("isOpenFingerPrint",isOpenFingerPrint);
        }else if(AppConfig.GUIDEPAGE_ALLWAYS){
            postcard = ARouter.getInstance().build(ARouterConfig.getGuideActivityRouter());
            postcard.withBoolean("isOpenFingerPrint",isOpenFingerPrint);
        }else if(customConfigManager.optSystemConfigLong("versioncode",0)< PhoneUtils.getVersionCode(getPackageName(), this)&&AppConfig.GUIDEPAGE_UPDATE&&AppConfig.GUIDEPAGE){
            postcard = ARouter.getInstance().build(ARouterConfig.getGuideActivityRouter());
            postcard.withBoolean("isOpenFingerPrint",isOpenFingerPrint);
        }else {
            if (isOpenFingerPrint) {
                nextIntent = new Intent();
                // Sets a static flag on FingerprintValidateActivity, then passes the display name
                // and "isWelcome" with the intent.
                FingerprintValidateActivity.setNeedFingerPrint(true);
                nextIntent.setClass(this, FingerprintValidateActivity.class);
                nextIntent.putExtra("juName", name);
                nextIntent.putExtra("isWelcome", true);
            } else {
                isToMainActivity = true;
            }
        }

        return nextIntent;
    }

    private void init() {
        Intent intent = getIntent();
        intent.getStringExtra("isShared");
        name = intent.getStringExtra("name");
        if (intent.hasExtra("isOpenFingerPrint")) {
            isOpenFingerPrint = intent.getBooleanExtra("isOpenFingerPrint", false);
        }
        countDownTimer = createCountDownTimer(COUNTDOWN);
        // Cleared before getNextIntent because only its last branch sets it to true.
        isToMainActivity = false;
        getNextIntent();
    }

    private void initView() {
        backgroundImage = (ImageView) findViewById(R.id.fl_company_img);
        skipButton = (TextView) findViewById(R.id.btn_company_brief_skip);
        // Alpha 102 of 255 leaves the skip background about 40 percent opaque.
        skipButton.getBackground().setAlpha(102);
        skipButton.setOnClickListener(v -> {
            if (isLeaving) {
                return;
            }
            isLeaving = true;
            // Removing any pending copy before posting keeps one queued animation; cancelling the
            // timer stops further onTick and onFinish calls.
            handler.removeCallbacks(startActivityWithAnimation);
            handler.post(startActivityWithAnimation);
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        });
        // With no image file the splash is skipped: navigation happens at once, without animation
        // or countdown label.
        Bitmap bitmap = getBitmap();
        if (bitmap == null) {
            if (isToMainActivity) {
                ARouter.getInstance().build(ARouterConfig.getMainActivityRouter())
                        .navigation();
            } else {
                if (postcard != null) {
                    postcard.navigation();
                } else {
                    startActivity(nextIntent);
                }
            }
            finish();
        } else {
            backgroundImage.setImageBitmap(bitmap);
            skipButtonShow(COUNTDOWN);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Clears the image view's background and recycles the old background drawable's bitmap, if
        // any; the cast expects that background to be a BitmapDrawable.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) backgroundImage.getBackground();
        backgroundImage.setBackgroundResource(0);
        if (bitmapDrawable != null) {
            bitmapDrawable.setCallback(null);
            Bitmap bitmap = bitmapDrawable.getBitmap();
            if (bitmap != null)
                bitmap.recycle();
        }
    }

    /**
     * Posted by the skip click; its navigation order matches the timer's onFinish.
     */
    final Runnable startActivityWithAnimation = new Runnable() {
        @Override
        public void run() {
            PuffOutAnimation puffOutAnimation = new PuffOutAnimation(backgroundImage);
            puffOutAnimation.animate(new Animation.AnimationEnd() {
                @Override
                public void animationEnd() {
                    if (isToMainActivity) {
                        ARouter.getInstance().build(ARouterConfig.getMainActivityRouter())
                                .navigation();
                    } else {
                        if (postcard != null) {
                            postcard.navigation();
                        } else {
                            startActivity(nextIntent);
                        }
                    }
                    overridePendingTransition(R.anim.alpha_in_null, R.anim.alpha_in_null);
                    finish();
                }
            });
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键，其余按键不做处理
        return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
    }

    /**
     * 获取图片
     */
    public Bitmap getBitmap() {
        CustomConfigManager customConfigManager = RuixinInstance.getInstance().getCustomConfigManager();
        // The image path is read from system config under the key given by the "name" extra; null
        // is returned unless that file exists.
        if (new File(customConfigManager.optSystemConfigString(name, "")).exists()) {
            return BitmapFactory.decodeFile(customConfigManager.optSystemConfigString(name, ""));
        } else {
            return null;
        }
    }


    private void skipButtonShow(long time) {
        // Integer division turns milliseconds into whole seconds, e.g. 2400 left shows as 2,
        // followed by two spaces and the skip text.
        skipButton.setText(Html.fromHtml("<font color='#ffff00' >" + (time / 1000) + "</font><font color='#ffffff'>&nbsp;&nbsp;" + getResources().getString(R.string.skip) + "</font>"));
    }

    private CountDownTimer createCountDownTimer(long time) {
        return new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                skipButtonShow(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // If the skip click already started leaving, the timer's end does nothing.
                if (isLeaving) {
                    return;
                }
                isLeaving = true;
                PuffOutAnimation puffOutAnimation = new PuffOutAnimation(backgroundImage);
                puffOutAnimation.animate(new Animation.AnimationEnd() {
                    @Override
                    public void animationEnd() {
                        if (isToMainActivity) {
                            ARouter.getInstance().build(ARouterConfig.getMainActivityRouter())
                                    .navigation();
                        } else {
                            if (postcard != null) {
                                postcard.navigation();
                            } else {
                                startActivity(nextIntent);
                            }
                        }
                        overridePendingTransition(R.anim.alpha_in_null, R.anim.alpha_in_null);
                        finish();
                    }
                });
            }
        };
    }
}
