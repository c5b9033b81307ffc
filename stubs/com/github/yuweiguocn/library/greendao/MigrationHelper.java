// Stand-in for GreenDaoUpgradeHelper's MigrationHelper (not served): on a schema upgrade, copies the rows of each given
// DAO's table aside, has the listener drop and re-create all tables, then copies back the columns the old and new
// tables share. With no DAO classes given, the tables are only re-created.
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MigrationHelper {

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener,
            Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> saved = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            Cursor cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{table});
            try {
                if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
                    db.execSQL("DROP TABLE IF EXISTS \"" + table + "_temp\"");
                    db.execSQL("CREATE TEMPORARY TABLE \"" + table + "_temp\" AS SELECT * FROM \"" + table + "\"");
                    saved.add(table);
                }
            } finally {
                cursor.close();
            }
        }
        // A null listener makes this stub throw here, unlike GreenDaoUpgradeHelper, which then
        // drops and re-creates the tables of the given DAO classes by calling their dropTable and
        // createTable methods by reflection.
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);
        for (String table : saved) {
            List<String> columns = new ArrayList<>(columnsOf(db, table));
            columns.retainAll(columnsOf(db, table + "_temp"));
            if (!columns.isEmpty()) {
                String names = "\"" + TextUtils.join("\",\"", columns) + "\"";
                db.execSQL("INSERT INTO \"" + table + "\" (" + names + ") SELECT " + names + " FROM \"" + table + "_temp\"");
            }
            db.execSQL("DROP TABLE \"" + table + "_temp\"");
        }
    }

    private static List<String> columnsOf(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
        try {
            return Arrays.asList(cursor.getColumnNames());
        } finally {
            cursor.close();
        }
    }

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }
}
