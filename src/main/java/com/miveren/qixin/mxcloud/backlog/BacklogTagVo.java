package com.miveren.qixin.mxcloud.backlog;

import java.io.Serializable;
import java.util.Objects;

/**
 * 待办标签栏中的一个标签（一个待办模块）。标签列表用 Java 序列化存到本地文件；
 * 平台代码和模块代码相同的标签是同一个标签
 */
public class BacklogTagVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 平台代码
     */
    private String platformCode;
    /**
     * 模块代码，全部待办为 "ALL"
     */
    private String moduleCode;
    /**
     * 模块名称，标签上显示
     */
    private String moduleName;
    /**
     * 排序号，小的在前
     */
    private int order;

    public String getPlatformCode() {
        return platformCode;
    }

    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BacklogTagVo)) {
            return false;
        }
        BacklogTagVo other = (BacklogTagVo) o;
        return Objects.equals(platformCode, other.platformCode) && Objects.equals(moduleCode, other.moduleCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(platformCode, moduleCode);
    }
}
