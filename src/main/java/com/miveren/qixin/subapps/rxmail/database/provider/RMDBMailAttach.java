package com.miveren.qixin.subapps.rxmail.database.provider;

import com.miveren.qixin.storage.db.entity.MailAttachEntity;

/**
 * rxmail 的邮件附件记录，存于 greenDAO 的 mail_attach 表（MailAttachEntityDao）
 */
public class RMDBMailAttach extends MailAttachEntity {
}
