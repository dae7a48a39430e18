/*
 * Mutable data holder for one backlog flow entry. Its field and accessor names follow the
 * snake_case keys flow_icon, flow_name and flow_url. All three values are kept as plain strings
 * with no checks.
 */
package com.miveren.qixin.service.network.model;

/**
 * 待办流程（flow_list 中的一项）：图标、名称和打开的地址
 */
public class BackLogFlowVo {

    private String flow_icon;

    private String flow_name;

    private String flow_url;

    public String getFlow_icon() {
        return flow_icon;
    }

    public void setFlow_icon(String flow_icon) {
        this.flow_icon = flow_icon;
    }

    public String getFlow_name() {
        return flow_name;
    }

    public void setFlow_name(String flow_name) {
        this.flow_name = flow_name;
    }

    public String getFlow_url() {
        return flow_url;
    }

    public void setFlow_url(String flow_url) {
        this.flow_url = flow_url;
    }
}
