/*
 * Keeps a local SQLite copy of colleague store rows in the colleague_stores table and turns them
 * back into ColleagueStoresBean objects by column name. A single shared instance is built lazily
 * from the context given to the first getInstance call. Every public operation first calls
 * getReadorWritDatabase, which opens the shared db handle on demand. When no open handle can be
 * obtained, insert and delete do nothing, list queries return an empty list, getStoreById returns
 * an empty bean and the count returns zero.
 */
package com.dorlarel.fmjiaju.db;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorlarel.fmjiaju.bean.ColleagueStoresBean;
import com.dorlarel.fmjiaju.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/***
 * 同事门店的数据库操作
 */
@TargetApi(14)
public class ColleagueStoresDao {
    /**
     * Context passed to the lazily built instance; getInstance overwrites it on every call, but
     * only the value present when SQLiteOPUser is first loaded reaches the constructor.
     */
    private static Context mContext;
    /**
     * Shared connection, kept open across calls and reopened by getReadorWritDatabase only when it
     * is null or closed; being public, other code can use the same handle.
     */
    public SQLiteDatabase db;
    private DBOpenHelper dbHelper;
    /**
     * Private, so getInstance is the only way to obtain the object. When DBOpenHelper.getInstance
     * throws, the database file named by the helper is deleted and the helper is requested once
     * more; a second failure is only printed.
     */
    private ColleagueStoresDao(Context context) {
        try {
            dbHelper = DBOpenHelper.getInstance(context);

        } catch (Exception e) {
            File databaseFile = new File(dbHelper.getDatabaseName());
            if (databaseFile.exists())
                databaseFile.delete();
            try {
                dbHelper = DBOpenHelper.getInstance(context);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * An Activity is replaced by its application context so the static field never holds an
     * Activity; any other context is stored as given. The first call loads SQLiteOPUser, which
     * runs the constructor once; later calls only change mContext and return the same object.
     */
    public static ColleagueStoresDao getInstance(Context context) {
        if (context instanceof Activity) {
            mContext = context.getApplicationContext();
        } else {
            mContext = context;
        }
        return SQLiteOPUser.instance;
    }

    /**
     * Holder class: the JVM initializes it, and so builds instance, the first time getInstance
     * reads it, which makes creation lazy and one-time.
     */
    private static class SQLiteOPUser {
        public static final ColleagueStoresDao instance = new ColleagueStoresDao(mContext);
    }

    /**
     * Every query reads columns by these names, so they must match the columns of the
     * colleague_stores table.
     */
    public static final String TABLE_NAME = "colleague_stores";
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String UPDEPTID = "upDeptId";
    public static final String HEAD = "head";
    public static final String PINYIN = "pinyin";

    /**
     * isWrite matters only when a new handle is opened; an already open db is kept, so a write
     * call may reuse a handle obtained through getReadableDatabase. If opening throws, the
     * database file is deleted and a writable handle is requested again from the same dbHelper;
     * the getInstance call only refreshes mContext. A second failure is printed and db keeps its
     * earlier value.
     */
    public void getReadorWritDatabase(boolean isWrite) {
        try {
            if (db == null || !db.isOpen()) {
                if (isWrite) {
                    db = dbHelper.getWritableDatabase();
                } else {
                    db = dbHelper.getReadableDatabase();
                }
            }
        } catch (Exception ex) {
            if (dbHelper != null) {
                File databaseFile = new File(dbHelper.getDatabaseName());
                if (databaseFile.exists())
                    databaseFile.delete();
                getInstance(mContext);
                try {
                    db = dbHelper.getWritableDatabase();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /***
     * 插入同事门店数据
     * @param list
     */
    public void insert(List<ColleagueStoresBean> list) {
        getReadorWritDatabase(true);
        if(db != null && db.isOpen()){
            // One transaction covers the whole list. Any exception skips
            // setTransactionSuccessful and rolls every row back. The exception is
            // only printed and is not passed on. A null pinyin is stored as an empty one.
            db.beginTransaction();
            try {
                int count = 0;
                for (ColleagueStoresBean bean : list) {
                    ContentValues cv = new ContentValues();
                    cv.put(ID, bean.id);
                    cv.put(NAME, bean.name);
                    cv.put(UPDEPTID, bean.upDeptId);
                    cv.put(HEAD, bean.head);
                    // toUpperCase uses the default locale, so a pinyin of "wang" is stored as
                    // "WANG".
                    cv.put(PINYIN, bean.pinyin == null ? "" : bean.pinyin.toUpperCase());
                    db.insert(TABLE_NAME, null, cv);
                    count++;
                }
                // SQLiteDatabase.insert reports a failed row by returning -1 rather than throwing,
                // and that value is ignored here, so such a row is still counted and does not roll
                // the batch back.
                CommonUtils.LogPrint("增加了" + count + "条同事门店的所有数据");
                db.setTransactionSuccessful();
            }catch (Exception ex){
                ex.printStackTrace();
            }finally {
                db.endTransaction();
            }
        }
    }

    /***
     * 查询同事门店数据
     * @return
     */
    public List<ColleagueStoresBean> getAllStores() {
        List<ColleagueStoresBean> storeList = new ArrayList<ColleagueStoresBean>();
        getReadorWritDatabase(false);
        if(db != null && db.isOpen()){
            // No ORDER BY, so rows come back in SQLite's own order; an empty table gives an empty
            // list.
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
            while(cursor.moveToNext()){
                ColleagueStoresBean bean = new ColleagueStoresBean();
                // Columns are found by name on each row, so the mapping does not depend on the
                // column order that select * returns.
                bean.id = cursor.getString(cursor.getColumnIndex(ID));
                bean.name = cursor.getString(cursor.getColumnIndex(NAME));
                bean.upDeptId = cursor.getString(cursor.getColumnIndex(UPDEPTID));
                bean.head = cursor.getString(cursor.getColumnIndex(HEAD));
                bean.pinyin = cursor.getString(cursor.getColumnIndex(PINYIN));
                storeList.add(bean);
            }
            cursor.close();
        }
        return storeList;
    }

    /***
     * 根据门店id查询门店数据
     * @return
     */
    public ColleagueStoresBean getStoreById(String storeId) {
        // Returns a new bean, never null: with no matching id every field keeps its default, and
        // if several rows share the id the while loop overwrites the bean so the last row read
        // wins.
        getReadorWritDatabase(false);
        ColleagueStoresBean bean = new ColleagueStoresBean();
        if(db != null && db.isOpen()){
            // storeId is bound as a ? argument, so its text is never parsed as SQL.
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + ID + " =? ", new String[]{storeId});
            while(cursor.moveToNext()){
                bean.id = cursor.getString(cursor.getColumnIndex(ID));
                bean.name = cursor.getString(cursor.getColumnIndex(NAME));
                bean.upDeptId = cursor.getString(cursor.getColumnIndex(UPDEPTID));
                bean.head = cursor.getString(cursor.getColumnIndex(HEAD));
                bean.pinyin = cursor.getString(cursor.getColumnIndex(PINYIN));
            }
            cursor.close();
        }
        return bean;
    }

    /***
     * 根据上级部门id查询门店数据
     * @return
     */
    public List<ColleagueStoresBean> getStoresByUpDeptId(String upDeptId) {
        getReadorWritDatabase(false);
        List<ColleagueStoresBean> storeList = new ArrayList<ColleagueStoresBean>();
        if(db != null && db.isOpen()){
            // Same mapping as getAllStores, restricted to rows whose upDeptId equals the argument;
            // an unknown id yields an empty list.
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + UPDEPTID + " =? ", new String[]{upDeptId});
            while(cursor.moveToNext()){
                ColleagueStoresBean bean = new ColleagueStoresBean();
                bean.id = cursor.getString(cursor.getColumnIndex(ID));
                bean.name = cursor.getString(cursor.getColumnIndex(NAME));
                bean.upDeptId = cursor.getString(cursor.getColumnIndex(UPDEPTID));
                bean.head = cursor.getString(cursor.getColumnIndex(HEAD));
                bean.pinyin = cursor.getString(cursor.getColumnIndex(PINYIN));
                storeList.add(bean);
            }
            cursor.close();
        }
        return storeList;
    }

    /***
     * 删除所有数据
     */
    public void deleteAllColleagueStores(){
        getReadorWritDatabase(true);
        if(db != null && db.isOpen()) {
            // A null where clause removes every row in the table; count is the number db.delete
            // reports.
            int count = db.delete(TABLE_NAME, null, null);
            CommonUtils.LogPrint("删除了同事门店" + count + "所有数据");
        }
    }

    /***
     * 判断同事门店数据是否为空
     */
    public Integer IsStoresEmpty(){
        // Returns the row count despite the name: 0 means either an empty table or no open
        // database, and any positive value is the number of stored stores. The count comes from
        // getCount on a full select * cursor.
        int count = 0;
        getReadorWritDatabase(false);
        if(db != null && db.isOpen()) {
            String sql = "select * from " + TABLE_NAME;
            Cursor cs = db.rawQuery(sql, null);
            CommonUtils.LogPrint("同事门店数据库有" + cs.getCount() + "条数据");
            count = cs.getCount();
            cs.close();
        }else {
            CommonUtils.LogPrint("数据库未打开");
        }
        return count;
    }
}
