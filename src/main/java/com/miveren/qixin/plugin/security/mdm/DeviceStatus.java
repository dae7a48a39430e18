/*
 * Holds one device's MDM state: lock, clean and bind codes, each with a session id. MdmManager
 * reads it from the server or from cached JSON, clones it to mark handled commands, and sends the
 * session ids back to the server.
 */
package com.miveren.qixin.plugin.security.mdm;

import com.miveren.rfutils.utils.LogUtils;

public class DeviceStatus implements Cloneable {

    /**
     * 锁定状态 0:正常,1:需要锁定,2:已经锁定,3:解锁
     * 清除状态 0:正常,1:需要清除数据
     */
    private int lockStatus;
    /**
     * Of the clean codes, MdmManager acts only on 1 and rewrites it to 0 once the clean has run.
     */
    private int cleanStatus;
    private int bindStatus;
    /**
     * Session ids are sent back unchanged by MdmManager.updateDeviceStatus whenever a state is
     * rewritten.
     */
    private String lockSessionId;
    private String cleanSessionId;
    private String bindSessionId;

    /**
     * Accessors say State while fields say Status; Gson in MdmManager serialises the fields, so
     * the cached JSON uses the Status names.
     */
    public int getLockState() {
        return lockStatus;
    }

    public void setLockState(int state) {
        this.lockStatus = state;
    }

    public int getCleanState() {
        return cleanStatus;
    }

    public void setCleanState(int cleanState) {
        this.cleanStatus = cleanState;
    }

    public String getLockSessionId() {
        return lockSessionId;
    }

    public void setLockSessionId(String lockSessionId) {
        this.lockSessionId = lockSessionId;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    public String getBindSessionId() {
        return bindSessionId;
    }

    public void setBindSessionId(String bindSessionId) {
        this.bindSessionId = bindSessionId;
    }

    @Override
    public String toString() {
        return "DeviceStatus{" +
                "lockStatus=" + lockStatus +
                ", cleanStatus=" + cleanStatus +
                ", bindStatus=" + bindStatus +
                ", lockSessionId='" + lockSessionId + '\'' +
                ", cleanSessionId='" + cleanSessionId + '\'' +
                ", bindSessionId='" + bindSessionId + '\'' +
                '}';
    }

    public String getCleanSessionId() {
        return cleanSessionId;
    }

    public void setCleanSessionId(String cleanSessionId) {
        this.cleanSessionId = cleanSessionId;
    }

    @Override
    public Object clone() {
        DeviceStatus cloned = null;
        try {
            cloned = (DeviceStatus) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtils.e(e);
        }
        return cloned;
    }
}
