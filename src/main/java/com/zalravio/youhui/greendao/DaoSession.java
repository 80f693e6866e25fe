/*
 * Built from a DaoMaster's config map, it gives the app one SearchWordDao. That DAO's identity
 * scope of cached entities belongs to this session alone.
 */
package com.zalravio.youhui.greendao;

import com.zalravio.youhui.entity.SearchWord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The session holding the DAOs of the schema, in the form the greenDAO generator writes.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig searchWordDaoConfig;

    private final SearchWordDao searchWordDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so that the identity scope set up next is private to this session;
        // the shared config in the map stays untouched.
        searchWordDaoConfig = daoConfigMap.get(SearchWordDao.class).clone();
        searchWordDaoConfig.initIdentityScope(type);

        searchWordDao = new SearchWordDao(searchWordDaoConfig, this);

        registerDao(SearchWord.class, searchWordDao);
    }

    public void clear() {
        // Empties the cached entities, so later loads build objects from fresh database rows.
        searchWordDaoConfig.clearIdentityScope();
    }

    public SearchWordDao getSearchWordDao() {
        return searchWordDao;
    }
}
