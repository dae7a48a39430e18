/*
 * Holds two permission-related string constants, one full permission name and one suffix, in a
 * nested class.
 */
package com.miveren.qixin.mxcloud;

/**
 * 权限配置文件
 */

public final class Manifest {
    public static final class permission {

        public static final String MIPUSH_RECEIVE = "com.miveren.qixin.mxcloud.product.permission.MIPUSH_RECEIVE";
        public static final String SERVICE = ".SERVICE";
    }
}
