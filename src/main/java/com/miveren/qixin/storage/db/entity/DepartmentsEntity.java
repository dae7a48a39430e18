/*
 * Describes one department a user has saved: its names, a child flag, a default marker, a sort
 * value and the company it belongs to. It is a mutable bean whose getters and setters each touch a
 * single field, and the upper-case names appear unchanged in the accessor names. Ordering among
 * saved departments is expressed only through order_num; this class never sorts or compares
 * entries itself.
 */
package com.miveren.qixin.storage.db.entity;

/**
 * 用户收藏的部门
 */
public class DepartmentsEntity {

    /**
     * Boxed key that stays null until it is assigned.
     */
    private Long id;

    /**
     * 用户ID
     */
    private String ACCOUNT_JID;

    /**
     * 部门ID
     */
    private String ORG_ID;

    /**
     * 部门名称
     */
    private String ORG_NAME;

    /**
     * 局名称
     */
    private String JU_NAME;

    /**
     * 是否有下级部门
     */
    private String HAS_CHILD;

    /**
     * 是否为默认部门
     */
    private String IS_DEFAULT;

    /**
     * 排序值
     */
    private int order_num;

    /**
     * 单位ID
     */
    private String companyId;

    /**
     * Leaves order_num at 0 and every object field null.
     */
    public DepartmentsEntity() {
    }

    /**
     * Assigns the nine arguments in order. The int sort value sits between IS_DEFAULT and
     * companyId.
     */
    public DepartmentsEntity(Long id, String ACCOUNT_JID, String ORG_ID, String ORG_NAME, String JU_NAME,
                             String HAS_CHILD, String IS_DEFAULT, int order_num, String companyId) {
        this.id = id;
        this.ACCOUNT_JID = ACCOUNT_JID;
        this.ORG_ID = ORG_ID;
        this.ORG_NAME = ORG_NAME;
        this.JU_NAME = JU_NAME;
        this.HAS_CHILD = HAS_CHILD;
        this.IS_DEFAULT = IS_DEFAULT;
        this.order_num = order_num;
        this.companyId = companyId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getACCOUNT_JID() {
        return ACCOUNT_JID;
    }

    public void setACCOUNT_JID(String ACCOUNT_JID) {
        this.ACCOUNT_JID = ACCOUNT_JID;
    }

    public String getORG_ID() {
        return ORG_ID;
    }

    public void setORG_ID(String ORG_ID) {
        this.ORG_ID = ORG_ID;
    }

    public String getORG_NAME() {
        return ORG_NAME;
    }

    public void setORG_NAME(String ORG_NAME) {
        this.ORG_NAME = ORG_NAME;
    }

    public String getJU_NAME() {
        return JU_NAME;
    }

    public void setJU_NAME(String JU_NAME) {
        this.JU_NAME = JU_NAME;
    }

    public String getHAS_CHILD() {
        return HAS_CHILD;
    }

    public void setHAS_CHILD(String HAS_CHILD) {
        this.HAS_CHILD = HAS_CHILD;
    }

    /**
     * The default marker is a string rather than a boolean, so callers decide which values count
     * as default; nothing here checks it.
     */
    public String getIS_DEFAULT() {
        return IS_DEFAULT;
    }

    public void setIS_DEFAULT(String IS_DEFAULT) {
        this.IS_DEFAULT = IS_DEFAULT;
    }

    /**
     * A plain int, so an entity whose sort value was never set reports 0 rather than null.
     */
    public int getOrder_num() {
        return order_num;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
}
