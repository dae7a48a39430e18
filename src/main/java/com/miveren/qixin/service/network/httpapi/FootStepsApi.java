/*
 * Holds the RuixinHttpCore given to its package-private constructor, so only classes in this
 * package can create it.
 */
package com.miveren.qixin.service.network.httpapi;

import com.miveren.qixin.service.network.httpapi.interfaces.IFootSteps;
import com.miveren.qixin.service.network.ruixinhttp.RuixinHttpCore;

public class FootStepsApi implements IFootSteps {

    private RuixinHttpCore mProtocol;

    FootStepsApi(RuixinHttpCore protocol) {
        this.mProtocol = protocol;
    }
}
