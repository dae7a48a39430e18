/*
 * Rewrites the arguments of a favorite-menu command into the field set the favorite command
 * expects; first picks, for each target field, the earliest non-empty source key.
 */
package com.miveren.qixin.module.interactive.utils;

import com.miveren.qixin.module.interactive.bean.RuixinCommandBean;
import com.miveren.qixin.module.interactive.bean.RuixinInteractiveBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 菜单指令参数的转换
 */
public class RXMenuConvert {

    /**
     * 页面自己添加的收藏菜单只带分享字段（title/url/imageUrl/summary 或 shareTitle/shareLink/sharePic/shareSummary），
     * 转成 InteractiveManager.addFavoriteMenu 的收藏字段：entryId、name、title、image、url、summary、origin。
     * 没有来源的收藏记为普通网页（origin 0）
     */
    public static RuixinCommandBean convertFavoriteBean(RuixinCommandBean commandBean) {
        RuixinInteractiveBean bean = commandBean.getBean();
        Map<String, Object> source = bean.getInteractiveMap();
        // Works on a copy, so the incoming bean's map stays untouched; all other keys are carried
        // over and the seven target keys are overwritten.
        Map<String, Object> map = new HashMap<>(source);
        map.put("entryId", first(source, "entryId", "interactiveID", "pubsubNodeId"));
        map.put("name", first(source, "name", "pubsubName"));
        map.put("title", first(source, "title", "shareTitle"));
        map.put("image", first(source, "image", "imageUrl", "sharePic"));
        // Example: with url absent, shareLink "" and url_browser set, url takes url_browser's
        // value; with none set it becomes "".
        map.put("url", first(source, "url", "shareLink", "url_browser", "transitionPath"));
        map.put("summary", first(source, "summary", "shareSummary"));
        map.put("origin", 0);

        RuixinInteractiveBean favoriteBean = new RuixinInteractiveBean();
        favoriteBean.setInteractiveName(bean.getInteractiveName());
        favoriteBean.setInteractiveID(bean.getInteractiveID());
        favoriteBean.setInteractiveDetailID(bean.getInteractiveDetailID());
        favoriteBean.setMenuClickCallback(bean.getMenuClickCallback());
        // The transient message is passed on by reference, so the new bean points at the same
        // message object.
        favoriteBean.setPubSubMessage(bean.getPubSubMessage());
        favoriteBean.setInteractiveMap(map);
        return new RuixinCommandBean(commandBean.getName(), favoriteBean);
    }

    /**
     * 第一个有值的字段，都没有时为 ""
     */
    private static String first(Map<String, Object> map, String... keys) {
        for (String key : keys) {
            Object value = map.get(key);
            // A value counts only if its toString is non-empty, and non-string values come back as
            // their toString, e.g. a numeric 12 becomes "12".
            if (value != null && !"".equals(value.toString())) {
                return value.toString();
            }
        }
        return "";
    }
}
