/*
 * Stores one saved favourite for a user. It holds the entry's identity, its display text and
 * links, its source avatar both as a URL and as raw bytes, an origin type, a timestamp and an
 * outer-share flag. Instances are built empty and filled by setters, or filled at once by the
 * thirteen-argument constructor, then read through getters. No accessor validates or converts
 * anything, and the byte array is held by reference rather than copied.
 */
package com.miveren.qixin.storage.db.entity;

/**
 * 我的收藏
 */
public class FavoriteEntity {

    /**
     * 主键
     */
    private Long tableId;

    /**
     * 收藏者
     */
    private String jid;

    /**
     * 收藏条目ID
     */
    private String entry_id;

    /**
     * 来源名称
     */
    private String entry_name;

    /**
     * 标题
     */
    private String entry_title;

    /**
     * 摘要
     */
    private String entry_summary;

    /**
     * 链接
     */
    private String entry_url;

    /**
     * 图片
     */
    private String entry_image;

    /**
     * 来源头像URL
     */
    private String entry_avatar;

    /**
     * 来源头像
     */
    private byte[] byte_avatar;

    /**
     * 收藏来源类型
     */
    private int origin_type;

    /**
     * 收藏时间
     */
    private long time;

    /**
     * 是否允许外部分享
     */
    private int enableOuterShare;

    /**
     * The int and long fields start at 0 and the rest at null.
     */
    public FavoriteEntity() {
    }

    /**
     * Takes thirteen positional arguments. The adjacent Strings from entry_id through entry_avatar
     * can be swapped without a compile error, so the order must be kept exactly.
     */
    public FavoriteEntity(Long tableId, String jid, String entry_id, String entry_name, String entry_title,
                          String entry_summary, String entry_url, String entry_image, String entry_avatar,
                          byte[] byte_avatar, int origin_type, long time, int enableOuterShare) {
        this.tableId = tableId;
        this.jid = jid;
        this.entry_id = entry_id;
        this.entry_name = entry_name;
        this.entry_title = entry_title;
        this.entry_summary = entry_summary;
        this.entry_url = entry_url;
        this.entry_image = entry_image;
        this.entry_avatar = entry_avatar;
        // Keeps the caller's array itself, so later writes to that array show through this entity.
        this.byte_avatar = byte_avatar;
        this.origin_type = origin_type;
        this.time = time;
        this.enableOuterShare = enableOuterShare;
    }

    public Long getTableId() {
        return tableId;
    }

    public void setTableId(Long tableId) {
        this.tableId = tableId;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getEntry_id() {
        return entry_id;
    }

    public void setEntry_id(String entry_id) {
        this.entry_id = entry_id;
    }

    public String getEntry_name() {
        return entry_name;
    }

    public void setEntry_name(String entry_name) {
        this.entry_name = entry_name;
    }

    public String getEntry_title() {
        return entry_title;
    }

    public void setEntry_title(String entry_title) {
        this.entry_title = entry_title;
    }

    public String getEntry_summary() {
        return entry_summary;
    }

    public void setEntry_summary(String entry_summary) {
        this.entry_summary = entry_summary;
    }

    public String getEntry_url() {
        return entry_url;
    }

    public void setEntry_url(String entry_url) {
        this.entry_url = entry_url;
    }

    public String getEntry_image() {
        return entry_image;
    }

    public void setEntry_image(String entry_image) {
        this.entry_image = entry_image;
    }

    public String getEntry_avatar() {
        return entry_avatar;
    }

    public void setEntry_avatar(String entry_avatar) {
        this.entry_avatar = entry_avatar;
    }

    /**
     * Returns the stored array directly, so writing into it also changes the entity's avatar
     * bytes.
     */
    public byte[] getByte_avatar() {
        return byte_avatar;
    }

    public void setByte_avatar(byte[] byte_avatar) {
        this.byte_avatar = byte_avatar;
    }

    /**
     * A raw int code with no range check; this class gives no value a meaning.
     */
    public int getOrigin_type() {
        return origin_type;
    }

    public void setOrigin_type(int origin_type) {
        this.origin_type = origin_type;
    }

    /**
     * A primitive long, so an entity whose time was never set reports 0.
     */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Held as an int rather than a boolean and accepted without any range check.
     */
    public int getEnableOuterShare() {
        return enableOuterShare;
    }

    public void setEnableOuterShare(int enableOuterShare) {
        this.enableOuterShare = enableOuterShare;
    }
}
