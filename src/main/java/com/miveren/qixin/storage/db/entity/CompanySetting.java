/*
 * Mutable entity for one company's settings as seen by one user: company id and name, home-page
 * type and a carousel configuration. It has a no-arg constructor and a constructor that takes
 * every column. Every value is stored and returned as given, with no parsing or validation.
 */
package com.miveren.qixin.storage.db.entity;

/**
 * 单位（租户）配置
 */
public class CompanySetting {

    /**
     * 主键
     */
    private Long tableId;

    /**
     * 用户ID
     */
    private String userId;

    /**
     * 单位ID
     */
    private String company_id;

    /**
     * 单位名称
     */
    private String company_name;

    /**
     * 首页类型（2 为第二种标签卡，其余为第一种）
     */
    private int show_type;

    /**
     * 首页轮播图配置（JSON数组）
     */
    private String pics;

    /**
     * Leaves tableId null and show_type 0. Under the rule on show_type, 0 selects the first kind
     * of home page.
     */
    public CompanySetting() {
    }

    /**
     * Takes every column in declaration order. Passing null for tableId leaves the key unassigned.
     */
    public CompanySetting(Long tableId, String userId, String company_id, String company_name, int show_type,
                          String pics) {
        this.tableId = tableId;
        this.userId = userId;
        this.company_id = company_id;
        this.company_name = company_name;
        this.show_type = show_type;
        this.pics = pics;
    }

    public Long getTableId() {
        return tableId;
    }

    public void setTableId(Long tableId) {
        this.tableId = tableId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public int getShow_type() {
        return show_type;
    }

    /**
     * Stored as given. Only 2 selects the second kind of tab card, so 0, 1 and 3 all produce the
     * first kind.
     */
    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    public String getPics() {
        return pics;
    }

    /**
     * Kept as raw text. Nothing here parses it or checks that it is a JSON array.
     */
    public void setPics(String pics) {
        this.pics = pics;
    }
}
