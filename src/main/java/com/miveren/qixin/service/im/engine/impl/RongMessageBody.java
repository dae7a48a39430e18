/*
 * Custom Rong message content carrying four strings and serialized two ways. encode and the byte
 * constructor use UTF-8 JSON for transport, while writeToParcel and the Parcel constructor handle
 * Android parceling. Each pair must cover the same fields, and the parcel pair must also use the
 * same order.
 */
package com.miveren.qixin.service.im.engine.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

/**
 * 融云自定义消息体：消息ID、业务域 domain、事件 event（"名称@域"）和业务数据 data（JSON字符串）。
 * 在融云上以 JSON 编码传输。
 */
@MessageTag(value = "RX:RuixinMsg", flag = MessageTag.ISCOUNTED)
public class RongMessageBody extends MessageContent {

    private String msgId;
    private String domain;
    private String event;
    private String data;

    public RongMessageBody(String msgId, String domain, String event, String data) {
        this.msgId = msgId;
        this.domain = domain;
        this.event = event;
        this.data = data;
    }

    /**
     * 融云收到消息后用 encode() 的结果构造消息体
     */
    public RongMessageBody(byte[] bytes) {
        // Bytes are decoded as UTF-8 to mirror encode. If parsing yields null, every field stays
        // null, and any missing key reads as null.
        JSONObject object = JSONObject.parseObject(new String(bytes, StandardCharsets.UTF_8));
        if (object != null) {
            msgId = object.getString("msgId");
            domain = object.getString("domain");
            event = object.getString("event");
            data = object.getString("data");
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (msgId, domain, event, data);
     * changing one order without the other shifts every value.
     */
    protected RongMessageBody(Parcel in) {
        msgId = in.readString();
        domain = in.readString();
        event = in.readString();
        data = in.readString();
    }

    public static final Parcelable.Creator<RongMessageBody> CREATOR = new Parcelable.Creator<RongMessageBody>() {
        @Override
        public RongMessageBody createFromParcel(Parcel in) {
            return new RongMessageBody(in);
        }

        @Override
        public RongMessageBody[] newArray(int size) {
            return new RongMessageBody[size];
        }
    };

    @Override
    public byte[] encode() {
        // Produces the same JSON as toString, as UTF-8 bytes that the byte constructor can read
        // back.
        return toJSON().toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        dest.writeString(domain);
        dest.writeString(event);
        dest.writeString(data);
    }

    public String getMsgId() {
        return msgId;
    }

    public String getDomain() {
        return domain;
    }

    public String getEvent() {
        return event;
    }

    public String getData() {
        return data;
    }

    /**
     * A null field is either left out or written as null, and both read back as null through
     * getString.
     */
    private JSONObject toJSON() {
        JSONObject object = new JSONObject();
        object.put("msgId", msgId);
        object.put("domain", domain);
        object.put("event", event);
        object.put("data", data);
        return object;
    }

    @Override
    public String toString() {
        return toJSON().toJSONString();
    }
}
