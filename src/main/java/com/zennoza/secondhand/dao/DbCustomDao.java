/*
 * greenDAO data access object that maps DbCustom to table DB_CUSTOM, with thirteen columns keyed
 * by the integer _id. Writes go through bindValues, which binds each non-null field by position.
 * Reads go through readKey and the two readEntity forms, which take columns from a cursor starting
 * at a given offset. After an insert, updateKeyAfterInsert copies the new row id into the entity,
 * so a later update or delete of the same object finds its row. DaoMaster calls createTable and
 * dropTable.
 */
package com.zennoza.secondhand.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DB_CUSTOM".
*/
public class DbCustomDao extends AbstractDao<DbCustom, Long> {

    /**
     * Column order here is the binding and cursor order; Properties ordinals, createTable,
     * bindValues and readEntity must all stay in step. ContactListFragment runs "select *" on this
     * table and hands the cursor to readEntity, and queries the STATUS and UPDATE_TIME columns by
     * name.
     */
    public static final String TABLENAME = "DB_CUSTOM";

    /**
     * Properties of entity DbCustom.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position: it is the cursor offset that readEntity
         * uses and one less than the bind index in bindValues; true marks the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Sex = new Property(2, String.class, "sex", false, "SEX");
        public final static Property Phone1 = new Property(3, String.class, "phone1", false, "PHONE1");
        public final static Property Phone2 = new Property(4, String.class, "phone2", false, "PHONE2");
        public final static Property City = new Property(5, String.class, "city", false, "CITY");
        public final static Property Intent = new Property(6, String.class, "intent", false, "INTENT");
        public final static Property Status = new Property(7, String.class, "status", false, "STATUS");
        public final static Property AddOn = new Property(8, String.class, "addOn", false, "ADD_ON");
        /**
         * Stored as INTEGER and bound with bindLong, unlike the text columns around it.
         */
        public final static Property UpdateTime = new Property(9, Long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property FirstChar = new Property(10, String.class, "firstChar", false, "FIRST_CHAR");
        public final static Property PinyinString = new Property(11, String.class, "pinyinString", false, "PINYIN_STRING");
        public final static Property HeadCharShort = new Property(12, String.class, "headCharShort", false, "HEAD_CHAR_SHORT");
    };


    public DbCustomDao(DaoConfig config) {
        super(config);
    }
    
    public DbCustomDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is, so no schema change is
        // applied to it.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declared INTEGER PRIMARY KEY, so _id is SQLite's row id and an insert without an id gets
        // the next free one.
        db.execSQL("CREATE TABLE " + constraint + "'DB_CUSTOM' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: _id
                "'NAME' TEXT," + // 1: name
                "'SEX' TEXT," + // 2: sex
                "'PHONE1' TEXT," + // 3: phone1
                "'PHONE2' TEXT," + // 4: phone2
                "'CITY' TEXT," + // 5: city
                "'INTENT' TEXT," + // 6: intent
                "'STATUS' TEXT," + // 7: status
                "'ADD_ON' TEXT," + // 8: addOn
                "'UPDATE_TIME' INTEGER," + // 9: updateTime
                "'FIRST_CHAR' TEXT," + // 10: firstChar
                "'PINYIN_STRING' TEXT," + // 11: pinyinString
                "'HEAD_CHAR_SHORT' TEXT);"); // 12: headCharShort
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DB_CUSTOM'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DbCustom entity) {
        // The statement is reused across entities; clearing it first means a null field becomes
        // SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // A null id is left unbound, so SQLite assigns the next row id on insert.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String name = entity.getName();
        if (name != null) {
            // Bind indexes start at 1, so name, at position 1 in Properties, binds at index 2.
            stmt.bindString(2, name);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(3, sex);
        }
 
        String phone1 = entity.getPhone1();
        if (phone1 != null) {
            stmt.bindString(4, phone1);
        }
 
        String phone2 = entity.getPhone2();
        if (phone2 != null) {
            stmt.bindString(5, phone2);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(6, city);
        }
 
        String intent = entity.getIntent();
        if (intent != null) {
            stmt.bindString(7, intent);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(8, status);
        }
 
        String addOn = entity.getAddOn();
        if (addOn != null) {
            stmt.bindString(9, addOn);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(10, updateTime);
        }
 
        String firstChar = entity.getFirstChar();
        if (firstChar != null) {
            stmt.bindString(11, firstChar);
        }
 
        String pinyinString = entity.getPinyinString();
        if (pinyinString != null) {
            stmt.bindString(12, pinyinString);
        }
 
        String headCharShort = entity.getHeadCharShort();
        if (headCharShort != null) {
            // headCharShort, at position 12, is the last value and binds at index 13, one for each
            // of the thirteen Properties.
            stmt.bindString(13, headCharShort);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, 0 for a plain query; a
        // null key column gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Public because ContactListFragment reads its own "select *" cursor with it.
     */
    @Override
    public DbCustom readEntity(Cursor cursor, int offset) {
        // Columns are read in order 0 to 12 and must line up with the DbCustom constructor's
        // parameter order. The isNull checks turn SQL NULL into Java null, where getLong alone
        // would give 0.
        DbCustom entity = new DbCustom( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sex
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // phone1
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // phone2
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // city
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // intent
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // status
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // addOn
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // updateTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // firstChar
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // pinyinString
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // headCharShort
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DbCustom entity, int offset) {
        // Refills an existing instance instead of creating a new one, so the object keeps its
        // identity.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSex(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhone1(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhone2(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCity(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIntent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStatus(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAddOn(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUpdateTime(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setFirstChar(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPinyinString(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setHeadCharShort(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /**
     * Writes the SQLite row id back into the entity after insert, since _id is the integer primary
     * key.
     */
    @Override
    protected Long updateKeyAfterInsert(DbCustom entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DbCustom entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows update calls on this DAO to rewrite existing rows.
        return true;
    }
    
}
