/*
 * Carries the outcome of a backlog fetch: the list of BacklogBean rows, a success flag and a
 * message.
 */
package com.miveren.qixin.service.network.model;

import java.util.List;

public class BacklogResult {
    public BacklogResult(List<BacklogBean> backlogBeanList, boolean success, String message) {
        this.backlogBeanList = backlogBeanList;
        this.success = success;
        this.message = message;
    }

    /**
     * Leaves success false and the list and message null.
     */
    public BacklogResult() {
    }

    public List<BacklogBean> getBacklogBeanList() {
        return backlogBeanList;
    }

    public void setBacklogBeanList(List<BacklogBean> backlogBeanList) {
        this.backlogBeanList = backlogBeanList;
    }

    /**
     * success has no setter, so it can only be set through the three-argument constructor.
     */
    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    private List<BacklogBean> backlogBeanList;
    private boolean success;
    private String message;

}
