/*
 * Holds one attachment of an outbound message as five plain string fields with a getter and setter
 * each, and no checks or conversions.
 */
package com.miveren.qixin.module.model;

/**
 * 外链消息附件实体
 */
public class AttachmentBean {
    private String FilePath;
    /**
     * The count is kept as text, so callers must parse it themselves.
     */
    private String Count;
    private String FileType;
    private String Message; // 文字描述
    /**
     * The setter stores any string as given; the class does not read or check this flag.
     */
    private String NeedSplice; // 是否前边拼接消息内容

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }

    public String getFileType() {
        return FileType;
    }

    public void setFileType(String fileType) {
        FileType = fileType;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getNeedSplice() {
        return NeedSplice;
    }

    public void setNeedSplice(String needSplice) {
        NeedSplice = needSplice;
    }
}
