/*
 * Nests two file-backed bodies. TempFileBody turns a path into the file of a BinaryTempFileBody,
 * and TempFileMessageBody behaves the same but is a separate type for message/rfc822 attachments.
 */
package com.miveren.qixin.subapps.rxmail.engine.plugin.store;

import com.miveren.qixin.subapps.rxmail.engine.plugin.internet.BinaryTempFileBody;

import java.io.File;

/**
 * 本地邮件存储
 */
public class LocalStore {

    /**
     * 本地文件作为附件内容
     */
    public static class TempFileBody extends BinaryTempFileBody {

        public TempFileBody(String filename) {
            // The path is wrapped without checking that the file exists.
            mFile = new File(filename);
        }
    }

    /**
     * 本地文件作为邮件附件（message/rfc822）的内容
     */
    public static class TempFileMessageBody extends TempFileBody {

        public TempFileMessageBody(String filename) {
            super(filename);
        }
    }
}
