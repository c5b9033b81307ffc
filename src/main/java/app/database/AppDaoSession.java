/*
 * Per-session holder for the two DAOs. Each DaoConfig from the master's map is cloned before its
 * identity scope is set, so the scope chosen for this session leaves the master's shared config
 * untouched. Each DAO is then built from its clone and registered under its entity class. That
 * registration lets the generic AbstractDaoSession methods find the right DAO for an entity.
 */
package app.database;

import com.dalvera.rider.bean.SplashAdBean;
import com.dalvera.rider.greendao.LevelTipBean;
import com.dalvera.rider.userdata.LevelTipBeanDao;
import com.dalvera.rider.userdata.SplashAdBeanDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class AppDaoSession extends AbstractDaoSession {

    public final DaoConfig splashAdConfig;
    public final DaoConfig levelTipConfig;

    public final SplashAdBeanDao splashAdBeanDao;
    public final LevelTipBeanDao levelTipBeanDao;

    public AppDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig>daoConfigMap) {
        super(db);

        // daoConfigMap.get returns null if the master did not register this DAO class, and clone
        // then throws a NullPointerException.
        splashAdConfig = daoConfigMap.get(SplashAdBeanDao.class).clone();
        splashAdConfig.initIdentityScope(type);

        levelTipConfig = daoConfigMap.get(LevelTipBeanDao.class).clone();
        levelTipConfig.initIdentityScope(type);

        splashAdBeanDao = new SplashAdBeanDao(splashAdConfig, this);
        levelTipBeanDao = new LevelTipBeanDao(levelTipConfig, this);

        // Keyed by entity class, so a session-level insert or load of a SplashAdBean or
        // LevelTipBean is routed to its DAO.
        registerDao(SplashAdBean.class, splashAdBeanDao);
        registerDao(LevelTipBean.class, levelTipBeanDao);
    }

    public SplashAdBeanDao getSplashAdBeanDao() {
        return splashAdBeanDao;
    }

    public LevelTipBeanDao getLevelTipBeanDao() {
        return levelTipBeanDao;
    }

}
