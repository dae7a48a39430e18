/*
 * Holds one chat message: id, sender, receiver, direction, server time, status, version, body and
 * a count of unreceived messages. Nested enums map integer or string codes to named constants.
 * Each static setValue in these enums is a lookup, not a setter: it scans values() in order and
 * returns the first constant whose code matches. If none matches, it returns a fallback constant
 * that differs from enum to enum.
 */
package com.miveren.qixin.service.im;

import com.miveren.qixin.service.im.engine.impl.RongMessageBody;

public class RuixinMessage {
    private String msgid;
    private String from;
    private String to;
    private Direction mDirection;

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public Direction getmDirection() {
        return mDirection;
    }

    public void setmDirection(Direction mDirection) {
        this.mDirection = mDirection;
    }

    public long getMsgServerTime() {
        return msgServerTime;
    }

    public void setMsgServerTime(long msgServerTime) {
        this.msgServerTime = msgServerTime;
    }

    public MsgStatus getmMsgStatus() {
        return mMsgStatus;
    }

    public void setmMsgStatus(MsgStatus mMsgStatus) {
        this.mMsgStatus = mMsgStatus;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public RongMessageBody getMsgBody() {
        return msgBody;
    }

    public void setMsgBody(RongMessageBody msgBody) {
        this.msgBody = msgBody;
    }

    public int getUnReceiveMsgCount() {
        return unReceiveMsgCount;
    }

    public void setUnReceiveMsgCount(int unReceiveMsgCount) {
        this.unReceiveMsgCount = unReceiveMsgCount;
    }

    private long msgServerTime;
    private MsgStatus mMsgStatus;
    private String version;
    private RongMessageBody msgBody;
    private int unReceiveMsgCount;
    /**
     * UNDEFINED carries code 1000, outside the 0–18 range of the others. setValue(6) gives FILE,
     * while setValue(19) or setValue(1000) gives UNDEFINED.
     */
    public enum MsgType {
        UNDEFINED(1000),
        TEXT(0),//文本
        VOICE(1),//语音
        IMAGE(2),//图片
        VCARD(3),//个人名片
        VIDEO(4),//视频
        SHARE(5),//分享
        FILE(6),//文件消息（附件消息类型）
        SINGLE_PUBSUB_NO_PIC(7),//订阅号单图无图文
        SINGLE_PUBSUB_PIC(8),//订阅号单图有图文
        MULTI_PUBSUB_NO_PIC(9),//订阅号多图无图文
        MULTI_PUBSUB_PIC(10),//订阅号多图有图文
        REVOKE(11),//撤销
        APPROVAL(12),//审批
        SUBAPP(13),//子应用
        NOTIFY(14),//通知
        VOIP(15),//语音通话
        MISSION(16),//任务
        OA_APPROVAL_IMAGETEXT(17),//OA审批图文
        OA_APPROVAL_BUBBLE(18);//OA审批气泡
        private int index;

        private MsgType(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Linear scan over all constants; returns UNDEFINED when no code matches.
         */
        public static MsgType setValue(int index) {
            for (MsgType msgType : MsgType.values()) {
                if (index == msgType.getIndex()) return msgType;
            }
            return UNDEFINED;
        }
    }

    /**
     * Codes run 0 to 10 without gaps. An unknown code such as 11 maps to FAILED (9), so bad input
     * cannot be told apart from a real failure.
     */
    public enum MsgStatus {
        RECEIVEINIT(0)
        , SENDING(1)
        , SENDSUCCESS(2)
        , SENDFAILED(3)

        , RECEIVING(4)
        , RECEIVESUCCESS(5)
        , RECEIVEFAILED(6)

        , RECEIVED(7)//已收到，未读消息

        , READ(8)
        , FAILED(9)
        , UNREAD(10);

        private int index;

        private MsgStatus(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public static MsgStatus setValue(int index) {
            for (MsgStatus msgStatus : MsgStatus.values()) {
                if (index == msgStatus.getIndex()) return msgStatus;
            }
            return FAILED;
        }
    }

    /**
     * Any code other than 1 or 2, for example 0, falls back to SEND.
     */
    public enum Direction {
        SEND(1),
        RECEIVE(2);

        private int index;

        private Direction(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public static Direction setValue(int index) {
            for (Direction direction : Direction.values()) {
                if (index == direction.getIndex()) return direction;
            }
            return SEND;
        }
    }

    /**
     * Codes other than 0 and 1 fall back to COMMON.
     */
    public enum SubMsgType {

        COMMON(0),
        TEXT_MENTION(1);

        private int index;

        SubMsgType(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public static SubMsgType setValue(int index) {
            for (SubMsgType msgTypeSub : SubMsgType.values()) {
                if (index == msgTypeSub.getIndex()) {
                    return msgTypeSub;
                }
            }
            return COMMON;
        }
    }

    /**
     * This enum has no lookup. Its setValue is an instance mutator: enum constants are single
     * shared instances, so changing CHAT's value changes it for every user in the process.
     */
    public enum MsgEvent {
        CHAT("chat"),
        NOTIFY("notify");

        private String value;

        MsgEvent(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Each constant pairs an index with a domain string. setIndex changes the shared constant, and
     * later setValue lookups then match on the new index. Unknown indexes give COMMON.
     */
    public enum ChatType {
        COMMON(0, "rx.im.chat"),//普通聊天
        GROUP(1, "rx.im.groupchat"),//讨论组聊天
        PUBSUB(2, "rx.pubsub"),//订阅号
        SUBAPP(3, "rx.subapp");//子应用

        private int index;
        private String domain;

        ChatType(int index, String domain) {
            this.index = index;
            this.domain = domain;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getDomain() {
            return domain;
        }

        public static ChatType setValue(int index) {
            for (ChatType chatType : ChatType.values())
                if (index == chatType.getIndex()) return chatType;
            return COMMON;
        }
    }

    /**
     * Code 2 is skipped, so setValue(2) returns the PUBSUB fallback; so does any other unknown
     * code.
     */
    public enum MsgContentType {
        TEXT(0),//文本
        FILE(1),//文件
        VCARD(3),//个人名片
        PUBSUB(4),//订阅号外链消息
        SHARE(5),//分享
        VOIP(6);    //语音通话
        private int index;

        private MsgContentType(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public static MsgContentType setValue(int index) {
            for (MsgContentType msgContentType : MsgContentType.values()) {
                if (index == msgContentType.getIndex()) return msgContentType;
            }
            return PUBSUB;
        }

    }

    /**
     * setValue(0) finds NONE, but an unknown value such as 10 falls back to PRIVATE, not NONE.
     */
    public enum RuixinConversationType {
        NONE(0, "none")
        , PRIVATE(1, "private")   //私聊
        , DISCUSSION(2, "discussion")//讨论组
        , GROUP(3, "group")//群组
        , CHATROOM(4, "chatroom")//聊天室
        , CUSTOMER_SERVICE(5, "customer_service")//客服
        , SYSTEM(6, "system")//系统
        , APP_PUBLIC_SERVICE(7, "app_public_service")//应用内公众服务
        , PUBLIC_SERVICE(8, "public_service")//公众服务
        , PUSH_SERVICE(9, "push_service");//应用内推送服务

        /**
         * The constructor always overwrites these initial values, so 1 and "" never remain on any
         * constant.
         */
        private int value = 1;
        private String name = "";

        private RuixinConversationType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        public static RuixinConversationType setValue(int value) {
            for (RuixinConversationType type : values()) {
                if (value == type.getValue()) {
                    return type;
                }
            }
            return PRIVATE;
        }
    }
}
