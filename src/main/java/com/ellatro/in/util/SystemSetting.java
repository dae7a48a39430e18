/*
 * Process-wide mutable settings in static fields: third-party binding state and tokens,
 * notification switches that default to on, and prompt times that default to 0, all starting from
 * these defaults in each new process.
 */
package com.ellatro.in.util;

public class SystemSetting {

    public static boolean isBindqq = false;
    public static String mAccessToken = "";
    public static String mOpenId = "";

    /**
     * These two hold key names, not the uid and token themselves, which live in sinaUid and
     * sinaAccessToken.
     */
    public static String SINAUID = "sinaUid";
    public static String SINAACCESSTOKEN = "sinaAccessToken";
    public static String sinaUid = "";
    public static String sinaAccessToken = "";
    public static boolean isBindSina = false;

    public static boolean isAcceptToBeAt = true;//接收@信息：默认开启
    public static boolean isAcceptToBeComment = true;//接收评论信息：默认开启
    public static boolean isAcceptNewsFollowing = true;//推送新闻中心跟帖：默认开启
    public static boolean isAcceptSiXin = true;//接收私信：默认开启
    public static boolean isAcceptFriendJoin = true;//好友加入通知：默认开启
    public static boolean isAcceptFrientJoinMeeting = true;//好友参加大会：默认开启
    public static boolean isAcceptFRIENDANSWERTOJAIBIN = true;//好友回答我提的问题：默认开启

    public static int agendaPromptTimeSetting = 0; // 热点日程提示时间
    public static int meetingPromptTimeSetting = 0; // 会议提示时间


}
