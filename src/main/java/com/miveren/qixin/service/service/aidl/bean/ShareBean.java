/*
 * Mutable bean carrying share content: title, picture, summary and link. All four are strings that
 * are stored and returned unchanged.
 */
package com.miveren.qixin.service.service.aidl.bean;

/**
 * 分享内容：标题、图片、摘要和链接
 */
public class ShareBean {

    private String shareTitle;

    private String sharePic;

    private String shareSummary;

    /**
     * Kept as text, with no URL parsing or validation here.
     */
    private String shareLink;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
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
}
