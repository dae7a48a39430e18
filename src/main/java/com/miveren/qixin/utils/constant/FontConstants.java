package com.miveren.qixin.utils.constant;

/**
 * 字体大小设置
 */
public class FontConstants {

    /**
     * 0:标准字体 1:大字体，启动页面时从 fontsSize 偏好中读出
     */
    public static int TEXT_SIZE = 0;
}
