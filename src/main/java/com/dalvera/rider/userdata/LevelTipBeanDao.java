/*
 * Maps LevelTipBean entities to the "LevelTipBean" SQLite table through greenDAO's AbstractDao,
 * keyed by a nullable Long id stored in "_id". createTable and dropTable manage the schema,
 * bindValues writes an entity's fields into an insert or update statement, and the two readEntity
 * methods copy a cursor row back into an entity. Each field has one column position, and
 * Properties, the CREATE TABLE order, the bind indices and the cursor offsets all use it, so all
 * four must change together. After an insert, greenDAO calls updateKeyAfterInsert so the entity
 * carries the row id that SQLite assigned.
 */
package com.dalvera.rider.userdata;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalvera.rider.greendao.LevelTipBean;

import app.database.AppDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class LevelTipBeanDao extends AbstractDao<LevelTipBean, Long> {

    public static final String TABLENAME = "LevelTipBean";

    /**
     * Properties of entity LevelTipBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal: bindValues binds at ordinal plus one
         * and readEntity reads offset plus ordinal, so Id at 0 is bind index 1 and cursor column
         * offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Phone = new Property(1, String.class, "phone", false, "phone");
        public final static Property Level = new Property(2, int.class, "level", false, "level");
        /**
         * level and is_tip are primitive ints backed by NOT NULL columns, so they are always bound
         * and are read without a null check.
         */
        public final static Property Is_tip = new Property(3, int.class, "is_tip", false, "is_tip");
    }


    public LevelTipBeanDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LevelTipBean\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"phone\" TEXT," + // 1: phone
                "\"level\" INTEGER NOT NULL ," + // 2: level
                "\"is_tip\" INTEGER NOT NULL );"); // 3: is_tip
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LevelTipBean\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, LevelTipBean entity) {
        // The statement is reused, and a null id or phone is skipped rather than bound, so without
        // this clear that slot would keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A new entity has a null id and leaves slot 1 unbound, which inserts NULL into the
            // INTEGER PRIMARY KEY AUTOINCREMENT column, so SQLite picks the key.
            stmt.bindLong(1, id);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(2, phone);
        }
        stmt.bindLong(3, entity.getLevel());
        stmt.bindLong(4, entity.getIs_tip());
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, LevelTipBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(2, phone);
        }
        stmt.bindLong(3, entity.getLevel());
        stmt.bindLong(4, entity.getIs_tip());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LevelTipBean readEntity(Cursor cursor, int offset) {
        LevelTipBean entity = new LevelTipBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // phone
            cursor.getInt(offset + 2), // level
            cursor.getInt(offset + 3) // is_tip
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LevelTipBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPhone(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLevel(cursor.getInt(offset + 2));
        entity.setIs_tip(cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(LevelTipBean entity, long rowId) {
        // For example, an entity inserted with a null id and given row 7 then returns 7 from
        // getKey and true from hasKey, so later updates and deletes can find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LevelTipBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(LevelTipBean entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
