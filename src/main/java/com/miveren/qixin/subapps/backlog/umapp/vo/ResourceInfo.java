/*
 * Resource record stored by DBEngine under its resourceId, which getId returns; filePath is kept
 * exactly as given.
 */
package com.miveren.qixin.subapps.backlog.umapp.vo;

/**
 * 服务的页面资源：filePath 为资源在 FileEngine 目录下的相对路径
 */
public class ResourceInfo extends DBEntity {

    private String resourceId;

    private String filePath;

    @Override
    public String getId() {
        // A null resourceId gives a null id.
        return resourceId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
