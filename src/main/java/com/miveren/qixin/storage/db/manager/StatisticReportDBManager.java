/*
 * Keeps two kinds of statistic report rows, StatisticReport and RuiXinStatisticReport, in the
 * shared greenDAO session, with read-all, insert, clear and count operations for each kind. The
 * two kinds are cleared differently: all StatisticReport rows are deleted at once, but only the
 * RuiXinStatisticReport rows the caller passes in are removed.
 */
package com.miveren.qixin.storage.db.manager;

import android.content.Context;

import com.miveren.qixin.storage.db.entity.RuiXinStatisticReport;
import com.miveren.qixin.storage.db.entity.StatisticReport;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;

import java.util.List;

public class StatisticReportDBManager {
    private DaoSession daoSession;
    private static StatisticReportDBManager STATISTIC_REPORT_DB_MANAGER_INSTANCE;

    public StatisticReportDBManager(Context context) {
        DaoManager daoManager = DaoManager.getInstance();
        daoManager.init(context);
        daoSession = daoManager.getDaoSession();
    }

    /**
     * Lazy single instance; only the first Context is used.
     */
    public static StatisticReportDBManager getInstance(Context context) {
        if (STATISTIC_REPORT_DB_MANAGER_INSTANCE == null) {
            STATISTIC_REPORT_DB_MANAGER_INSTANCE = new StatisticReportDBManager(context);
        }
        return STATISTIC_REPORT_DB_MANAGER_INSTANCE;
    }


    public List<StatisticReport> queryAll() {
        return daoSession.queryBuilder(StatisticReport.class).build().forCurrentThread().list();
    }

    public List<RuiXinStatisticReport> queryAllRX() {
        return daoSession.queryBuilder(RuiXinStatisticReport.class).build().forCurrentThread().list();
    }

    public long insert(StatisticReport report) {
        // Returns the inserted row id.
        return daoSession.insert(report);
    }
    public long insertRX(RuiXinStatisticReport report) {
        return daoSession.insert(report);
    }

    public void removeAll() {
        // Deletes every StatisticReport row through its DAO.
        daoSession.getStatisticReportDao().deleteAll();
    }
    public void removeAllRX(final List<RuiXinStatisticReport> reports) {
        // Only the given reports are deleted, inside one transaction, so RX rows stored after the
        // caller read its list remain.
        daoSession.runInTx(new Runnable() {
                    @Override
                    public void run() {
                        for (RuiXinStatisticReport report : reports) {
                            daoSession.delete(report);
                        }
                    }
                });
    }

    public long reportSize() {
        // The database counts the rows without loading any entities.
        return daoSession.queryBuilder(StatisticReport.class).count();
    }

    public long ruixinReportSize() {
        return daoSession.queryBuilder(RuiXinStatisticReport.class).count();
    }

}
