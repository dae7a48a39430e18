/*
 * Holds an update description read from the server and decides from it whether to offer an update.
 * isUpdate compares current_version, and isForce compares supported_version, with the app's
 * installed version code. Each check is false when its field is empty or not a number. The
 * download URL and description have private getters and are read through downloadUrl and
 * updateDesctipt. The title is built from the public version.
 */
package com.miveren.qixin.module.model;

import com.miveren.rfutils.utils.AppUtils;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;

/**
 * 更新
 */

public class VersionBean {
    private String download_url;
    private String update_desc;
    /**
     * 文件md5校验值
     */
    private String md5;
    /**
     * 文件大小
     */
    private String size;
    /**
     * 当前版本号
     */
    private String current_version;
    /**
     * 公开版本号
     */
    private String public_version;
    /**
     * 最低支持版本
     */
    private String supported_version;

    /**
     * Private; outside code reads this value through downloadUrl.
     */
    private String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    private String getUpdate_desc() {
        return update_desc;
    }

    public void setUpdate_desc(String update_desc) {
        this.update_desc = update_desc;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getCurrent_version() {
        return current_version;
    }

    public void setCurrent_version(String current_version) {
        this.current_version = current_version;
    }

    public String getPublic_version() {
        return public_version;
    }

    public void setPublic_version(String public_version) {
        this.public_version = public_version;
    }

    public String getSupported_version() {
        return supported_version;
    }

    public void setSupported_version(String supported_version) {
        this.supported_version = supported_version;
    }

    /**
     * The string is parsed as a long and narrowed to int before the comparison. With an installed
     * code of 2020121600, "2020121601" gives true and "2020121600" gives false. Text such as
     * "1.0.1" throws inside the try, is logged, and gives false.
     */
    public boolean isUpdate() {
        try {
            return
                EmptyUtils.isNotEmpty(getCurrent_version())
                    && (Long.valueOf(getCurrent_version()).intValue() > AppUtils.getAppVersionCode());
        } catch (NumberFormatException n) {
            LogUtils.e(n);
            return false;
        }
    }

    /**
     * Same parsing as isUpdate, applied to the minimum supported version: a value above the
     * installed code means the installed build is no longer supported.
     */
    public boolean isForce() {
        try {
            return
                EmptyUtils.isNotEmpty(getSupported_version())
                    &&
                    (Long.valueOf(getSupported_version()).intValue() > AppUtils.getAppVersionCode());
        } catch (NumberFormatException n) {
            LogUtils.e(n);
            return false;
        }
    }

    public String updateDesctipt() {
        return getUpdate_desc();
    }

    public String updateTitle() {
        // Concatenating with an empty string turns a null public version into the text "null"
        // instead of null.
        return "" + getPublic_version();
    }

    public String downloadUrl() {
        return getDownload_url();
    }

}
