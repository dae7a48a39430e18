/*
 * Sends public-subscription node requests over a shared HTTP core and turns the JSON replies into
 * subscription entities, chat messages or interactive beans. Every public method first builds its
 * body with createServiceRequest, which wraps the caller's special payload together with a common
 * block holding an MD5 signature of operator and the client account, then posts it under a fixed
 * action name. The callback methods relay the RuixinResponse to an IResultCallback, passing parsed
 * data on success and the server error code to onError on failure. The blocking methods either
 * return parsed data or throw ServiceErrorException, except the receipt and click calls, which
 * hand back the raw response. The only state is the HTTP core given to the constructor.
 */
package com.miveren.qixin.service.network.httpapi;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.module.interactive.bean.RuixinInteractiveBean;
import com.miveren.qixin.module.interactive.utils.RXInteractiveConvert;
import com.miveren.qixin.module.manager.pubsub.PubSubConvert;
import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.network.httpapi.interfaces.IPubSubApi;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.service.network.ruixinhttp.RuixinHttpCore;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.PubSubEntity;
import com.miveren.qixin.utils.util.PinYinUtil;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.MD5Utils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements IPubSubApi on top of RuixinHttpCore; each method builds one request, posts it once
 * and parses only the fields it needs from the result data.
 */
public class PubSubApi implements IPubSubApi {

    /**
     * Shared request factory; every call starts from requestCreate(), so all traffic of this class
     * goes through this one core.
     */
    private RuixinHttpCore mProtocol;

    /**
     * Package-private, so instances are created by code in the httpapi package, which supplies the
     * core.
     */
    PubSubApi(RuixinHttpCore protocol){
        this.mProtocol = protocol;
    }

    /**
     * 获取公众号
     *
     * @param listener        监听
     */
    @Override
    public void getPubSubList(final String account,String operator,String parameter, final IResultCallback<List<PubSubEntity>> listener) {
        // The caller's parameter is inserted as raw JSON text under special, so it must already be
        // a valid JSON value.
        String reqText = createServiceRequest(account,operator,parameter);
        // Unlike the other requests here, this one sets type 0, the tag "default" and a wtime of
        // 60000; the rest leave these at the builder defaults.
        mProtocol.requestCreate()
                .withType(0)
                .withTag("default")
                .withAction("ruixin.pubsub.node.list")
                .withRequest_data(reqText)
                .withWtime(60000L)
                .build()
                .post(new IResultCallback<RuixinResponse>() {
                    @Override
                    public void onResult(RuixinResponse result) {
                        if (result.isSuccess()) {
                            if (result.isSuccess()) {
                                // Node entries are read from the "list" array of the result data.
                                JSONArray array = result.getResultData().getJSONArray("list");

                                // An empty list is reported as a null result rather than an empty
                                // List, so callers must treat null as "no nodes".
                                if (array.size() > 0) {
                                    List<PubSubEntity> list = new ArrayList();
                                    JSONObject object;
                                    for (int i = 0; i < array.size(); i++) {
                                        object = array.getJSONObject(i);
                                        // Each entity gets the account exactly as passed in; the
                                        // fallback to the logged-in user in createServiceRequest
                                        // only changes the request body, not this value.
                                        PubSubEntity item = parseListItem2Entity(account,object);
                                        list.add(item);
                                    }
                                    listener.onResult(list);

                                } else {
                                    listener.onResult(null);
                                }

                            } else {
                                listener.onError(-1, "");
                            }
                        } else {
                            // The server error code arrives as a string and is parsed to int; a
                            // code that is not numeric would throw NumberFormatException here.
                            listener.onError(Integer.parseInt(result.getErrCode()), result.getErrMsg());
                        }
                    }

                    @Override
                    public void onError(int error, String message) {
                        // Transport-level failures are forwarded unchanged, and only when a
                        // listener was given.
                        if (listener != null) {
                            listener.onError(error, message);
                        }
                    }
                });
    }

    /**
     * 获取公众号列表
     *
     * @param listener        监听
     */
    @Override
    public void getPubSubAttentionList(final String account,String operator,String parameter, final IResultCallback<List<PubSubEntity>> listener) {
        // Posts the same ruixin.pubsub.node.list action as getPubSubList but with default builder
        // settings, so which nodes come back depends on the parameter the caller supplies.
        String reqText = createServiceRequest(account,operator,parameter);
        mProtocol.requestCreate()
                .withAction("ruixin.pubsub.node.list")
                .withRequest_data(reqText)
                .build()
                .post(new IResultCallback<RuixinResponse>() {
                    @Override
                    public void onResult(RuixinResponse result) {
                        if (result.isSuccess()) {
                            if (result.isSuccess()) {
                                JSONArray array = result.getResultData().getJSONArray("list");

                                // As in getPubSubList, zero entries produce onResult(null), not an
                                // empty list.
                                if (array.size() > 0) {
                                    List<PubSubEntity> list = new ArrayList();
                                    JSONObject object;
                                    for (int i = 0; i < array.size(); i++) {
                                        object = array.getJSONObject(i);
                                        PubSubEntity item = parseListItem2Entity(account,object);
                                        list.add(item);
                                    }
                                    listener.onResult(list);

                                } else {
                                    listener.onResult(null);
                                }

                            } else {
                                listener.onError(-1, "请求订阅列表,无返回数据");
                            }
                        } else {
                            // Server-side failure: the string error code is converted to int
                            // before being passed on.
                            listener.onError(Integer.parseInt(result.getErrCode()), result.getErrMsg());
                        }
                    }

                    @Override
                    public void onError(int error, String message) {
                        if (listener != null) {
                            listener.onError(error, message);
                        }
                    }
                });
    }

    @Override
    public void getPubSubInfo(final String account,String operator, final String nodeId, final IResultCallback<PubSubEntity> listener) {
        // The node id is spliced directly into the JSON text, so it is sent as given, without
        // escaping.
        String requestData = "{\"node_id\":\"" + nodeId + "\"}";
        String reqText = createServiceRequest(account,operator,requestData);
        mProtocol.requestCreate()
                .withAction("ruixin.pubsub.node.info")
                .withRequest_data(reqText)
                .build()
                .post(new IResultCallback<RuixinResponse>() {
                    @Override
                    public void onResult(RuixinResponse result) {
                        if (result.isSuccess()) {
                            // Only the first entry of "list" is used; any further entries are
                            // ignored.
                            JSONArray array = result.getResultData().getJSONArray("list");
                            if (array.size() > 0) {
                                JSONObject object = array.getJSONObject(0);
                                PubSubEntity item = parseListItem2Entity(account,object);
                                // The update time is the local clock at the moment the reply is
                                // parsed, not a server value.
                                item.setUpdateTime(System.currentTimeMillis());
                                // A missing or empty menu is stored as "", so the entity never
                                // holds a null menu on this path.
                                item.setMenu(EmptyUtils.isNotEmpty(object.getString("menu"))? object.getString("menu"):"");
                                // menu_state is read as a boxed Integer and may be null when the
                                // field is absent.
                                item.setMenuState(object.getInteger("menu_state"));

                                if (listener != null) {
                                    listener.onResult(item);
                                }
                            } else {
                                // 列表为空视为无数据
                                if (listener != null) {
                                    // A successful reply with an empty list is reported as error
                                    // -1 instead of a null entity.
                                    listener.onError(-1,"公众号详情无数据");
                                }
                            }
                        } else {
                            listener.onError(Integer.parseInt(result.getErrCode()), result.getErrMsg());
                        }
                    }

                    @Override
                    public void onError(int error, String message) {
                        if (listener != null) {
                            listener.onError(error, message);
                        }
                    }
                });
    }

    @Override
    public PubSubEntity getPubSubInfo(final String account,String operator, final String nodeId) throws IOException, ServiceErrorException {
        // Blocking form of the node-info request, run on the calling thread; it builds the same
        // body as the callback version.
        String requestData = "{\"node_id\":\"" + nodeId + "\"}";

        String reqText = createServiceRequest(account,operator,requestData);

        RuixinResponse response = mProtocol.requestCreate()
                .withAction("ruixin.pubsub.node.info")
                .withRequest_data(reqText)
                .build()
                .post();
        // Success requires both a successful response and a non-null, non-empty list.
        if(response.isSuccess()){
            JSONArray array = response.getResultData().getJSONArray("list");
            if (array!=null&&array.size()>0) {
                JSONObject object = array.getJSONObject(0);
                PubSubEntity item = parseListItem2Entity(account,object);
                String menu = null;
                // The menu rule differs from the callback version: with no "menu" key the menu
                // stays null, and a key holding null becomes "". For example {"menu":null} gives
                // "", while an object without the key gives null.
                if(object.containsKey("menu")){
                    menu = object.getString("menu");
                    if(menu == null) menu = "";
                }
                item.setMenu(menu);
                item.setUpdateTime(System.currentTimeMillis());
                item.setMenuState(object.getInteger("menu_state"));
                return item;
            }
        }
        // Reached both on server failure and on success with no entries; in the second case the
        // message is whatever errMsg the response holds.
        throw new ServiceErrorException(response.getErrMsg());
    }

    @Override
    public void getHistoryInfo(final String account,String operator, final String parameter,final IResultCallback<List<BaseChatMessage>> listener) {
        // Posts the history action and expects the messages under content.data.itemsData.
        String reqText = createServiceRequest(account,operator,parameter);
        mProtocol.requestCreate()
                .withAction("ruixin.pubsub.node.histhory")
                .withRequest_data(reqText)
                .build()
                .post(new IResultCallback<RuixinResponse>() {
                    @Override
                    public void onResult(RuixinResponse result) {
                        if (result.isSuccess()) {
                            List<BaseChatMessage> chatMessageList = new ArrayList<>();
                            // The whole parse is guarded, so a missing content or data object
                            // surfaces as onError(-1, ...) with the exception message instead of
                            // escaping the callback.
                            try {
                                JSONArray array = result.getResultData().getJSONObject("content").getJSONObject("data").getJSONArray("itemsData");
                                // nodeId is read once from the same data object and passed to
                                // every converted message.
                                String nodeId = result.getResultData().getJSONObject("content").getJSONObject("data").getString("nodeId");
                                // An empty or absent itemsData still yields onResult with an empty
                                // list, unlike the list methods, which return null.
                                if(EmptyUtils.isNotEmpty(array)){
                                    for(int i = 0;i<array.size();i++){
                                        chatMessageList.add(PubSubConvert.getInstance().parseMsgJson2BaseChatMsg(array.getJSONObject(i), nodeId));
                                    }
                                }
                                if (listener != null) {
                                    listener.onResult(chatMessageList);
                                }
                            }catch (Exception e){
                                if(listener !=null) listener.onError(-1, "解析数据出错: " + e.getMessage());
                            }
                        } else {
                            if(listener !=null) listener.onError(Integer.parseInt(result.getErrCode()), result.getErrMsg());
                        }
                    }

                    @Override
                    public void onError(int error, String message) {
                        if (listener != null) {
                            listener.onError(error, message);
                        }
                    }
                });
    }

    @Override
    public void subscriptionModify(final String account,String operator, final String nodeId, final boolean isAttention, final IResultCallback<Integer> listener) {
        // Builds the body with fastjson, so nodeId is escaped properly here, unlike the
        // string-built bodies elsewhere.
        JSONObject object = new JSONObject();
        object.put("node_id", nodeId);
        // true becomes state 1 (follow) and false becomes 0 (unfollow).
        object.put("state", isAttention? 1: 0);
        String reqText = createServiceRequest(account,operator,object.toJSONString());
        mProtocol.requestCreate()
                .withAction("ruixin.pubsub.node.isfollow")
                .withRequest_data(reqText)
                .build()
                .post(new IResultCallback<RuixinResponse>() {
                    @Override
                    public void onResult(RuixinResponse result) {
                        if (result.isSuccess()) {
                            try{
                                JSONArray array = result.getResultData().getJSONArray("list");
                                // The result is the state echoed in the first list entry;
                                // getIntValue yields 0 when the field is absent, and a missing
                                // list throws and ends in onError(-1).
                                int subState = array.getJSONObject(0).getIntValue("state");
                                if (listener != null) {
                                    listener.onResult(subState);
                                }
                            }catch (Exception e){
                                if(listener !=null) listener.onError(-1, "解析数据出错:  " + e.getMessage());
                            }
                        } else {
                            // Server-side failure: the listener receives the parsed code and the
                            // server message.
                            if(listener !=null) listener.onError(Integer.parseInt(result.getErrCode()), result.getErrMsg());
                        }
                    }

                    @Override
                    public void onError(int error, String message) {
                        if (listener != null) {
                            listener.onError(error, message);
                        }
                    }
                });
    }

    @Override
    public List<RuixinInteractiveBean> keywordInteraction(String account,String operator, String nodeId, int keywordType, String keyword, String interactiveId, String interactiveParam) throws IOException, ServiceErrorException {
        // Keyword request body: node id, keyword type, the keyword, and the interactive id and
        // parameter, all sent as JSON fields.
        JSONObject object = new JSONObject();
        object.put("node_id", nodeId);
        object.put("type", keywordType);
        object.put("key", keyword);
        object.put("inter_id", interactiveId);
        object.put("inter_param", interactiveParam);
        String reqText = createServiceRequest(account,operator,object.toJSONString());
        // Blocking post; the caller must not run this on a thread that cannot wait for the
        // network.
        RuixinResponse response = mProtocol.requestCreate()
                .withAction("ruixin.pubsub.node.keyinteraction")
                .withRequest_data(reqText)
                .build().post();
        if(response.isSuccess()){
            // The keyword reply carries content as an array of entries, which
            // parseKeywordInteractionBean walks.
            return parseKeywordInteractionBean(response);
        }else {
            throw new ServiceErrorException(response.getErrMsg());
        }
    }

    @Override
    public List<RuixinInteractiveBean> pubsubMenuInteraction(String account,String operator, String menuId) throws IOException, ServiceErrorException {
        // menuId is spliced as the string value of group_ids without escaping.
        String textBody = "{\"group_ids\":\"" + menuId + "\"}";
        String str = createServiceRequest(account,operator,textBody);
        RuixinResponse response = mProtocol.requestCreate()
                .withAction("ruixin.pubsub.node.menulist")
                .withRequest_data(str)
                .build()
                .post();
        if(response.isSuccess()){
            // Menu replies use a single content object, parsed by parseMenuInteractionBean.
            return parseMenuInteractionBean(response);
        }else {
            throw new ServiceErrorException(response.getErrMsg());
        }
    }

    @Override
    public void pubsubMenuInteraction(String account,String operator, String menuId, final IResultCallback<List<RuixinInteractiveBean>> listener) {
        // Same body and action as the blocking overload, delivered through a callback instead.
        String textBody = "{\"group_ids\":\"" + menuId + "\"}";
        String str = createServiceRequest(account,operator,textBody);
        mProtocol.requestCreate()
                .withAction("ruixin.pubsub.node.menulist")
                .withRequest_data(str)
                .build()
                .post(new IResultCallback<RuixinResponse>() {
                    @Override
                    public void onResult(RuixinResponse result) {
                        if(result.isSuccess()){
                            // Parsing runs without a try block here, so a reply missing content or
                            // data throws inside the callback instead of reaching onError.
                            List<RuixinInteractiveBean> list = parseMenuInteractionBean(result);
                            if(listener != null){
                                listener.onResult(list);
                            }
                        }else {
                            if(listener !=null) listener.onError(Integer.parseInt(result.getErrCode()), result.getErrMsg());
                        }
                    }

                    @Override
                    public void onError(int error, String message) {
                        if(listener !=null) listener.onError(error, message);
                    }
                });
    }

    @Override
    public List<RuixinInteractiveBean> pullDynamicMenu(String account,String operator, String menuId) throws ServiceErrorException {
        JSONObject object = new JSONObject();
        // The dynamic menu request sends only menu_id and reuses the menu reply parser.
        object.put("menu_id", menuId);
        String str = createServiceRequest(account,operator,object.toJSONString());

        RuixinResponse response = mProtocol.requestCreate()
                .withAction("ruixin.pubsub.node.menuget")
                .withRequest_data(str)
                .build()
                .post();
        if(response.isSuccess()){
            return parseMenuInteractionBean(response);
        }else {
            throw new ServiceErrorException(response.getErrMsg());
        }
    }

    /**
     * 解析关键字互动
     */
    private List<RuixinInteractiveBean> parseKeyWordInteractionBean(RuixinResponse response) {
        return new ArrayList<RuixinInteractiveBean>();
    }

    /**
     * 解析关键字互动
     */
    private List<RuixinInteractiveBean> parseKeywordInteractionBean(RuixinResponse response) {
        // Converts each content entry into one or more beans, keeping server order. For example,
        // one list-type entry with 3 items plus one text entry yields 4 beans.
        List<RuixinInteractiveBean> pubsubData = new ArrayList<RuixinInteractiveBean>();
        JSONArray array = response.getResultData().getJSONArray("content");
        for (int i = 0; i < array.size(); i++) {
            JSONObject object = array.getJSONObject(i);
            // menuType is parsed from a string; interactiveHasItemsData decides whether the
            // entry's data holds an itemsData list or a single msgContent.
            if(PubSubConvert.interactiveHasItemsData(Integer.parseInt(object.getString("menuType")))){
                JSONArray array1 = object.getJSONObject("data").getJSONArray("itemsData");
                String nodeId = object.getJSONObject("data").getString("nodeId");
                if(EmptyUtils.isNotEmpty(array1)){
                    for (int j = 0; j < array1.size(); j++) {
                        BaseChatMessage baseChatMessage = PubSubConvert.getInstance().parseMsgJson2BaseChatMsg(array1.getJSONObject(j), nodeId);
                        // Every bean is built from the same fixed descriptor: callback
                        // "commonCallback" and empty interactive ids; the real content travels in
                        // the attached pub-sub message.
                        org.json.JSONObject mJsonObject = new org.json.JSONObject();
                        try{
                            mJsonObject.put("menuClickCallback","commonCallback");
                            mJsonObject.put("interactiveID","");
                            mJsonObject.put("interactiveDetailID","");
                        }catch (Exception e){
                            // A JSON put failure is only logged, and the bean is still built from
                            // whatever the descriptor holds.
                            LogUtils.e(e);
                        }

                        RuixinInteractiveBean bean = RXInteractiveConvert.parseJsonObjecToBean(mJsonObject);
                        bean.setPubSubMessage(baseChatMessage);
                        pubsubData.add(bean);
                    }
                }
            }else {
                // Single-message branch: the content lives in data.msgContent, with its type given
                // separately in data.msgContentType.
                JSONObject object1 = object.getJSONObject("data").getJSONObject("msgContent");
                String nodeId = object.getJSONObject("data").getString("nodeId");
                // Entries whose msgContent is empty produce no bean at all.
                if(EmptyUtils.isNotEmpty(object1)){
                    // msgContentType is parsed from a string and mapped to a chat message type.
                    RuixinMessage.MsgType msgType = PubSubConvert.getInstance().parsePubsubType2MsgType(Integer.parseInt(object.getJSONObject("data").getString("msgContentType")));
                    BaseChatMessage baseChatMessage = null;
                    // For a VCARD the userId is used as the message text, and the type is set
                    // afterwards because parseText2BaseChatMsg builds a text message.
                    if(msgType == RuixinMessage.MsgType.VCARD){
                        String cardID = object1.getString("userId");
                        baseChatMessage = PubSubConvert.getInstance().parseText2BaseChatMsg(nodeId, cardID, false);
                        baseChatMessage.setMsgType(msgType);
                    }else {
                        // Any other type uses the "text" field as the message body.
                        String title = object1.getString("text");
                        baseChatMessage = PubSubConvert.getInstance().parseText2BaseChatMsg(nodeId, title, false);
                    }
                    org.json.JSONObject mJsonObject = new org.json.JSONObject();

                    try {
                        mJsonObject.put("menuClickCallback", "commonCallback");
                        mJsonObject.put("interactiveID", "");
                        mJsonObject.put("interactiveDetailID", "");
                    } catch (Exception e) {
                        LogUtils.e(e);
                    }
                    RuixinInteractiveBean bean = RXInteractiveConvert.parseJsonObjecToBean(mJsonObject);
                    bean.setPubSubMessage(baseChatMessage);
                    pubsubData.add(bean);
                }
            }
        }
        return pubsubData;
    }

    private List<RuixinInteractiveBean> parseMenuInteractionBean(RuixinResponse response) {
        // Reads itemsData and nodeId from content.data; unlike the keyword reply, content here is
        // an object, not an array.
        JSONArray array = response.getResultData().getJSONObject("content").getJSONObject("data").getJSONArray("itemsData");
        String nodeId = response.getResultData().getJSONObject("content").getJSONObject("data").getString("nodeId");
        // The list is sized to the item count, and one bean is added per item in server order.
        List<RuixinInteractiveBean> beanList = new ArrayList<RuixinInteractiveBean>(array.size());
        if(EmptyUtils.isNotEmpty(array)){
            for(int i = 0;i<array.size();i++){
                // Each item becomes a BaseChatMessage tagged with the shared nodeId.
                BaseChatMessage baseChatMessage = PubSubConvert.getInstance().parseMsgJson2BaseChatMsg(array.getJSONObject(i), nodeId);

                org.json.JSONObject mJsonObject = new org.json.JSONObject();

                try {
                    mJsonObject.put("menuClickCallback", "commonCallback");
                    mJsonObject.put("interactiveID", "");
                    mJsonObject.put("interactiveDetailID", "");
                } catch (Exception e) {
                    LogUtils.e(e);
                }

                // The bean carries only the fixed commonCallback descriptor; the converted message
                // is attached next.
                RuixinInteractiveBean bean = RXInteractiveConvert.parseJsonObjecToBean(mJsonObject);
                bean.setPubSubMessage(baseChatMessage);
                beanList.add(bean);
            }
        }
        return beanList;
    }

    @Override
    public RuixinResponse pubsubReceipt(String account,String operator, String parameter) {
        String str = createServiceRequest(account,operator,parameter);
        RuixinResponse response = mProtocol.requestCreate()
                .withAction("ruixin.pubsub.node.receipt")
                .withRequest_data(str)
                .build().post();
        return response;
    }

    @Override
    public RuixinResponse clickStatistics(String account,String operator, final String menuId,String nodeId) {
        // Both ids are spliced into the JSON text unescaped, producing
        // {"menu_id":"…","node_id":"…"}.
        String body = "{\"menu_id\":\"" + menuId + "\",\"node_id\":\"" + nodeId + "\"}";

        String requestData = createServiceRequest(account,operator,body);

        // Like pubsubReceipt, the response is returned as is, with no success check.
        RuixinResponse response = mProtocol.requestCreate()
                .withAction("ruixin.pubsub.node.click")
                .withRequest_data(requestData)
                .build()
                .post();
        return response;
    }

    /**
     * 构造http请求，签名为operator的MD5小写值
     */
    private String createServiceRequest(String account,String operator,String special) {
        // An empty account falls back to the userId of the currently logged-in RuixinInstance
        // account.
        if(EmptyUtils.isEmpty(account))
            account = RuixinInstance.getInstance().getRuixinAccount().userId();
        // The signature is the lowercased MD5 digest of operator; the "" + prefix turns a null
        // digest into the text "null" instead of throwing.
        String signature = ("" + MD5Utils.digest(operator)).toLowerCase();
        String common = "{\"signature\":\"" + signature + "\",\"client_id\":\"" + account + "\"}";
        // special is inserted raw. For example, special {"node_id":"n1"} with account u1 yields
        // {"special":{"node_id":"n1"},"common":{"signature":"<md5>","client_id":"u1"}}.
        return "{\"special\":" + special + ",\"common\":" + common + "}";
    }

    /**
     * 将列表中的Item转换为实体
     */
    private PubSubEntity parseListItem2Entity(String account,JSONObject object) {
        // Maps the fields of one node JSON object onto a new entity; absent fields come back as
        // null from fastjson getters.
        PubSubEntity item = new PubSubEntity();
        item.setAccount(account);
        item.setNodeId(object.getString("node_id"));
        item.setNodeName(object.getString("name"));
        // The pinyin is computed from the same name value and stored next to it.
        item.setNodePinyin(PinYinUtil.getPinYin(object.getString("name")));
        item.setDescription(object.getString("description"));
        // The numeric fields are read as boxed Integers, so a missing node_type, category_id,
        // sub_count, is_click or sub_state yields null.
        item.setNodeType(object.getInteger("node_type"));
        item.setAvatar(object.getString("avatar"));
        item.setCategoryId(object.getInteger("category_id"));
        item.setPublisher(object.getString("publisher"));
        item.setSubCount(object.getInteger("sub_count"));
        item.setIsClick(object.getInteger("is_click"));
        item.setSubState(object.getInteger("sub_state"));
        item.setAdministrator(object.getString("administrator"));
        return item;
    }
}
