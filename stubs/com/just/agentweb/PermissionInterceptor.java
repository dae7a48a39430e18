// Stand-in for AgentWeb (not served), written from its callers: lets the host veto a page's
// permission request (true = intercepted).
package com.just.agentweb;

public interface PermissionInterceptor {
    boolean intercept(String url, String[] permissions, String action);
}
