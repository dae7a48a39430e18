/*
 * Adds two menus through the bridge: one copies the page URL and one calls the page back. It taps
 * each in the popup menu grid and checks the clipboard and the loaded javascript. A third command
 * is run without the menu. tapMenu is shared with FavoritesTest.
 */
package com.miveren.qixin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.mxcloud.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** E7: the browser's menu: commands a page adds, run by the menu command plugin when tapped or asked for. */
@Config(qualifiers = "w360dp-h1280dp")
public class MenuCommandTest extends AppTestCase {

    @Test
    public void pageMenuRunsCommands() throws Exception {
        Bridge page = Bridge.fromAccountCard();
        String url = page.loadedUrl();
        page.call("addInteractiveMenu", "{\"interactiveName\":\"copyUrl\",\"menuText\":\"复制链接\",\"url_copy\":\"" + url + "\",\"success\":\"ok\"}");
        page.call("addInteractiveMenu", "{\"interactiveName\":\"jsCallback\",\"menuText\":\"回调\",\"menuClickCallback\":\"onMenu\",\"success\":\"ok\"}");

        tapMenu(page, "复制链接");
        assertTrue(AppRun.waitFor(() -> "复制成功".equals(AppRun.toast()), 10000));
        ClipboardManager clipboard = page.browser.getSystemService(ClipboardManager.class);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        String before = page.loadedUrl();
        tapMenu(page, "回调");
        // before is compared by reference, so any newly loaded URL string counts as a change, even
        // one with the same text.
        assertTrue(AppRun.waitFor(() -> page.loadedUrl() != before && page.loadedUrl().contains("onMenu("), 10000));

        // a command the page asks for directly
        String again = System.getProperty("mxcloud.server") + "/h5/bridge.html?again";
        page.send("imwebviewjs::clickInteractiveMenu&{\"interactiveName\":\"refreshPage\",\"reloadUrl\":\"" + again + "\"}");
        assertTrue(AppRun.waitFor(() -> again.equals(page.loadedUrl()), 10000));
    }

    /**
     * Opens the menu popup, finds the grid position whose adapter item equals the text and clicks
     * it; the items are compared to the text directly, so they must be the menu strings. Throws an
     * AssertionError when no item matches.
     */
    static void tapMenu(Bridge page, String text) {
        page.browser.findViewById(R.id.browser_context_select).performClick();
        AppRun.idle();
        GridView grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.interactive_menu_grid);
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (text.equals(adapter.getItem(i))) {
                // performItemClick with a null view runs the grid's item listener with the
                // position used as both position and id.
                grid.performItemClick(null, i, i);
                AppRun.idle();
                return;
            }
        }
        throw new AssertionError("no menu " + text);
    }
}
