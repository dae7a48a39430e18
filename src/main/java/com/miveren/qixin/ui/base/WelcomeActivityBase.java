/*
 * Runs the launch sequence for a welcome screen as one RxJava chain. On the first launch, it
 * compares the app's signing certificate digest with a fixed value and looks for an executable su
 * binary; on a rooted device, a dialog lets the user continue or exit the process. The chain then
 * passes a Boolean through the subclass's permission, MDM and data-migration transformers, in that
 * order, on an io thread, and calls checkVersion() once an item reaches the end.
 */
package com.miveren.qixin.ui.base;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.ui.widget.popupdialog.RFDialog;
import com.miveren.rfutils.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Desc 欢迎界面的基类，定义了欢迎界面的动作。
 *
 */

public abstract class WelcomeActivityBase extends BaseFingerprintActivity {
    private static final String TAG = "WelcomeActivity";
    /**
     * Only when the lunchTimes config value is 0, the default passed here, do the signature and
     * root checks run; otherwise false is emitted straight on. A signature mismatch emits an
     * error, which doOnError logs and the empty error consumer then swallows, so checkVersion() is
     * not called.
     */
    @SuppressLint("CheckResult")
    protected void initask() {
        Observable.create((ObservableOnSubscribe<Boolean>) e -> {
            int lunchTimes = RuixinInstance.getInstance().getCustomConfigManager().optSystemConfigInt("lunchTimes", 0);
            if(lunchTimes == 0){
                if("499CE98B2BDACDBB2BD264F5D4A01708".equals(getSignMd5Str())){
                    boolean isRoot = isRootSystem();
                    e.onNext(isRoot);
                }else{
                    LogUtils.e("keyStore", "fail");
                    e.onError(new Exception());
                }
            }else{
                e.onNext(false);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())  // ROOT判断
                .flatMap((Function<Boolean, ObservableSource<Boolean>>) aBoolean -> {
                    if(aBoolean){
                        // This runs after observeOn(mainThread), so the dialog is built and shown
                        // on the UI thread. The right (confirm) button emits false to continue,
                        // and the left (cancel) button emits true, which exits in doOnNext.
                        return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                            RFDialog rfDialog = new RFDialog(context);
                            rfDialog.setContent("您的手机已被ROOT，可能会遭受恶意攻击，并且存在隐私信息泄露风险，请确认是否继续。")
                                    .setRightButton(getResources().getString(R.string.text_sure), view -> {
                                        emitter.onNext(false);
                                        rfDialog.close();
                                    }).setLeftButton(getResources().getString(R.string.cancel), view -> {
                                emitter.onNext(true);
                                rfDialog.close();
                            }).show();
                        });
                    }else{
                        return Observable.just(aBoolean);
                    }
                }).doOnNext(aBoolean -> {
                    if(aBoolean){
                        // Ends the process when the user cancels on a rooted device, so every item
                        // reaching the transformers is false.
                        System.exit(0);
                    }
                }).observeOn(Schedulers.io())
                .compose(requestPermissions())          // 1、请求权限
                .compose(mdmAndVersionCheck())          // 2、MDM激活检测
                .compose(doMigrateData())               // 3、数据迁移
                .doOnError(throwable -> {
                    LogUtils.e(TAG, throwable.getMessage());
                })
                .subscribe(data -> checkVersion(), throwable -> {});     // 4、版本检测（错误已在 doOnError 记录）
    }
    /**
     * 获取签名文件生成的32位md5字符串
     */
    private String getSignMd5Str() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            // Only the first certificate in the signatures array is hashed.
            Signature sign = signs[0];
            // Upper-cased to match the case of the constant compared in initask().
            String signMd5 = encryptionMD5(sign.toByteArray()).toUpperCase();
            return signMd5;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Hashes the bytes with MD5 and writes each digest byte as two lower-case hex digits, so a
     * 16-byte digest gives 32 characters. If MD5 is unavailable, the result is an empty string.
     */
    private static String encryptionMD5(byte[] byteStr) {
        MessageDigest messageDigest = null;
        StringBuffer md5StrBuff = new StringBuffer();
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(byteStr);
            byte[] byteArray = messageDigest.digest();

            for (int i = 0; i < byteArray.length; i++) {
                // 0xFF & maps the signed byte to 0..255, and a one-digit value gets a leading
                // zero; for example, byte 0x0A gives "a", which is written as "0a".
                if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                    md5StrBuff.append("0").append(
                            Integer.toHexString(0xFF & byteArray[i]));
                } else {
                    md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5StrBuff.toString();
    }

    /**
     * True if either check finds an executable su; the PATH-based check runs only when the
     * fixed-directory check finds nothing.
     */
    public static boolean isRootSystem() {
        if (isRootSystem1() || isRootSystem2())
            return true;
        return false;
    }

    /**
     * Looks for an su file the process can execute in a fixed list of system directories; an
     * exception during the checks counts as not rooted.
     */
    private  static boolean isRootSystem1() {
        String[] paths = { "/system/bin/", "/system/xbin/",
                "/system/sbin/", "/sbin/", "/vendor/bin/" };
        try {
            for (int i = 0; i < paths.length; i++) {
                File file = new File(paths[i] + "su");
                if (file.exists() && file.canExecute()) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Same check as isRootSystem1, applied to every directory in the PATH environment variable,
     * printing each candidate path to standard output.
     */
    private  static boolean isRootSystem2() {
        List<String> paths = getPath();
        try {
            for (int i = 0; i < paths.size(); i++) {
                File file = new File(paths.get(i), "su");
                System.out.println("f.getAbsolutePath():" + file.getAbsolutePath());
                if (file.exists() && file.canExecute()) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Splits PATH on ':' into its directory entries; for example, "/sbin:/system/bin" gives
     * ["/sbin", "/system/bin"].
     */
    private static List<String> getPath() {
        Map<String, String> envList = System.getenv();
        String pathValue = envList.get("PATH");
        String[] pathValues = pathValue.split(":");
        return Arrays.asList(pathValues);
    }

    /**
     * 版本检测
     */
    protected abstract void checkVersion();

    /**
     * 数据迁移
     */
    protected abstract ObservableTransformer<Boolean,Boolean> doMigrateData();


    /**
     * MDM激活检测
     */
    protected abstract ObservableTransformer<Boolean,Boolean> mdmAndVersionCheck();

    /**
     * 请求权限
     */
    protected abstract ObservableTransformer<Boolean,Boolean> requestPermissions();
}
