/*
 * Keeps one file-transfer configuration row per logged-in user in a local database. On login,
 * loadConfig builds a config from the configured upload and download server addresses, with max
 * size and storage period set to zero, and stores it in place of any existing row for the user.
 * getConfigInfo reads that row back, and logout deletes it before the base class handles logout.
 */
package com.miveren.qixin.module.manager;

import com.miveren.qixin.service.manager.module.RuixinBaseModuleManager;
import com.miveren.qixin.storage.db.entity.FileTransferConfig;
import com.miveren.qixin.storage.db.manager.FileTransferConfigDBManager;
import com.miveren.qixin.utils.global.UrlConfig;
import com.miveren.rfutils.utils.EmptyUtils;

public class FileTransferManager extends RuixinBaseModuleManager {

    @Override
    public void onLogin(String accountName, String password) {
        super.onLogin(accountName, password);
        loadConfig();
    }

    /**
     * 用户登出操作
     *
     * @param account 登录帐号
     */
    @Override
    public void onLogout(String account) {
        // Both the deletion and the base call use userId() rather than the account argument.
        FileTransferConfigDBManager.getInstance(mContext).deleteEntity(userId());
        super.onLogout(userId());
    }

    /**
     * 获取文件远程服务配置信息
     */
    public FileTransferConfig getConfigInfo() {
        FileTransferConfig config = FileTransferConfigDBManager.getInstance(mContext).queryFileTransferConfig(userId());
        if (EmptyUtils.isNotEmpty(config)) {
            return config;
        }
        // Callers never get null; with no stored row they get a new FileTransferConfig with its
        // default field values.
        return new FileTransferConfig();
    }

    public void loadConfig() {
        FileTransferConfig config = new FileTransferConfig();
        config.setAccount(userId());
        config.setDownloadUrl(UrlConfig.getFileDownloadServer());
        config.setUploadUrl(UrlConfig.getFileUploadServer());
        config.setMaxSize(0);
        config.setStoragePeriod(0);
        setFileTransferConfig(config);
    }

    /**
     * 添加或更新FileTransferConfig
     *
     * @param config FileTransferConfig
     */
    private void setFileTransferConfig(FileTransferConfig config) {
        if (EmptyUtils.isNotEmpty(config)) {
            // Delete then insert acts as an upsert keyed by userId().
            FileTransferConfigDBManager.getInstance(mContext).deleteEntity(userId());
            FileTransferConfigDBManager.getInstance(mContext).insertEntity(config);
        }
    }

}
