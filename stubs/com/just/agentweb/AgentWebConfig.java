// Stand-in for AgentWeb (not served), written from its callers: where web pages are cached.
package com.just.agentweb;

import android.content.Context;

import java.io.File;

public final class AgentWebConfig {

    private AgentWebConfig() {
    }

    public static String getCachePath(Context context) {
        return context.getCacheDir().getAbsolutePath() + File.separator + "agentweb-cache";
    }
}
