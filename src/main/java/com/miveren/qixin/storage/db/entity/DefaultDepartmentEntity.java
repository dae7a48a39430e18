/*
 * Records a user's default department together with its company, and flags whether it is the
 * default for the main unit. It is a mutable bean whose accessors read and write fields directly.
 * The upper-case field names appear unchanged in the accessor names, such as getORG_ID, so
 * anything that maps properties by name sees those exact spellings.
 */
package com.miveren.qixin.storage.db.entity;

/**
 * 用户的默认部门
 */
public class DefaultDepartmentEntity {

    /**
     * Boxed Long key that stays null until it is assigned.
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
     * 单位ID
     */
    private String companyId;

    /**
     * 是否为主单位的默认部门
     */
    private boolean major;

    /**
     * Leaves the id and strings null and major false.
     */
    public DefaultDepartmentEntity() {
    }

    /**
     * Copies the eight arguments in order, and the trailing boolean sets major.
     */
    public DefaultDepartmentEntity(Long id, String ACCOUNT_JID, String ORG_ID, String ORG_NAME,
                                   String JU_NAME, String HAS_CHILD, String companyId, boolean major) {
        this.id = id;
        this.ACCOUNT_JID = ACCOUNT_JID;
        this.ORG_ID = ORG_ID;
        this.ORG_NAME = ORG_NAME;
        this.JU_NAME = JU_NAME;
        this.HAS_CHILD = HAS_CHILD;
        this.companyId = companyId;
        this.major = major;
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

    /**
     * Returns the child flag as a raw string. No conversion to a boolean happens here, so callers
     * decide which strings mean yes.
     */
    public String getHAS_CHILD() {
        return HAS_CHILD;
    }

    public void setHAS_CHILD(String HAS_CHILD) {
        this.HAS_CHILD = HAS_CHILD;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    /**
     * Returns a primitive flag that is false unless set and can never be null.
     */
    public boolean getMajor() {
        return major;
    }

    public void setMajor(boolean major) {
        this.major = major;
    }
}
