/*
 * Shows the title bar and a line of text built from the name and account passed in the Intent.
 * While the page exists it listens for connectivity changes through NetWorkStateReceiver,
 * registering in onCreate and unregistering in onDestroy.
 */
package com.ellatro.in;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ellatro.in.util.NetWorkStateReceiver;

/**
 * e汇主页：由 EHuiSubApplication 打开，显示进入会议所用的账号（"djySap"）和姓名（"display_name"）
 */
public class MainEventActivity extends AppCompatActivity {

    private NetWorkStateReceiver netWorkStateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_text);
        // The back control simply closes this page.
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.ehuilib_main_event));
        // Either extra may be missing, in which case the formatted text receives null for that
        // argument.
        String displayName = getIntent().getStringExtra("display_name");
        String account = getIntent().getStringExtra("djySap");
        ((TextView) findViewById(R.id.content_text)).setText(getString(R.string.ehuilib_main_event_user, displayName, account));
        // 网络变化时提示（只剩移动数据时询问是否继续），提示框要用本页，退出时关闭本页
        netWorkStateReceiver = new NetWorkStateReceiver();
        // Registered against this Activity, so it must be unregistered in onDestroy; otherwise the
        // system reports a leaked receiver.
        registerReceiver(netWorkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no broadcast reaches the receiver while the page
        // is torn down.
        unregisterReceiver(netWorkStateReceiver);
        super.onDestroy();
    }
}
