/*
 * Holds the content of one shared-link message: title, summary, link, picture and an outer-share
 * flag, keyed by tableId. It is a plain data holder, and enableOuterShare has the same name and
 * type as the field in PubSubItemContent.
 */
package com.miveren.qixin.storage.db.entity;

/**
 * 分享消息内容
 */
public class ShareContent {

    /**
     * 主键
     */
    private Long tableId;

    private String shareTitle;

    private String shareSummary;

    private String shareLink;

    private String sharePic;

    /**
     * Primitive int, so it reads 0 until set; nothing in this class interprets its values.
     */
    private int enableOuterShare;

    public ShareContent() {
    }

    /**
     * Sets all six fields in declaration order. The four String arguments sit next to each other,
     * so a swapped argument still compiles.
     */
    public ShareContent(Long tableId, String shareTitle, String shareSummary, String shareLink,
                        String sharePic, int enableOuterShare) {
        this.tableId = tableId;
        this.shareTitle = shareTitle;
        this.shareSummary = shareSummary;
        this.shareLink = shareLink;
        this.sharePic = sharePic;
        this.enableOuterShare = enableOuterShare;
    }

    public Long getTableId() {
        return tableId;
    }

    public void setTableId(Long tableId) {
        this.tableId = tableId;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareSummary() {
        return shareSummary;
    }

    public void setShareSummary(String shareSummary) {
        this.shareSummary = shareSummary;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public int getEnableOuterShare() {
        return enableOuterShare;
    }

    public void setEnableOuterShare(int enableOuterShare) {
        this.enableOuterShare = enableOuterShare;
    }
}
