/*
 * Maps DbHouseRentPublish entities to and from rows of the DB_HOUSE_RENT_PUBLISH SQLite table
 * through greenDAO. createTable and dropTable set up and remove the table, and the table must
 * exist before any read or write. The AbstractDao base class calls bindValues to fill its insert
 * and update statements. It calls readKey and the two readEntity methods to turn cursor rows back
 * into entities, and updateKeyAfterInsert and getKey to manage the _id key. Every column is
 * nullable, so every field crosses in both directions as a boxed value that may be null.
 */
package com.zennoza.secondhand.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DB_HOUSE_RENT_PUBLISH".
*/
public class DbHouseRentPublishDao extends AbstractDao<DbHouseRentPublish, Long> {

    /**
     * Column order here is the binding and cursor order and follows the argument order of the
     * entity's full constructor; Properties ordinals, createTable, bindValues and readEntity must
     * all stay in step. The picture lists of the entity are not stored, only their string forms.
     */
    public static final String TABLENAME = "DB_HOUSE_RENT_PUBLISH";

    /**
     * Properties of entity DbHouseRentPublish.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is both the cursor offset of this column and one less than its statement
         * binding index. The true flag marks it as the primary key, and the Java property name and
         * the column name are both "_id".
         */
        public final static Property Id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property CityId = new Property(1, Integer.class, "cityId", false, "CITY_ID");
        public final static Property HouseId = new Property(2, Long.class, "houseId", false, "HOUSE_ID");
        public final static Property HouseName = new Property(3, String.class, "houseName", false, "HOUSE_NAME");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property LiveType = new Property(5, Long.class, "liveType", false, "LIVE_TYPE");
        public final static Property BuildType = new Property(6, Long.class, "buildType", false, "BUILD_TYPE");
        public final static Property Bedroom = new Property(7, Integer.class, "bedroom", false, "BEDROOM");
        public final static Property Livingroom = new Property(8, Integer.class, "livingroom", false, "LIVINGROOM");
        public final static Property Bathroom = new Property(9, Integer.class, "bathroom", false, "BATHROOM");
        /**
         * Area is the only Float in this entity and the only REAL column in this table; price just
         * below is an Integer, unlike in the sale table.
         */
        public final static Property Area = new Property(10, Float.class, "area", false, "AREA");
        public final static Property Price = new Property(11, Integer.class, "price", false, "PRICE");
        public final static Property Exposure = new Property(12, Integer.class, "exposure", false, "EXPOSURE");
        public final static Property Fitment = new Property(13, Integer.class, "fitment", false, "FITMENT");
        public final static Property FloorMax = new Property(14, Integer.class, "floorMax", false, "FLOOR_MAX");
        public final static Property Floor = new Property(15, Integer.class, "floor", false, "FLOOR");
        public final static Property Description = new Property(16, String.class, "description", false, "DESCRIPTION");
        public final static Property RootPic = new Property(17, String.class, "rootPic", false, "ROOT_PIC");
        public final static Property LayoutPic = new Property(18, String.class, "layoutPic", false, "LAYOUT_PIC");
        public final static Property FacadePic = new Property(19, String.class, "facadePic", false, "FACADE_PIC");
        public final static Property PriceUnit = new Property(20, Integer.class, "priceUnit", false, "PRICE_UNIT");
        public final static Property PriceType = new Property(21, Integer.class, "priceType", false, "PRICE_TYPE");
        public final static Property RentType = new Property(22, Integer.class, "rentType", false, "RENT_TYPE");
        public final static Property ShareType = new Property(23, Integer.class, "shareType", false, "SHARE_TYPE");
        /**
         * ModifyTime is the last column, so ordinal 24 means cursor offset +24 and binding index
         * 25. A new column would take ordinal 25 and had to be added in every place that lists
         * columns.
         */
        public final static Property ModifyTime = new Property(24, Long.class, "modifyTime", false, "MODIFY_TIME");
    };


    /**
     * Builds the DAO without a session, so it is not tied to any DaoSession.
     */
    public DbHouseRentPublishDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning DaoSession on to the base class along with the table configuration.
     */
    public DbHouseRentPublishDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement is a no-op on an existing table; without it, a second
        // call fails inside execSQL because the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column is SQLite's alias for the rowid, so it can be filled in by
        // the database. No column carries NOT NULL, which is why every bind and read below checks
        // for null. Java Integer and Long map to INTEGER, Float to REAL and String to TEXT.
        db.execSQL("CREATE TABLE " + constraint + "'DB_HOUSE_RENT_PUBLISH' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: _id
                "'CITY_ID' INTEGER," + // 1: cityId
                "'HOUSE_ID' INTEGER," + // 2: houseId
                "'HOUSE_NAME' TEXT," + // 3: houseName
                "'TITLE' TEXT," + // 4: title
                "'LIVE_TYPE' INTEGER," + // 5: liveType
                "'BUILD_TYPE' INTEGER," + // 6: buildType
                "'BEDROOM' INTEGER," + // 7: bedroom
                "'LIVINGROOM' INTEGER," + // 8: livingroom
                "'BATHROOM' INTEGER," + // 9: bathroom
                "'AREA' REAL," + // 10: area
                "'PRICE' INTEGER," + // 11: price
                "'EXPOSURE' INTEGER," + // 12: exposure
                "'FITMENT' INTEGER," + // 13: fitment
                "'FLOOR_MAX' INTEGER," + // 14: floorMax
                "'FLOOR' INTEGER," + // 15: floor
                "'DESCRIPTION' TEXT," + // 16: description
                "'ROOT_PIC' TEXT," + // 17: rootPic
                "'LAYOUT_PIC' TEXT," + // 18: layoutPic
                "'FACADE_PIC' TEXT," + // 19: facadePic
                "'PRICE_UNIT' INTEGER," + // 20: priceUnit
                "'PRICE_TYPE' INTEGER," + // 21: priceType
                "'RENT_TYPE' INTEGER," + // 22: rentType
                "'SHARE_TYPE' INTEGER," + // 23: shareType
                "'MODIFY_TIME' INTEGER);"); // 24: modifyTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists a missing table is not an error; either way all stored rows are lost with
        // the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DB_HOUSE_RENT_PUBLISH'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DbHouseRentPublish entity) {
        // Clearing first resets every parameter to NULL, so a value bound for an earlier entity on
        // the same statement cannot carry over into a field that is null now.
        stmt.clearBindings();
 
        // A null id is left unbound, so SQLite assigns the next row id on insert.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        // Binding indices are 1-based, one above the Property ordinal: cityId has ordinal 1 and
        // goes to index 2. Integer values are widened to long, and a null field is skipped so the
        // column stays NULL.
        Integer cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindLong(2, cityId);
        }
 
        Long houseId = entity.getHouseId();
        if (houseId != null) {
            stmt.bindLong(3, houseId);
        }
 
        String houseName = entity.getHouseName();
        if (houseName != null) {
            stmt.bindString(4, houseName);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        Long liveType = entity.getLiveType();
        if (liveType != null) {
            stmt.bindLong(6, liveType);
        }
 
        Long buildType = entity.getBuildType();
        if (buildType != null) {
            stmt.bindLong(7, buildType);
        }
 
        Integer bedroom = entity.getBedroom();
        if (bedroom != null) {
            stmt.bindLong(8, bedroom);
        }
 
        Integer livingroom = entity.getLivingroom();
        if (livingroom != null) {
            stmt.bindLong(9, livingroom);
        }
 
        Integer bathroom = entity.getBathroom();
        if (bathroom != null) {
            stmt.bindLong(10, bathroom);
        }
 
        // The Float is widened to double for binding, and readEntity narrows it back with
        // getFloat; an area of 89.5 round-trips unchanged.
        Float area = entity.getArea();
        if (area != null) {
            stmt.bindDouble(11, area);
        }
 
        // Price is bound as a whole number here, so a fractional rent price cannot be stored in
        // this table.
        Integer price = entity.getPrice();
        if (price != null) {
            stmt.bindLong(12, price);
        }
 
        Integer exposure = entity.getExposure();
        if (exposure != null) {
            stmt.bindLong(13, exposure);
        }
 
        Integer fitment = entity.getFitment();
        if (fitment != null) {
            stmt.bindLong(14, fitment);
        }
 
        Integer floorMax = entity.getFloorMax();
        if (floorMax != null) {
            stmt.bindLong(15, floorMax);
        }
 
        Integer floor = entity.getFloor();
        if (floor != null) {
            stmt.bindLong(16, floor);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(17, description);
        }
 
        String rootPic = entity.getRootPic();
        if (rootPic != null) {
            stmt.bindString(18, rootPic);
        }
 
        String layoutPic = entity.getLayoutPic();
        if (layoutPic != null) {
            stmt.bindString(19, layoutPic);
        }
 
        String facadePic = entity.getFacadePic();
        if (facadePic != null) {
            stmt.bindString(20, facadePic);
        }
 
        Integer priceUnit = entity.getPriceUnit();
        if (priceUnit != null) {
            stmt.bindLong(21, priceUnit);
        }
 
        Integer priceType = entity.getPriceType();
        if (priceType != null) {
            stmt.bindLong(22, priceType);
        }
 
        Integer rentType = entity.getRentType();
        if (rentType != null) {
            stmt.bindLong(23, rentType);
        }
 
        Integer shareType = entity.getShareType();
        if (shareType != null) {
            stmt.bindLong(24, shareType);
        }
 
        // Index 25 is the 25th and last parameter, matching the 25 columns listed in createTable.
        Long modifyTime = entity.getModifyTime();
        if (modifyTime != null) {
            stmt.bindLong(25, modifyTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column at offset+0 is read. A NULL there yields a null key rather than a
        // number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DbHouseRentPublish readEntity(Cursor cursor, int offset) {
        // Each column is null-checked first, so SQL NULL becomes Java null rather than whatever
        // getInt or getLong return for NULL. The offset lets the entity's columns start later in
        // the row: with offset 5, _id is read from column 5 and modifyTime from column 29.
        DbHouseRentPublish entity = new DbHouseRentPublish( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // cityId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // houseId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // houseName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // liveType
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // buildType
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // bedroom
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // livingroom
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // bathroom
            cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10), // area
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // price
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // exposure
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // fitment
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // floorMax
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // floor
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // description
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // rootPic
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // layoutPic
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // facadePic
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // priceUnit
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // priceType
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // rentType
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // shareType
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24) // modifyTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DbHouseRentPublish entity, int offset) {
        // Fills an existing instance instead of creating one, overwriting every field including
        // _id. It uses the same offsets and getters as the constructor form, and the two must be
        // changed together.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCityId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setHouseId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setHouseName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLiveType(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setBuildType(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setBedroom(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setLivingroom(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setBathroom(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setArea(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setPrice(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setExposure(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setFitment(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setFloorMax(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setFloor(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setDescription(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setRootPic(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLayoutPic(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setFacadePic(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setPriceUnit(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setPriceType(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setRentType(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setShareType(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setModifyTime(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
     }
    
    /**
     * Writes the SQLite row id back into the entity after insert, since _id is the integer primary
     * key.
     */
    @Override
    protected Long updateKeyAfterInsert(DbHouseRentPublish entity, long rowId) {
        // The returned row id is what the base class then treats as this entity's key.
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DbHouseRentPublish entity) {
        // Returns null both for a null entity and for an entity whose _id has not been set yet,
        // such as one that was never inserted.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class the entity can be changed after creation, which the
        // key write-back in updateKeyAfterInsert relies on.
        return true;
    }
    
}
