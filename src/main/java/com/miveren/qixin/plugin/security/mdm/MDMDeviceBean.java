package com.miveren.qixin.plugin.security.mdm;

/**
 * 设备列表中的一台设备（由 MDMApi 从 devices 数组解析）
 */
public class MDMDeviceBean {

    /**
     * 设备 ID，绑定、解绑时上送
     */
    private String device_id;
    /**
     * 绑定状态 1:已绑定 2:未绑定
     */
    private int bind_state;
    /**
     * 1:当前设备
     */
    private int is_current;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public int getBind_state() {
        return bind_state;
    }

    public void setBind_state(int bind_state) {
        this.bind_state = bind_state;
    }

    public int getIs_current() {
        return is_current;
    }

    public void setIs_current(int is_current) {
        this.is_current = is_current;
    }
}
