/*
 * Drives the profile, settings, about and app-management screens end to end under Robolectric.
 * Every test starts from the main screen that MainRun.main() or mainOfCompany opens, then walks
 * screens with tap, click, next and back. Several checks look past the UI: the avatar URL read
 * back from the server, the font preference, the login state, and the services and activities the
 * shadow application records. Server replies, toasts and list loads arrive asynchronously, so the
 * tests poll with AppRun.waitFor under time limits rather than asserting at once.
 */
package com.miveren.qixin.mxcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.miveren.qixin.module.manager.contact.VCardManager;
import com.miveren.qixin.mxcloud.activity.MXCloudIntelligentActivity;
import com.miveren.qixin.mxcloud.activity.MXCloudApplicationActivity;
import com.miveren.qixin.mxcloud.utils.Constants;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Profile, settings, about and app management (jobs C1 to C9, the guide pages A6, the fingerprint lock A21). */
@Config(qualifiers = "h1600dp")
public class ProfileSettingsTest extends AppTestCase {

    /** C1: the "Me" page shows the user and leads to his info and the settings. */
    @Test
    public void mePageShowsTheUserAndLeadsOn() throws Exception {
        MainRun run = MainRun.main();
        // A seeded contact must be listed first, so the contacts tab has loaded before the avatar
        // button is clicked.
        run.tap("通讯录").waitText("李娜").click(R.id.mine_iv);
        run.next();
        run.waitText("张伟").waitText("研发组");
        run.click(R.id.slide_header);
        run.next();
        // The seeded user's mobile number on the info page shows that the header led to the
        // personal info screen.
        run.waitText("13800000001");
        run.back();
        run.click(R.id.setting);
        Activity setting = run.next();
        assertEquals("MXCloudSettingActivity", setting.getClass().getSimpleName());
        // The settings screen gets the login info list as one string extra, so a substring check
        // is enough to find the account name in it.
        assertTrue(setting.getIntent().getStringExtra("login_info_list").contains("zhangwei"));
    }

    /** C2: a picture from the album becomes the avatar: it reaches the server and shows. */
    @Test
    public void avatarFromAlbumReachesTheServer() throws Exception {
        // External storage is reported as mounted before the main screen starts, so the state
        // holds for the whole avatar flow.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainRun run = MainRun.main();
        openMine(run).click(R.id.contact_userhead_img);
        Activity info = run.next();
        run.waitText("张伟");
        run.click(R.id.rl_personal_info_avatar_layout).tap("相册");
        Intent album = run.started();
        // The regex strips everything up to the last dot, so "x.y.AlbumActivity" and
        // ".AlbumActivity" both compare as "AlbumActivity".
        assertEquals("AlbumActivity", album.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        // the user picks a picture in the album, the system's crop screen returns it cropped
        File picture = new File(info.getCacheDir(), "picked.jpg");
        // A real 120x120 JPEG is written so the returned Uri points at a file that can be decoded.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // receiveResult hands the album's result to the info screen as if the album had finished;
        // the screen answers by starting the crop step that the next line reads.
        shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = run.started();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries an empty Intent; only RESULT_OK matters for the screen to go on.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // A one-element array lets the lambda keep the last fetched value, because lambdas can
        // only capture effectively final locals.
        UserInfo[] stored = new UserInfo[1];
        // Each round fetches the user's info from the server again, for up to 10 s, until a
        // non-empty avatar URL comes back.
        AppRun.waitFor(() -> {
            stored[0] = serverUserInfo();
            return stored[0] != null && stored[0].getAvatarUrl() != null && !stored[0].getAvatarUrl().isEmpty();
        }, 10000);
        // The avatar URL must start with the test server's address, taken from the mxcloud.server
        // system property.
        assertTrue(stored[0].getAvatarUrl().startsWith(System.getProperty("mxcloud.server")));
    }

    /** C3: settings: clearing the chats empties the chat list; large font restarts; logging out returns to login. */
    @Test
    public void settingsClearChatsChangeFontAndLogOut() throws Exception {
        MainRun run = MainRun.main();
        // A message is sent to the file transfer chat so that clearing the chats has something to
        // remove.
        run.tap("通讯录").waitText("文件传输助手").tap("文件传输助手");
        Activity chat = run.next();
        ((EditText) chat.findViewById(R.id.input_content)).setText("待清除的消息");
        chat.findViewById(R.id.submit_btn).performClick();
        run.back();
        openMine(run).click(R.id.setting_layout);
        Activity setting = run.next();
        run.click(R.id.clearChatBtn).tap("确定");
        // The toast appears asynchronously, so the test waits for it first; the assert below then
        // reports a timeout as a plain mismatch.
        AppRun.waitFor(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        run.click(R.id.newMessage_layout);
        assertEquals("NotificationSettingActivity", run.next().getClass().getSimpleName());
        run.back();
        run.click(R.id.change_fonts_cb).tap("重新启动");
        // A missing key would read as the default 0, so the value 1 proves the large-font choice
        // was written to the preferences.
        assertEquals(1, setting.getSharedPreferences("fontsSize", 0).getInt("text_size", 0));
        // Confirming the restart starts the main activity; only its simple class name is compared.
        assertEquals("MXCloudMainActivity", run.started().getComponent().getClassName().replaceAll(".*\\.", ""));
        run.back();
        run.tap("消息");
        // The chat list may refresh late, so the test polls until the sent text is gone from the
        // messages tab.
        AppRun.waitFor(() -> !AppRun.texts(run.top()).contains("待清除的消息"), 5000);
        assertFalse(AppRun.texts(run.top()).contains("待清除的消息"));
        openMine(run).click(R.id.setting_layout);
        run.next();
        run.click(R.id.settings_exit_textview).tap("确定");
        Activity login = run.next();
        assertEquals("MXCloudLoginActivity", login.getClass().getSimpleName());
        // After logout the login screen's password field must be empty.
        assertEquals("", ((EditText) login.findViewById(R.id.login_password_ed)).getText().toString());
        assertFalse(RuixinInstance.getInstance().getRuixinAccountManager().isLogined());
    }

    /** C4 and A21: the fingerprint switch is kept; once on, coming back to the app asks for the fingerprint. */
    @Test
    public void fingerprintSwitchIsKeptAndLocksTheReturn() throws Exception {
        // The fingerprint hardware, enrolled prints, a secure keyguard and the permission are all
        // set before the app starts, so the privacy screen finds fingerprint use possible.
        Application app = RuntimeEnvironment.getApplication();
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setHasEnrolledFingerprints(true);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        shadowOf(app).grantPermissions(android.Manifest.permission.USE_FINGERPRINT);
        MainRun run = MainRun.main();
        openMine(run).click(R.id.setting_layout);
        run.next();
        run.click(R.id.privateProtect_layout);
        Activity privacy = run.next();
        // The screen shows the account's identifier once it has loaded; the checkbox is only
        // touched after that.
        run.waitText("zhangwei____cnpc.com.cn");
        ((CheckBox) privacy.findViewById(R.id.private_setting_cb)).performClick();
        run.back();
        // Reopening the privacy screen checks that the switch was kept, not just the checkbox of
        // the first instance.
        run.click(R.id.privateProtect_layout);
        assertTrue(((CheckBox) run.next().findViewById(R.id.private_setting_cb)).isChecked());
        run.back();
        run.back();
        // Two backs return to the main screen; leaving and returning should then put the
        // fingerprint check in front.
        run.leaveAndReturn();
        assertEquals("FingerprintValidateActivity", run.next().getClass().getSimpleName());
    }

    /** C5: About reports the server's newer version; the update downloads the package and opens the installer. */
    @Test
    public void aboutReportsNewerVersionAndDownloadsIt() throws Exception {
        MainRun run = MainRun.main();
        openMine(run).click(R.id.about_qixin);
        Activity about = run.next();
        // The installed version is not yet older than the server's, so the first check must report
        // the latest version.
        run.click(R.id.version_check_layout).waitText("当前已是最新版本，感谢您的支持");
        // The dialog is dismissed so the next waitText does not match text left in it.
        ShadowDialog.getLatestDialog().dismiss();
        // the device has an older build than the one the server publishes
        shadowOf(about.getPackageManager()).getInternalMutablePackageInfo(about.getPackageName()).versionCode = 2020121500;
        run.click(R.id.version_check_layout).waitText("修复已知问题").tap("立即更新");
        // Robolectric only records started services, so the test reads the download intent and
        // builds and starts the service itself.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The service intent carries the server's version code as a string.
        assertEquals("2020121600", download.getStringExtra("currentVersion"));
        ServiceController<?> service = Robolectric.buildService(
                Class.forName(download.getComponent().getClassName()).asSubclass(android.app.Service.class), download);
        // startCommand runs with flags 0 and start id 1, as the first start of the service.
        service.create().startCommand(0, 1);
        Intent install = null;
        long end = System.currentTimeMillis() + 10000;
        // The loop polls for up to 10 s, sleeping 50 ms between checks, until the installer
        // activity has been started.
        while (install == null && System.currentTimeMillis() < end) {
            install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            SystemClock.sleep(50);
        }
        assertNotNull(install);
        // The started intent must carry the APK MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /** A6: the guide pages open from About and close back to it. */
    @Test
    public void guideOpensFromAbout() throws Exception {
        MainRun run = MainRun.main();
        openMine(run).click(R.id.about_qixin);
        run.next();
        run.click(R.id.guide_layout);
        Activity guide = run.next();
        ((androidx.viewpager.widget.ViewPager) guide.findViewById(R.id.guide_viewpager)).setCurrentItem(2);
        run.click(R.id.guide_start_btn);
        // isFinishing shows the guide closed itself and so hands back to About.
        assertTrue(guide.isFinishing());
    }

    /** C6: "my apps" reordered by dragging is kept and shown in that order on the workbench. */
    @Test
    public void reorderedMyAppsAreKeptOnTheWorkbench() throws Exception {
        // This company's workbench lists the two apps the grid checks below.
        MainRun run = MainRun.mainOfCompany("c200");
        run.tap("工作台").waitText("更多应用").click(R.id.iv_more_app_setting);
        Activity manage = run.next();
        GridView grid = manage.findViewById(R.id.gridview);
        // The grid fills asynchronously; two children mean both apps are laid out.
        AppRun.waitFor(() -> grid.getChildCount() == 2, 5000);
        assertEquals("企业新闻", ((TextView) grid.getChildAt(0).findViewById(R.id.name_tv)).getText().toString());
        // A long press on the second item starts the drag.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
        View first = grid.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // The move and the release land 5 px inside the first cell, so the dragged item drops in
        // position 0.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, first.getLeft() + 5, first.getTop() + 5, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, first.getLeft() + 5, first.getTop() + 5, 0));
        AppRun.idle();
        // After idling, the dragged item is first in the grid.
        assertEquals("全部应用", ((TextView) grid.getChildAt(0).findViewById(R.id.name_tv)).getText().toString());
        run.click(R.id.tv_finish);
        run.back();
        // Switching tabs away and back makes the workbench show the saved order.
        run.tap("消息").tap("工作台").waitText("全部应用");
        List<String> texts = AppRun.texts(run.top());
        // Order is judged by index in the screen's text list; the failure message prints that
        // list.
        assertTrue(texts.toString(), texts.indexOf("全部应用") < texts.indexOf("企业新闻"));
    }

    /** C7: the "more apps" app opens the page of all apps. */
    @Test
    public void moreAppsPageListsTheApps() throws Exception {
        MainRun run = MainRun.main();
        // The list is scrolled to its end so the more-apps entry is present before it is tapped.
        run.tap("办公").scrollToEnd(R.id.rv_subapp).waitText("更多应用").tap("更多应用");
        Activity more = run.next();
        assertEquals("MoreSubAppActivity", more.getClass().getSimpleName());
        run.waitText("移动服务");
    }

    /** C8 and C9: the app list page and the intelligent search page (both opened by no screen of this build). */
    @Test
    public void appListAndIntelligentSearchPages() throws Exception {
        MainRun run = MainRun.main();
        // Neither page is opened by any screen, so both are started directly by intent.
        Activity apps = AppRun.start(new Intent(run.top(), MXCloudApplicationActivity.class));
        AppRun.waitFor(() -> AppRun.texts(apps).contains("常用应用") && AppRun.texts(apps).contains("移动服务"), 8000);
        // Both headings must show; the failure message prints all texts found.
        assertTrue(AppRun.texts(apps).toString(), AppRun.texts(apps).contains("常用应用") && AppRun.texts(apps).contains("移动服务"));
        Intent search = new Intent(run.top(), MXCloudIntelligentActivity.class).putExtra(Constants.INTENT_WEBVIEW, "周报");
        Activity intelligent = AppRun.start(search);
        // The WebView may sit inside the view with that id, so the helper searches below it.
        String url = shadowOf(webView(intelligent.findViewById(R.id.intelligentWeb))).getLastLoadedUrl();
        // The URL is the server address plus "/rf/#/search-result?token=", the account token,
        // "&keyword=" and the keyword, which Uri.encode percent-encodes as UTF-8.
        assertEquals(System.getProperty("mxcloud.server") + "/rf/#/search-result?token="
                + RuixinInstance.getInstance().getRuixinAccount().token() + "&keyword=" + Uri.encode("周报"), url);
    }

    /** The "Mine" page in the main screen's side menu (its views are tapped by id). */
    private static MainRun openMine(MainRun run) {
        // The side menu is opened from the office tab, then the test waits until it shows the
        // user's name.
        run.tap("办公");
        run.click(R.id.iv_menu);
        // contentEquals compares the CharSequence from getText directly, without toString.
        AppRun.waitFor(() -> "张伟".contentEquals(((TextView) run.top().findViewById(R.id.contact_info_person_name)).getText()), 5000);
        return run;
    }

    private static WebView webView(View view) {
        // Depth-first search: the view itself is checked first, then each child in order, and the
        // first WebView found wins; null when there is none.
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The user's info as the server now gives it. */
    private static UserInfo serverUserInfo() {
        VCardManager cards = RuixinInstance.getInstance().getVCardManager();
        UserInfo[] info = new UserInfo[1];
        // The lookup answers through a callback, so the result is stored in a one-element array
        // that the lambda can write.
        cards.getUserInfo(RuixinInstance.getInstance().getRuixinAccount().userId(), true, new IResultCallback<UserInfo>() {
            @Override
            public void onResult(UserInfo userInfo) {
                info[0] = userInfo;
            }

            @Override
            public void onError(int code, String message) {
            }
        });
        AppRun.waitFor(() -> info[0] != null, 5000);
        return info[0];
    }
}
