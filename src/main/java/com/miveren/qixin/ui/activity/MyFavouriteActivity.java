/*
 * Shows the current account's locally stored favourites in a list. Opening and deleting entries
 * are handed to MyFavoriteAdapter, which receives both the list and the same RXDBFavoriteManager
 * used for the query. The empty state is decided once, when the page is created.
 */
package com.miveren.qixin.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.FavoriteEntity;
import com.miveren.qixin.storage.db.manager.RXDBFavoriteManager;
import com.miveren.qixin.ui.adapter.MyFavoriteAdapter;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏：当前用户收藏在本地的记录，打开和删除由 MyFavoriteAdapter 处理
 */
public class MyFavouriteActivity extends BaseFingerprintActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_list);
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.favorites));
        RXDBFavoriteManager favoriteManager = new RXDBFavoriteManager(this);
        List<FavoriteEntity> favorites = favoriteManager.queryFavorites(RuixinInstance.getInstance().getRuixinAccount().userId());
        // A null query result becomes an empty list, so the adapter and the isEmpty check below
        // never see null.
        if (favorites == null) {
            favorites = new ArrayList<>();
        }
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(new MyFavoriteAdapter(this, favorites, favoriteManager));
        // Checked only here, at creation. The list is hidden and the empty text shown when there
        // are no favourites.
        if (favorites.isEmpty()) {
            listView.setVisibility(View.GONE);
            findViewById(R.id.empty_text).setVisibility(View.VISIBLE);
        }
    }
}
