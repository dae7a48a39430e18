/*
 * Reads and writes schedule rows through the shared greenDAO session that DaoManager hands out,
 * using one process-wide instance created by getInstance. Time filters compare LastAlertTime as a
 * long in yyyyMMddHHmm form, so numeric order matches time order and a day runs from its ...0000
 * value to its ...2359 value. The date-based queries sort by FirstAlertTime ascending. queryTODO,
 * insertOrUpdateTODO and the three deletes all go through queryWithCondition, which ANDs its
 * conditions and yields null instead of throwing. getMonthDays only serves queryTODOByMonth.
 */
package com.miveren.qixin.storage.db.manager;

import android.content.Context;

import com.miveren.qixin.storage.db.entity.ScheduleEntity;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.ScheduleEntityDao;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;
import com.miveren.rfutils.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 日程相关数据操作类
 */
public class RXDBTODOManager {
    /**
     * Taken from DaoManager in the constructor; every query and write in this class goes through
     * it.
     */
    private DaoSession daoSession;
    /**
     * Created lazily by getInstance and then reused for the life of the process.
     */
    private static RXDBTODOManager todoManager;
    private static final String TAG = "RXDBTODOManager";

    public RXDBTODOManager(Context context) {
        DaoManager daoManager = DaoManager.getInstance();
        // init runs before getDaoSession so the session is read only after DaoManager has been
        // given a Context.
        daoManager.init(context);
        daoSession = daoManager.getDaoSession();
    }


    /**
     * Returns the cached instance when one exists, so the Context argument matters only on the
     * first call.
     */
    public static RXDBTODOManager getInstance(Context context) {
        if (todoManager == null) {
            todoManager = new RXDBTODOManager(context);
        }
        return todoManager;
    }

    /**
     * 查询所有日程
     *
     * @return
     */
    public List<ScheduleEntity> queryAllTODOList() {
        // Returns every schedule row of every account, earliest FirstAlertTime first, with no
        // account filter.
        List<ScheduleEntity> results = daoSession.queryBuilder(ScheduleEntity.class)
                .orderAsc(ScheduleEntityDao.Properties.FirstAlertTime)
                .build().forCurrentThread().list();
        return results;
    }


    /**
     * 查询指定日起的所有日程
     *
     * @return
     */
    public List<ScheduleEntity> queryTODOByDate(String account, String date) {
        // date is expected as yyyyMMdd, so appending 0000 gives that day's first minute in
        // yyyyMMddHHmm form; parseLong throws NumberFormatException on non-digit input.
        String start = date + "0000";
        // Only a lower bound is set, so the result covers schedules whose last alert falls on that
        // day or on any later day.
        WhereCondition startTimeCondition = ScheduleEntityDao.Properties.LastAlertTime.ge(Long.parseLong(start));
        WhereCondition accountCondition = ScheduleEntityDao.Properties.Jid.eq(account);
        List<ScheduleEntity> results = daoSession.queryBuilder(ScheduleEntity.class)
                .orderAsc(ScheduleEntityDao.Properties.FirstAlertTime)
                .where(accountCondition, startTimeCondition)
                .build().forCurrentThread().list();
        return results;
    }

    /**
     * 查询指定月份的所有日程
     *
     * @param date
     * @return
     */
    public List<ScheduleEntity> queryTODOByMonth(String account, String date) {
        // date is read as yyyyMM (year from characters 0-4, month from 4-6). The lower bound is the
        // first minute of the month, and the upper bound appends the month's day count and 2359,
        // so a leap-year February ends on day 29. A month outside 1-12 appends -1 and parseLong
        // throws.
        String start = date + "010000";
        String end = date + String.valueOf(getMonthDays(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(4, 6)))) + "2359";
        WhereCondition accountCondition = ScheduleEntityDao.Properties.Jid.eq(account);
        WhereCondition startTimeCondition = ScheduleEntityDao.Properties.LastAlertTime.ge(Long.parseLong(start));
        WhereCondition endTimeCondition = ScheduleEntityDao.Properties.LastAlertTime.le(Long.parseLong(end));
        List<ScheduleEntity> results = daoSession.queryBuilder(ScheduleEntity.class)
                .orderAsc(ScheduleEntityDao.Properties.FirstAlertTime)
                .where(accountCondition, startTimeCondition, endTimeCondition)
                .build().forCurrentThread().list();
        return results;
    }

    /**
     * Limits results to the account's schedules whose LastAlertTime lies within the calendar day
     * of the given Calendar.
     */
    public List<ScheduleEntity> queryTODOFromTargetDay(String account, Calendar calendar) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
        String start = sdf.format(calendar.getTime());
        // The first eight characters are yyyyMMdd; the variable end holds the day's first minute
        // and serves as the lower bound. Example: a Calendar at 14:05 formats to yyyyMMdd1405,
        // giving yyyyMMdd0000 and yyyyMMdd2359 as the bounds.
        String end = start.substring(0, 8) + "0000";
        String endOfDay = start.substring(0, 8) + "2359";

        // Both bounds are inclusive (ge and le), so alerts at 00:00 and at 23:59 are both
        // returned.
        WhereCondition startTimeCondition = ScheduleEntityDao.Properties.LastAlertTime.ge(Long.valueOf(end));
        WhereCondition endTimeCondition = ScheduleEntityDao.Properties.LastAlertTime.le(Long.valueOf(endOfDay));
        WhereCondition accountCondition = ScheduleEntityDao.Properties.Jid.eq(account);
        List<ScheduleEntity> results = daoSession.queryBuilder(ScheduleEntity.class)
                .orderAsc(ScheduleEntityDao.Properties.FirstAlertTime)
                .where(accountCondition, startTimeCondition, endTimeCondition)
                .build().forCurrentThread().list();
        return results;
    }

    /**
     * Uses the same lower bound as queryTODOFromTargetDay for the current day from
     * Calendar.getInstance in the default time zone, but sets no upper bound. It therefore returns
     * today's earlier entries and everything on later days.
     */
    public List<ScheduleEntity> queryTODOFromToday(String account) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
        Calendar calendar = Calendar.getInstance();
        String start = sdf.format(calendar.getTime());
        String end = start.substring(0, 8) + "0000";
        WhereCondition startTimeCondition = ScheduleEntityDao.Properties.LastAlertTime.ge(Long.valueOf(end));
        WhereCondition accountCondition = ScheduleEntityDao.Properties.Jid.eq(account);
        List<ScheduleEntity> results = daoSession.queryBuilder(ScheduleEntity.class)
                .orderAsc(ScheduleEntityDao.Properties.FirstAlertTime)
                .where(accountCondition, startTimeCondition)
                .build().forCurrentThread().list();
        return results;
    }

    public List<ScheduleEntity> queryTODOAfterNow(String account) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
        Calendar calendar = Calendar.getInstance();
        // The current minute is the inclusive lower bound, so a schedule whose last alert is this
        // minute still counts; the pattern drops seconds.
        String end = sdf.format(calendar.getTime());
        WhereCondition startTimeCondition = ScheduleEntityDao.Properties.LastAlertTime.ge(Long.valueOf(end));
        WhereCondition accountCondition = ScheduleEntityDao.Properties.Jid.eq(account);
        List<ScheduleEntity> results = daoSession.queryBuilder(ScheduleEntity.class)
                .orderAsc(ScheduleEntityDao.Properties.FirstAlertTime)
                .where(accountCondition, startTimeCondition)
                .build().forCurrentThread().list();
        return results;
    }

    /**
     * 插入日程
     *
     * @param scheduleEntity
     * @return
     */
    public boolean insertTODO(ScheduleEntity scheduleEntity) {
        // daoSession.insert returns the new row id; the boolean only reports whether it differs
        // from -1.
        return daoSession.insert(scheduleEntity) != -1 ? true : false;
    }

    public long insertTODOReturnId(ScheduleEntity scheduleEntity) {
        // Returns the row id from the insert for callers that need the generated key.
        return daoSession.insert(scheduleEntity);
    }

    /**
     * 更新日程
     *
     * @param scheduleEntity
     * @return
     */
    public boolean updateTODO(ScheduleEntity scheduleEntity) {
        // Any exception from update is printed and reported as false rather than propagated.
        try {
            daoSession.update(scheduleEntity);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean insertOrUpdateTODO(ScheduleEntity schedule) {
        boolean result = false;
        try {
            List<WhereCondition> conditions = new ArrayList<>();
            // Matching is by CalendarID alone, so the account plays no part in choosing between
            // update and insert.
            conditions.add(ScheduleEntityDao.Properties.CalendarID.eq(schedule.getCalendarID()));
            // A null list (the query failed) and an empty one both lead to the insert branch.
            List<ScheduleEntity> scheduleEntities = queryWithCondition(conditions);
            if (scheduleEntities != null && scheduleEntities.size() > 0) {
                // Copies the matched row's CalendarID onto the entity before the update.
                schedule.setCalendarID(scheduleEntities.get(0).getCalendarID());
                result = updateTODO(schedule);
            } else {
                result = insertTODO(schedule);
            }
            // The result is that of updateTODO or insertTODO, so true means a row was written.
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 删除日程
     *
     * @param scheduleEntity
     */
    public boolean deleteTODO(ScheduleEntity scheduleEntity) {
        // Every row sharing the entity's CalendarID is deleted one at a time, outside a
        // transaction. The method returns true even when nothing matched. If queryWithCondition
        // returns null, the loop throws and the catch returns false.
        try {
            List<WhereCondition> whereCondition = new ArrayList<>();
            whereCondition.add(ScheduleEntityDao.Properties.CalendarID.eq(scheduleEntity.getCalendarID()));
            List<ScheduleEntity> scheduleEntities = queryWithCondition(whereCondition);
            for (ScheduleEntity scheduleEntity1 : scheduleEntities) {
                daoSession.delete(scheduleEntity1);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Works like the entity overload, but is keyed directly by the CalendarID value.
     */
    public boolean deleteTODO(Long cid) {
        try {
            List<WhereCondition> whereCondition = new ArrayList<>();
            whereCondition.add(ScheduleEntityDao.Properties.CalendarID.eq(cid));
            List<ScheduleEntity> scheduleEntities = queryWithCondition(whereCondition);
            for (ScheduleEntity scheduleEntity1 : scheduleEntities) {
                daoSession.delete(scheduleEntity1);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean deleteTODOWithTodoID(Long todoid) {
        try {
            List<WhereCondition> whereCondition = new ArrayList<>();
            whereCondition.add(ScheduleEntityDao.Properties.TodoID.eq(todoid));
            List<ScheduleEntity> scheduleEntities = queryWithCondition(whereCondition);
            for (ScheduleEntity scheduleEntity1 : scheduleEntities) {
                daoSession.delete(scheduleEntity1);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取指定id的日程
     *
     * @param cid
     * @return
     */
    public List<ScheduleEntity> queryTODO(long cid) {
        // The result is ordered by CalendarID descending and is null if the query fails.
        List<WhereCondition> whereCondition = new ArrayList<>();
        whereCondition.add(ScheduleEntityDao.Properties.CalendarID.eq(cid));
        return queryWithCondition(whereCondition);
    }


    /**
     * 查询指定条件的日程列表
     *
     * @param whereConditions
     * @return
     */
    public List<ScheduleEntity> queryWithCondition(List<WhereCondition> whereConditions) {
        List<ScheduleEntity> entitys;
        // Raw QueryBuilder type, so the where and list calls below are unchecked.
        QueryBuilder queryBuilder = daoSession.queryBuilder(ScheduleEntity.class);
        try {
            // Each where call adds a condition joined by AND. A null or empty list leaves the
            // query unfiltered and returns every schedule row. Both branches apply the same
            // descending CalendarID order.
            if (whereConditions != null && whereConditions.size() > 0) {
                for (int i = 0; i < whereConditions.size(); i++) {
                    queryBuilder.where(whereConditions.get(i));
                }

                entitys = queryBuilder.orderDesc(ScheduleEntityDao.Properties.CalendarID)
                        .build().forCurrentThread().list();
            } else {
                entitys = queryBuilder.orderDesc(ScheduleEntityDao.Properties.CalendarID)
                        .build().forCurrentThread().list();
            }
        } catch (Exception e) {
            // Failures are logged and become a null result, so callers must handle null as well as
            // an empty list.
            LogUtils.e(e);
            entitys = null;
        }
        return entitys;
    }

    /**
     * Month is 1-based; February gives 29 only in Gregorian leap years, e.g. 2000 gives 29, 1900
     * gives 28 and 1996 gives 29.
     */
    private int getMonthDays(int year, int month) {
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            case 2:
                // && binds tighter than ||, so this reads (divisible by 4 and not by 100) or
                // divisible by 400.
                return year % 4 == 0 && year % 100 != 0 || year % 400 == 0 ? 29 : 28;
            default:
                return -1;
        }
    }

    public ScheduleEntity getBeanWithTodoId(long todoId) {
        List<ScheduleEntity> resultList = daoSession.getScheduleEntityDao().queryBuilder()
                .where(ScheduleEntityDao.Properties.TodoID.eq(todoId))
                .build().forCurrentThread().list();
        if (resultList != null && resultList.size() > 0) {
            return resultList.get(0);
        }
        return null;
    }

}
