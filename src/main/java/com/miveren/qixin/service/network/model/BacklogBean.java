/*
 * Holds one backlog row as a DBEntity, with one String per backlog column plus a Long tableId. Its
 * identity for DBEntity purposes comes from instance_id, not from tableId. The rows are built
 * either all at once through the full constructor or field by field through the setters.
 */
package com.miveren.qixin.service.network.model;

import com.miveren.qixin.subapps.backlog.umapp.vo.DBEntity;

public class BacklogBean extends DBEntity {
    /**
     * Kept apart from the String identity that getId returns. Two beans with different tableId but
     * the same instance_id have the same getId.
     */
    private Long tableId;

    /**
     * Parameters are assigned in the same order as the field declarations at the bottom, all as
     * Strings except tableId. Swapping two adjacent String arguments compiles and silently stores
     * values in the wrong fields.
     */
    public BacklogBean(Long tableId, String loginid, String instance_id, String instance_name, String send_time, String platform_code, String flow_id, String flow_name, String  flow_type, String flow_type_id, String creator_name, String current_name, String  icon_url, String page_url, String others, String show_title_bar) {
        this.tableId = tableId;
        this.loginid = loginid;
        this.instance_id = instance_id;
        this.instance_name = instance_name;
        this.send_time = send_time;
        this.platform_code = platform_code;
        this.flow_id = flow_id;
        this.flow_name = flow_name;
        this.flow_type = flow_type;
        this.flow_type_id = flow_type_id;
        this.creator_name = creator_name;
        this.current_name = current_name;
        this.icon_url = icon_url;
        this.page_url = page_url;
        this.others = others;
        this.show_title_bar = show_title_bar;
    }

    /**
     * Overrides DBEntity's identity with the instance id. A bean whose instance_id is null
     * therefore reports a null id.
     */
    @Override
    public String getId() {
        return instance_id;
    }

    /**
     * Leaves every field null, for code that creates the bean first and fills it through the
     * setters.
     */
    public BacklogBean() {
    }

    public Long getTableId() {
        return tableId;
    }

    public void setTableId(Long tableId) {
        this.tableId = tableId;
    }

    public String getLoginid() {
        return loginid;
    }

    public void setLoginid(String loginid) {
        this.loginid = loginid;
    }

    public String getInstance_id() {
        return instance_id;
    }

    public void setInstance_id(String instance_id) {
        this.instance_id = instance_id;
    }

    public String getInstance_name() {
        return instance_name;
    }

    public void setInstance_name(String instance_name) {
        this.instance_name = instance_name;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getPlatform_code() {
        return platform_code;
    }

    public void setPlatform_code(String platform_code) {
        this.platform_code = platform_code;
    }

    public String getFlow_id() {
        return flow_id;
    }

    public void setFlow_id(String flow_id) {
        this.flow_id = flow_id;
    }

    public String getFlow_name() {
        return flow_name;
    }

    public void setFlow_name(String flow_name) {
        this.flow_name = flow_name;
    }

    public String getFlow_type() {
        return flow_type;
    }

    public void setFlow_type(String flow_type) {
        this.flow_type = flow_type;
    }

    public String getFlow_type_id() {
        return flow_type_id;
    }

    public void setFlow_type_id(String flow_type_id) {
        this.flow_type_id = flow_type_id;
    }

    public String getCreator_name() {
        return creator_name;
    }

    public void setCreator_name(String creator_name) {
        this.creator_name = creator_name;
    }

    public String getCurrent_name() {
        return current_name;
    }

    public void setCurrent_name(String current_name) {
        this.current_name = current_name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getPage_url() {
        return page_url;
    }

    public void setPage_url(String page_url) {
        this.page_url = page_url;
    }

    public String getOthers() {
        return others;
    }

    public void setOthers(String others) {
        this.others = others;
    }

    public String getShow_title_bar() {
        return show_title_bar;
    }

    public void setShow_title_bar(String show_title_bar) {
        this.show_title_bar = show_title_bar;
    }

    /**
     * Declared after the accessors. Times, flags and counts such as send_time and show_title_bar
     * are kept as raw Strings, with no parsing or validation here.
     */
    private String loginid;
    private String instance_id;
    private String instance_name;
    private String send_time;
    private String platform_code;
    private String flow_id;
    private String flow_name;
    private String flow_type;
    private String flow_type_id;
    private String creator_name;
    private String current_name;
    private String icon_url;
    private String page_url;
    private String others;
    private String show_title_bar;
}
