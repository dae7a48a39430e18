/*
 * Holds one task record as a tree of mutable beans with no behavior of its own. The outer class
 * carries the task's scalar attributes, a completion tally, a reminder configuration, and lists of
 * member and completion entries, each shaped by a static nested class. Every accessor is a plain
 * get or set of one field, with no parsing, validation, copying or synchronization, so values come
 * out exactly as they were put in. Reference fields start as null and numeric ones as zero until a
 * setter or a name-based binder fills them, so readers must expect either.
 */
package com.miveren.qixin.subapps.TODO.db;

import java.util.List;

/**
 * Field and accessor names keep their underscored spelling. Any code that binds values by field or
 * property name sees those exact names, so renaming one disconnects it without any compile error.
 */
public class MissionBean {

    private String view_source;
    private MembersCompleteTotalBean members_complete_total;
    private String admin_username;
    /**
     * Flags such as this one, overdue and task_close are stored as raw strings. No boolean meaning
     * is enforced here, so callers must compare the text themselves.
     */
    private String is_allday;
    private String subject;
    private String task_id;
    /**
     * The start, end and creation times are strings, unlike the long timestamps in SingleTimeBean
     * and ExecuteDynamicBean. Comparing or sorting them needs an explicit parse by the caller.
     */
    private String stime;
    private String task_type_alias;
    private String task_type_name;
    /**
     * Null until set, so a chain such as getRemind().getSingle_data().getStart().getAlert_time()
     * must check each of its three intermediate levels before dereferencing.
     */
    private RemindBean remind;
    private String major_alias;
    private String major;
    private String overdue;
    private String ctime;
    private String whose_task;
    private String calendar_id;
    private String task_close;
    private String task_state;
    /**
     * A count kept as text, separate from members_complete_total and from the size of
     * members_dynamic_list. Nothing here keeps the three consistent.
     */
    private String members_dynamic_total;
    private String etime;
    private String admin_id;
    /**
     * Declared with a wildcard element type, so callers can read elements only as Object. The
     * compiler rejects adding anything but null through this reference.
     */
    private List<?> cc_members;
    private List<ExecuteDynamicBean> execute_dynamic;
    private List<ExecuteMembersBean> execute_members;
    private List<?> members_dynamic_list;

    public String getView_source() {
        return view_source;
    }

    public void setView_source(String view_source) {
        this.view_source = view_source;
    }

    public MembersCompleteTotalBean getMembers_complete_total() {
        return members_complete_total;
    }

    public void setMembers_complete_total(MembersCompleteTotalBean members_complete_total) {
        this.members_complete_total = members_complete_total;
    }

    public String getAdmin_username() {
        return admin_username;
    }

    public void setAdmin_username(String admin_username) {
        this.admin_username = admin_username;
    }

    public String getIs_allday() {
        return is_allday;
    }

    public void setIs_allday(String is_allday) {
        this.is_allday = is_allday;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getTask_type_alias() {
        return task_type_alias;
    }

    public void setTask_type_alias(String task_type_alias) {
        this.task_type_alias = task_type_alias;
    }

    public String getTask_type_name() {
        return task_type_name;
    }

    public void setTask_type_name(String task_type_name) {
        this.task_type_name = task_type_name;
    }

    public RemindBean getRemind() {
        return remind;
    }

    public void setRemind(RemindBean remind) {
        this.remind = remind;
    }

    public String getMajor_alias() {
        return major_alias;
    }

    public void setMajor_alias(String major_alias) {
        this.major_alias = major_alias;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getOverdue() {
        return overdue;
    }

    public void setOverdue(String overdue) {
        this.overdue = overdue;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getWhose_task() {
        return whose_task;
    }

    public void setWhose_task(String whose_task) {
        this.whose_task = whose_task;
    }

    public String getCalendar_id() {
        return calendar_id;
    }

    public void setCalendar_id(String calendar_id) {
        this.calendar_id = calendar_id;
    }

    public String getTask_close() {
        return task_close;
    }

    public void setTask_close(String task_close) {
        this.task_close = task_close;
    }

    public String getTask_state() {
        return task_state;
    }

    public void setTask_state(String task_state) {
        this.task_state = task_state;
    }

    public String getMembers_dynamic_total() {
        return members_dynamic_total;
    }

    public void setMembers_dynamic_total(String members_dynamic_total) {
        this.members_dynamic_total = members_dynamic_total;
    }

    public String getEtime() {
        return etime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public String getAdmin_id() {
        return admin_id;
    }

    public void setAdmin_id(String admin_id) {
        this.admin_id = admin_id;
    }

    /**
     * Returns the very list the setter received, not a copy. Changes made through the returned
     * list show up in this bean and in every other holder of that list.
     */
    public List<?> getCc_members() {
        return cc_members;
    }

    /**
     * Stores the given reference as is; passing null clears the field, and later getters then
     * return null rather than an empty list.
     */
    public void setCc_members(List<?> cc_members) {
        this.cc_members = cc_members;
    }

    public List<ExecuteDynamicBean> getExecute_dynamic() {
        return execute_dynamic;
    }

    public void setExecute_dynamic(List<ExecuteDynamicBean> execute_dynamic) {
        this.execute_dynamic = execute_dynamic;
    }

    public List<ExecuteMembersBean> getExecute_members() {
        return execute_members;
    }

    /**
     * Same reference-sharing rule as the other list setters: the caller's list becomes this bean's
     * list, so mutating it afterwards alters the bean.
     */
    public void setExecute_members(List<ExecuteMembersBean> execute_members) {
        this.execute_members = execute_members;
    }

    public List<?> getMembers_dynamic_list() {
        return members_dynamic_list;
    }

    public void setMembers_dynamic_list(List<?> members_dynamic_list) {
        this.members_dynamic_list = members_dynamic_list;
    }

    /**
     * Tally of completed members against total members, as plain ints that default to zero.
     * Completed is not checked against members, so a value such as 6 of 5 is stored as given. A
     * caller computing a ratio must cast first, since 3 / 5 in int arithmetic is 0, and must guard
     * members being zero.
     */
    public static class MembersCompleteTotalBean {

        private int completed;
        private int members;

        public int getMembers() {
            return members;
        }

        public void setMembers(int members) {
            this.members = members;
        }

        public int getCompleted() {
            return completed;
        }

        public void setCompleted(int completed) {
            this.completed = completed;
        }
    }

    /**
     * Reminder settings: remind_status is an unchecked string, single_data holds the start, end
     * and extra one-off alerts, and repeat_data holds strings whose format nothing here checks.
     */
    public static class RemindBean {

        private String remind_status;
        private SingleDataBean single_data;
        private List<String> repeat_data;

        public SingleDataBean getSingle_data() {
            return single_data;
        }

        public void setSingle_data(SingleDataBean single_data) {
            this.single_data = single_data;
        }

        public String getRemind_status() {
            return remind_status;
        }

        public void setRemind_status(String remind_status) {
            this.remind_status = remind_status;
        }

        public List<String> getRepeat_data() {
            return repeat_data;
        }

        public void setRepeat_data(List<String> repeat_data) {
            this.repeat_data = repeat_data;
        }

        /**
         * Nested static types can be created without any enclosing RemindBean or MissionBean
         * instance. Each level can therefore be built separately and attached through its parent's
         * setter.
         */
        public static class SingleDataBean {

            private StartBean start;
            private EndBean end;
            private List<SingleTimeBean> single_time;

            public StartBean getStart() {
                return start;
            }

            public void setStart(StartBean start) {
                this.start = start;
            }

            public EndBean getEnd() {
                return end;
            }

            public void setEnd(EndBean end) {
                this.end = end;
            }

            public List<SingleTimeBean> getSingle_time() {
                return single_time;
            }

            public void setSingle_time(List<SingleTimeBean> single_time) {
                this.single_time = single_time;
            }

            /**
             * StartBean and EndBean have the same two fields but are distinct types, so an
             * instance of one cannot be passed where the other is expected.
             */
            public static class StartBean {

                private String is_alert;
                private String alert_time;

                public String getAlert_time() {
                    return alert_time;
                }

                public void setAlert_time(String alert_time) {
                    this.alert_time = alert_time;
                }

                public String getIs_alert() {
                    return is_alert;
                }

                public void setIs_alert(String is_alert) {
                    this.is_alert = is_alert;
                }
            }

            public static class EndBean {

                private String is_alert;
                private String alert_time;

                public String getAlert_time() {
                    return alert_time;
                }

                public void setAlert_time(String alert_time) {
                    this.alert_time = alert_time;
                }

                public String getIs_alert() {
                    return is_alert;
                }

                public void setIs_alert(String is_alert) {
                    this.is_alert = is_alert;
                }
            }

            /**
             * Unlike StartBean and EndBean, this entry stores alert_time as a long and also
             * carries a name. A missing time reads as 0 rather than null, so zero cannot be told
             * apart from unset.
             */
            public static class SingleTimeBean {

                private String is_alert;
                private long alert_time;
                private String alert_name;

                public long getAlert_time() {
                    return alert_time;
                }

                public void setAlert_time(long alert_time) {
                    this.alert_time = alert_time;
                }

                public String getIs_alert() {
                    return is_alert;
                }

                public void setIs_alert(String is_alert) {
                    this.is_alert = is_alert;
                }

                public String getAlert_name() {
                    return alert_name;
                }

                public void setAlert_name(String alert_name) {
                    this.alert_name = alert_name;
                }
            }
        }
    }

    /**
     * One completion record per entry. Here complete_time is a long, whereas ExecuteMembersBean
     * keeps its complete_time as a string, so the two cannot be compared without converting one.
     */
    public static class ExecuteDynamicBean {

        private String login_id;
        private String complete_info;
        private long complete_time;
        private String user_name;

        public String getLogin_id() {
            return login_id;
        }

        public void setLogin_id(String login_id) {
            this.login_id = login_id;
        }

        public String getComplete_info() {
            return complete_info;
        }

        public void setComplete_info(String complete_info) {
            this.complete_info = complete_info;
        }

        public long getComplete_time() {
            return complete_time;
        }

        public void setComplete_time(long complete_time) {
            this.complete_time = complete_time;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }
    }

    /**
     * One assigned member with a completion state held as the string is_complete. Its login_id and
     * user_name also appear in ExecuteDynamicBean, but no code here links entries of the two
     * lists.
     */
    public static class ExecuteMembersBean {

        private String login_id;
        private String is_complete;
        private String user_name;
        /**
         * Kept as a string, so an unset value is null rather than the 0 that ExecuteDynamicBean
         * reports for its long field.
         */
        private String complete_time;

        public String getLogin_id() {
            return login_id;
        }

        public void setLogin_id(String login_id) {
            this.login_id = login_id;
        }

        public String getComplete_time() {
            return complete_time;
        }

        public void setComplete_time(String complete_time) {
            this.complete_time = complete_time;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getIs_complete() {
            return is_complete;
        }

        public void setIs_complete(String is_complete) {
            this.is_complete = is_complete;
        }
    }
}
