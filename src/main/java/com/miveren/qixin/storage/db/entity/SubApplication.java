/*
 * Describes one sub-app entry as a mutable, Serializable bean, with plain getters and setters for
 * every column. Identity is narrow: equals compares only subAppId and companyId, and hashCode uses
 * only subAppId. This keeps the hash contract, because any two equal objects share subAppId, but
 * it also means every other field is ignored when comparing. The category object is not set by
 * either constructor and is filled in only through setCategory. toString renders the whole bean as
 * JSON text through fastjson.
 */
package com.miveren.qixin.storage.db.entity;

import com.alibaba.fastjson.JSON;
import com.facebook.common.util.HashCodeUtil;
import com.miveren.rfutils.utils.StringUtils;

import java.io.Serializable;

/**
 * 功能app的java bean
 * 用户所可见的所有功能app信息的实体对象
 */
public class SubApplication implements Serializable {

    /**
     * Fixed serial version. Changing it, or changing the fields incompatibly, makes previously
     * serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private Long tableId;
    private String account;
    private String companyId;
    private String subAppId;
    private String subAppName;
    private String subAppIcon;
    private String subAppIntroduct;
    private String subAppDesc;
    private String subAppVersion;
    private String subAppUrl;
    private String subAppAuthType;
    private String subAppPackageName;
    /**
     * The primitive int fields below (interface type, authorized, unread count, display type,
     * unread hidden) default to 0 and can never be null, unlike the boxed Integer and Long fields.
     */
    private int subAppInterfaceType;
    private String subAppType;
    private int subAppAuthorized;
    private String unReadMsg;
    private int unReadCount;
    private int displayType;
    private String lastItemId;
    private String lastItemTime;
    private int unReadHidden;
    private Long lastTime;
    private String subAppLink;
    private String subAppCompatibility;
    private String subAppUpdateDescription;
    private String subAppNotify;
    private String remarks;
    private String subAppIsTop;
    private String subAppIsUnReadMsg;
    private Integer subAppIndex;
    private Integer remoteClickNum;
    /**
     * Kept separately from the category field. Setting one never updates the other, so the two can
     * disagree.
     */
    private Long subAppCategoryTableId;
    private String subGroupId;
    private Integer clickNum;
    /**
     * Not among the constructor arguments, so it stays null until setCategory is called.
     */
    private SubApplicationCategory category;

    /**
     * Assigns every argument as given, with no validation. It does not touch category, which stays
     * null.
     */
    public SubApplication(Long tableId, String account, String companyId, String subAppId, String subAppName, String subAppIcon,
                          String subAppIntroduct, String subAppDesc, String subAppVersion, String subAppUrl, String subAppAuthType,
                          String subAppPackageName, int subAppInterfaceType, String subAppType, int subAppAuthorized, String unReadMsg,
                          int unReadCount, int displayType, String lastItemId, String lastItemTime, int unReadHidden, Long lastTime,
                          String subAppLink, String subAppCompatibility, String subAppUpdateDescription, String subAppNotify,
                          String remarks, String subAppIsTop, String subAppIsUnReadMsg, Integer subAppIndex, Integer remoteClickNum,
                          Long subAppCategoryTableId, String subGroupId, Integer clickNum) {
        this.tableId = tableId;
        this.account = account;
        this.companyId = companyId;
        this.subAppId = subAppId;
        this.subAppName = subAppName;
        this.subAppIcon = subAppIcon;
        this.subAppIntroduct = subAppIntroduct;
        this.subAppDesc = subAppDesc;
        this.subAppVersion = subAppVersion;
        this.subAppUrl = subAppUrl;
        this.subAppAuthType = subAppAuthType;
        this.subAppPackageName = subAppPackageName;
        this.subAppInterfaceType = subAppInterfaceType;
        this.subAppType = subAppType;
        this.subAppAuthorized = subAppAuthorized;
        this.unReadMsg = unReadMsg;
        this.unReadCount = unReadCount;
        this.displayType = displayType;
        this.lastItemId = lastItemId;
        this.lastItemTime = lastItemTime;
        this.unReadHidden = unReadHidden;
        this.lastTime = lastTime;
        this.subAppLink = subAppLink;
        this.subAppCompatibility = subAppCompatibility;
        this.subAppUpdateDescription = subAppUpdateDescription;
        this.subAppNotify = subAppNotify;
        this.remarks = remarks;
        this.subAppIsTop = subAppIsTop;
        this.subAppIsUnReadMsg = subAppIsUnReadMsg;
        this.subAppIndex = subAppIndex;
        this.remoteClickNum = remoteClickNum;
        this.subAppCategoryTableId = subAppCategoryTableId;
        this.subGroupId = subGroupId;
        this.clickNum = clickNum;
    }

    /**
     * Leaves all reference fields, including category, null and all int fields 0.
     */
    public SubApplication() {
    }

    public Long getTableId() {
        return tableId;
    }

    public void setTableId(Long tableId) {
        this.tableId = tableId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getSubAppId() {
        return subAppId;
    }

    public void setSubAppId(String subAppId) {
        // subAppId feeds both hashCode and equals. Changing it while the object is held in a
        // hash-based set or map leaves it in the wrong bucket, so later lookups can miss it.
        this.subAppId = subAppId;
    }

    public String getSubAppName() {
        return subAppName;
    }

    public void setSubAppName(String subAppName) {
        this.subAppName = subAppName;
    }

    public String getSubAppIcon() {
        return subAppIcon;
    }

    public void setSubAppIcon(String subAppIcon) {
        this.subAppIcon = subAppIcon;
    }

    public String getSubAppIntroduct() {
        return subAppIntroduct;
    }

    public void setSubAppIntroduct(String subAppIntroduct) {
        this.subAppIntroduct = subAppIntroduct;
    }

    public String getSubAppDesc() {
        return subAppDesc;
    }

    public void setSubAppDesc(String subAppDesc) {
        this.subAppDesc = subAppDesc;
    }

    public String getSubAppVersion() {
        return subAppVersion;
    }

    public void setSubAppVersion(String subAppVersion) {
        this.subAppVersion = subAppVersion;
    }

    public String getSubAppUrl() {
        return subAppUrl;
    }

    public void setSubAppUrl(String subAppUrl) {
        this.subAppUrl = subAppUrl;
    }

    public String getSubAppAuthType() {
        return subAppAuthType;
    }

    public void setSubAppAuthType(String subAppAuthType) {
        this.subAppAuthType = subAppAuthType;
    }

    public String getSubAppPackageName() {
        return subAppPackageName;
    }

    public void setSubAppPackageName(String subAppPackageName) {
        this.subAppPackageName = subAppPackageName;
    }

    public int getSubAppInterfaceType() {
        return subAppInterfaceType;
    }

    public void setSubAppInterfaceType(int subAppInterfaceType) {
        this.subAppInterfaceType = subAppInterfaceType;
    }

    public String getSubAppType() {
        return subAppType;
    }

    public void setSubAppType(String subAppType) {
        this.subAppType = subAppType;
    }

    public int getSubAppAuthorized() {
        return subAppAuthorized;
    }

    public void setSubAppAuthorized(int subAppAuthorized) {
        this.subAppAuthorized = subAppAuthorized;
    }

    public String getUnReadMsg() {
        return unReadMsg;
    }

    public void setUnReadMsg(String unReadMsg) {
        this.unReadMsg = unReadMsg;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public String getLastItemId() {
        return lastItemId;
    }

    public void setLastItemId(String lastItemId) {
        this.lastItemId = lastItemId;
    }

    public String getLastItemTime() {
        return lastItemTime;
    }

    public void setLastItemTime(String lastItemTime) {
        this.lastItemTime = lastItemTime;
    }

    public int getUnReadHidden() {
        return unReadHidden;
    }

    public void setUnReadHidden(int unReadHidden) {
        this.unReadHidden = unReadHidden;
    }

    public Long getLastTime() {
        return lastTime;
    }

    public void setLastTime(Long lastTime) {
        this.lastTime = lastTime;
    }

    public String getSubAppLink() {
        return subAppLink;
    }

    public void setSubAppLink(String subAppLink) {
        this.subAppLink = subAppLink;
    }

    public String getSubAppCompatibility() {
        return subAppCompatibility;
    }

    public void setSubAppCompatibility(String subAppCompatibility) {
        this.subAppCompatibility = subAppCompatibility;
    }

    public String getSubAppUpdateDescription() {
        return subAppUpdateDescription;
    }

    public void setSubAppUpdateDescription(String subAppUpdateDescription) {
        this.subAppUpdateDescription = subAppUpdateDescription;
    }

    public String getSubAppNotify() {
        return subAppNotify;
    }

    public void setSubAppNotify(String subAppNotify) {
        this.subAppNotify = subAppNotify;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getSubAppIsTop() {
        return subAppIsTop;
    }

    public void setSubAppIsTop(String subAppIsTop) {
        this.subAppIsTop = subAppIsTop;
    }

    public String getSubAppIsUnReadMsg() {
        return subAppIsUnReadMsg;
    }

    public void setSubAppIsUnReadMsg(String subAppIsUnReadMsg) {
        this.subAppIsUnReadMsg = subAppIsUnReadMsg;
    }

    public Integer getSubAppIndex() {
        return subAppIndex;
    }

    public void setSubAppIndex(Integer subAppIndex) {
        this.subAppIndex = subAppIndex;
    }

    public Integer getRemoteClickNum() {
        return remoteClickNum;
    }

    public void setRemoteClickNum(Integer remoteClickNum) {
        this.remoteClickNum = remoteClickNum;
    }

    public Long getSubAppCategoryTableId() {
        return subAppCategoryTableId;
    }

    public void setSubAppCategoryTableId(Long subAppCategoryTableId) {
        this.subAppCategoryTableId = subAppCategoryTableId;
    }

    public String getSubGroupId() {
        return subGroupId;
    }

    public void setSubGroupId(String subGroupId) {
        this.subGroupId = subGroupId;
    }

    public Integer getClickNum() {
        return clickNum;
    }

    public void setClickNum(Integer clickNum) {
        this.clickNum = clickNum;
    }

    /**
     * hashcode直接用appId
     */
    @Override
    public int hashCode() {
        // Uses only subAppId, while equals also checks companyId. For example, {subAppId "x",
        // companyId "c1"} and {"x", "c2"} get the same hash but compare unequal. Equal objects
        // always share subAppId, so they always share a hash.
        return HashCodeUtil.hashCode(this.subAppId);
    }

    @Override
    public String toString() {
        // Builds a JSON tree from the bean's properties, including the nested category, and turns
        // it into text. The cost grows with the number of fields, which matters if this is used in
        // frequent logging.
        return JSON.toJSON(this).toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else if (o instanceof SubApplication) {
            SubApplication that = (SubApplication) o;
            return equalsToSubApplication(that);
        } else {
            return false;
        }
    }

    /**
     * 详细对比两个功能应用是否相同
     */
    public boolean equalsToSubApplication(SubApplication application) {
        // Only null is rejected here. Any non-null instance goes on to the id comparison.
        if (application == null) {
            return false;
        }
        // Only the two ids decide equality, so name, icon, version, unread counters and the other
        // fields are ignored. A freshly fetched copy with a new name still equals the old one. A
        // contains check or set insert will therefore treat it as the same app and will not
        // replace the stored copy.
        return StringUtils.equals(this.subAppId, application.subAppId)
                && StringUtils.equals(this.companyId, application.companyId);
    }

    public SubApplicationCategory getCategory() {
        return category;
    }

    public void setCategory(SubApplicationCategory category) {
        this.category = category;
    }
}
