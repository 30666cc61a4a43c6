/*
 * Holds one DAO per entity table, all sharing the session's database. The constructor takes each
 * DAO's config from the map its caller supplies, clones it and sets up an identity scope of the
 * requested type. It then builds the DAO on that config and registers it under its entity class.
 * The getters hand out those same DAO instances. clear() empties every identity scope without
 * touching any table.
 */
package com.zennoza.secondhand.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig dbCustomDaoConfig;
    private final DaoConfig dbHouseAreaDaoConfig;
    private final DaoConfig dbHouseSalePublishDaoConfig;
    private final DaoConfig dbHouseRentPublishDaoConfig;

    private final DbCustomDao dbCustomDao;
    private final DbHouseAreaDao dbHouseAreaDao;
    private final DbHouseSalePublishDao dbHouseSalePublishDao;
    private final DbHouseRentPublishDao dbHouseRentPublishDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Every one of the four DAO classes must be a key in the map; a missing entry makes get
        // return null and the clone call throw.
        dbCustomDaoConfig = daoConfigMap.get(DbCustomDao.class).clone();
        dbCustomDaoConfig.initIdentityScope(type);

        dbHouseAreaDaoConfig = daoConfigMap.get(DbHouseAreaDao.class).clone();
        dbHouseAreaDaoConfig.initIdentityScope(type);

        dbHouseSalePublishDaoConfig = daoConfigMap.get(DbHouseSalePublishDao.class).clone();
        dbHouseSalePublishDaoConfig.initIdentityScope(type);

        dbHouseRentPublishDaoConfig = daoConfigMap.get(DbHouseRentPublishDao.class).clone();
        dbHouseRentPublishDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope, because each
        // constructor receives its prepared config.
        dbCustomDao = new DbCustomDao(dbCustomDaoConfig, this);
        dbHouseAreaDao = new DbHouseAreaDao(dbHouseAreaDaoConfig, this);
        dbHouseSalePublishDao = new DbHouseSalePublishDao(dbHouseSalePublishDaoConfig, this);
        dbHouseRentPublishDao = new DbHouseRentPublishDao(dbHouseRentPublishDaoConfig, this);

        // registerDao keys each DAO by its entity class, so session-level calls given an entity
        // object reach the DAO registered here.
        registerDao(DbCustom.class, dbCustomDao);
        registerDao(DbHouseArea.class, dbHouseAreaDao);
        registerDao(DbHouseSalePublish.class, dbHouseSalePublishDao);
        registerDao(DbHouseRentPublish.class, dbHouseRentPublishDao);
    }
    
    /**
     * Drops the cached entity objects, so later loads read rows again instead of returning objects
     * loaded earlier.
     */
    public void clear() {
        dbCustomDaoConfig.getIdentityScope().clear();
        dbHouseAreaDaoConfig.getIdentityScope().clear();
        dbHouseSalePublishDaoConfig.getIdentityScope().clear();
        dbHouseRentPublishDaoConfig.getIdentityScope().clear();
    }

    public DbCustomDao getDbCustomDao() {
        return dbCustomDao;
    }

    public DbHouseAreaDao getDbHouseAreaDao() {
        return dbHouseAreaDao;
    }

    public DbHouseSalePublishDao getDbHouseSalePublishDao() {
        return dbHouseSalePublishDao;
    }

    public DbHouseRentPublishDao getDbHouseRentPublishDao() {
        return dbHouseRentPublishDao;
    }

}
