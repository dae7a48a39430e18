/*
 * Serializable holder for one browser menu entry, filled by InteractiveMenuConvert from menu JSON.
 * The menu fields and the command fields sit side by side as plain properties. interactiveMap
 * keeps every key of the source JSON, including the named ones, so a click can hand the whole
 * entry on as command arguments. Because the bean is Serializable, every value placed in
 * interactiveMap must itself be serializable for the bean to travel inside an Intent.
 */
package com.miveren.qixin.module.interactive.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 浏览器“更多”面板中的一个菜单项：菜单 id、显示文字、点击时执行的互动指令及其全部参数
 */
public class InteractiveMenuBean implements Serializable {

    private String menuID;

    private String menuText;

    private String menuName;

    private String menuClickCallback;

    private String interactiveName;

    private String interactiveID;

    private String interactiveDetailID;

    /**
     * Starts as an empty HashMap, so the getter returns null only after setInteractiveMap is given
     * null; the setter keeps the caller's map itself, not a copy.
     */
    private Map<String, Object> interactiveMap = new HashMap<>();

    public String getMenuID() {
        return menuID;
    }

    public void setMenuID(String menuID) {
        this.menuID = menuID;
    }

    public String getMenuText() {
        return menuText;
    }

    public void setMenuText(String menuText) {
        this.menuText = menuText;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuClickCallback() {
        return menuClickCallback;
    }

    public void setMenuClickCallback(String menuClickCallback) {
        this.menuClickCallback = menuClickCallback;
    }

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

    public Map<String, Object> getInteractiveMap() {
        return interactiveMap;
    }

    public void setInteractiveMap(Map<String, Object> interactiveMap) {
        this.interactiveMap = interactiveMap;
    }
}
