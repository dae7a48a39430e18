/*
 * Fixed int codes, one per message kind: received and sent variants of text, voice, image, card,
 * video, share, file and VOIP, plus time, revoke, group-notify and pubsub kinds. All thirty values
 * are distinct, so each can serve as its own switch case.
 */
package com.miveren.qixin.utils.constant;

public class ChatConstants {

    public static final int CHAT_TYPE_RECEIVE_TEXT = 0;
    public static final int CHAT_TYPE_RECEIVE_VOICE = 0 + 1;
    public static final int CHAT_TYPE_RECEIVE_IMAGE = 0 + 2;
    public static final int CHAT_TYPE_RECEIVE_VCARD = 0 + 3;
    public static final int CHAT_TYPE_RECEIVE_VIDEO = 0 + 4;
    public static final int CHAT_TYPE_RECEIVE_SHARE = 0 + 5;
    public static final int CHAT_TYPE_RECEIVE_FILE = 0 + 6;
    /**
     * Sent codes run 7–9 and then 16–20 with 17 skipped, while CHAT_TYPE_RECEIVE_VOIP is 37, so
     * received and sent kinds cannot be told apart by comparing against a single boundary value.
     */
    public static final int CHAT_TYPE_SEND_TEXT =  0 + 7;
    public static final int CHAT_TYPE_SEND_VOICE = 0 + 8;
    public static final int CHAT_TYPE_SEND_IMAGE = 0 + 9;
    public static final int CHAT_TYPE_SEND_VCARD = 0 + 16;
    public static final int CHAT_TYPE_SEND_SHARE = 0 + 18;
    public static final int CHAT_TYPE_SEND_VIDEO = 0 + 19;
    public static final int CHAT_TYPE_SEND_FILE = 0 + 20;
    public static final int CHAT_TYPE_TIME = 0 + 21;
    public static final int CHAT_TYPE_REVOKE = 0 + 22;
    public static final int GROUP_TYPE_NOTIFY = 0 + 23;
    public static final int PUBSUB_IM_SINGLE = 0 + 24;
    public static final int PUBSUB_IM_SINGLE_NO_PIC = 0 + 25;
    /**
     * The values skip 10–15, 17, 26–31 and 42–47; a new code must avoid every number already taken
     * here, since a duplicate would make two kinds indistinguishable.
     */
    public static final int PUBSUB_IM_MULTI = 0 + 32;
    public static final int PUBSUB_IM_MULTI_NO_PIC = 0 + 33;
    public static final int PUBSUB_IM_APPROVE = 0 + 34;
    public static final int PUBSUB_IM_TEXT = 0 + 35;
    public static final int PUBSUB_IM_CHAT_TEXT = 0 + 36;
    public static final int CHAT_TYPE_RECEIVE_VOIP = 0 + 37;
    public static final int CHAT_TYPE_SEND_VOIP = 0 + 38;
    public static final int PUBSUB_IM_MISSION_INTENT = 0 + 39;
    public static final int PUBSUB_IM_MISSION_NO_INTENT = 0 + 40;
    public static final int PUBSUB_IM_OA_APPROVE_TEXTIMAGE = 0 + 41;
    public static final int PUBSUB_IM_OA_APPROVE_BUBBLE = 0 + 48;


}
