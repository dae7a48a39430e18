package com.miveren.qixin.subapps.rxmail.database.provider;

import com.miveren.qixin.storage.db.entity.MailInfoEntity;

/**
 * rxmail 的邮件记录，存于 greenDAO 的 mail_info 表（MailInfoEntityDao）
 */
public class RMDBMailInfo extends MailInfoEntity {
}
