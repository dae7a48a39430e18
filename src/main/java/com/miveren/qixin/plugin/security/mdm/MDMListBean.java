/*
 * Result holder delivered to the callback of MdmManager.getDeviceList: a list of MDMDeviceBean
 * entries and a device number kept as a string.
 */
package com.miveren.qixin.plugin.security.mdm;

import java.util.List;

public class MDMListBean {

    private List<MDMDeviceBean> beans;
    private String deviceNum;

    public List<MDMDeviceBean> getBeans() {
        return beans;
    }

    public void setBeans(List<MDMDeviceBean> beans) {
        this.beans = beans;
    }

    public String getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }
}
