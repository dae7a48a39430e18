/*
 * Describes one group file: id, name, size, type, owning group, uploader, upload time, expiry,
 * download and thumbnail URLs, a remark, an upload status code and upload progress. It is a
 * mutable bean filled either through setters or through the fourteen-argument constructor, and
 * each accessor touches one field only. Size, upload time, expiry and progress are all strings, so
 * no numeric parsing or arithmetic happens here and callers must parse them themselves.
 */
package com.miveren.qixin.storage.db.entity;

/**
 * 群文件
 */
public class FileEntity {

    /**
     * Boxed key that stays null until it is assigned.
     */
    private Long id;

    private String file_id;

    private String file_name;

    /**
     * Size is kept as text, so comparing it as a string does not order numerically; for example
     * "9" sorts after "10".
     */
    private String file_size;

    private String file_type;

    /**
     * 群ID
     */
    private String group_id;

    /**
     * 上传者
     */
    private String sender;

    /**
     * Upload time is kept as text, and no format is enforced here.
     */
    private String upload_time;

    /**
     * 有效天数
     */
    private String expiration;

    private String download_url;

    private String thumbnail_url;

    private String remark;

    /**
     * 上传状态（1 为成功）
     */
    private int file_status;

    /**
     * 上传进度
     */
    private String file_progress;

    /**
     * file_status starts at 0, so a fresh entity does not report the success status noted on that
     * field; all other fields start null.
     */
    public FileEntity() {
    }

    /**
     * Takes fourteen positional arguments, and only file_status is an int. The Strings on either
     * side of it can be swapped without a compile error.
     */
    public FileEntity(Long id, String file_id, String file_name, String file_size, String file_type,
                      String group_id, String sender, String upload_time, String expiration,
                      String download_url, String thumbnail_url, String remark, int file_status,
                      String file_progress) {
        this.id = id;
        this.file_id = file_id;
        this.file_name = file_name;
        this.file_size = file_size;
        this.file_type = file_type;
        this.group_id = group_id;
        this.sender = sender;
        this.upload_time = upload_time;
        this.expiration = expiration;
        this.download_url = download_url;
        this.thumbnail_url = thumbnail_url;
        this.remark = remark;
        this.file_status = file_status;
        this.file_progress = file_progress;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_size() {
        return file_size;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public String getFile_type() {
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getUpload_time() {
        return upload_time;
    }

    public void setUpload_time(String upload_time) {
        this.upload_time = upload_time;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getFile_status() {
        return file_status;
    }

    public void setFile_status(int file_status) {
        this.file_status = file_status;
    }

    /**
     * Progress is a String while status is an int, and no conversion between them takes place.
     */
    public String getFile_progress() {
        return file_progress;
    }

    public void setFile_progress(String file_progress) {
        this.file_progress = file_progress;
    }
}
