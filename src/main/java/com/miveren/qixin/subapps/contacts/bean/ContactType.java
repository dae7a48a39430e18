package com.miveren.qixin.subapps.contacts.bean;

/**
 * 联系人列表中条目的类型：组织机构或人员
 */
public enum ContactType {
    /**
     * 组织机构
     */
    ORG,
    /**
     * 人员
     */
    PERSON
}
