/*
 * Holds the stored details of one official-account node for an account: identity, follow state,
 * description and names, follower count, type, avatar, category, publisher, menu JSON, menu state,
 * click flag, administrator and the time the details were last refreshed. It is a plain data
 * holder with no logic. PubSubAttention points at this class's tableId through its pubSubEntityID
 * and loads it through the DAO session.
 */
package com.miveren.qixin.storage.db.entity;

/**
 * 公众号
 */
public class PubSubEntity {

    /**
     * 主键
     */
    private Long tableId;

    /**
     * 公众号ID
     */
    private String nodeId;

    /**
     * Account this node record belongs to.
     */
    private String account;

    /**
     * 关注状态（1 为已关注）
     */
    private int subState;

    /**
     * Description text, stored as given.
     */
    private String description;

    /**
     * Display name. PubSubAttention keeps its own copy in attentionNodeName, so the two can drift
     * apart if only one of them is updated.
     */
    private String nodeName;

    /**
     * Pinyin of the node name, stored as given; nothing here derives it from nodeName.
     */
    private String nodePinyin;

    /**
     * 关注人数
     */
    private Integer subCount;

    /**
     * 公众号类型
     */
    private Integer nodeType;

    /**
     * Avatar reference, kept as a plain string.
     */
    private String avatar;

    /**
     * Nullable category key.
     */
    private Integer categoryId;

    /**
     * Publisher name, stored as given.
     */
    private String publisher;

    /**
     * 菜单（JSON）
     */
    private String menu;

    /**
     * Nullable value kept next to menu; nothing here checks it against the menu content.
     */
    private Integer menuState;

    /**
     * Nullable Integer, so an unset value reads as null rather than 0, unlike subState.
     */
    private Integer isClick;

    /**
     * Administrator, stored as a plain string.
     */
    private String administrator;

    /**
     * 详情的更新时间
     */
    private Long updateTime;

    public PubSubEntity() {
    }

    /**
     * Sets all seventeen fields in declaration order. subState is the only primitive, so it is the
     * one argument that cannot be null.
     */
    public PubSubEntity(Long tableId, String nodeId, String account, int subState, String description,
                        String nodeName, String nodePinyin, Integer subCount, Integer nodeType,
                        String avatar, Integer categoryId, String publisher, String menu, Integer menuState,
                        Integer isClick, String administrator, Long updateTime) {
        this.tableId = tableId;
        this.nodeId = nodeId;
        this.account = account;
        this.subState = subState;
        this.description = description;
        this.nodeName = nodeName;
        this.nodePinyin = nodePinyin;
        this.subCount = subCount;
        this.nodeType = nodeType;
        this.avatar = avatar;
        this.categoryId = categoryId;
        this.publisher = publisher;
        this.menu = menu;
        this.menuState = menuState;
        this.isClick = isClick;
        this.administrator = administrator;
        this.updateTime = updateTime;
    }

    public Long getTableId() {
        return tableId;
    }

    public void setTableId(Long tableId) {
        this.tableId = tableId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Returns 0 for an object built with the no-argument constructor and never set, because the
     * field is a primitive.
     */
    public int getSubState() {
        return subState;
    }

    public void setSubState(int subState) {
        this.subState = subState;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getNodePinyin() {
        return nodePinyin;
    }

    public void setNodePinyin(String nodePinyin) {
        this.nodePinyin = nodePinyin;
    }

    public Integer getSubCount() {
        return subCount;
    }

    public void setSubCount(Integer subCount) {
        this.subCount = subCount;
    }

    public Integer getNodeType() {
        return nodeType;
    }

    public void setNodeType(Integer nodeType) {
        this.nodeType = nodeType;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getMenu() {
        return menu;
    }

    public void setMenu(String menu) {
        this.menu = menu;
    }

    public Integer getMenuState() {
        return menuState;
    }

    public void setMenuState(Integer menuState) {
        this.menuState = menuState;
    }

    public Integer getIsClick() {
        return isClick;
    }

    public void setIsClick(Integer isClick) {
        this.isClick = isClick;
    }

    public String getAdministrator() {
        return administrator;
    }

    public void setAdministrator(String administrator) {
        this.administrator = administrator;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }
}
