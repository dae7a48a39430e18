/*
 * Plain holder for one backlog item: a no-argument constructor, a constructor taking every field,
 * and a getter and setter for each field, with no checks or logic. Every field except
 * backlogStatus is an object that stays null until set; backlogStatus is an int and starts at 0.
 */
package com.miveren.qixin.subapps.backlog.umapp.vo;

/**
 * 待办信息
 */
public class BacklogInfo {

    /**
     * 主键
     */
    private Long tableId;

    private String backlogCode;

    private String serviceCode;

    /**
     * A primitive int, so it can never be null and reads as 0 when no value was given, unlike the
     * String fields.
     */
    private int backlogStatus;

    private String backlogName;

    private String backlogDesc;

    private String createDate;

    private String flowTypeId;

    private String currentSteps;

    private String flowType;

    private String receiveUserId;

    private String ptCode;

    private String dfInstanceID;

    private String dfTmpID;

    /**
     * Capitalized name, separate from backlogStatus and approvalStatus; its accessors are
     * getStatus and setStatus.
     */
    private String Status;

    private String attachmentUrl;

    private String realName;

    private String approvalStatus;

    private String detailPageURL;

    private String iconUrl;

    private String others;

    private String specialJson;

    private String priority;

    private String loginid;

    private String isAvailable;

    private String alertMsg;

    private String secretLevel;

    private String consigner;

    public BacklogInfo() {
    }

    /**
     * The 28 arguments follow the field declaration order; 26 of them are Strings, so two swapped
     * adjacent arguments still compile and silently land in the wrong fields.
     */
    public BacklogInfo(Long tableId, String backlogCode, String serviceCode, int backlogStatus,
                       String backlogName, String backlogDesc, String createDate, String flowTypeId,
                       String currentSteps, String flowType, String receiveUserId, String ptCode,
                       String dfInstanceID, String dfTmpID, String Status, String attachmentUrl,
                       String realName, String approvalStatus, String detailPageURL, String iconUrl,
                       String others, String specialJson, String priority, String loginid,
                       String isAvailable, String alertMsg, String secretLevel, String consigner) {
        this.tableId = tableId;
        this.backlogCode = backlogCode;
        this.serviceCode = serviceCode;
        this.backlogStatus = backlogStatus;
        this.backlogName = backlogName;
        this.backlogDesc = backlogDesc;
        this.createDate = createDate;
        this.flowTypeId = flowTypeId;
        this.currentSteps = currentSteps;
        this.flowType = flowType;
        this.receiveUserId = receiveUserId;
        this.ptCode = ptCode;
        this.dfInstanceID = dfInstanceID;
        this.dfTmpID = dfTmpID;
        this.Status = Status;
        this.attachmentUrl = attachmentUrl;
        this.realName = realName;
        this.approvalStatus = approvalStatus;
        this.detailPageURL = detailPageURL;
        this.iconUrl = iconUrl;
        this.others = others;
        this.specialJson = specialJson;
        this.priority = priority;
        this.loginid = loginid;
        this.isAvailable = isAvailable;
        this.alertMsg = alertMsg;
        this.secretLevel = secretLevel;
        this.consigner = consigner;
    }

    /**
     * Boxed Long, so it returns null until a key has been set.
     */
    public Long getTableId() {
        return tableId;
    }

    public void setTableId(Long tableId) {
        this.tableId = tableId;
    }

    public String getBacklogCode() {
        return backlogCode;
    }

    public void setBacklogCode(String backlogCode) {
        this.backlogCode = backlogCode;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public int getBacklogStatus() {
        return backlogStatus;
    }

    public void setBacklogStatus(int backlogStatus) {
        this.backlogStatus = backlogStatus;
    }

    public String getBacklogName() {
        return backlogName;
    }

    public void setBacklogName(String backlogName) {
        this.backlogName = backlogName;
    }

    public String getBacklogDesc() {
        return backlogDesc;
    }

    public void setBacklogDesc(String backlogDesc) {
        this.backlogDesc = backlogDesc;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getFlowTypeId() {
        return flowTypeId;
    }

    public void setFlowTypeId(String flowTypeId) {
        this.flowTypeId = flowTypeId;
    }

    public String getCurrentSteps() {
        return currentSteps;
    }

    public void setCurrentSteps(String currentSteps) {
        this.currentSteps = currentSteps;
    }

    public String getFlowType() {
        return flowType;
    }

    public void setFlowType(String flowType) {
        this.flowType = flowType;
    }

    public String getReceiveUserId() {
        return receiveUserId;
    }

    public void setReceiveUserId(String receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public String getPtCode() {
        return ptCode;
    }

    public void setPtCode(String ptCode) {
        this.ptCode = ptCode;
    }

    public String getDfInstanceID() {
        return dfInstanceID;
    }

    public void setDfInstanceID(String dfInstanceID) {
        this.dfInstanceID = dfInstanceID;
    }

    public String getDfTmpID() {
        return dfTmpID;
    }

    public void setDfTmpID(String dfTmpID) {
        this.dfTmpID = dfTmpID;
    }

    /**
     * Returns the capitalized Status field, not backlogStatus.
     */
    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    public void setAttachmentUrl(String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(String approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public String getDetailPageURL() {
        return detailPageURL;
    }

    public void setDetailPageURL(String detailPageURL) {
        this.detailPageURL = detailPageURL;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getOthers() {
        return others;
    }

    public void setOthers(String others) {
        this.others = others;
    }

    public String getSpecialJson() {
        return specialJson;
    }

    public void setSpecialJson(String specialJson) {
        this.specialJson = specialJson;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getLoginid() {
        return loginid;
    }

    public void setLoginid(String loginid) {
        this.loginid = loginid;
    }

    public String getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(String isAvailable) {
        this.isAvailable = isAvailable;
    }

    public String getAlertMsg() {
        return alertMsg;
    }

    public void setAlertMsg(String alertMsg) {
        this.alertMsg = alertMsg;
    }

    public String getSecretLevel() {
        return secretLevel;
    }

    public void setSecretLevel(String secretLevel) {
        this.secretLevel = secretLevel;
    }

    public String getConsigner() {
        return consigner;
    }

    public void setConsigner(String consigner) {
        this.consigner = consigner;
    }
}
