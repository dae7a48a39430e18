/*
 * Keeps the RuixinHttpCore passed to its package-private constructor, so only this package can
 * create an instance.
 */
package com.miveren.qixin.service.network.httpapi;

import com.miveren.qixin.service.network.httpapi.interfaces.IGlobalConfig;
import com.miveren.qixin.service.network.ruixinhttp.RuixinHttpCore;

public class GlobalConfigApi implements IGlobalConfig {

    private RuixinHttpCore mProtocol;

    GlobalConfigApi(RuixinHttpCore protocol) {
        this.mProtocol = protocol;
    }
}
