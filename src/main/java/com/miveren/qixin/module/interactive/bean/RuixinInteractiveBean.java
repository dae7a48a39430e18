/*
 * Mutable carrier of one command, produced by RXInteractiveConvert from JSON and read by
 * RXCommandManager and the plugin methods. interactiveName selects the plugin method, the other
 * string fields travel with the command, and interactiveMap holds the full parameter set. Because
 * pubSubMessage is transient, a bean that went through serialization comes back with it null while
 * the other fields survive.
 */
package com.miveren.qixin.module.interactive.bean;

import com.miveren.qixin.storage.db.entity.BaseChatMessage;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 一条互动指令：指令名（interactiveName）、互动 id、回调名以及指令的全部参数（interactiveMap）。
 * 公众号互动返回的指令还带有对应的消息（pubSubMessage）
 */
public class RuixinInteractiveBean implements Serializable {

    private String interactiveName;

    private String interactiveID;

    private String interactiveDetailID;

    private String menuClickCallback;

    /**
     * Defaults to an empty HashMap; setInteractiveMap stores the caller's map by reference, so
     * later changes to that map show through here.
     */
    private Map<String, Object> interactiveMap = new HashMap<>();

    //消息对象不随菜单一起序列化
    private transient BaseChatMessage pubSubMessage;

    public String getInteractiveName() {
        return interactiveName;
    }

    public void setInteractiveName(String interactiveName) {
        this.interactiveName = interactiveName;
    }

    public String getInteractiveID() {
        return interactiveID;
    }

    public void setInteractiveID(String interactiveID) {
        this.interactiveID = interactiveID;
    }

    public String getInteractiveDetailID() {
        return interactiveDetailID;
    }

    public void setInteractiveDetailID(String interactiveDetailID) {
        this.interactiveDetailID = interactiveDetailID;
    }

    public String getMenuClickCallback() {
        return menuClickCallback;
    }

    public void setMenuClickCallback(String menuClickCallback) {
        this.menuClickCallback = menuClickCallback;
    }

    /**
     * 返回的是 bean 自己的 map，调用方的修改会保留在 bean 中
     */
    public Map<String, Object> getInteractiveMap() {
        return interactiveMap;
    }

    public void setInteractiveMap(Map<String, Object> interactiveMap) {
        this.interactiveMap = interactiveMap;
    }

    public BaseChatMessage getPubSubMessage() {
        return pubSubMessage;
    }

    public void setPubSubMessage(BaseChatMessage pubSubMessage) {
        this.pubSubMessage = pubSubMessage;
    }
}
