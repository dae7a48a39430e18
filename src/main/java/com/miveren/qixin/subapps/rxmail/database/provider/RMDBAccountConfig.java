package com.miveren.qixin.subapps.rxmail.database.provider;

import com.miveren.qixin.storage.db.entity.MailAccountConfigEntity;

/**
 * rxmail 的邮箱账号配置记录，存于 greenDAO 的 mail_account_config 表（MailAccountConfigEntityDao）
 * accountId 为用户 ID，accountName 为邮箱地址；updateType 为 "0x200" 时按 obtainTime（毫秒）定时收信
 */
public class RMDBAccountConfig extends MailAccountConfigEntity {
}
