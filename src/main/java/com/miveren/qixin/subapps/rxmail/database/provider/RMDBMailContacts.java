package com.miveren.qixin.subapps.rxmail.database.provider;

import com.miveren.qixin.storage.db.entity.MailContactsEntity;

/**
 * rxmail 的邮件联系人记录，存于 greenDAO 的 mail_contacts 表（MailContactsEntityDao）
 */
public class RMDBMailContacts extends MailContactsEntity {
}
