/*
 * Describes one platform that failed, as a code, a display name and the message explaining the
 * failure. It is the failure counterpart of Successful_platforms.
 */
package com.miveren.qixin.service.network.model;

public class Failed_platforms {
    private String platform_code;

    public void setPlatform_code(String platform_code) {
        this.platform_code = platform_code;
    }

    public String getPlatform_code() {
        return platform_code;
    }

    private String platform_name;

    public void setPlatform_name(String platform_name) {
        this.platform_name = platform_name;
    }

    public String getPlatform_name() {
        return platform_name;
    }

    /**
     * Failure text for this platform; nothing here fills or checks it.
     */
    private String message;

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
