/*
 * Login user as cached by CoreService.login: the account and the plain password passed to login,
 * not the encrypted form that was sent.
 */
package com.miveren.qixin.subapps.backlog.umapp.vo;

/**
 * 待办平台的登录用户
 */
public class UserEntity {

    private String account;

    private String password;

    private String userName;

    public UserEntity() {
    }

    public UserEntity(String account, String password) {
        this.account = account;
        this.password = password;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
