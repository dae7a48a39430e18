/*
 * Declares network fetches of company configuration JSON for the frame, base, workbench, all and
 * list configurations. Each takes only a tag and has neither a return value nor a callback.
 */
package com.miveren.qixin.service.network.httpapi.interfaces;

public interface IHomePageCustomApi{
    /* 获取Frame配置信息json */
    void companyIdFrameConfigInfoFromNetWork(String tag);

    /* 获取baseConfigInfo配置信息json */
    void companyIdBaseConfigInfoFromNetWork(String tag);

    /* get workbench配置信息json */
    void companyIdWorkbenchConfigInfoFromNetWork(String tag);

    /* get all config配置信息json */
    void companyIdAllConfigInfoFromNetWork(String tag);

    /* get list config配置信息json */
    void companyIdListConfigInfoFromNetWork(String tag);

}
