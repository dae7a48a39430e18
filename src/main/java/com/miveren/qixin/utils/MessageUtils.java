/*
 * Builds message IDs by passing the seed, the current time in milliseconds and a random UUID,
 * joined with underscores, to MD5Utils.encrypt.
 */
package com.miveren.qixin.utils;

import com.miveren.rfutils.utils.MD5Utils;

import java.util.UUID;

/**
 * 消息工具
 */
public class MessageUtils {

    /**
     * 生成新的消息 ID：以 seed（会话或用户 ID）加随机串求 MD5，每次调用都不相同
     */
    public static String messageId(String seed) {
        return MD5Utils.encrypt(seed + "_" + System.currentTimeMillis() + "_" + UUID.randomUUID());
    }
}
