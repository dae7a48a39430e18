/*
 * The same query conditions as PubSubReqList under the new snake_case names. converOldToNew builds
 * one from an old request by copying each field one to one. Nullable wrappers keep unset
 * conditions null through the conversion.
 */
package com.miveren.qixin.service.service.impls.module.pubsub.entities;

/**
 * 公众号列表查询条件（新参数名），由 PubSubReqList 转换后作为请求的 special 部分发送
 */
public class PubSubReqListNew {

    /**
     * Each field name matches its new parameter key, for example sub_state for the old substate.
     */
    private Integer sub_state;

    private Integer page;

    private Integer page_size;

    private Integer category_id;

    private Integer node_type;

    private String key;

    public Integer getSub_state() {
        return sub_state;
    }

    public void setSub_state(Integer sub_state) {
        this.sub_state = sub_state;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getPage_size() {
        return page_size;
    }

    public void setPage_size(Integer page_size) {
        this.page_size = page_size;
    }

    public Integer getCategory_id() {
        return category_id;
    }

    public void setCategory_id(Integer category_id) {
        this.category_id = category_id;
    }

    public Integer getNode_type() {
        return node_type;
    }

    public void setNode_type(Integer node_type) {
        this.node_type = node_type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * 旧参数名转为新参数名
     */
    public static PubSubReqListNew converOldToNew(PubSubReqList old) {
        // A null old request throws NullPointerException on the first getter call.
        PubSubReqListNew req = new PubSubReqListNew();
        req.setSub_state(old.getSubstate());
        req.setPage(old.getPage());
        // Renames without change: a pagesize of 20 becomes a page_size of 20, and a null pagesize
        // stays null.
        req.setPage_size(old.getPagesize());
        req.setCategory_id(old.getCategoryid());
        req.setNode_type(old.getNodetype());
        // The key is copied by reference. Strings are immutable, so the two requests cannot affect
        // each other through it.
        req.setKey(old.getKey());
        return req;
    }
}
