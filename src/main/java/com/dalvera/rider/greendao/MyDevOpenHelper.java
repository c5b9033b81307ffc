/*
 * Opens the app's greenDAO database and, on a schema version change, migrates the existing tables
 * instead of only dropping them, so stored rows survive an upgrade. The migration helper calls
 * back into the two listener methods to drop all tables and then recreate them from the generated
 * master.
 */
package com.dalvera.rider.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.database.AppDaoMaster;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import org.greenrobot.greendao.database.Database;

public class MyDevOpenHelper extends AppDaoMaster.AppOpenHelper {



    public MyDevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * Runs for any version change: oldVersion and newVersion are not consulted, so every upgrade
     * goes through the same full migration.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion,int newVersion) {
        /**
         * 注意这里如果不适用MigrationHelper只调用MyDaoMaster.dropAllTables(db,true)就会导致数据清空
         * 意思就是版本更新之后数据库里面的数据和表结构就清空了,所以使用MigrationHelper
         */
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                AppDaoMaster.createAllTables(db, ifNotExists);
            }
            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                AppDaoMaster.dropAllTables(db,ifExists);
            }
        });
    }
}
