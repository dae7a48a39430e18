/*
 * Stores, updates, deletes and searches favorite rows through the shared greenDAO session from
 * DaoManager. Updates and deletes find rows by table id through queryWithCondition, which ANDs the
 * given conditions and orders results by Time, newest first; the searches filter by jid. The
 * delete that takes an entity also posts a delete event through DBEventBusManager for each row it
 * removes, while the delete by id string does not. Most errors are logged and reported as false or
 * null; insertFavorite lets them reach the caller.
 */
package com.miveren.qixin.storage.db.manager;

import android.content.Context;

import com.miveren.qixin.module.eventbus.DBEventBusManager;
import com.miveren.qixin.storage.db.entity.FavoriteEntity;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.FavoriteEntityDao;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;
import com.miveren.rfutils.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Database manager for favorites.
 */
public class RXDBFavoriteManager {
    private static Context appContext;
    private static RXDBFavoriteManager INSTANCE;
    private FavoriteEntityDao favoritesBeanDao;
    private DaoSession mDaoSession;

    /**
     * Initialises DaoManager with the context before taking its session, so mDaoSession is set
     * before any method runs.
     */
    public RXDBFavoriteManager(Context context) {
        DaoManager manager=DaoManager.getInstance();
        manager.init(context);
        mDaoSession=manager.getDaoSession();
    }

    public boolean insertFavorite(FavoriteEntity bean){
        // Session exceptions are not caught here; only a -1 row id yields false.
        long rowId = mDaoSession.insert(bean);
        return rowId != -1L;
    }

    public boolean updateFavorite(FavoriteEntity entity) {
        boolean result = true;
        try {
            mDaoSession.update(entity);
        } catch (Exception ex) {
            result = false;
            LogUtils.e(ex);
        }
        return result;
    }

    public boolean insertOrUpdateFavorite(FavoriteEntity entity) {
        boolean result = true;
        try {
            List<WhereCondition> conds = new ArrayList<WhereCondition>();
            // The lookup uses the entity's own table id, so an entity whose id matches no stored
            // row is inserted, and a match is updated under the same id.
            conds.add(FavoriteEntityDao.Properties.TableId.eq(entity.getTableId()));
            List<FavoriteEntity> entityList = this.queryWithCondition(conds);
            if (entityList != null && entityList.size() > 0) {
                entity.setTableId(entityList.get(0).getTableId());
                // updateFavorite's result is not checked, so this path returns true even if the
                // update failed.
                this.updateFavorite(entity);
            } else {
                this.insertFavorite(entity);
            }
        } catch (Exception e) {
            LogUtils.e(e);
            result = false;
        }
        return result;
    }

    public boolean deleteFavorite(FavoriteEntity favoriteEntity) {
        boolean result = true;
        try {
            List<WhereCondition> conds = new ArrayList<WhereCondition>();
            conds.add(FavoriteEntityDao.Properties.TableId.eq(favoriteEntity.getTableId()));
            List<FavoriteEntity> entityList = this.queryWithCondition(conds);
            for (FavoriteEntity entity : entityList) {
                    mDaoSession.delete(entity);
                    // The event is sent after each row is removed, so listeners receive one event
                    // per deleted favorite.
                    DBEventBusManager.getInstance().sendDeleteEntityEvent(entity);
                }
        } catch (Exception e) {
            LogUtils.e(e);
            result = false;
        }
        return result;
    }

    /**
     * Matches the table id column against the given string and deletes the matches without sending
     * delete events, unlike deleteFavorite(FavoriteEntity).
     */
    public boolean deleteFavorite(String collectionId) {
        boolean result = true;
        try {
            List<WhereCondition> conds = new ArrayList<WhereCondition>();
            conds.add(FavoriteEntityDao.Properties.TableId.eq(collectionId));
            List<FavoriteEntity> entityList = this.queryWithCondition(conds);
            for (FavoriteEntity entity : entityList) {
                mDaoSession.delete(entity);
            }
        } catch (Exception e) {
            LogUtils.e(e);
            result = false;
        }
        return result;
    }

    public List<FavoriteEntity> queryWithOrCondition(String jid,String searchKey) {
        QueryBuilder builder = mDaoSession.queryBuilder(FavoriteEntity.class);
        List<FavoriteEntity> result = null;

        try {
            builder.where(FavoriteEntityDao.Properties.Jid.eq(jid));
            // whereOr adds one OR group that is ANDed with the jid test. The key is wrapped in %,
            // so "tea" becomes "%tea%" and matches any title or name containing it; a null key
            // becomes the text %null%.
            builder.whereOr(FavoriteEntityDao.Properties.Entry_title.like("%" + searchKey + "%"),
                    FavoriteEntityDao.Properties.Entry_name.like("%" + searchKey + "%"));
            result = builder.orderDesc(FavoriteEntityDao.Properties.Time).build().forCurrentThread().list();
        } catch (Exception ex) {
            LogUtils.e(ex);
        }
        return result;
    }

    public List<FavoriteEntity> queryFavorites(String jid) {
        List<WhereCondition> conditions=new ArrayList<>();
        conditions.add(FavoriteEntityDao.Properties.Jid.eq(jid));
        return queryWithCondition(conditions);
    }

    /**
     * Results are ordered by Time, newest first, whether or not conditions are given; null or
     * empty conditions return the whole table. An exception is logged and yields null.
     */
    public List<FavoriteEntity> queryWithCondition(List<WhereCondition> conditions) {
        QueryBuilder builder = mDaoSession.queryBuilder(FavoriteEntity.class);
        List<FavoriteEntity> result = null;
        try {
            if (conditions != null && conditions.size() > 0) {
                for (int i = 0; i < conditions.size(); i++) {
                    builder.where(conditions.get(i));
                }
                result = builder.orderDesc(FavoriteEntityDao.Properties.Time).build().forCurrentThread().list();
            }else{
                result = builder.orderDesc(FavoriteEntityDao.Properties.Time).build().forCurrentThread().list();
            }
        } catch (Exception ex) {
            LogUtils.e(ex);
        }
        return result;
    }

    public boolean isFavorite(String jid,String entryId,int type,String url) {
        List<WhereCondition> conds = new ArrayList<WhereCondition>();
        WhereCondition urlCondition = FavoriteEntityDao.Properties.Entry_url.eq(url);
        WhereCondition jidCondition = FavoriteEntityDao.Properties.Jid.eq(jid);
        WhereCondition originTypeCondition = FavoriteEntityDao.Properties.Origin_type.eq(type);
        conds.add(urlCondition);
        conds.add(jidCondition);
        conds.add(originTypeCondition);
        // Only origin type 1 also requires the entry id. For other types the url, jid and type
        // decide alone, so type 2 with the same url and jid counts as a favorite whatever entryId
        // is.
        if (type == 1) {
            WhereCondition entryIDCondition = FavoriteEntityDao.Properties.Entry_id.eq(entryId);
            conds.add(entryIDCondition);
        }
        List<FavoriteEntity> entityList = this.queryWithCondition(conds);
        // A null result from a failed query counts as not a favorite.
        if (entityList != null && entityList.size() > 0) {
            return true;
        } else {
            return false;
        }
    }
}
