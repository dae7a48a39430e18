/*
 * Query conditions for the public-account list under the old parameter names. Each value is a
 * nullable wrapper or string, so any subset can be filled. PubSubReqListNew.converOldToNew copies
 * it field by field into the new names.
 */
package com.miveren.qixin.service.service.impls.module.pubsub.entities;

/**
 * 公众号列表查询条件（旧参数名）。未设置的条件为 null，不发送
 */
public class PubSubReqList {

    /**
     * Boxed so each condition can be left null. A primitive int would have no unset state.
     */
    private Integer substate;

    /**
     * Paging values are stored as given. The first page number and size limits are not enforced
     * here.
     */
    private Integer page;

    private Integer pagesize;

    private Integer categoryid;

    private Integer nodetype;

    /**
     * Free-text search key, passed through unchanged.
     */
    private String key;

    public Integer getSubstate() {
        return substate;
    }

    public void setSubstate(Integer substate) {
        this.substate = substate;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getPagesize() {
        return pagesize;
    }

    public void setPagesize(Integer pagesize) {
        this.pagesize = pagesize;
    }

    public Integer getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(Integer categoryid) {
        this.categoryid = categoryid;
    }

    public Integer getNodetype() {
        return nodetype;
    }

    public void setNodetype(Integer nodetype) {
        this.nodetype = nodetype;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
