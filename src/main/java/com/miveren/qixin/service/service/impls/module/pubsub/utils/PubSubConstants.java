/*
 * Shared constants for the public-account module: two user-facing notice texts, subscription
 * states in string and int form, keys for node, item, position, title and node-type values,
 * message and interaction codes, transition-type codes, and a hexadecimal message-type table.
 * Every value is fixed at compile time except SERVICETO, the one field not declared final.
 */
package com.miveren.qixin.service.service.impls.module.pubsub.utils;

/**
 * 公众号常量类
 */
public class PubSubConstants {

    public static final String NETWORK_INVALID_NOTICE = "网络连接不可用，请稍候再试。";
    public static final String SERVER_ERROR_NOTICE = "服务器连接异常，请稍候再试。";

    /**
     * These three state strings and the int states NONE, SUBSCRIBED and PENDING below are separate
     * sets, and no conversion between them is defined here. The int order is none 0, subscribed 1,
     * pending 2.
     */
    public final static String NON = "none";
    public final static String PEND = "pending";
    public final static String SUBSCRIBE = "subscribed";
    public final static int NODE_TYPE_ALL = 4;
    /**
     * Many int codes in this class share a value. SUBSCRIBED, OPEN, OPENURL and PUBSUB_ENTITY are
     * all 1, so a bare int does not show which group it belongs to, and the caller must know the
     * context.
     */
    public static final int NONE = 0;
    public static final int SUBSCRIBED = 1;
    public static final int PENDING = 2;
    public static final int SUBAPP = 7;
    public static final int RMAIL = 6;
    public static final int OPEN = 1;
    public static final int AUTHORIZE = 2;
    public static final int ALL = 100;
    public static final int OPENURL = 1;
    public static final int TEXT = 4;
    public static final String PUBSUBNODEID = "NODEID";
    public static final String PUBSUBITEMID = "itemId";
    public static final String PUBSUBPOSITION = "POSITION";
    public static final String PUBSUBTITLE = "title";
    public static final String PUBSUBNODETYPE = "NODETYPE";
    public static final int EMPLOYEE_ALL = 0;
    public static final int EMPLOYEE_SERVICE = 2;
    public static final String PUBSUBENABLEOUTERSHARE = "PUBSUBENABLEOUTERSHARE";
    /**
     * These message codes are strings, and some repeat the interaction codes. WELCOMEMESSAGE and
     * INTERACTION_TEXT are both "1", and SENDMESSAGE, PROTOCOL_MULTI and INTERACTION_IMAGE are all
     * "2".
     */
    public static final String WELCOMEMESSAGE = "1";
    public static final String NORMALMESSAGE = "0";
    public static final String MULTIMESSAGE = "3";
    public static final int INTERACTION = 2;
    public static final String INTERACTION_TEXT = "1";
    public static final String INTERACTION_IMAGE = "2";
    public static final String INTERACTION_MULTI = "4";
    public static final String INTERACTION_URL = "3";
    public static final String INTERACTION_SHARE = "share";
    public static final String INTERACTION_APPROVAL = "6";
    public static final String PROTOCOL_MULTI = "2";
    public static final String SENDMESSAGE = "2";
    public static final int PARENT = 3;
    public final static String TRANSITIONPATH = "TRANSITION";
    public final static String TRANSITIONTYPE = "TRANSITIONTYPE";
    public final static int TRANSITIONTYPE_IM_CHAT = 1;
    public final static int TRANSITIONTYPE_PB_CHAT = 2;
    public final static int TRANSITIONTYPE_PB_MENU = 3;
    public final static int TRANSITIONTYPE_PB_HISTORY = 4;
    public final static int TRANSITIONTYPE_FAVORITY_LIST = 5;
    public final static int TRANSITIONTYPE_TODO = 6;
    /**
     * Not final, so an assignment anywhere changes the value for every later reader in the
     * process. Because it is not a constant, it is read at run time rather than inlined into
     * callers.
     */
    public static String SERVICETO = "vdisk";
    public static final int BUSINESS_PROCESS = 0;
    public static final int SYSTEM = 3;
    public static final int PUBSUB_ENTITY = 1;
    public static final int PUBSUB_LIST = 0;
    public static final int VCARD = 8;
    /**
     * The product is computed in int and then widened to long: 2 × 60 × 60 × 1000 = 7,200,000,
     * which fits in int. A larger factor could overflow before widening unless one factor is
     * written as a long.
     */
    public static final long INTERVAL = 2 * 60 * 60 * 1000;


    /**
     * The category values are multiples of 0x100: HTTP 0x100, operate 0x200, message 0x300,
     * keyword 0x400 and unsupported 0x500. The common subtypes are small values counting up from
     * 0x1.
     */
    public static final int PUBSUB_MSG_MESSAGE_TYPE = 0x300;
    public static final int PUBSUB_MSG_COMMON_TYPE_CHAT = 0x1; // 普通消息，含文本、图片、语音、地理位置
    public static final int PUBSUB_MSG_COMMON_TYPE_MULTI = 0x2; // 普通消息，图文混排
    public static final int PUBSUB_MSG_COMMON_TYPE_TEXT = 0x3; // 普通消息，多样文本
    public static final int PUBSUB_MSG_COMMON_TYPE_CHAT_NOPIC = 0x4; // 普通消息，文本、语音
    public static final int PUBSUB_MSG_COMMON_TYPE_MULTI_NOPIC = 0x5; // 普通消息，多样文本
    public static final int PUBSUB_MSG_COMMON_TYPE_TEXT_URL = 0x6; //多样文字带URL
    public static final int PUBSUB_MSG_COMMON_TYPE_APPROVE = 0x7; //审批消息
    public static final int PUBSUB_MSG_COMMON_TYPE_URL = 0x8; //链接提醒
    public static final int PUBSUB_MSG_COMMON_TYPE_CARD_MSG = 0x9; // 自定义UI
    public static final int PUBSUB_MSG_COMMON_TYPE_MAIL = 0xa; // 邮件标签消息
    public static final int PUBSUB_MSG_COMMON_TYPE_SUBAPP = 0xb; //关联应用
    public static final int PUBSUB_MSG_COMMON_TYPE_CARD = 0xc; //名片消息
    public static final int PUBSUB_MSG_COMMON_TYPE_INTERACTION = 0xd; //交互消息
    public static final int PUBSUB_MSG_COMMON_TYPE_COMMAND = 0xe; //指令消息，一图一文
    /**
     * This value is out of sequence: 0x33 is 51, while the mission and OA subtypes that follow are
     * 0x14 to 0x16, that is 20 to 22.
     */
    public static final int  PUBSUB_MSG_COMMON_TYPE_PARENT = 0x33; // 父容器
    public static final int PUBSUB_MSG_COMMON_TYPE_MISSION = 0x14; //任务处理

    public static final int PUBSUB_MSG_COMMON_TYPE_OA_APPROVE_IMAGETEXT = 0x15; // oa审批中图文消息
    public static final int PUBSUB_MSG_COMMON_TYPE_OA_APPROVE_BUBBLE = 0x16; // oa审批中气泡消息


    public static final int  PUBSUB_MSG_COMMON_KEYWORD_TYPE= 0x400; //关键字关联应用

    public static final int PUBSUB_MSG_HTTP_TYPE = 0x100;
    public static final int  PUBSUB_MSG_COMMON_TYPE_HTTPGET = 0x1F;

    public static final int PUBSUB_MSG_OPERATE_TYPE = 0x200;


    public static final int PUBSUB_MSG_UNSUPPORTED_TYPE = 0x500;
}
