/*
 * Declares the event action strings the app records, and the contract for recording and sending
 * them. The constants fall into three groups, prefixed PB, RX and MXY. Each group has numbered tab
 * and menu or message clicks, plus entries into pubsub, group and single chats, and within a set
 * only the numeric suffix tells entries apart. Callers pass one of these strings to report. A
 * WorkManager job later hands the stored rows to upload or uploadRX, and the callback result
 * decides whether those rows are deleted. Changing a string value, not just a constant name,
 * changes what is stored and sent.
 */
package com.miveren.qixin.module.manager.statistic;

import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.storage.db.entity.RuiXinStatisticReport;
import com.miveren.qixin.storage.db.entity.StatisticReport;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.List;

public interface IStatisticReportManager {

    //政务端
    String PB_TAB_ZERO = "ClickPBTab0";
    String PB_TAB_ONE = "ClickPBTab1";
    String PB_TAB_TWO = "ClickPBTab2";
    String PB_TAB_THREE = "ClickPBTab3";
    String PB_TAB_FOUR = "ClickPBTab4";

    String PB_CLICK_SUBAPP = "ClickPBSubApp";
    String PB_MSG_ZERO = "ClickPBMessage0";
    String PB_MSG_ONE = "ClickPBMessage1";
    String PB_MSG_TWO = "ClickPBMessage2";
    String PB_MSG_THREE = "ClickPBMessage3";
    String PB_MSG_FOUR = "ClickPBMessage4";
    String PB_MSG_FIVE = "ClickPBMessage5";
    String PB_MSG_SIX = "ClickPBMessage6";

    String PB_PUBSUB = "EnterPBPubsub";//语音政务-公众号
    String PB_GROUP = "EnterPBGroup";//语音政务-讨论组
    String PB_CHAT = "EnterPBSingle";//语音政务-单聊
    String APPLY_GROUP_CHAT = "ApplyGroupChat";//语音政务 申请创建讨论组

    String PB_PUBSUB_DETAIL = "EnterPBPubsubMsg";
    String PB_FAVORITE = "CollectPBPubsubMsg";

    String PB_MANAGE_ZERO = "ClickPBManage0";
    String PB_MANAGE_ONE = "ClickPBManage1";
    String PB_MANAGE_TWO = "ClickPBManage2";

    //瑞信端
    String RX_TAB_ZERO = "ClickRXTab0";
    String RX_TAB_ONE = "ClickRXTab1";
    String RX_TAB_TWO = "ClickRXTab2";
    String RX_TAB_THREE = "ClickRXTab3";
    String RX_TAB_FOUR = "ClickRXTab4";

    String RX_CLICK_SUBAPP = "ClickRXSubApp";
    String RX_MSG_ZERO = "ClickRXMenu0";
    String RX_MSG_ONE = "ClickRXMenu1";
    String RX_MSG_TWO = "ClickRXMenu2";
    String RX_MSG_THREE = "ClickRXMenu3";
    String RX_MSG_FOUR = "ClickRXMenu4";

    String RX_PUBSUB = "EnterRXPubsub";//瑞信-公众号
    String RX_GROUP = "EnterRXGroup";//瑞信-讨论组
    String RX_CHAT = "EnterRXSingle";//瑞信-单聊

    String RX_PUBSUB_DETAIL = "EnterRXPubsubMsg";
    String RX_FAVORITE = "CollectRXPubsubMsg";

    //瑞信app智能搜索总事件；0、tab；1、单聊；2、讨论组；3、分类号；4、信息;
    String MXY_TAB_ZERO = "ClickMXYTab0";
    String MXY_TAB_ONE = "ClickMXYTab1";
    String MXY_TAB_TWO = "ClickMXYTab2";
    String MXY_TAB_THREE = "ClickMXYTab3";
    String MXY_TAB_FOUR = "ClickMXYTab4";

    String MXY_SMARTSEARCH = "ClickMXYSmartSearch";//瑞信app智能搜索总事件
    //智能搜索的所有事件1、点击“分类号”；2、点击”讨论组“；3、点击”公众号“；4、点击“公众号详情”；5、点击“收藏”；6、点击“开启服务”；
    String MXY_PUBSUB = "EnterMXYPubsub";
    String MXY_GROUP = "EnterMXYGroup";
    String MXY_CHAT = "EnterMXYSingle";
    String MXY_DETAIL_PUBSUB = "EnterMXYSmartSearch";
    String MXY_PUBSUB_DETAIL = "EnterMXYPubsubMsg";
    String MXY_FAVORITE = "CollectMXYPubsubMsg";
    String MXY_OPEN_PUBSUB = "EnteMXYOpenSubapp";
    String MXY_CLICK_SUBAPP = "ClickMXYSubapp";
    //个人中心服务；1、点击“服务号”；2、点击“讨论组”；3、点击“通知”；
    String MXY_MSG_ZERO = "ClickMXYMenu0";
    String MXY_MSG_ONE = "ClickMXYMenu1";
    String MXY_MSG_TWO = "ClickMXYMenu2";

    //用户id，平台id，事件类型，事件id（1、分类号；2、公众号；3、讨论组；4、单聊；）
    //平台（013新平台 110智能终端）

    void report(String action);

    /**
     * Same as report(action), but the given object is also serialized to a JSON string and stored
     * with the event.
     */
    void report(String action, JSONObject jsonObject);

    /**
     * Sends a batch of stored records; the workers delete exactly the rows they sent only when the
     * callback receives true.
     */
    void upload(List<StatisticReport> reportList, IResultCallback<Boolean> callback);

    /**
     * Counterpart of upload for RuiXinStatisticReport rows, called by SyncRXReportWorker.
     */
    void uploadRX(List<RuiXinStatisticReport> reportList, IResultCallback<Boolean> callback);

}
