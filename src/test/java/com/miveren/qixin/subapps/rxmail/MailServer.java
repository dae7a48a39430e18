/*
 * Test helper that starts a GreenMail SMTP and POP3 server on the host named by the mxcloud.server
 * property, seeds two mailboxes, delivers mail through SMTP and fills in and saves the app's mail
 * settings screen. start must run before deliver, and the returned server must be stopped by the
 * caller. setUp uses the same ports as start, so the saved account points at this server.
 */
package com.miveren.qixin.subapps.rxmail;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.subapps.rxmail.ui.setting.RMSettingActivity;

import java.net.URI;

/**
 * The mail server of the tests (GreenMail, SMTP 3025 and POP3 3110) on the host of the server
 * setting, with the seeded users' mailboxes, and the mail account set up as a user does it.
 */
final class MailServer {

    /**
     * The ports that start binds and setUp types into the settings screen; changing one changes
     * both.
     */
    static final int SMTP = 3025;
    static final int POP3 = 3110;

    private MailServer() {
    }

    static GreenMail start() {
        // Only the host part of the server URL is used; URI.create throws NullPointerException if
        // the property is not set.
        String host = URI.create(System.getProperty("mxcloud.server")).getHost();
        GreenMail mail = new GreenMail(new ServerSetup[]{new ServerSetup(SMTP, host, ServerSetup.PROTOCOL_SMTP),
                new ServerSetup(POP3, host, ServerSetup.PROTOCOL_POP3)});
        mail.start();
        // Each user's login equals its address, and the password matches what the tests pass to
        // setUp.
        mail.setUser("zhangwei@cnpc.com.cn", "zhangwei@cnpc.com.cn", "Zw@123456");
        mail.setUser("lina@cnpc.com.cn", "lina@cnpc.com.cn", "Ln@123456");
        return mail;
    }

    static void deliver(GreenMail mail, String to, String from, String subject, String body) {
        // Sends through the SMTP setup, so the mail lands in the recipient's mailbox where POP3
        // can read it.
        GreenMailUtil.sendTextEmail(to, from, subject, body, mail.getSmtp().getServerSetup());
    }

    /** The mail settings screen, filled in for the company's mail host and saved. */
    static Activity setUp(Activity from, String password) throws Exception {
        // Opens the settings screen from the given activity; the caller's screen stays underneath.
        Activity setting = AppRun.start(new Intent(from, RMSettingActivity.class));
        ((EditText) setting.findViewById(R.id.rm_setting_password)).setText(password);
        ((EditText) setting.findViewById(R.id.rm_setting_pop3)).setText("mail.mailhost.example");
        ((EditText) setting.findViewById(R.id.rm_setting_pop3_port)).setText(String.valueOf(POP3));
        ((CheckBox) setting.findViewById(R.id.rm_setting_pop_ssl)).setChecked(false);
        ((EditText) setting.findViewById(R.id.rm_setting_smtp)).setText("mail.mailhost.example");
        ((EditText) setting.findViewById(R.id.rm_setting_smtp_port)).setText(String.valueOf(SMTP));
        ((CheckBox) setting.findViewById(R.id.rm_setting_smtp_ssl)).setChecked(false);
        ((EditText) setting.findViewById(R.id.rm_setting_syn_count)).setText("10");
        ((CheckBox) setting.findViewById(R.id.rm_setting_auto)).setChecked(true);
        ((EditText) setting.findViewById(R.id.rm_setting_interval)).setText("1");
        // The fields above use plain, non-SSL ports, as GreenMail's SMTP and POP3 setups are, sync
        // 10 mails and turn on automatic checking with an interval of 1.
        setting.findViewById(R.id.rm_setting_save).performClick();
        // Lets the save's queued work and its toast finish before the caller goes on.
        AppRun.idle();
        return setting;
    }
}
