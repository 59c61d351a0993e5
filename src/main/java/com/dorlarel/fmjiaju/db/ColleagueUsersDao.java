/*
 * Stores colleague user records in the colleague_users table and reads them back as
 * ColleagueUsersBean objects, using the same lazily created single instance and shared db handle
 * pattern as the store table access. insert writes a whole list through one compiled INSERT inside
 * a transaction. The query methods select by chat user name, id, department or store, and most of
 * them sort by the upper-cased pinyin column. updateColleague rewrites only the fields a bean
 * supplies, and it is the only method here that can put non-empty values into the upDeptName and
 * belongStoreName columns, which insert leaves empty.
 */
package com.dorlarel.fmjiaju.db;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.easemob.chat.EMChatManager;
import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/***
 * 同事用户的数据库操作
 */
@TargetApi(14)
public class ColleagueUsersDao {
    /**
     * Context for the lazily built instance; getInstance overwrites it on every call, but only the
     * value present when SQLiteOPUser is first loaded reaches the constructor.
     */
    private static Context mContext;
    /**
     * Shared connection reused by every method; getReadorWritDatabase replaces it only when it is
     * null or closed.
     */
    public SQLiteDatabase db;
    private DBOpenHelper dbHelper;
    /**
     * Private, so getInstance is the only entry point. When DBOpenHelper.getInstance throws, the
     * database file named by the helper is deleted and the helper is requested again; a second
     * failure is printed.
     */
    private ColleagueUsersDao(Context context) {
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
     * An Activity is swapped for its application context so the static field holds no Activity.
     * The first call loads the holder class and runs the constructor once; every later call only
     * updates mContext and returns that same object.
     */
    public static ColleagueUsersDao getInstance(Context context) {
        if (context instanceof Activity) {
            mContext = context.getApplicationContext();
        } else {
            mContext = context;
        }
        return SQLiteOPUser.instance;
    }

    /**
     * Holder class: the JVM initializes it on first access from getInstance, which makes creation
     * lazy and one-time.
     */
    private static class SQLiteOPUser {
        public static final ColleagueUsersDao instance = new ColleagueUsersDao(mContext);
    }

    /**
     * These twelve names are listed in the INSERT and read by every query, so each must exist as a
     * column of colleague_users.
     */
    public static final String TABLE_NAME = "colleague_users";
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String HEAD = "head";
    public static final String SEX = "sex";
    public static final String POST = "post";
    public static final String MOBILE = "mobile";
    public static final String UP_DEPT_ID = "upDeptId";
    public static final String BELONG_STORE_ID= "belongStoreId";
    public static final String PINYIN = "pinyin";
    public static final String RING_USER_NAME = "ringUserName";
    public static final String UP_DEPT_NAME = "upDeptName";
    public static final String BELONG_STORE_NAME= "belongStoreName";


    /**
     * isWrite matters only when a new handle is opened; an already open db is kept even when a
     * write is requested. If opening throws, the database file is deleted and a writable handle is
     * requested from the same dbHelper; getInstance here only refreshes mContext. A second failure
     * is printed and db keeps its previous value.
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
     * 插入同事数据
     * @param list
     */
    public void insert(List<ColleagueUsersBean> list){
        getReadorWritDatabase(true);
        if(db.isOpen()){
            // Column order fixes the bind positions below: 1 id, 2 name, 3 ringUserName, 4 head, 5
            // post, 6 mobile, 7 belongStoreId, 8 pinyin, 9 upDeptId, 10 upDeptName, 11
            // belongStoreName, 12 sex. Adding a column means changing this list, the placeholder
            // count and the binds together.
            String sql = "insert into " + TABLE_NAME +"("
                    + ID + ","
                    + NAME + ","
                    + RING_USER_NAME + ","
                    + HEAD + ","
                    + POST + ","
                    + MOBILE + ","
                    + BELONG_STORE_ID + ","
                    + PINYIN + ","
                    + UP_DEPT_ID + ","
                    + UP_DEPT_NAME + ","
                    + BELONG_STORE_NAME + ","
                    + SEX
                    + ") values" + "(?,?,?,?,?,?,?,?,?,?,?,?)";
            CommonUtils.LogPrint("sql==" + sql);
            // Compiled once and reused for every row; each iteration rebinds all twelve positions,
            // replacing the previous row's values, so no value carries over from one row to the
            // next.
            SQLiteStatement stat = db.compileStatement(sql);
            db.beginTransaction();
            // The timer starts before the loop, so the logged time covers the whole batch of
            // inserts.
            long startTime1 = System.currentTimeMillis();
            try {
                int count = 0;
                // A null text is stored as an empty one and a null sex as NULL. Any other failure
                // stops the loop before setTransactionSuccessful, and the whole batch is rolled back.
                for (ColleagueUsersBean bean : list){
                    LockCustomerDao.bindText(stat,1,bean.id);
                    LockCustomerDao.bindText(stat,2,bean.name);
                    LockCustomerDao.bindText(stat,3,bean.ringUserName);
                    LockCustomerDao.bindText(stat,4,bean.head);
                    LockCustomerDao.bindText(stat,5,bean.post);
                    LockCustomerDao.bindText(stat,6,bean.mobile);
                    LockCustomerDao.bindText(stat,7,bean.belongStoreId);
                    // Pinyin is upper-cased with the default locale, so "li" is stored as "LI"; a
                    // null is passed through unchanged to bindText.
                    LockCustomerDao.bindText(stat,8,bean.pinyin == null ? null : bean.pinyin.toUpperCase());
                    LockCustomerDao.bindText(stat,9,bean.upDeptId);
                    // Positions 10 and 11, upDeptName and belongStoreName, are written as empty
                    // strings whatever the bean holds; only updateColleague can later give them
                    // other values.
                    stat.bindString(10,"");
                    stat.bindString(11,"");
                    // bindObjectToProgram picks the binding from the runtime type of sex, so an
                    // Integer value is stored as a SQLite integer.
                    DatabaseUtils.bindObjectToProgram(stat,12,bean.sex);
                    stat.executeInsert();
                    count++;
                }
                long endTime2 = System.currentTimeMillis();
                // Integer division of milliseconds by 1000 drops the fraction: a batch taking
                // 1,800 ms logs 1 second, and anything under 1,000 ms logs 0.
                CommonUtils.LogPrint("耗时" + (endTime2 - startTime1) / 1000 + "秒，批量增加了" + count + "条同事的所有数据");
                db.setTransactionSuccessful();
            }catch (Exception ex){
                ex.printStackTrace();
            }finally {
                // endTransaction in finally closes the transaction on both paths and commits only
                // when setTransactionSuccessful was reached.
                db.endTransaction();
            }
        }
    }

    /***
     * 查询所有同事数据
     * @return
     */
    public List<ColleagueUsersBean> getAllColleagueUsers(){
        List<ColleagueUsersBean> userList = new ArrayList<ColleagueUsersBean>();
        getReadorWritDatabase(false);
        if(db.isOpen()){
            // Sorting compares the stored pinyin text, which insert and updateColleague
            // upper-case, so letter case does not split the order.
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " order by " + PINYIN + " asc ", null);
            // Current user name reported by EMChatManager, read once before the loop and used to
            // filter rows.
            String mHxName = EMChatManager.getInstance().getCurrentUser();
            while(cursor.moveToNext()){
                ColleagueUsersBean bean = new ColleagueUsersBean();
                bean.id = cursor.getString(cursor.getColumnIndex(ID));
                bean.name = cursor.getString(cursor.getColumnIndex(NAME));
                bean.ringUserName = cursor.getString(cursor.getColumnIndex(RING_USER_NAME));
                bean.head = cursor.getString(cursor.getColumnIndex(HEAD));
                bean.post = cursor.getString(cursor.getColumnIndex(POST));
                bean.mobile = cursor.getString(cursor.getColumnIndex(MOBILE));
                bean.belongStoreId = cursor.getString(cursor.getColumnIndex(BELONG_STORE_ID));
                bean.pinyin = cursor.getString(cursor.getColumnIndex(PINYIN));
                bean.upDeptId = cursor.getString(cursor.getColumnIndex(UP_DEPT_ID));
                bean.sex = cursor.getInt(cursor.getColumnIndex(SEX));
                bean.belongStoreName = cursor.getString(cursor.getColumnIndex(BELONG_STORE_NAME));
                bean.upDeptName =cursor.getString(cursor.getColumnIndex(UP_DEPT_NAME));
                // The row whose ringUserName equals the current chat user is left out; if
                // getCurrentUser returns null, equals is never true and every row is kept.
                if (!bean.ringUserName.equals(mHxName)) {
                    userList.add(bean);
                }
            }
            cursor.close();
        }
        return userList;
    }

    /***
     * 查询所有同事数据（包括自己）
     * @return
     */
    public List<ColleagueUsersBean> getAllColleagueUsersAndMine(){
        List<ColleagueUsersBean> userList = new ArrayList<ColleagueUsersBean>();
        getReadorWritDatabase(false);
        if(db.isOpen()){
            // Same mapping and pinyin order as getAllColleagueUsers but with no current-user
            // filter, so every row is returned.
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " order by " + PINYIN + " asc ", null);
            while(cursor.moveToNext()){
                ColleagueUsersBean bean = new ColleagueUsersBean();
                bean.id = cursor.getString(cursor.getColumnIndex(ID));
                bean.name = cursor.getString(cursor.getColumnIndex(NAME));
                bean.ringUserName = cursor.getString(cursor.getColumnIndex(RING_USER_NAME));
                bean.head = cursor.getString(cursor.getColumnIndex(HEAD));
                bean.post = cursor.getString(cursor.getColumnIndex(POST));
                bean.mobile = cursor.getString(cursor.getColumnIndex(MOBILE));
                bean.belongStoreId = cursor.getString(cursor.getColumnIndex(BELONG_STORE_ID));
                bean.pinyin = cursor.getString(cursor.getColumnIndex(PINYIN));
                bean.upDeptId = cursor.getString(cursor.getColumnIndex(UP_DEPT_ID));
                bean.sex = cursor.getInt(cursor.getColumnIndex(SEX));
                bean.belongStoreName = cursor.getString(cursor.getColumnIndex(BELONG_STORE_NAME));
                bean.upDeptName =cursor.getString(cursor.getColumnIndex(UP_DEPT_NAME));
                userList.add(bean);
            }
            cursor.close();
        }
        return userList;
    }

    /***
     * 根据环信id查询用户信息
     * @param ringUserName
     * @return
     */
    public ColleagueUsersBean getColleagueByHxId(String ringUserName){
        // Returns a new bean, never null: with no match every field keeps its default, and if
        // several rows share the chat name only the first one SQLite returns is used, since this
        // is an if rather than a loop.
        getReadorWritDatabase(false);
        ColleagueUsersBean bean = new ColleagueUsersBean();
        if(db.isOpen()){
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + RING_USER_NAME + " =? ", new String[]{ringUserName});
            if(cursor.moveToNext()){
                bean.id = cursor.getString(cursor.getColumnIndex(ID));
                bean.name = cursor.getString(cursor.getColumnIndex(NAME));
                bean.ringUserName = cursor.getString(cursor.getColumnIndex(RING_USER_NAME));
                bean.head = cursor.getString(cursor.getColumnIndex(HEAD));
                bean.post = cursor.getString(cursor.getColumnIndex(POST));
                bean.mobile = cursor.getString(cursor.getColumnIndex(MOBILE));
                bean.belongStoreId = cursor.getString(cursor.getColumnIndex(BELONG_STORE_ID));
                bean.pinyin = cursor.getString(cursor.getColumnIndex(PINYIN));
                bean.upDeptId = cursor.getString(cursor.getColumnIndex(UP_DEPT_ID));
                bean.sex = cursor.getInt(cursor.getColumnIndex(SEX));
                bean.belongStoreName = cursor.getString(cursor.getColumnIndex(BELONG_STORE_NAME));
                bean.upDeptName =cursor.getString(cursor.getColumnIndex(UP_DEPT_NAME));
            }
            cursor.close();
        }
        return bean;
    }

    /***
     * 根据员工id查询员工信息
     * @param id
     * @return
     */
    public ColleagueUsersBean getColleagueByid(String id){
        // Same shape as getColleagueByHxId, matched on id: an empty bean when nothing matches,
        // otherwise the first row found.
        getReadorWritDatabase(false);
        ColleagueUsersBean bean = new ColleagueUsersBean();
        if(db.isOpen()){
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + ID + " =? ", new String[]{id});
            if(cursor.moveToNext()){
                bean.id = cursor.getString(cursor.getColumnIndex(ID));
                bean.name = cursor.getString(cursor.getColumnIndex(NAME));
                bean.ringUserName = cursor.getString(cursor.getColumnIndex(RING_USER_NAME));
                bean.head = cursor.getString(cursor.getColumnIndex(HEAD));
                bean.post = cursor.getString(cursor.getColumnIndex(POST));
                bean.mobile = cursor.getString(cursor.getColumnIndex(MOBILE));
                bean.belongStoreId = cursor.getString(cursor.getColumnIndex(BELONG_STORE_ID));
                bean.pinyin = cursor.getString(cursor.getColumnIndex(PINYIN));
                bean.upDeptId = cursor.getString(cursor.getColumnIndex(UP_DEPT_ID));
                bean.sex = cursor.getInt(cursor.getColumnIndex(SEX));
                bean.belongStoreName = cursor.getString(cursor.getColumnIndex(BELONG_STORE_NAME));
                bean.upDeptName =cursor.getString(cursor.getColumnIndex(UP_DEPT_NAME));
            }
            cursor.close();
        }
        return bean;
    }

    /***
     * 根据上级部门id查询同事
     * @param upDeptId
     * @return
     */
    public List<ColleagueUsersBean> getColleaguesByDeptId(String upDeptId){
        getReadorWritDatabase(false);
        List<ColleagueUsersBean> userList = new ArrayList<ColleagueUsersBean>();
        if(db.isOpen()){
            // Rows whose upDeptId equals the argument, sorted by pinyin ascending; an unknown id
            // gives an empty list.
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + UP_DEPT_ID + " =?  order by " + PINYIN + " asc ", new String[]{upDeptId});
            while(cursor.moveToNext()){
                ColleagueUsersBean bean = new ColleagueUsersBean();
                bean.id = cursor.getString(cursor.getColumnIndex(ID));
                bean.name = cursor.getString(cursor.getColumnIndex(NAME));
                bean.ringUserName = cursor.getString(cursor.getColumnIndex(RING_USER_NAME));
                bean.head = cursor.getString(cursor.getColumnIndex(HEAD));
                bean.post = cursor.getString(cursor.getColumnIndex(POST));
                bean.mobile = cursor.getString(cursor.getColumnIndex(MOBILE));
                bean.belongStoreId = cursor.getString(cursor.getColumnIndex(BELONG_STORE_ID));
                bean.pinyin = cursor.getString(cursor.getColumnIndex(PINYIN));
                bean.upDeptId = cursor.getString(cursor.getColumnIndex(UP_DEPT_ID));
                bean.sex = cursor.getInt(cursor.getColumnIndex(SEX));
                bean.belongStoreName = cursor.getString(cursor.getColumnIndex(BELONG_STORE_NAME));
                bean.upDeptName =cursor.getString(cursor.getColumnIndex(UP_DEPT_NAME));
                userList.add(bean);
            }
            cursor.close();
        }
        return userList;
    }

    /***
     * 根据门店id查询员工信息
     * @param belongStoreId
     * @return
     */
    public List<ColleagueUsersBean> getColleaguesByStoreId(String belongStoreId){
        getReadorWritDatabase(false);
        List<ColleagueUsersBean> userList = new ArrayList<ColleagueUsersBean>();
        if(db.isOpen()){
            // Rows whose belongStoreId equals the argument, sorted by pinyin ascending; an unknown
            // store id gives an empty list.
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + BELONG_STORE_ID + " =?  order by " + PINYIN + " asc ", new String[]{belongStoreId});
            while(cursor.moveToNext()){
                ColleagueUsersBean bean = new ColleagueUsersBean();
                bean.id = cursor.getString(cursor.getColumnIndex(ID));
                bean.name = cursor.getString(cursor.getColumnIndex(NAME));
                bean.ringUserName = cursor.getString(cursor.getColumnIndex(RING_USER_NAME));
                bean.head = cursor.getString(cursor.getColumnIndex(HEAD));
                bean.post = cursor.getString(cursor.getColumnIndex(POST));
                bean.mobile = cursor.getString(cursor.getColumnIndex(MOBILE));
                bean.belongStoreId = cursor.getString(cursor.getColumnIndex(BELONG_STORE_ID));
                bean.pinyin = cursor.getString(cursor.getColumnIndex(PINYIN));
                bean.upDeptId = cursor.getString(cursor.getColumnIndex(UP_DEPT_ID));
                bean.sex = cursor.getInt(cursor.getColumnIndex(SEX));
                bean.belongStoreName = cursor.getString(cursor.getColumnIndex(BELONG_STORE_NAME));
                bean.upDeptName =cursor.getString(cursor.getColumnIndex(UP_DEPT_NAME));
                userList.add(bean);
            }
            cursor.close();
        }
        return userList;
    }

    /***
     * 更新员工信息
     */
    public void updateColleague(String userId,ColleagueUsersBean user){
        // Partial update: a field goes into ContentValues only when it is non-null, so null means
        // leave unchanged and no column can be cleared to NULL here. The id column is never
        // written; the row is chosen by userId. If every field is null, cv is empty and
        // SQLiteDatabase.update throws IllegalArgumentException, which this method does not catch.
        getReadorWritDatabase(true);
        if(db.isOpen()){
            ContentValues cv = new ContentValues();
            if (user.name != null) {
                cv.put(NAME,user.name);
            }
            if (user.ringUserName != null) {
                cv.put(RING_USER_NAME,user.ringUserName);
            }
            if (user.head != null) {
                cv.put(HEAD,user.head);
            }
            if (user.sex != null) {
                cv.put(SEX,user.sex);
            }
            if (user.post != null) {
                cv.put(POST,user.post);
            }
            if (user.mobile != null) {
                cv.put(MOBILE,user.mobile);
            }
            if (user.belongStoreId != null) {
                cv.put(BELONG_STORE_ID,user.belongStoreId);
            }
            if (user.pinyin != null) {
                // Upper-cased as in insert, so an updated row keeps its place in the pinyin sort
                // order.
                cv.put(PINYIN,user.pinyin.toUpperCase());
            }
            if (user.upDeptId != null) {
                cv.put(UP_DEPT_ID,user.upDeptId);
            }
            if (user.belongStoreName != null) {
                cv.put(BELONG_STORE_NAME,user.belongStoreName);
            }
            if (user.upDeptName != null) {
                cv.put(UP_DEPT_NAME,user.upDeptName);
            }
            // count is the number of rows whose id equals userId; 0 when none match, and apart
            // from the log line the caller gets no sign of it.
            int count = db.update(TABLE_NAME, cv, ID + " = ?", new String[]{userId});
            CommonUtils.LogPrint("更新了" + count + "条userName是" + user.name + "的数据");
        }
    }

    /***
     * 删除所有同事数据
     */
    public void deleteAllColleagueUsers(){
        getReadorWritDatabase(true);
        if(db.isOpen()) {
            // A null where clause removes every row; count is the number db.delete reports.
            int count = db.delete(TABLE_NAME, null, null);
            CommonUtils.LogPrint("删除了同事users" + count + "所有数据");
        }
    }

    /***
     * 判断同事Users数据是否为空
     */
    public Integer IsColleagueUsersEmpty(){
        // Returns the row count despite the name: 0 means an empty table or a closed database, and
        // a positive value is the number of stored colleagues, taken from getCount on a full
        // select * cursor.
        int count = 0;
        getReadorWritDatabase(false);
        if(db.isOpen()) {
            String sql = "select * from " + TABLE_NAME;
            Cursor cs = db.rawQuery(sql, null);
            CommonUtils.LogPrint("同事users数据库有" + cs.getCount() + "条数据");
            count = cs.getCount();
            cs.close();
        }else {
            CommonUtils.LogPrint("数据库未打开");
        }
        return count;
    }


}
