/*
 * Mutable bean: an implicit no-argument constructor plus a getter and setter per field, the form
 * fastjson binds to.
 */
package com.miveren.qixin.service.network.httpapi;

/**
 * 群成员（入群、邀请时提交，查询群成员时返回）：成员 id 和姓名
 */
public class Member {

    private String id;

    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
