/*
 * Shared constants: int codes for chat, unread, to-do, message, contact, favorites and top kinds,
 * storage directory names and bit flags, and limits that the static block fills in when the class
 * is first initialized. The storage ints are built so their bits don't overlap: mode and user
 * flags sit in bits 0–2, function codes are multiples of 256 within bits 8–12, and cache levels
 * use bits 16–18. authedCalls is a CopyOnWriteArraySet, so several threads can add to it and
 * iterate it without extra locking, each iterator seeing a snapshot.
 */
package com.miveren.qixin.utils.constant;

import com.miveren.qixin.utils.global.AppConfig;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class Constants {

    /**
     * 已授权的电话会议服务地址（登录后由 VOIP 授权接口填充）
     */
    public static final Set<String> authedCalls = new CopyOnWriteArraySet<>();

    /**
     * Stored as the String "9", not as an int.
     */
    public static final String MAX_COUNT = "9";

    public static final String IT_LUNTAN = "system:forum";
    public static final String SUBAPP_ID_RICHFITFORUM = "C699";
    public static final String SUBAPP_ID_MAKERFORUM = "C700";

    public static final String SUBAPP_GROUP_ID_RUIXINLUNTAN = "59";
    public static final String SUBAPP_GROUP_ID_MAKERLUNTAN = "56";
    public static final String SUBAPP_ID_MAKERLUNTAN = "system:MakerForum";
    public static final String SUBAPP_ID_RUIXINLUNTAN = "system:MiverenForum";

    /**
     * RECODE_AUDIO 103, QIXIN_SCAN 102, TAKE_PHOTO 104 and CALL_PHONE 105 are distinct ints; a new
     * code in this set must avoid 102–105.
     */
    public static final int RECODE_AUDIO = 103;

    public static final String CHATINFO_UNREAD_COUNT_TYPE = "TYPE";
    public static final String CHATINFO_UNREAD_COUNT_ID = "ID";
    public static final String PUBSUBChatInfo="NODEID";

    /**
     * The first four UNREAD_TYPE values equal the CHAT_TYPE and FILETRANSFER values for the same
     * kind (chat or common 0, group 1, pubsub 2, subapp 3), while UNREAD_TYPE_FRIEND 4 has no
     * counterpart in those sets.
     */
    public static final int UNREAD_TYPE_CHAT = 0;
    public static final int UNREAD_TYPE_GROUP = 1;
    public static final int UNREAD_TYPE_PUBSUB = 2;
    public static final int UNREAD_TYPE_SUBAPP = 3;
    public static final int UNREAD_TYPE_FRIEND = 4;

    public static final int CHAT_TYPE_COMMON = 0;
    public static final int CHAT_TYPE_GROUP = 1;
    public static final int CHAT_TYPE_PUBSUB = 2;
    public static final int CHAT_TYPE_SUBAPP = 3;

    public static final int TODO_TYPE_TASK = 0;
    public static final int TODO_TYPE_ALARM = 1;

    public static final int TODO_CONTENTID_NEW = 0;
    public static final int TODO_CONTENTID_PUBSUB = 1;
    public static final int TODO_CONTENTID_EMAIL = 2;
    public static final int TODO_CONTENTID_METTING = 3;


    //消息类型：文本，图片，语音，名片，分享，文件
    public static final int MESSAGE_TYPE_TEXT = 0;
    /**
     * Message type values are 0, 1, 2, 4, 5 and 6; 3 is left unassigned.
     */
    public static final int MESSAGE_TYPE_IMAGE = MESSAGE_TYPE_TEXT + 1;
    public static final int MESSAGE_TYPE_VOICE = MESSAGE_TYPE_TEXT + 2;
    public static final int MESSAGE_TYPE_SHARE_VCARD = MESSAGE_TYPE_TEXT + 4;
    public static final int MESSAGE_TYPE_SHARE_LINK = MESSAGE_TYPE_TEXT + 5;
    public static final int MESSAGE_TYPE_FILE = MESSAGE_TYPE_TEXT + 6;
    //상수
    public static final int QIXIN_SCAN = 102;
    public static final int TAKE_PHOTO = 104;
    public static final int CALL_PHONE = 105;

    //联系人界面 联系人类型
    public static final int CONTACT_TYPE_LEVEL_0 = 0;
    public static final int CONTACT_TYPE_LEVEL_1 = 1;
    public static final int CONTACT_TYPE_LEVEL_2 = 2;


    // 網络环境
    public static final int OUTER_NETWORK = 1;// 外网
    /**
     * Note the order: the inner network is 0 and the outer network is 1.
     */
    public static final int INNER_NETWORK = 0;// 内网

    public static final int UNAUTH = 1;
    /**
     * These three selector types are not final, so any code can reassign them at run time, and
     * since they are not compile-time constants they cannot be used as switch case labels.
     */
    public static int CONTACTSELECTOR_TYPE_GROUP = 1;
    public static int CONTACTSELECTOR_TYPE_RMAIL = 2;
    public static int CONTACTSELECTOR_TYPE_VOIP = 3;

    //profile
    /** 用户不存在 */
    public static final int USER_TYPE_NOTFOUND = 0;

    /** 公众号 */
    public static final int USER_TYPE_PUBSUB = 1;

    /** 普通职员 */
    public static final int USER_TYPE_CONTACT = 2;

    /** 自建好友 */
    public static final int USER_TYPE_FRIENDS = 3;

    /** 群账号 */
    public static final int USER_TYPE_GROUPCHAT = 4;

    /** 公共部门 */
    public static final int USER_TYPE_COMMOMDEPART = 5;

    /** message type */
    public static final int PICTURE_TYPE = 1;
    public static final int VEDIO_TYPE = 2;
    /**
     * ALL_TYPE 3 equals PICTURE_TYPE | VEDIO_TYPE, that is 1 | 2.
     */
    public static final int ALL_TYPE = 3;
    public static final int FILETRANSFER_COMMON = 0;
    public static final int FILETRANSFER_GROUP = 1;
    public static final int FILETRANSFER_PUBSUB = 2;
    public static final int FILETRANSFER_SUBAPP = 3;

    /** favorites type */
    public static final int FAVORITES_ENTRY_TYPE_FILE = 5;
    /**
     * Favorites entry codes are declared out of order; as numbers they run text 1, voice 2, image
     * 3, video 4, file 5, link 6.
     */
    public static final int FAVORITES_ENTRY_TYPE_IMAGE = 3;
    public static final int FAVORITES_ENTRY_TYPE_VIDEO = 4;
    public static final int FAVORITES_ENTRY_TYPE_VOICE = 2;
    public static final int FAVORITES_ENTRY_TYPE_TEXT = 1;
    public static final int FAVORITES_ENTRY_TYPE_LINK = 6;

    public static final int FAVORITES_ORIGIN_TYPE_IM = 1;
    public static final int FAVORITES_ORIGIN_TYPE_PUBSUB = 2;
    public static final int FAVORITES_ORIGIN_TYPE_JS = 3;


    /** Mail 水纹路径 */
    public static String STORAGE_DIR_GAUSSIAN = ".gaussian";
    /**
     * Each STORAGE_FUN code is a multiplier times 256, here 16 * 256 = 4096, so all of them, up to
     * 22 * 256 = 5632, stay within bits 8–12 and leave bits 0–7 and 16 upward free for the mode
     * and cache flags.
     */
    public static final int STORAGE_FUN_VCARD_GAUSSIAN = (1 << 8) * 16;    // 名片 水纹

    /** PubSubIcon路径 */
    public static final String STORAGE_DIR_ICON = ".icon";
    public static final int STORAGE_FUN_PUBSUB_AVATAR = (1 << 8) * 1;    // 菲名头像

    /** SubAppIcon路径 */
    public static final int STORAGE_FUN_SUBAPP_AVATAR = (1 << 8) * 2;    // subapp头像

    /** TopOperAvatar路径 */
    public static final int STORAGE_FUN_TOP_AVATAR = (1 << 8) * 3;    // 置顶操作头像

    /** log路径 */
    public static final String STORAGE_DIR_LOG = "log";
    public static final int STORAGE_FUN_LOG = (1 << 8) * 4;    // log

    /** 公众号封面路径 */
    public static final String STORAGE_DIR_COVER = ".cover";
    public static final int STORAGE_FUN_PUBSUB_COVER = (1 << 8) * 5;    // 菲名封面

    /** 头像路径 */
    public static final String STORAGE_DIR_AVATAR = ".avatar";

    /** im 相关路径 */
    public static final int STORAGE_FUN_IM_IMAGE = (1 << 8) * 6;    // 图片
    public static final int STORAGE_FUN_IM_VOICE = (1 << 8) * 7;    // 语音
    public static final int STORAGE_FUN_IM_FILE = (1 << 8) * 8;    // 附件
    public static final int STORAGE_FUN_IM_SHARE = (1 << 8) * 9;    // 分享

    /** qixin相关路径 */
    public static final int STORAGE_FUN_COMMON_IMAGE = (1 << 8) * 18;    // 图片
    public static final int STORAGE_FUN_COMMON_VIDEO = (1 << 8) * 19;    // 视频
    public static final int STORAGE_FUN_COMMON_AVATAR = (1 << 8) * 20;    // 头像
    public static final int STORAGE_FUN_COMPANYBRIEF_COVER = (1 << 8) * 21;    // 企业简报封面

    /** qixin附件路径 */
    public static final int STORAGE_FUN_MAIL_ATTA = (1 << 8) * 17;    // 邮件

    /** pet相关路径 */
    /** 01 META_DATA  DATA_PTR*/
    public static final String TLM_TLM = ".tlm";
    public static final String TLM_PTR = ".ptr";
    public static final String TLM_TXN = ".txn";
    /** 用户名格式：寻呼号+后缀（mobile/tlm） */
    public static final String Username_suffix = "gzw";
    public static final String Username_mobile = "____mobile";
    public static final String Username_tlm = "____tlm";
    /** 其他 */
    /** Private的摩尔安全邮箱文件夹 */
    public static String STORAGE_DIR_FILE = ".file";
    /** 用于自定义文件夹存放与qixin版文件夹同级*/
    public static final String STORAGE_DIR_APP = "qixin";
    public static final String STORAGE_DIR_ROOT = "miveren";
    /** security/cache/xxx.mp3...存放当前打开文件的临时DIR名 */
    public static final String STORAGE_DIR_CACHE = "cache";

    /** Mail 文件夹名 */
    public static final String STORAGE_DIR_MAIL = "rmail";
    /** 公众号路径 */
    public static final String STORAGE_DIR_PUBSUB = "pubsub";
    /** subscription路径 */
    public static final String STORAGE_DIR_SUBAPP = "subapp";
    /** 置顶功能路径 */
    public static final String STORAGE_DIR_TOP = "top";
    /** im路径 */
    public static final String STORAGE_DIR_IM = "im";
    public static final String STORAGE_DIR_SECURITY = "security";

    /** 二级目录 */
    public static final int STORAGE_CACHE_ALL = (1 << 16);
    /**
     * Cache levels use single bits 16, 17 and 18 (65536, 131072, 262144); IM is ALL + NORMAL =
     * 196608 and MAIL is ALL + PUBSUB = 327680, and because the bits are distinct these sums equal
     * bitwise ORs.
     */
    public static final int STORAGE_CACHE_NORMAL = (1 << 17);
    public static final int STORAGE_CACHE_PUBSUB = (1 << 18);
    public static final int STORAGE_CACHE_IM = (1 << 16) + (1 << 17);
    public static final int STORAGE_CACHE_MAIL = (1 << 16) + (1 << 18);

    /** 仅本人访问 */
    public static final int STORAGE_ONE_USER = (1 << 1);
    /**
     * STORAGE_ONE_USER is 2 and STORAGE_ALL_USERS is 1, occupying bits 1 and 0.
     */
    public static final int STORAGE_ALL_USERS = (1);

    /** 是否可以删除 */
    public static final int STORAGE_MODE_ALL_NOENCRYPT_DELETABLE = (1 | (1 << 1));    // 不加密可删除

    /**
     * Mode values: NOENCRYPT_DELETABLE is 3 (bits 0 and 1), USER_ENCRYPT_UNDELETE is 4 (bit 2) and
     * USER_ENCRYPT_DELETABLE is 5 (bits 0 and 2), so bit 0 is set in both deletable modes.
     */
    public static final int STORAGE_MODE_USER_ENCRYPT_UNDELETE = (1 << 2);    // 加密不可删除

    /** security文件夹 */
    public static String STORAGE_DIR_VOICE = ".voice";
    /**
     * These directory names are non-final statics, so a reassignment changes the name for every
     * later reader in the process.
     */
    public static String STORAGE_DIR_IMAGE = ".image";
    public static String STORAGE_DIR_VIDEO = ".video";
    public static String STORAGE_DIR_SHARE = ".share";
    public static String STORAGE_DIR_REMOTE = ".remote";
    public static String STORAGE_DIR_ATTACHMENT = ".attachment";
    public static String STORAGE_DIR_SECURITY_ENCRYPT_PATH = ".rxsecurity";
    public static String STORAGE_DIR_SECURITY_TEMPORARY_PATH = ".rxsecuritytemp";
    /** 老版本附件存放用 */
    public static String STORAGE_DIR_IM_OLDFILE = ".oldfile";
    /**
     * 22 * 256 = 5632, the largest STORAGE_FUN code defined here.
     */
    public static final int STORAGE_FUN_IM_OLDFILE = (1 << 8) * 22;

    public static final int STORAGE_MODE_USER_ENCRYPT_DELETABLE = (1 << 2) | 1;    // 加密可删除
    public static final int TOP_TYPE_COMMON = 1;
    public static final int TOP_TYPE_GROUP = 2;
    public static final int TOP_TYPE_PUBSUB = 3;
    /**
     * TOP_TYPE values are 1, 2, 3 and 6, not the 0–3 of CHAT_TYPE, so the two sets can't be
     * swapped for one another: TOP_TYPE_SUBAPP is 6 where CHAT_TYPE_SUBAPP is 3.
     */
    public static final int TOP_TYPE_SUBAPP = 6;

    public static final int TOP_MODE_SERVICE = 1;
    public static final int TOP_MODE_LOCAL = 2;
    public static final int TOP_MODE_NORMAL = 3;

    public static final int TOP_STATE_FALSE = 0;
    public static final int TOP_STATE_TRUE = 1;

    public static final int TOP_SYNC_FALSE = 0;
    public static final int TOP_SYNC_TRUE = 1;

    public static final String HSE_ACTIVITY_SWITCH="HSEACTIVITYSWITCH";

    /** 使用引导页最大展示次数 */
    public static int GUIDE_PAGE_MAX_TIMES;

    /** 组织架构搜索上限 */
    public static int CONTACT_SEARCH_PERSON_LIMIT;

    /** 群成员人数上限 */
    public static int GROUP_MAX_MEMBER_COUNT;
    /**群管理人数上限**/
    public static int GROUP_MAX_MANAGER_COUNT;

    /**语音会议最大联系人数量*/
    public static int maxVoipContactsNumber;
    /**群聊天最大联系人数量*/
    public static int maxGroupContactsNumber;

    /** SubApp图标缓存有效期 */
    public static Long SUBAPP_ICON_EXPIRY;

    /**
     * These three are non-final Strings whose values equal their own field names.
     */
    public static String ENTERPRISE_TELEPHONE="ENTERPRISE_TELEPHONE";
    public static String VOIP="VOIP";
    public static String CONFERENCE_CALL="CONFERENCE_CALL";

    /** Webview文字大小 */
    public static int WEBVIEW_TEXTSIZE_DEFAULT;
    public static int WEBVIEW_TEXTSIZE_LARGER;
    public static int WEBVIEW_TEXTSIZE_LARGEST;

    static {
        // The branch reads AppConfig.APP_EVIROMENT once, during class initialization, and changing
        // it later does not re-run this block. The two branches assign the same values except
        // GUIDE_PAGE_MAX_TIMES, which is 3 when it equals APP_PARTYBUILD and 1 otherwise.
        if (AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYBUILD) {
            GUIDE_PAGE_MAX_TIMES = 3;
            // 7 * 24 * 60 * 60 * 1000 = 604,800,000 milliseconds, seven days, boxed into the Long
            // field.
            SUBAPP_ICON_EXPIRY = 7*24*60*60*1000L;
            CONTACT_SEARCH_PERSON_LIMIT = 150;
            GROUP_MAX_MEMBER_COUNT = 500;
            // Text sizes 100, 120 and 150 make the larger and largest steps 1.2 and 1.5 times the
            // default.
            WEBVIEW_TEXTSIZE_DEFAULT = 100;
            WEBVIEW_TEXTSIZE_LARGER = 120;
            WEBVIEW_TEXTSIZE_LARGEST = 150;
            GROUP_MAX_MANAGER_COUNT = 5;
        }else {
            GUIDE_PAGE_MAX_TIMES = 1;
            SUBAPP_ICON_EXPIRY = 7*24*60*60*1000L;
            CONTACT_SEARCH_PERSON_LIMIT = 150;
            GROUP_MAX_MEMBER_COUNT = 500;
            WEBVIEW_TEXTSIZE_DEFAULT = 100;
            WEBVIEW_TEXTSIZE_LARGER = 120;
            WEBVIEW_TEXTSIZE_LARGEST = 150;
            GROUP_MAX_MANAGER_COUNT = 5;
        }

        // Set after the branch, so these two limits are the same in every environment; being
        // non-final, other code can still overwrite them.
        maxVoipContactsNumber = 10;
        maxGroupContactsNumber = 50;
    }
}
