/*
 * Stores one item of an official-account message. The item is linked to its message by messageId
 * and placed within it by index. It carries display fields (title, summary, link, image), the
 * publish time as text, the item's raw JSON and an outer-share flag. It only holds data; nothing
 * here parses itemJson or keeps it consistent with the separate display fields.
 */
package com.miveren.qixin.storage.db.entity;

/**
 * 公众号消息的条目
 */
public class PubSubItemContent {

    /**
     * 主键
     */
    private Long tableId;

    /**
     * 所属消息的ID
     */
    private String messageId;

    /**
     * Nullable Long kept alongside the item.
     */
    private Long groupId;

    /**
     * Item identifier as a string, separate from the tableId primary key.
     */
    private String itemId;

    /**
     * 条目序号
     */
    private Integer index;

    /**
     * The display fields are stored apart from itemJson, so changing one does not change the
     * other.
     */
    private String title;

    private String summary;

    private String link;

    private String imageUrl;

    /**
     * 发布时间
     */
    private String published;

    /**
     * 条目原文（JSON）
     */
    private String itemJson;

    /**
     * 是否允许外部分享
     */
    private int enableOuterShare;

    public PubSubItemContent() {
    }

    /**
     * Sets all twelve fields in declaration order. enableOuterShare is the only primitive, and so
     * the only argument that cannot be null.
     */
    public PubSubItemContent(Long tableId, String messageId, Long groupId, String itemId, Integer index,
                             String title, String summary, String link, String imageUrl, String published,
                             String itemJson, int enableOuterShare) {
        this.tableId = tableId;
        this.messageId = messageId;
        this.groupId = groupId;
        this.itemId = itemId;
        this.index = index;
        this.title = title;
        this.summary = summary;
        this.link = link;
        this.imageUrl = imageUrl;
        this.published = published;
        this.itemJson = itemJson;
        this.enableOuterShare = enableOuterShare;
    }

    public Long getTableId() {
        return tableId;
    }

    public void setTableId(Long tableId) {
        this.tableId = tableId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    /**
     * May return null, so code that sorts items by index must handle a missing value.
     */
    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPublished() {
        return published;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    public String getItemJson() {
        return itemJson;
    }

    public void setItemJson(String itemJson) {
        this.itemJson = itemJson;
    }

    /**
     * Returns 0 when never set, because the field is a primitive. ShareContent has a field of the
     * same name and type.
     */
    public int getEnableOuterShare() {
        return enableOuterShare;
    }

    public void setEnableOuterShare(int enableOuterShare) {
        this.enableOuterShare = enableOuterShare;
    }
}
