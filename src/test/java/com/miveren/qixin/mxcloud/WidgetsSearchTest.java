package com.miveren.qixin.mxcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import com.miveren.qixin.ui.widget.stepcounter.StepService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The search screens and the widgets a page of the in-app browser uses. */
@Config(qualifiers = "h1600dp")
public class WidgetsSearchTest extends AppTestCase {

    /** The contacts' search: friends by part of a name, the directory for a long enough word, a miss. */
    @Test
    public void contactSearchFindsFriendsAndTheDirectory() throws Exception {
        MainRun run = MainRun.main();
        run.tap("通讯录").waitText("李娜").click(R.id.iv_search);
        Activity search = run.next();
        query(run, "李").waitText("李娜");
        // the directory is searched only for a long enough word (5, a Chinese character counting 2)
        query(run, "王").waitText("在通讯录范围搜索\"王\"");
        assertFalse(AppRun.tap(search, "在通讯录范围搜索\"王\""));
        query(run, "wangfang").waitText("在通讯录范围搜索\"wangfang\"").tap("在通讯录范围搜索\"wangfang\"").waitText("王芳");
        query(run, "不存在").waitText("没有找到相关联系人");
    }

    /** The chat list's search: contacts, groups and accounts by name; a miss says so; a group opens its chat. */
    @Test
    public void chatSearchFindsContactsAndGroups() throws Exception {
        MainRun run = MainRun.main();
        run.click(R.id.iv_search);
        run.next();
        query(run, "不存在").waitText("没有找到相关结果");
        query(run, "信息").waitText("信息技术部").tap("信息技术部");
        assertEquals("信息技术部", run.next().getIntent().getStringExtra("displayName"));
    }

    /** The step counter a page opens: none without the sensor; with it the service counts and the page reads the steps. */
    @Test
    public void stepCounterCountsForThePage() throws Exception {
        MainRun run = browser();
        WebView web = webView(run.top());
        assertTrue(js(web, "openStepCounter", "{}").contains("openStepCounter failed"));
        Application app = RuntimeEnvironment.getApplication();
        Sensor stepCounter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(stepCounter);
        assertTrue(js(web, "openStepCounter", "{}").contains("Started Counting Steps"));
        Robolectric.buildService(StepService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        for (float value : new float[]{5000, 5120, 5150}) {
            shadowOf(app.getSystemService(SensorManager.class)).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(stepCounter).setValues(new float[]{value}).build());
        }
        assertTrue(js(web, "getStepCount", "{}").contains("\"stepCount\":\"150\""));
    }

    /** The location a page asks for: the device's position through the location helper. */
    @Test
    public void locationForThePage() throws Exception {
        MainRun run = browser();
        WebView web = webView(run.top());
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.91);
        here.setLongitude(116.39);
        here.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        String answer = js(web, "getCurrentAddr", "{}");
        assertTrue(answer, answer.contains("\"latitude\":39.91") && answer.contains("\"longitude\":116.39"));
    }

    /** The signature pad a page opens: nothing signed fails; a signature comes back as a picture file. */
    @Test
    public void signatureComesBackAsAPicture() throws Exception {
        MainRun run = browser();
        WebView web = webView(run.top());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "imwebviewjs::createSignature&{\"success\":\"done\",\"fail\":\"failed\"}");
        run.waitText("确定").tap("确定");
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("failed("));
        View pad = run.top().findViewById(R.id.signature_pad_container);
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 120, 80, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 120, 80, 0));
        run.tap("确定");
        String answer = shadowOf(web).getLastLoadedUrl();
        String path = new JSONObject(answer.substring(answer.indexOf('=') + 1, answer.indexOf(";"))).getString("photoPath");
        assertTrue(answer, path.endsWith(".png") && new File(path).length() > 0);
    }

    /** The menu a page adds shows in the browser's bottom menu and runs its command. */
    @Test
    public void pageMenuRunsItsCommand() throws Exception {
        MainRun run = browser();
        WebView web = webView(run.top());
        js(web, "addInteractiveMenu", "{\"interactiveName\":\"copyUrl\",\"menuText\":\"复制链接\",\"url_copy\":\"http://page/1\"}");
        run.click(R.id.browser_context_select);
        GridView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.interactive_menu_grid);
        int item = 0;
        while (!"复制链接".equals(menu.getAdapter().getItem(item))) item++;
        menu.performItemClick(null, item, item);
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        AppRun.waitFor(() -> clipboard.getPrimaryClip() != null, 5000);
        // the browser copies the page it shows
        assertEquals(System.getProperty("mxcloud.server") + "/h5/fw.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    private static MainRun query(MainRun run, String text) {
        searchView(run.top().getWindow().getDecorView()).setQuery(text, true);
        AppRun.idle();
        return run;
    }

    /** The in-app browser, opened as the backlog's flow pop-up opens a flow's page. */
    private static MainRun browser() throws Exception {
        MainRun run = MainRun.main();
        run.tap("办公").waitText("季度工作例会").click(R.id.import_content_btn);
        RecyclerView flows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rv_backlog_flow);
        flows.measure(0, 0);
        flows.layout(0, 0, 1000, 1000);
        flows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout).performClick();
        assertEquals("MXCloudBrowserActivity", run.next().getClass().getSimpleName());
        return run;
    }

    /** The page calls the app (imwebviewjs::) and gets its answer as a script. */
    private static String js(WebView web, String method, String param) throws Exception {
        JSONObject json = new JSONObject(param).put("success", "done").put("fail", "failed");
        String before = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "imwebviewjs::" + method + "&" + json);
        AppRun.waitFor(() -> !before.equals(shadowOf(web).getLastLoadedUrl()), 5000);
        return shadowOf(web).getLastLoadedUrl();
    }

    private static WebView webView(Activity activity) {
        return find(activity.getWindow().getDecorView(), WebView.class);
    }

    private static SearchView searchView(View view) {
        return find(view, SearchView.class);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
