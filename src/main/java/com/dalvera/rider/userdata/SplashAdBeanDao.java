/*
 * Maps SplashAdBean entities to the "SPLASH_AD_BEAN" table through greenDAO with no primary key,
 * which is why the key type is Void. bindValues writes the four fields into a statement, the two
 * readEntity methods rebuild or refill an entity from a cursor row, and createTable and dropTable
 * manage the schema. Every key method reports that there is no key: readKey and getKey return
 * null, hasKey returns false and the row id from an insert is discarded. Properties, the CREATE
 * TABLE text, the bind indices and the cursor offsets keep one column order.
 */
package com.dalvera.rider.userdata;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalvera.rider.bean.SplashAdBean;

import app.database.AppDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SplashAdBeanDao extends AbstractDao<SplashAdBean, Void> {

    public static final String TABLENAME = "SPLASH_AD_BEAN";

    /**
     * Properties of entity SplashAdBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The stored column names are upper-case, unlike the Java field names; for example pic_url
         * is stored in the column PIC_URL.
         */
        public final static Property Title = new Property(0, String.class, "title", false, "TITLE");
        public final static Property Pic_url = new Property(1, String.class, "pic_url", false, "PIC_URL");
        public final static Property Open_type = new Property(2, int.class, "open_type", false, "OPEN_TYPE");
        public final static Property Open_link = new Property(3, String.class, "open_link", false, "OPEN_LINK");
    }


    public SplashAdBeanDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The table has no declared key column, so SQLite's hidden rowid is the only row identity,
        // and this DAO never reads it.
        db.execSQL("CREATE TABLE " + constraint + "\"SPLASH_AD_BEAN\" (" + //
                "\"TITLE\" TEXT," + // 0: title
                "\"PIC_URL\" TEXT," + // 1: pic_url
                "\"OPEN_TYPE\" INTEGER NOT NULL ," + // 2: open_type
                "\"OPEN_LINK\" TEXT);"); // 3: open_link
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPLASH_AD_BEAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, SplashAdBean entity) {
        // Clearing first means a null title, pic_url or open_link stays NULL in the statement
        // instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(1, title);
        }
 
        String pic_url = entity.getPic_url();
        if (pic_url != null) {
            stmt.bindString(2, pic_url);
        }
        // open_type is a primitive int in a NOT NULL column, so it is bound unconditionally.
        stmt.bindLong(3, entity.getOpen_type());
 
        String open_link = entity.getOpen_link();
        if (open_link != null) {
            stmt.bindString(4, open_link);
        }
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, SplashAdBean entity) {
        stmt.clearBindings();
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(1, title);
        }
 
        String pic_url = entity.getPic_url();
        if (pic_url != null) {
            stmt.bindString(2, pic_url);
        }
        stmt.bindLong(3, entity.getOpen_type());
 
        String open_link = entity.getOpen_link();
        if (open_link != null) {
            stmt.bindString(4, open_link);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so every row yields a null key.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public SplashAdBean readEntity(Cursor cursor, int offset) {
        // Only open_type is read without a null check, because its column cannot hold NULL.
        SplashAdBean entity = new SplashAdBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // title
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // pic_url
            cursor.getInt(offset + 2), // open_type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // open_link
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SplashAdBean entity, int offset) {
        entity.setTitle(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPic_url(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOpen_type(cursor.getInt(offset + 2));
        entity.setOpen_link(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    public final Void updateKeyAfterInsert(SplashAdBean entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(SplashAdBean entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SplashAdBean entity) {
        // Returns false even right after an insert, because updateKeyAfterInsert stores nothing in
        // the entity.
        return false;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
