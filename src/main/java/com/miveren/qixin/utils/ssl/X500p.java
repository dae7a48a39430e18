/*
 * Wraps an X500Principal and exposes its distinguished name as a string.
 */
package com.miveren.qixin.utils.ssl;

import javax.security.auth.x500.X500Principal;

/**
 * 证书主体名称，用于主机名校验时读取 CN
 */
public class X500p {

    private X500Principal principal;

    public X500p(X500Principal principal) {
        this.principal = principal;
    }

    /**
     * RFC 2253 格式，各项以逗号分隔，如 "CN=host.example,O=Org,C=CN"
     */
    public String getName() {
        return principal.getName();
    }
}
