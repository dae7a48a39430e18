/*
 * Carries what is needed to check a mailbox before composing: a Context, the current user's email
 * and name, the compose entry type, and the subject and content of the mail to write. Every field
 * is set and read through a plain getter and setter with no checks, so unset fields stay null or
 * 0.
 */
package com.miveren.qixin.subapps.rxmail.model;

import android.content.Context;

/**
 * 写信前验证邮箱所需的信息：当前用户的邮箱、姓名，以及验证后要写的邮件
 */
public class RMVerifyModel {

    private Context context;

    /**
     * 验证通过后进入写信的方式，1 为新建邮件
     */
    private int gotoComposeType;

    private String userEmail;

    private String userName;

    private String mailSubject;

    private String mailContent;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getGotoComposeType() {
        return gotoComposeType;
    }

    public void setGotoComposeType(int gotoComposeType) {
        this.gotoComposeType = gotoComposeType;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMailSubject() {
        return mailSubject;
    }

    public void setMailSubject(String mailSubject) {
        this.mailSubject = mailSubject;
    }

    public String getMailContent() {
        return mailContent;
    }

    public void setMailContent(String mailContent) {
        this.mailContent = mailContent;
    }
}
