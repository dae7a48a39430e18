package com.miveren.qixin.subapps.api.model;

/**
 * 子应用跳转模型：消息、网页中进入子应用时携带的参数
 */
public class SubAppJumpModel {

    /**
     * 子应用 id
     */
    private String subAppId;

    /**
     * 子应用内的实体 id（如任务 id）
     */
    private String subAppEntityId;

    private String imageUrl;

    private String title;

    private String summary;

    private String url;

    private String mediatype;

    private String remark;

    public SubAppJumpModel() {
    }

    public String getSubAppId() {
        return subAppId;
    }

    public void setSubAppId(String subAppId) {
        this.subAppId = subAppId;
    }

    public String getSubAppEntityId() {
        return subAppEntityId;
    }

    public void setSubAppEntityId(String subAppEntityId) {
        this.subAppEntityId = subAppEntityId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMediatype(String mediatype) {
        this.mediatype = mediatype;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
