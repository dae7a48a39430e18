/*
 * Groups enums that map integer codes to named constants for login account types, login domains,
 * call media, message file types, receiver types and read status. Each lookup named setValue scans
 * values() in declaration order and returns a fixed default for an unknown code, never null. An
 * unexpected code therefore becomes a valid constant without any error.
 */
package com.miveren.qixin.utils.global;

public class RuiXinEnum {
    /**
     * Each constant stores an explicit index and a description, so reordering the constants
     * changes ordinal() but not getIndex().
     */
    public enum RuiXinLoginAccountType {
        ACCOUNT(0, "域账号登录"),
        STAFF_ID(1, "员工编号登录"),
        MOBILE_NUM(2, "手机账号登录"),
        HR(3, "HR账号登录"),
        MXY(4, "梦想云账号登录"),
        MXY_STAFF_ID(5, "梦想云员工编号登录");
        private int index;
        private String des;

        RuiXinLoginAccountType(int index, String des) {
            this.index = index;
            this.des = des;
        }

        public String getDes() {
            return des;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * 登录域
     *
     */
    public enum LoginDomain {
        /**
         * Indexes do not follow declaration order or run without gaps: SAP is 3 but declared last.
         * OTHERS and MOBILE have an empty mail suffix.
         */
        CNPC(1, "@cnpc.com.cn", "@cnpc.com.cn"),
        PERTROCHINA(2, "@petrochina.com.cn", "@petrochina.com.cn"),
        CNPCINT(10, "@cnpcint.com", "@cnpcint.com"),
        OTHERS(11, "@others", ""),
        MOBILE(13, "@mobile", ""),
        CPECC(16, "@cpecc.com", "@cpecc.com"),
        CAQ(17, "@caq.org.cn", "@caq.org.cn"),
        CNPCAG(18, "@cnpcag.com", "@cnpcag.com"),
        SAP(3, "@sap", "@sap");
        private int index;
        private String domen;
        private String mailSuffix;

        LoginDomain(int index, String domen, String mailSuffex) {
            this.index = index;
            this.domen = domen;
            this.mailSuffix = mailSuffex;
        }

        public int index() {
            return index;
        }

        public String domen() {
            return domen;
        }

        public String mailSuffix() {
            return mailSuffix;
        }
    }

    public enum MediaType {
        CALL_MEDIA_TYPE_AUDIO(0x01),
        CALL_MEDIA_TYPE_VIDEO(0x02);

        private int value;

        MediaType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * For example, 0x02 returns CALL_MEDIA_TYPE_VIDEO, while an unknown code such as 5 falls
         * back to CALL_MEDIA_TYPE_AUDIO.
         */
        public static MediaType setValue(int type) {
            for (MediaType mediaType : MediaType.values()) {
                if (type == mediaType.getValue()) {
                    return mediaType;
                }
            }
            return CALL_MEDIA_TYPE_AUDIO;
        }
    }

    public enum FileType {
        FILE_TYPE_TEXT(0),
        FILE_TYPE_VOICE(1),
        FILE_TYPE_IMAGE(2),
        FILE_TYPE_SHARE(3),
        FILE_TYPE_VIDEO(4),
        FILE_TYPE_SHARE_LINK(5),
        FILE_TYPE_LOCAL_FILE(6);
        private int index;

        FileType(int index) {
            this.index = index;
        }

        public int getValue() {
            return index;
        }

        /**
         * An unknown code such as 9 falls back to FILE_TYPE_TEXT, the constant for 0.
         */
        public static FileType setValue(int type) {
            for (FileType fileType : FileType.values()) {
                if (type == fileType.getValue()) {
                    return fileType;
                }
            }
            return FILE_TYPE_TEXT;
        }
    }

    public enum FileReceiverType {
        GROUP(0),
        USER(1);

        private int index;

        FileReceiverType(int index) {
            this.index = index;
        }

        public int getValue() {
            return index;
        }

        /**
         * The fallback is USER, not GROUP, which has code 0, so an unknown code such as 7 maps to
         * USER.
         */
        public static FileReceiverType setValue(int type) {
            for (FileReceiverType fileReceiverType : FileReceiverType.values()) {
                if (type == fileReceiverType.getValue()) {
                    return fileReceiverType;
                }
            }
            return FileReceiverType.USER;
        }
    }

    public enum ReadStatus {
        UNREAD(0),
        READ(1);

        private int index;

        ReadStatus(int index) {
            this.index = index;
        }

        public int getValue() {
            return index;
        }

        /**
         * Any code other than 1 maps to UNREAD; for example, 2 returns UNREAD.
         */
        public static ReadStatus setValue(int type) {
            for (ReadStatus readStatus : ReadStatus.values()) {
                if (type == readStatus.getValue()) {
                    return readStatus;
                }
            }
            return ReadStatus.UNREAD;
        }
    }

}
