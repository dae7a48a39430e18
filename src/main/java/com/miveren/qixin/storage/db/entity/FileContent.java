/*
 * Holds local state for one file message: its file id, local path, URI, thumbnail reference and
 * download progress. It is a mutable bean whose accessors read and write single fields with no
 * checks. It can be built empty or through the six-argument constructor.
 */
package com.miveren.qixin.storage.db.entity;

/**
 * 文件消息内容
 */
public class FileContent {

    /**
     * 主键
     */
    private Long tableId;

    /**
     * 文件ID
     */
    private String fileId;

    /**
     * 本地文件路径
     */
    private String filePath;

    /**
     * 文件URI
     */
    private String fileUri;

    /**
     * 缩略图
     */
    private String fileThumbnails;

    /**
     * 下载进度
     */
    private int fileProgress;

    /**
     * fileProgress starts at 0 and the other fields at null.
     */
    public FileContent() {
    }

    /**
     * The four String parameters after the key can be swapped without a compile error, so the
     * order fileId, filePath, fileUri, fileThumbnails must be kept.
     */
    public FileContent(Long tableId, String fileId, String filePath, String fileUri, String fileThumbnails,
                       int fileProgress) {
        this.tableId = tableId;
        this.fileId = fileId;
        this.filePath = filePath;
        this.fileUri = fileUri;
        this.fileThumbnails = fileThumbnails;
        this.fileProgress = fileProgress;
    }

    public Long getTableId() {
        return tableId;
    }

    public void setTableId(Long tableId) {
        this.tableId = tableId;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileUri() {
        return fileUri;
    }

    public void setFileUri(String fileUri) {
        this.fileUri = fileUri;
    }

    public String getFileThumbnails() {
        return fileThumbnails;
    }

    public void setFileThumbnails(String fileThumbnails) {
        this.fileThumbnails = fileThumbnails;
    }

    /**
     * Progress is a plain int with no range check, so any value, including a negative one, is
     * stored and returned as given.
     */
    public int getFileProgress() {
        return fileProgress;
    }

    public void setFileProgress(int fileProgress) {
        this.fileProgress = fileProgress;
    }
}
