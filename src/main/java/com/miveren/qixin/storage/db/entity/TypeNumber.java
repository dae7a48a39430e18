/*
 * Records a count for an account and an integer type, with number holding the count for that pair.
 * It is a plain bean with no logic, and values are stored as given.
 */
package com.miveren.qixin.storage.db.entity;

/**
 * 按类型记录的数量
 */
public class TypeNumber {

    /**
     * 主键
     */
    private Long tableId;

    private String account;

    private int type;

    private int number;

    /**
     * The no-arg form leaves tableId and account null and type and number at 0.
     */
    public TypeNumber() {
    }

    public TypeNumber(Long tableId, String account, int type, int number) {
        this.tableId = tableId;
        this.account = account;
        this.type = type;
        this.number = number;
    }

    public Long getTableId() {
        return tableId;
    }

    public void setTableId(Long tableId) {
        this.tableId = tableId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
