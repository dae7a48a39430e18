/*
 * A data holder for an organization or a person in contact lists. Org entries are built by hand
 * with id, name and type ORG. Person entries are filled from server JSON by field name, so
 * renaming a field or setter changes which key is read. The friend and super flags are kept as
 * strings and read as booleans.
 */
package com.miveren.qixin.subapps.contacts.bean;

/**
 * 联系人（服务端查询到的用户或组织机构），字段名与服务端应答一致
 */
public class ContactBean {

    private String id;

    /**
     * 登录名（用户 id）
     */
    private String login_id;

    private String name;

    /**
     * 所在组织机构名称
     */
    private String orgname;

    private String company;

    private String email;

    /**
     * 激活状态（头像显示用）
     */
    private String isActive;

    /**
     * 加好友权限
     */
    private int friend_permit;

    /**
     * 是否好友，"true" 为是
     */
    private String isFriend;

    /**
     * 是否不受好友限制的用户，"true" 为是
     */
    private String isSuper;

    /**
     * Defaults to PERSON, so any bean not set to ORG counts as a person in list clicks and section
     * flags.
     */
    private ContactType type = ContactType.PERSON;

    public ContactBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogin_id() {
        return login_id;
    }

    public void setLogin_id(String login_id) {
        this.login_id = login_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrgname() {
        return orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public int getFriend_permit() {
        return friend_permit;
    }

    public void setFriend_permit(int friend_permit) {
        this.friend_permit = friend_permit;
    }

    /**
     * Matches "true" ignoring case, so "TRUE" gives true, while null, "false" or any other text
     * gives false.
     */
    public boolean isFriend() {
        return "true".equalsIgnoreCase(isFriend);
    }

    public void setIsFriend(String isFriend) {
        this.isFriend = isFriend;
    }

    /**
     * Uses the same rule as isFriend.
     */
    public boolean isSuper() {
        return "true".equalsIgnoreCase(isSuper);
    }

    public void setIsSuper(String isSuper) {
        this.isSuper = isSuper;
    }

    public ContactType getType() {
        return type;
    }

    public void setType(ContactType type) {
        this.type = type;
    }
}
