/*
 * greenDAO master for a schema of version 2 with two entity tables. The constructor registers both
 * DAO classes so their configs land in daoConfigMap. newSession hands that map to AppDaoSession,
 * which builds the DAOs from it. AppOpenHelper creates both tables when the database file is new;
 * it is abstract, so it is used only through a subclass.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dalvera.rider.userdata.LevelTipBeanDao;
import com.dalvera.rider.userdata.SplashAdBeanDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class AppDaoMaster extends AbstractDaoMaster {

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Creates one table per registered DAO; the order matches the drops below.
        SplashAdBeanDao.createTable(db, ifNotExists);
        LevelTipBeanDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        SplashAdBeanDao.dropTable(db, ifExists);
        LevelTipBeanDao.dropTable(db, ifExists);
    }

    public static abstract class AppOpenHelper extends DatabaseOpenHelper {
        public AppOpenHelper(Context context, String name) {
            // The version 2 here must match the one passed in the AppDaoMaster constructor. SQLite
            // compares it with the stored version to decide between creating and upgrading.
            super(context, name, 2);
        }

        public AppOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, 2);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 2");
            // Tables are created without IF NOT EXISTS because onCreate runs only for a database
            // that has no schema yet.
            createAllTables(db, false);
        }
    }

    public AppDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public AppDaoMaster(Database db) {
        // Registration must happen here so that daoConfigMap holds both entries before newSession
        // clones them. A DAO left unregistered would make AppDaoSession's map lookup return null.
        super(db, 2);
        registerDaoClass(SplashAdBeanDao.class);
        registerDaoClass(LevelTipBeanDao.class);
    }

    @Override
    public AppDaoSession newSession() {
        // With the default Session scope, entities loaded through one session are cached by key
        // and returned as the same objects.
        return new AppDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public AppDaoSession newSession(IdentityScopeType type) {
        return new AppDaoSession(db, type, daoConfigMap);
    }

}
