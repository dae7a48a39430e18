/*
 * Opens the bridge test page from an account card and favourites it through the browser menu with
 * MenuCommandTest.tapMenu. It then goes from the contacts tab to the profile screen and its
 * favourites list, which must show the account and the article title.
 */
package com.miveren.qixin.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.mxcloud.fragment.MXCloudContactsFragment;
import com.miveren.qixin.ui.activity.MyFavouriteActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** D11 (MyFavoriteAdapter): an account's article kept with the browser's favourite menu is listed in the user's favourites. */
@Config(qualifiers = "w360dp-h1280dp")
public class FavoritesTest extends AppTestCase {

    @Test
    public void favouriteArticleIsListed() throws Exception {
        Bridge page = Bridge.fromAccountCard();
        MenuCommandTest.tapMenu(page, "收藏");
        // The success toast is awaited before the page is left; opening the list before it shows
        // could miss the item.
        assertTrue(AppRun.waitFor(() -> "收藏成功".equals(AppRun.toast()), 10000));

        SignedIn.tabView(page.main, MXCloudContactsFragment.class).findViewById(R.id.mine_iv).performClick();
        Activity me = AppRun.follow(page.main, 20000);
        Activity favourites = SignedIn.open(me, "收藏");
        assertTrue(favourites instanceof MyFavouriteActivity);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(favourites).containsAll(Arrays.asList("移动服务", "系统维护通知")), 10000));
    }
}
