/*
 * Lists the user's roster contacts by display name. On a tap it looks up that contact's cellphone
 * number and opens the system dialer with it. A row position indexes straight into rosters, so
 * names is built in the same order as that list.
 */
package com.miveren.qixin.subapps.voip.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.RosterEntity;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.ui.widget.popupdialog.RFToast;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 电话会议选人：从常用联系人中选择，选中后用系统拨号界面拨打对方手机
 */
public class VOIPSelectPersonActivity extends BaseFingerprintActivity {

    /**
     * Kept as a field so the click listener can map a row position back to its contact; onCreate
     * replaces it with the roster manager's list.
     */
    private List<RosterEntity> rosters = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_list);
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.voip_phone_meeting));
        rosters = RuixinInstance.getInstance().getRosterManager().getRosters();
        List<String> names = new ArrayList<>();
        for (RosterEntity roster : rosters) {
            // The real name is shown when set, otherwise the username, e.g. an entry with an empty
            // realname shows its username.
            names.add(TextUtils.isEmpty(roster.getRealname()) ? roster.getUsername() : roster.getRealname());
        }
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // Passes the username, not the displayed name, to the lookup.
        listView.setOnItemClickListener((parent, view, position, id) -> call(rosters.get(position).getUsername()));
        // With no contacts the list is hidden and the empty text is shown in its place.
        if (rosters.isEmpty()) {
            listView.setVisibility(View.GONE);
            findViewById(R.id.empty_text).setVisibility(View.VISIBLE);
        }
    }

    private void call(String username) {
        RuixinInstance.getInstance().getVCardManager().getUserInfo(username, false, new IResultCallback<UserInfo>() {
            @Override
            public void onResult(UserInfo userInfo) {
                // The lookup result may arrive off the UI thread, so both branches switch back
                // before touching views.
                runOnUiThread(() -> {
                    // A missing user or a blank cellphone shows a toast instead of opening the
                    // dialer.
                    if (userInfo == null || TextUtils.isEmpty(userInfo.getCellphone())) {
                        RFToast.show(VOIPSelectPersonActivity.this, getString(R.string.voip_no_cellphone));
                        return;
                    }
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + userInfo.getCellphone())));
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                runOnUiThread(() -> RFToast.show(VOIPSelectPersonActivity.this, errorMsg));
            }
        });
    }
}
