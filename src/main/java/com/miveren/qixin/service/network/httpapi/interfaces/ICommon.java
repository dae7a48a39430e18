/*
 * Declares general HTTP calls: upgrade checks, raw GET requests, per-target and global
 * notification settings, and statistic report uploads. The upgrade and settings reads either
 * return directly and throw IOException or ServiceErrorException, or report through an
 * IResultCallback. The setters return a boolean directly and declare no checked exceptions.
 */
package com.miveren.qixin.service.network.httpapi.interfaces;

import android.content.ContentValues;

import com.miveren.qixin.module.manager.partybuild.UpgradeEntity;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.storage.db.entity.RuiXinStatisticReport;
import com.miveren.qixin.storage.db.entity.StatisticReport;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.io.IOException;
import java.util.List;

public interface ICommon{

    boolean upgradeIsOK(String version) throws IOException, ServiceErrorException;

    UpgradeEntity upgradeState(String version) throws IOException, ServiceErrorException;

    /**
     * Both http_get overloads return an int and no response body. This overload takes an extra
     * long.
     */
    int http_get(String url, long time);

    int http_get(String url);


    boolean getNotifySettings(String token, int prop, String targetid) throws IOException, ServiceErrorException;

    boolean setNotifySettings(String token, int prop, String targetid, int nType);


    void getNotifySettings(String token, int prop, String targetid, IResultCallback<Boolean> callback);

    void getGlobalNotifySettings(String token, IResultCallback<ContentValues> callback);

    boolean setGlobalNotifySettings(String token, boolean show_notify, boolean voice, boolean shake, boolean show_hint);

    void uploadStatisticReport(List<StatisticReport> report, IResultCallback<Boolean> callback);

    void uploadStatisticReportRX(List<RuiXinStatisticReport> report, IResultCallback<Boolean> callback);

}
