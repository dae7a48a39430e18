/*
 * Holds one locally stored task as plain values with no checks. tableId is a boxed Long and can be
 * null, while the three times are primitive longs that default to 0 and the two role flags are
 * booleans that default to false. Completion data, dynamic count and state stay as text. The full
 * constructor sets every field in declaration order; the empty one leaves the defaults for setters
 * to fill.
 */
package com.miveren.qixin.subapps.TODO.db;

/**
 * 任务
 */
public class MissionEntity {

    /**
     * 主键
     */
    private Long tableId;

    /**
     * The user who sees this task; MissionDBManager lists rows by this value and deletes them all
     * by it before saving a fresh list, so a row saved under the wrong account is never listed and
     * is not cleared with the right one.
     */
    private String account;

    /**
     * 任务名称
     */
    private String subject;

    /**
     * 创建人ID
     */
    private String admin_id;

    /**
     * 创建人
     */
    private String admin_username;

    /**
     * Kept as given, next to task_type_alias; neither value is checked against the other.
     */
    private String task_type_name;

    private String task_type_alias;

    /**
     * 任务状态
     */
    private String task_state;

    /**
     * 重要程度
     */
    private String major_alias;

    /**
     * 本人完成状态
     */
    private String is_complete;

    /**
     * 完成情况（JSON）
     */
    private String members_complete_total;

    /**
     * 动态数
     */
    private String members_dynamic_total;

    /**
     * 来源页面
     */
    private String view_source;

    /**
     * 开始时间
     */
    private long stime;

    /**
     * 截止时间
     */
    private long etime;

    /**
     * 创建时间
     */
    private long ctime;

    /**
     * 是否为创建人
     */
    private boolean is_creator;

    /**
     * 是否为执行人
     */
    private boolean is_executor;

    /**
     * Leaves tableId and every String null, the times at 0 and both flags false.
     */
    public MissionEntity() {
    }

    /**
     * Arguments follow field order. Many neighbouring Strings and the three longs share types, so
     * swapping two of them, such as ctime and stime, still compiles and stores the wrong values.
     */
    public MissionEntity(Long tableId, String account, String subject, String admin_id,
                         String admin_username, String task_type_name, String task_type_alias,
                         String task_state, String major_alias, String is_complete,
                         String members_complete_total, String members_dynamic_total, String view_source,
                         long stime, long etime, long ctime, boolean is_creator, boolean is_executor) {
        this.tableId = tableId;
        this.account = account;
        this.subject = subject;
        this.admin_id = admin_id;
        this.admin_username = admin_username;
        this.task_type_name = task_type_name;
        this.task_type_alias = task_type_alias;
        this.task_state = task_state;
        this.major_alias = major_alias;
        this.is_complete = is_complete;
        this.members_complete_total = members_complete_total;
        this.members_dynamic_total = members_dynamic_total;
        this.view_source = view_source;
        this.stime = stime;
        this.etime = etime;
        this.ctime = ctime;
        this.is_creator = is_creator;
        this.is_executor = is_executor;
    }

    /**
     * May return null; unboxing the result straight into a long then throws NullPointerException.
     */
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

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getAdmin_id() {
        return admin_id;
    }

    public void setAdmin_id(String admin_id) {
        this.admin_id = admin_id;
    }

    public String getAdmin_username() {
        return admin_username;
    }

    public void setAdmin_username(String admin_username) {
        this.admin_username = admin_username;
    }

    public String getTask_type_name() {
        return task_type_name;
    }

    public void setTask_type_name(String task_type_name) {
        this.task_type_name = task_type_name;
    }

    public String getTask_type_alias() {
        return task_type_alias;
    }

    public void setTask_type_alias(String task_type_alias) {
        this.task_type_alias = task_type_alias;
    }

    public String getTask_state() {
        return task_state;
    }

    public void setTask_state(String task_state) {
        this.task_state = task_state;
    }

    public String getMajor_alias() {
        return major_alias;
    }

    public void setMajor_alias(String major_alias) {
        this.major_alias = major_alias;
    }

    public String getIs_complete() {
        return is_complete;
    }

    public void setIs_complete(String is_complete) {
        this.is_complete = is_complete;
    }

    /**
     * Holds JSON text as one String; parsing it, and handling null or malformed text, is left to
     * the caller.
     */
    public String getMembers_complete_total() {
        return members_complete_total;
    }

    public void setMembers_complete_total(String members_complete_total) {
        this.members_complete_total = members_complete_total;
    }

    public String getMembers_dynamic_total() {
        return members_dynamic_total;
    }

    public void setMembers_dynamic_total(String members_dynamic_total) {
        this.members_dynamic_total = members_dynamic_total;
    }

    public String getView_source() {
        return view_source;
    }

    public void setView_source(String view_source) {
        this.view_source = view_source;
    }

    /**
     * stime, etime and ctime are all 0 until set, and nothing checks that etime is not earlier
     * than stime.
     */
    public long getStime() {
        return stime;
    }

    public void setStime(long stime) {
        this.stime = stime;
    }

    public long getEtime() {
        return etime;
    }

    public void setEtime(long etime) {
        this.etime = etime;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    /**
     * The getter name joins the is prefix to the field name is_creator, giving isIs_creator;
     * isIs_executor follows the same pattern.
     */
    public boolean isIs_creator() {
        return is_creator;
    }

    public void setIs_creator(boolean is_creator) {
        this.is_creator = is_creator;
    }

    public boolean isIs_executor() {
        return is_executor;
    }

    public void setIs_executor(boolean is_executor) {
        this.is_executor = is_executor;
    }
}
