/*
 * Turns menu commands into handler messages. Each annotated action takes a RuixinCommandBean and
 * builds a new android.os.Message whose what is a fixed code and whose obj is usually the bean's
 * interactive map. It sends that message through mHandler inherited from RXCommandPlugin, then
 * calls sendSuccessResoult with null. Success is therefore reported as soon as the message is
 * sent, not after the handler acts on it. favorite, openUrl, jsCallback and the share actions
 * reshape the data first, and openUrl can also mark a pushed item read.
 */
package com.miveren.qixin.module.interactive.command;

import android.os.Message;

import com.miveren.qixin.module.interactive.bean.RuixinCommandBean;
import com.miveren.qixin.module.interactive.utils.RXMenuConvert;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.ui.handler.RXCommandHandler;
import com.miveren.qixin.utils.JSONUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class RuixinCommandAPIPlugin extends RXCommandPlugin {

    public RuixinCommandAPIPlugin(RXCommandHandler handler) {
        super(handler);
    }

    /**
     * 使用浏览器打开URL
     *
     * @param bean
     */
    @RuixinMenuPluginAnnotation
    public void openWithBrowser(RuixinCommandBean bean) {
        // The whole interactive map goes out unchanged under code 1280.
        Message msg = new Message();
        msg.obj = bean.getBean().getInteractiveMap();
        msg.what = 1280;
        mHandler.sendMessage(msg);

        sendSuccessResoult(bean, null);
    }

    /**
     * 复制URL
     */
    @RuixinMenuPluginAnnotation
    public void copyUrl(RuixinCommandBean bean) {
        Message msg = new Message();
        msg.obj = bean.getBean().getInteractiveMap();
        // Unlike openUrl, no URL is picked out or decoded here; the raw map is sent under 1792.
        msg.what = 1792;
        mHandler.sendMessage(msg);

        sendSuccessResoult(bean, null);
    }

    /**
     * 取消收藏
     */
    @RuixinMenuPluginAnnotation
    public void cancelFavorite(RuixinCommandBean bean) {
        Message msg = new Message();
        msg.obj = bean.getBean().getInteractiveMap();
        // Has no origin check, unlike favorite; the map is sent unchanged under 4864.
        msg.what = 4864;
        mHandler.sendMessage(msg);

        sendSuccessResoult(bean, null);
    }

    /**
     * 收藏
     *
     * @param bean
     */
    @RuixinMenuPluginAnnotation
    public void favorite(RuixinCommandBean bean) {
        // A map without an origin key is rebuilt by RXMenuConvert.convertFavoriteBean, and the
        // returned bean replaces the parameter for the rest of the method.
        if (!bean.getBean().getInteractiveMap().containsKey("origin")) {
            bean = RXMenuConvert.convertFavoriteBean(bean);
        }

        Message msg = new Message();
        msg.obj = bean.getBean().getInteractiveMap();
        msg.what = 4352;
        mHandler.sendMessage(msg);

        // When conversion ran, success is reported for the converted bean, not the one originally
        // passed in.
        sendSuccessResoult(bean, null);
    }

    /**
     * 提供发送信息的操作，用户可将App中部分内容以信息形式发送给联系人
     *
     * @param bean
     */
    @RuixinMenuPluginAnnotation
    public void sendToChat(RuixinCommandBean bean) {
        Message msg = new Message();
        msg.obj = bean.getBean().getInteractiveMap();
        // Forwards the map unchanged under 1536.
        msg.what = 1536;
        mHandler.sendMessage(msg);

        sendSuccessResoult(bean, null);
    }

    /**
     * 微信分享
     *
     * @param bean
     */
    @RuixinMenuPluginAnnotation
    public void shareWeixin(RuixinCommandBean bean) {
        Message msg = new Message();
        // Every share action sends code 9216 and differs only in the sharePlatform value written
        // into the map; here it is shareWeixin.
        Map<String, Object> maps = bean.getBean().getInteractiveMap();
        maps.put("sharePlatform", "shareWeixin");
        msg.obj = maps;
        msg.what = 9216;
        mHandler.sendMessage(msg);

        sendSuccessResoult(bean, null);
    }

    /**
     * 微信朋友圈分享
     *
     * @param bean
     */
    @RuixinMenuPluginAnnotation
    public void shareWeixinCircle(RuixinCommandBean bean) {

        Message msg = new Message();
        Map<String, Object> maps = bean.getBean().getInteractiveMap();
        // Same 9216 path as shareWeixin, tagged shareWeixinCircle.
        maps.put("sharePlatform", "shareWeixinCircle");
        msg.obj = maps;
        msg.what = 9216;
        mHandler.sendMessage(msg);

        sendSuccessResoult(bean, null);
    }

    /**
     * 微信收藏
     */
    @RuixinMenuPluginAnnotation
    public void shareWeixinFavorite(RuixinCommandBean bean) {
        Message msg = new Message();
        Map<String, Object> maps = bean.getBean().getInteractiveMap();
        // Same 9216 path, tagged shareWeixinFavorite.
        maps.put("sharePlatform", "shareWeixinFavorite");
        msg.obj = maps;
        msg.what = 9216;
        mHandler.sendMessage(msg);

        sendSuccessResoult(bean, null);
    }


    /**
     * 新浪微博分享
     *
     * @param bean
     */
    @RuixinMenuPluginAnnotation
    public void shareSina(RuixinCommandBean bean) {
        Message msg = new Message();
        Map<String, Object> maps = bean.getBean().getInteractiveMap();
        // Same 9216 path, tagged shareSina.
        maps.put("sharePlatform", "shareSina");
        msg.obj = maps;
        msg.what = 9216;
        mHandler.sendMessage(msg);

        sendSuccessResoult(bean, null);
    }

    /**
     * QQ/Qzone分享
     *
     * @param bean
     */
    @RuixinMenuPluginAnnotation
    public void shareQQ(RuixinCommandBean bean) {
        Message msg = new Message();
        Map<String, Object> maps = bean.getBean().getInteractiveMap();
        // Same 9216 path, tagged shareQQ.
        maps.put("sharePlatform", "shareQQ");
        msg.obj = maps;
        msg.what = 9216;
        mHandler.sendMessage(msg);

        sendSuccessResoult(bean, null);
    }

    /**
     * 分享至外部
     *
     * @param bean
     */
    @RuixinMenuPluginAnnotation
    public void externalShare(RuixinCommandBean bean) {
        Message msg = new Message();
        // Also code 9216, but no sharePlatform is added, so the map goes out with only the keys
        // the caller supplied.
        msg.obj = bean.getBean().getInteractiveMap();
        msg.what = 9216;
        mHandler.sendMessage(msg);

        sendSuccessResoult(bean, null);
    }

    /**
     * 打开URL
     *
     * @param bean
     */
    @RuixinMenuPluginAnnotation
    public void openUrl(RuixinCommandBean bean) {
        Message msg = new Message();
        // Key precedence: interactiveUrl wins over url_open, which wins over open_url; only the
        // first key found is read.
        if (bean.getBean().getInteractiveMap().containsKey("interactiveUrl")) {
            // interactiveUrl is passed as stored, with no URL decoding and no String cast.
            msg.obj = bean.getBean().getInteractiveMap().get("interactiveUrl");
        } else if (bean.getBean().getInteractiveMap().containsKey("url_open")) {
            // The cast throws ClassCastException if url_open holds something other than a String.
            String urlOpen = (String) bean.getBean().getInteractiveMap().get("url_open");
            try {
                // Percent-decodes the value, e.g. a%20b%3Dc becomes a b=c, and a plus sign also
                // turns into a space; a malformed escape such as %zz makes URLDecoder throw
                // IllegalArgumentException, which this catch does not handle.
                msg.obj = URLDecoder.decode(urlOpen, "utf-8");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported by the JVM, so this fallback to the raw string is not
                // expected to run.
                msg.obj = urlOpen;
            }
        } else if (bean.getBean().getInteractiveMap().containsKey("open_url")) {
            String openUrl = (String) bean.getBean().getInteractiveMap().get("open_url");
            try {
                // Decoded the same way as url_open, with the same raw-string fallback.
                msg.obj = URLDecoder.decode(openUrl, "utf-8");
            } catch (UnsupportedEncodingException e) {
                msg.obj = openUrl;
            }

            // The item is marked read only in the open_url branch, and only when both nodeId and
            // itemId are present.
            if (bean.getBean().getInteractiveMap().containsKey("nodeId") && bean.getBean().getInteractiveMap().containsKey("itemId")) {//发布订阅参数
                String setPushRead_nodeId = (String) bean.getBean().getInteractiveMap().get("nodeId");
                String setPushRead_itemId = (String) bean.getBean().getInteractiveMap().get("itemId");

                // Two calls on the same nodeId and itemId pair: setPushRead on the manager first,
                // then read on the object getPubSub returns for that node.
                RuixinInstance.getInstance()
                        .getPubSubManager()
                        .setPushRead(setPushRead_nodeId, setPushRead_itemId);
                RuixinInstance.getInstance()
                        .getPubSubManager()
                        .getPubSub(setPushRead_nodeId)
                        .read(setPushRead_itemId);
            }
        }


        // If none of the three URL keys exists, msg.obj stays null and the message is still sent
        // under 2048.
        msg.what = 2048;

        mHandler.sendMessage(msg);

        sendSuccessResoult(bean, null);
    }


    /**
     * 回调js
     *
     * @param bean
     */
    @RuixinMenuPluginAnnotation
    public void jsCallback(RuixinCommandBean bean) {
        Message msg = new Message();
        msg.what = 2304;
        // Unlike the other actions, obj is the whole payload from getBean converted by JSONUtils,
        // not just its interactive map.
        msg.obj = JSONUtils.parseObjectToJSONObject(bean.getBean());
        mHandler.sendMessage(msg);

        sendSuccessResoult(bean, null);
    }

    /**
     * 扫描二维码
     *
     * @param bean
     */
    @RuixinMenuPluginAnnotation
    public void scanQRCode(RuixinCommandBean bean) {
        Message msg = new Message();
        // No obj is attached: code 4096 alone carries the request, and the bean is used only for
        // the success reply.
        msg.what = 4096;
        mHandler.sendMessage(msg);
        sendSuccessResoult(bean, null);
    }


    /**
     * 进入单人聊天界面
     *
     * @param bean
     */
    @RuixinMenuPluginAnnotation
    public void enterIMChat(RuixinCommandBean bean) {
        Message msg = new Message();
        msg.what = 10240;
        // Forwards the map unchanged under 10240.
        msg.obj = bean.getBean().getInteractiveMap();
        mHandler.sendMessage(msg);

        sendSuccessResoult(bean, null);
    }


    /**
     * 进入群聊
     *
     * @param bean
     */
    @RuixinMenuPluginAnnotation
    public void enterGroupChat(RuixinCommandBean bean) {
        Message msg = new Message();
        msg.what = 5120;
        // Forwards the map unchanged under 5120.
        msg.obj = bean.getBean().getInteractiveMap();
        mHandler.sendMessage(msg);

        sendSuccessResoult(bean, null);
    }

    /**
     * 添加告警
     */
    @RuixinMenuPluginAnnotation
    public void addAlarm(RuixinCommandBean bean) {
        Message msg = new Message();
        msg.what = 5376;
        // Forwards the map unchanged under 5376.
        msg.obj = bean.getBean().getInteractiveMap();
        mHandler.sendMessage(msg);

        sendSuccessResoult(bean, null);
    }

    /**
     * 进入订阅号
     *
     * @param bean
     */
    @RuixinMenuPluginAnnotation
    public void enterPubSub(RuixinCommandBean bean) {
        Message msg = new Message();
        msg.what = 5632;
        // Forwards the map unchanged under 5632.
        msg.obj = bean.getBean().getInteractiveMap();
        mHandler.sendMessage(msg);
        sendSuccessResoult(bean, null);
    }

    /**
     * 进入工作号
     *
     * @param bean
     */
    @RuixinMenuPluginAnnotation
    public void enterSubApp(RuixinCommandBean bean) {
        Message msg = new Message();
        // Code 5888 is also the code addMission sends.
        msg.what = 5888;
        msg.obj = bean.getBean().getInteractiveMap();
        mHandler.sendMessage(msg);
        sendSuccessResoult(bean, null);
    }

    /**
     * 添加任务
     *
     * @param bean
     */
    @RuixinMenuPluginAnnotation
    public void addMission(RuixinCommandBean bean) {
        Message msg = new Message();
        msg.what = 5888;
        msg.obj = bean.getBean().getInteractiveMap();
        mHandler.sendMessage(msg);
        sendSuccessResoult(bean, null);
    }

    /**
     * 页面刷新
     *
     * @param bean
     */
    @RuixinMenuPluginAnnotation
    public void reloadUrl(RuixinCommandBean bean) {
        Message msg = new Message();
        // reloadUrl and refreshPage both send 6144 with the same map, so their messages are
        // identical.
        msg.what = 6144;
        msg.obj = bean.getBean().getInteractiveMap();
        mHandler.sendMessage(msg);
        sendSuccessResoult(bean, null);
    }

    /**
     * 设置字体大小
     */
    @RuixinMenuPluginAnnotation
    public void settingTextSize(RuixinCommandBean bean) {
        Message msg = new Message();
        // Shares code 6400 and the same map with showSetFontView.
        msg.what = 6400;
        msg.obj = bean.getBean().getInteractiveMap();
        mHandler.sendMessage(msg);
        sendSuccessResoult(bean, null);
    }

    /**
     * 发送email
     *
     * @param bean
     */
    @RuixinMenuPluginAnnotation
    public void sendEmail(RuixinCommandBean bean) {
        Message msg = new Message();
        // Shares code 8192 and the same map with emailSendTo.
        msg.what = 8192;
        msg.obj = bean.getBean().getInteractiveMap();
        mHandler.sendMessage(msg);
        sendSuccessResoult(bean, null);
    }

    /**
     * Sends exactly what sendEmail sends: code 8192 and the unchanged map.
     */
    @RuixinMenuPluginAnnotation
    public void emailSendTo(RuixinCommandBean bean) {
        Message msg = new Message();
        msg.what = 8192;
        msg.obj = bean.getBean().getInteractiveMap();
        mHandler.sendMessage(msg);
        sendSuccessResoult(bean, null);
    }

    /**
     * 进入联系人详情
     */
    @RuixinMenuPluginAnnotation
    public void enterContactDetail(RuixinCommandBean bean) {
        Message msg = new Message();
        // Forwards the map unchanged under 8448.
        msg.what = 8448;
        msg.obj = bean.getBean().getInteractiveMap();
        mHandler.sendMessage(msg);
        sendSuccessResoult(bean, null);
    }


    /**
     * 刷新页面
     */
    @RuixinMenuPluginAnnotation
    public void refreshPage(RuixinCommandBean bean) {
        Message msg = new Message();
        // Same 6144 message as reloadUrl.
        msg.what = 6144;
        msg.obj = bean.getBean().getInteractiveMap();
        mHandler.sendMessage(msg);
        sendSuccessResoult(bean, null);
    }

    /**
     * 显示字体设置页面
     */
    @RuixinMenuPluginAnnotation
    public void showSetFontView(RuixinCommandBean bean) {
        Message msg = new Message();
        // Same 6400 message as settingTextSize.
        msg.what = 6400;
        msg.obj = bean.getBean().getInteractiveMap();
        mHandler.sendMessage(msg);
        sendSuccessResoult(bean, null);
    }

    /**
     * 进入反馈界面
     *
     * @param bean
     */
    @RuixinMenuPluginAnnotation
    public void enterFeedback(RuixinCommandBean bean) {
        Message msg = new Message();
        // Forwards the map unchanged under 8704.
        msg.what = 8704;
        msg.obj = bean.getBean().getInteractiveMap();
        mHandler.sendMessage(msg);
        sendSuccessResoult(bean, null);
    }

    /**
     * 申请邀请群
     *
     * @param bean
     */
    @RuixinMenuPluginAnnotation
    public void applyGroupChat(RuixinCommandBean bean) {
        Message msg = new Message();
        // Forwards the map unchanged under 8960.
        msg.what = 8960;
        msg.obj = bean.getBean().getInteractiveMap();
        mHandler.sendMessage(msg);
        sendSuccessResoult(bean, null);
    }


    /**
     * Forwards the map unchanged under 9472, with no unread count read or checked here.
     */
    @RuixinMenuPluginAnnotation
    public void reSetSubAppUnReadNum(RuixinCommandBean bean) {
        Message msg = new Message();
        msg.what = 9472;
        msg.obj = bean.getBean().getInteractiveMap();
        mHandler.sendMessage(msg);
        sendSuccessResoult(bean, null);
    }

    /**
     * 设置wpsofficeenable
     *
     * @param bean
     */
    @RuixinMenuPluginAnnotation
    public void setWpsOfficeEnable(RuixinCommandBean bean) {
        Message msg = new Message();
        // No enable flag is read or checked here; whatever value the map holds reaches the handler
        // under 9728 as given.
        msg.what = 9728;
        msg.obj = bean.getBean().getInteractiveMap();
        mHandler.sendMessage(msg);
        sendSuccessResoult(bean, null);
    }

    /**
     * Unlike openUrl, there is no key lookup or decoding; the raw map goes out under 9984.
     */
    @RuixinMenuPluginAnnotation
    public void openUrlScheme(RuixinCommandBean bean) {
        Message msg = new Message();
        msg.what = 9984;
        msg.obj = bean.getBean().getInteractiveMap();
        mHandler.sendMessage(msg);
        sendSuccessResoult(bean, null);
    }

    /**
     * 进入紧急群发
     * @param bean
     */
    @RuixinMenuPluginAnnotation
    public void enterPubsubHistoryList(RuixinCommandBean bean) {
        Message msg = new Message();
        // Forwards the map unchanged under 10496.
        msg.what = 10496;
        msg.obj = bean.getBean().getInteractiveMap();
        mHandler.sendMessage(msg);
        sendSuccessResoult(bean, null);
    }
}
