/*
 * Mutable holder for one backlog platform. Its snake_case fields platform_code and platform_name
 * are stored and returned unchanged, with no validation.
 */
package com.miveren.qixin.service.network.model;

/**
 * 待办平台（platform_list 中的一项）
 */
public class BacklogPlatformVo {

    private String platform_code;

    private String platform_name;

    public String getPlatform_code() {
        return platform_code;
    }

    public void setPlatform_code(String platform_code) {
        this.platform_code = platform_code;
    }

    public String getPlatform_name() {
        return platform_name;
    }

    public void setPlatform_name(String platform_name) {
        this.platform_name = platform_name;
    }
}
