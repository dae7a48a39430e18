package com.miveren.qixin.plugin.security.utils;

import com.miveren.qixin.utils.StorageUtils;
import com.miveren.qixin.utils.constant.Constants;

import java.io.File;

/**
 * 文件加密用到的目录
 */
public class SecurityConstants {

    /**
     * 密文文件目录
     */
    public static final String ENCRYPT_PATH = StorageUtils.getRootDir() + File.separator
            + Constants.STORAGE_DIR_SECURITY_ENCRYPT_PATH + File.separator;

    /**
     * 解密出的明文副本（临时文件）目录
     */
    public static final String TEMPORARY_PATH = StorageUtils.getRootDir() + File.separator
            + Constants.STORAGE_DIR_SECURITY_TEMPORARY_PATH + File.separator;
}
