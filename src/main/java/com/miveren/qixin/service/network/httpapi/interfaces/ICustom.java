/*
 * Declares company-specific HTTP calls: salary and unread counts through callbacks, plus the
 * company image and global URL settings in both callback and blocking forms.
 */
package com.miveren.qixin.service.network.httpapi.interfaces;

import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

public interface ICustom{

    void salaryGet(String token, IResultCallback<RuixinResponse> callback);

    void unreadInitiationGet(String token, IResultCallback<RuixinResponse> callback);

    void unreadBacklogGet(String token, IResultCallback<RuixinResponse> callback);

    /**
     * The callback form yields a String, while the blocking form below returns a RuixinResponse.
     */
    void downloadCompanyImage(String companyId, IResultCallback<String> callback);

    RuixinResponse downloadCompanyImage(String companyId);

    void downloadGlobalUrlSetting(String companyId, IResultCallback<RuixinResponse> callback);

    RuixinResponse downloadGlobalUrlSetting(String companyId);
}
