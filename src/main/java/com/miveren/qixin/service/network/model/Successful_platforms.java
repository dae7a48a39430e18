/*
 * Describes one platform that answered, with its code, its name and how many instances it
 * reported.
 */
package com.miveren.qixin.service.network.model;

public class Successful_platforms {
    private String platform_code;
    private String platform_name;
    /**
     * Primitive int, so it reads 0 when never set rather than null.
     */
    private int instance_count;

    public void setPlatform_code(String platform_code) {
        this.platform_code = platform_code;
    }

    public String getPlatform_code() {
        return platform_code;
    }

    public void setPlatform_name(String platform_name) {
        this.platform_name = platform_name;
    }

    public String getPlatform_name() {
        return platform_name;
    }

    public void setInstance_count(int instance_count) {
        this.instance_count = instance_count;
    }

    public int getInstance_count() {
        return instance_count;
    }
}
