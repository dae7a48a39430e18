/*
 * Holds one user's profile card for an account. It carries identity fields (uid, loginid,
 * username, realName, nickName), sorting and search strings, organisation and company data,
 * contact numbers, status flags, an avatar as both raw bytes and a URL, and free-form extras. It
 * is a plain mutable bean with no logic: the 36-argument constructor and the setters store each
 * value as given, and the getters return it unchanged. Because it is Serializable and every field
 * is a String, Long, long, int or byte[], the whole object, avatar bytes included, can be written
 * with Java serialization.
 */
package com.miveren.qixin.storage.db.entity;

import java.io.Serializable;

/**
 * 用户信息（个人名片）
 */
public class UserInfo implements Serializable {

    /**
     * Fixing the serial version at 1 lets a serialized instance keep loading after compatible
     * edits to the class, such as added fields. Removing or retyping a field can still break
     * reading of older data.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    private Long tableId;

    private String account;

    /**
     * A primitive long, so it reads 0 rather than null when never set, and callers cannot tell an
     * unset value from a stored 0.
     */
    private long lastUpdateTime;

    private String uid;

    private String loginid;

    private String username;

    private String realName;

    private String nickName;

    /**
     * sortKey, alpha, pinyin and searchText are stored as given. Nothing in this class derives
     * them from the name fields, so a caller that changes realName must refresh them itself if
     * they are meant to match.
     */
    private String sortKey;

    private String alpha;

    private String pinyin;

    /**
     * Primitive int, 0 by default, and the meaning of each value is not defined in this class.
     */
    private int type;

    private String searchText;

    private String orgId;

    /**
     * orgList, multiCompanyList and loginInfoList are each one String, and nothing here splits,
     * parses or validates their contents.
     */
    private String orgList;

    private String multiCompanyList;

    private String loginInfoList;

    private String department;

    private String position;

    private String email;

    private String telephone;

    private String cellphone;

    private String callingNumber;

    private String mobileAreaCode;

    private String voipAreaCode;

    private String juName;

    private String juCode;

    /**
     * isActive and isModified are Strings, not booleans, so they hold whatever text is set, and
     * null when unset. No value is checked or normalised here.
     */
    private String isActive;

    private String isModified;

    /**
     * Primitive int, 0 when unset, with no range check.
     */
    private int friendPermit;

    private String md5;

    /**
     * Raw avatar bytes, kept alongside avatarUrl. The array is held by reference, and as a
     * serialized field its full contents are written with the object.
     */
    private byte[] avatarBlob;

    private String avatarUrl;

    private String otherInfo;

    private String orgPathName;

    private String remark;

    /**
     * Leaves every reference field null, lastUpdateTime at 0L, and type and friendPermit at 0.
     */
    public UserInfo() {
    }

    /**
     * Takes all 36 fields in declaration order. Many neighbouring parameters share the String
     * type, so two swapped arguments still compile and are stored in the wrong fields without any
     * error.
     */
    public UserInfo(Long tableId, String account, long lastUpdateTime, String uid, String loginid,
                    String username, String realName, String nickName, String sortKey, String alpha,
                    String pinyin, int type, String searchText, String orgId, String orgList,
                    String multiCompanyList, String loginInfoList, String department, String position,
                    String email, String telephone, String cellphone, String callingNumber,
                    String mobileAreaCode, String voipAreaCode, String juName, String juCode,
                    String isActive, String isModified, int friendPermit, String md5, byte[] avatarBlob,
                    String avatarUrl, String otherInfo, String orgPathName, String remark) {
        this.tableId = tableId;
        this.account = account;
        this.lastUpdateTime = lastUpdateTime;
        this.uid = uid;
        this.loginid = loginid;
        this.username = username;
        this.realName = realName;
        this.nickName = nickName;
        this.sortKey = sortKey;
        this.alpha = alpha;
        this.pinyin = pinyin;
        this.type = type;
        this.searchText = searchText;
        this.orgId = orgId;
        this.orgList = orgList;
        this.multiCompanyList = multiCompanyList;
        this.loginInfoList = loginInfoList;
        this.department = department;
        this.position = position;
        this.email = email;
        this.telephone = telephone;
        this.cellphone = cellphone;
        this.callingNumber = callingNumber;
        this.mobileAreaCode = mobileAreaCode;
        this.voipAreaCode = voipAreaCode;
        this.juName = juName;
        this.juCode = juCode;
        this.isActive = isActive;
        this.isModified = isModified;
        this.friendPermit = friendPermit;
        this.md5 = md5;
        // The array reference is stored, not copied, so later writes to the caller's array change
        // this object's avatar too.
        this.avatarBlob = avatarBlob;
        this.avatarUrl = avatarUrl;
        this.otherInfo = otherInfo;
        this.orgPathName = orgPathName;
        this.remark = remark;
    }

    public Long getTableId() {
        return tableId;
    }

    public void setTableId(Long tableId) {
        // A boxed Long, so null is accepted here, unlike the primitive lastUpdateTime.
        this.tableId = tableId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLoginid() {
        return loginid;
    }

    public void setLoginid(String loginid) {
        this.loginid = loginid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public String getAlpha() {
        return alpha;
    }

    public void setAlpha(String alpha) {
        this.alpha = alpha;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgList() {
        return orgList;
    }

    public void setOrgList(String orgList) {
        this.orgList = orgList;
    }

    public String getMultiCompanyList() {
        return multiCompanyList;
    }

    public void setMultiCompanyList(String multiCompanyList) {
        this.multiCompanyList = multiCompanyList;
    }

    public String getLoginInfoList() {
        return loginInfoList;
    }

    public void setLoginInfoList(String loginInfoList) {
        this.loginInfoList = loginInfoList;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getCallingNumber() {
        return callingNumber;
    }

    public void setCallingNumber(String callingNumber) {
        this.callingNumber = callingNumber;
    }

    public String getMobileAreaCode() {
        return mobileAreaCode;
    }

    public void setMobileAreaCode(String mobileAreaCode) {
        this.mobileAreaCode = mobileAreaCode;
    }

    public String getVoipAreaCode() {
        return voipAreaCode;
    }

    public void setVoipAreaCode(String voipAreaCode) {
        this.voipAreaCode = voipAreaCode;
    }

    public String getJuName() {
        return juName;
    }

    public void setJuName(String juName) {
        this.juName = juName;
    }

    public String getJuCode() {
        return juCode;
    }

    public void setJuCode(String juCode) {
        this.juCode = juCode;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getIsModified() {
        return isModified;
    }

    public void setIsModified(String isModified) {
        this.isModified = isModified;
    }

    public int getFriendPermit() {
        return friendPermit;
    }

    public void setFriendPermit(int friendPermit) {
        this.friendPermit = friendPermit;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public byte[] getAvatarBlob() {
        // Returns the stored array itself, so a caller that modifies it changes this object's
        // avatar bytes.
        return avatarBlob;
    }

    public void setAvatarBlob(byte[] avatarBlob) {
        // Keeps the given array by reference, and passing null clears the avatar bytes without
        // touching avatarUrl.
        this.avatarBlob = avatarBlob;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }

    public String getOrgPathName() {
        return orgPathName;
    }

    public void setOrgPathName(String orgPathName) {
        this.orgPathName = orgPathName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
