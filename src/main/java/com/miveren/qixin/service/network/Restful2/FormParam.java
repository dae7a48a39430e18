/*
 * Holds the form field names that ConnectionBuilder.build uses as keys for its named parameters.
 */
package com.miveren.qixin.service.network.Restful2;

/**
 * The fields are public static and not final, so reassigning one changes the key for every later
 * build.
 */
public class FormParam {
    /**
     * RX_TOKEN 认证编码
     */
    public static String RxToken = "rx_token";
    /**
     * CATEGORY_CODE 分类编码
     */
    public static String CategoryCode = "category_code";
    /**
     * PLATFORM_CODE 客户端编码
     */
    public static String PlatformCode = "platform_code";
    /**
     * PLATFORM_TOKEN 客户端Token
     */
    public static String PlatformToken = "platform_token";
    /**
     * USER_ID 服务申请人编码
     */
    public static String UserId = "user_id";

    /**
     * MODULE_CODE 模块编码
     */
    public static String ModuleCode = "module_code";
    /**
     * 分页数据
     */
    public static String PageSize = "page_size";

    /**
     * 分页数据
     */
    public static String PageAll = "page_all";

    /**
     * QUERY_TYPE 查询类型
     */
    public static String QueryType = "query_type";

    /**
     * Key used for the page_no setter of ConnectionBuilder.
     */
    public static String PageNo="page_no";
}
