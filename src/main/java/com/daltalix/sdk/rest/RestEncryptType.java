package com.daltalix.sdk.rest;

/**
 * 请求体的加密方式，对应 AES 密钥长度
 */
public enum RestEncryptType {
    AES_128,
    AES_256
}
