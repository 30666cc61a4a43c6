/*
 * Maps DbHouseArea objects to and from the DB_HOUSE_AREA table for greenDAO. createTable and
 * dropTable run the schema SQL. bindValues writes an entity into an insert or update statement,
 * readEntity and readKey read a cursor row, and updateKeyAfterInsert and getKey tie the hi field
 * to the row key. Column positions are shared by all of these: Properties ordinal n is cursor
 * column offset + n and statement parameter n + 1.
 */
package com.zennoza.secondhand.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DB_HOUSE_AREA".
*/
public class DbHouseAreaDao extends AbstractDao<DbHouseArea, Long> {

    public static final String TABLENAME = "DB_HOUSE_AREA";

    /**
     * Properties of entity DbHouseArea.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Hi has the primary-key flag, so greenDAO treats hi as the entity key, typed Long in
         * this DAO.
         */
        public final static Property Hi = new Property(0, long.class, "hi", true, "HI");
        public final static Property Hn = new Property(1, String.class, "hn", false, "HN");
        public final static Property Hp = new Property(2, String.class, "hp", false, "HP");
        public final static Property Ha = new Property(3, String.class, "ha", false, "HA");
        public final static Property Hc = new Property(4, Integer.class, "hc", false, "HC");
        public final static Property Hb = new Property(5, Integer.class, "hb", false, "HB");
    };


    public DbHouseAreaDao(DaoConfig config) {
        super(config);
    }
    
    public DbHouseAreaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // HI is declared INTEGER PRIMARY KEY, which in SQLite makes the column an alias of the
        // rowid.
        db.execSQL("CREATE TABLE " + constraint + "'DB_HOUSE_AREA' (" + //
                "'HI' INTEGER PRIMARY KEY NOT NULL ," + // 0: hi
                "'HN' TEXT," + // 1: hn
                "'HP' TEXT," + // 2: hp
                "'HA' TEXT," + // 3: ha
                "'HC' INTEGER," + // 4: hc
                "'HB' INTEGER);"); // 5: hb
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DB_HOUSE_AREA'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DbHouseArea entity) {
        // The statement may be reused for many entities, so old bindings are cleared first; any
        // parameter not bound below is then written as NULL. Example: hn null and hc 3 leave
        // parameter 2 NULL and bind 3 at parameter 5.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getHi());
 
        String hn = entity.getHn();
        if (hn != null) {
            stmt.bindString(2, hn);
        }
 
        String hp = entity.getHp();
        if (hp != null) {
            stmt.bindString(3, hp);
        }
 
        String ha = entity.getHa();
        if (ha != null) {
            stmt.bindString(4, ha);
        }
 
        Integer hc = entity.getHc();
        if (hc != null) {
            stmt.bindLong(5, hc);
        }
 
        Integer hb = entity.getHb();
        if (hb != null) {
            stmt.bindLong(6, hb);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is the first
        // of them.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public DbHouseArea readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull first, because getString or getInt on a NULL
        // column would not give null.
        DbHouseArea entity = new DbHouseArea( //
            cursor.getLong(offset + 0), // hi
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // hn
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // hp
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ha
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // hc
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // hb
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DbHouseArea entity, int offset) {
        // Same mapping as above, but it fills an existing object, overwriting every field,
        // including ones that become null.
        entity.setHi(cursor.getLong(offset + 0));
        entity.setHn(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHp(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHa(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHc(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setHb(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    @Override
    protected Long updateKeyAfterInsert(DbHouseArea entity, long rowId) {
        // After an insert, the rowid is copied into hi, so the object carries the key that its row
        // was stored under.
        entity.setHi(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DbHouseArea entity) {
        if(entity != null) {
            return entity.getHi();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
