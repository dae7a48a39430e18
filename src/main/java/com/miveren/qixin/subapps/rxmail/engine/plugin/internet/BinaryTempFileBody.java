/*
 * Holds the file whose bytes form a mail body or attachment, plus one static directory for
 * temporary mail files that is shared by all instances.
 */
package com.miveren.qixin.subapps.rxmail.engine.plugin.internet;

import java.io.File;

/**
 * 内容存放在文件中的邮件正文/附件
 */
public class BinaryTempFileBody {

    /**
     * 邮件临时文件所在目录
     */
    private static File mTempDirectory;

    /**
     * Subclasses assign this field, and getFile returns it as is, so it stays null until a
     * subclass sets it.
     */
    protected File mFile;

    public static void setTempDirectory(File tempDirectory) {
        mTempDirectory = tempDirectory;
    }

    public File getFile() {
        return mFile;
    }
}
