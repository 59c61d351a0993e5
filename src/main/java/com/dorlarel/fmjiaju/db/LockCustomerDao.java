/*
 * Keeps the app's customer records in one SQLite table and offers a bulk insert, single inserts,
 * lookups by group, userId or ringUserName, partial updates, group moves and deletes. A single
 * shared instance comes from getInstance, which stores a context before touching the nested
 * holder, so the first use builds the DAO with that context. Every public operation first calls
 * getReadorWritDatabase, which opens the shared db handle only when it is null or closed, and then
 * checks db.isOpen() before doing any work. Reads copy every column of each row onto a
 * CustomerBean by column name. Writes go through ContentValues, or through one compiled statement
 * inside a transaction for lists.
 */
package com.dorlarel.fmjiaju.db;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.LockDateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 数据库操作类
 *
 */
@SuppressLint("NewApi")
public class LockCustomerDao {
    /**
     * Single table for all customers of every group; rows are told apart only by the groupID
     * column.
     */
    public static final String TABLE_NAME = "lockcustomer_tb";

    /**
     * Column names used as ContentValues keys and for cursor lookups. The bulk insert SQL in
     * insertCustomerList spells the same names literally, so renaming a column means changing both
     * places. Reads look each column up by name on every row, so the table must carry every one of
     * them, or getColumnIndex gives -1.
     */
    public static final String USER_ID = "userId";
    public static final String BELONG_ID = "belongId";
    public static final String NAME = "name";
    public static final String NAME_PINYIN = "namePinyin";
    public static final String OPEN_HEAD = "openHead";
    public static final String SEX = "sex";
    public static final String DIVISIONF = "divisionF";
    public static final String DIVISIONS = "divisionS";
    public static final String DIVISIONT = "divisionT";
    public static final String IS_CHATGROUP = "isChatGroup";
    public static final String SOURCE = "source";
    public static final String ADDRESS = "address";
    public static final String MOBILE = "mobile";
    public static final String CREATE_DATE = "createDate";
    public static final String BIRTHDAY = "birthday";
    public static final String RING_USERNAME = "ringUserName";
    public static final String STATURE = "stature";
    public static final String POSTURE = "posture";
    public static final String AID = "aid";
    public static final String ATTENTION_WECHAT = "attentionWechat";
    public static final String LATLNG_ADDRESS = "latlngAddress";
    public static final String OPEN_NAME = "openName";
    public static final String BELONG_DATE = "belongDate";
    public static final String GOING_DATE = "goingDate";
    /**
     * Group key column. insertCustomer and both group-changing updates leave it out of their
     * values when the given group is null.
     */
    public static final String GROUP_ID = "groupID";
    /**
     * Handle shared by every method. getReadorWritDatabase sets it and reuses it while it stays
     * open, so the mode requested by whichever call opened it first stays in effect until it
     * closes.
     */
    public SQLiteDatabase db;
    /**
     * Helper obtained in the constructor; it opens db and names the database file that the failure
     * path deletes.
     */
    private DBOpenHelper dbHelper;
    /**
     * Context last passed to getInstance. The holder reads it only once, when the single instance
     * is first built.
     */
    private static Context mContext;

    /**
     * Private, so the only instance is the one built by SQLiteOPUser. No database is opened here;
     * the first DAO call opens it through getReadorWritDatabase.
     */
    private LockCustomerDao(Context context) {
        try {
            dbHelper = DBOpenHelper.getInstance(context);
        } catch (Exception e) {
            File file = new File(dbHelper.getDatabaseName());
            if (file.exists()) {
                file.delete();
            }
            try {
                dbHelper = DBOpenHelper.getInstance(context);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }

    /**
     * Makes sure db is open before a read or write. isWrit only picks the mode when a new handle
     * has to be opened; an already open handle is kept as it is, whatever mode is asked for.
     */
    public void getReadorWritDatabase(boolean isWrit) {
        try {
            // Example: if queryCustomerList opened db in read mode, a later insertCustomerList
            // finds db open and skips its writable request entirely.
            if(db == null || !db.isOpen()){
                if (isWrit){
                    db = dbHelper.getWritableDatabase();
                }else{
                   db = dbHelper.getReadableDatabase();
                }
            }
        } catch (Exception e) {
            // On any open failure the database file is deleted, so all stored customers are lost,
            // and the open is retried once in write mode. The getInstance call only refreshes mContext
            // and returns the existing instance; a failed retry is only printed.
            if (dbHelper != null){
                File file = new File(dbHelper.getDatabaseName());
                if (file.exists()) {
                    file.delete();
                }
                LockCustomerDao.getInstance(mContext);
                try {
                    db = dbHelper.getWritableDatabase();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the one shared DAO. The context is stored before the holder is touched, so on the
     * very first call the constructor sees this context. Later calls only replace mContext, which
     * then matters just for the retry in getReadorWritDatabase.
     */
    public static LockCustomerDao getInstance(Context context){
        // Activity contexts are swapped for the application context, so the static field and the
        // long-lived DAO keep no reference to a single screen.
        if(context instanceof Activity){
            mContext = context.getApplicationContext();
        }else{
            mContext = context;
        }
        // Touching SQLiteOPUser here runs its static initializer once, under the JVM's
        // class-initialization lock, so concurrent first calls still build a single instance.
        return SQLiteOPUser.instance;
    }

    /**
     * 插入客户列表
     *
     * @param groupID 根据客户类型分
     * @param list 客户
     */
    public void insertCustomerList(String groupID, List<CustomerBean> list) {

        // Binds positional parameters on one compiled statement instead of building ContentValues
        // per row. The bind order must match the column list in the SQL below exactly: groupID is
        // slot 1 and belongDate is slot 25.
        getReadorWritDatabase(true);

        if (db.isOpen()) {
            // Twenty-five columns and twenty-five placeholders. Adding a column means extending
            // the column list, the placeholders and the binds together, in matching positions.
            String sql = "insert into " + TABLE_NAME
                    + "(groupID,userId,belongId,name,namePinyin,openHead,sex,divisionF,divisionS,divisionT,isChatGroup,source,address,mobile,goingDate,createDate,birthday,ringUserName,stature,posture,aid,attentionWechat,latlngAddress,openName,belongDate) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            // Compiled once and reused for every row. Each pass rebinds all 25 slots, so no value
            // carries over from the previous customer.
            SQLiteStatement stat = db.compileStatement(sql);
            // All rows go in one transaction. Null string fields are stored as empty ones. An exception
            // skips setTransactionSuccessful, so endTransaction rolls back the whole batch. No partial
            // list is ever stored, and the exception is only printed, not passed on.
            db.beginTransaction();
            // The start time feeds only the log line after the loop.
            long startTime = System.currentTimeMillis();
            try {
                int i = 0;
                // An empty list runs no inserts but still commits an empty transaction and logs 0
                // rows.
                for (CustomerBean contact : list) {
                    bindText(stat, 1, groupID);
                    bindText(stat, 2, contact.userId);
                    bindText(stat, 3, contact.belongId);
                    bindText(stat, 4, contact.name);
                    bindText(stat, 5, contact.namePinyin);
                    bindText(stat, 6, contact.openHead);
                    // The numeric fields go straight to bindLong with no null guard. A null one
                    // throws while unboxing, and the whole batch rolls back as described above.
                    stat.bindLong(7, contact.sex);
                    bindText(stat, 8, contact.divisionF);
                    bindText(stat, 9, contact.divisionS);
                    bindText(stat, 10, contact.divisionT);
                    stat.bindLong(11, contact.isChatGroup);
                    stat.bindLong(12, contact.source);
                    bindText(stat, 13, contact.address);
                    bindText(stat, 14, contact.mobile);
                    //goingDate 留空
                    stat.bindString(15, "");
                    bindText(stat, 16, contact.createDate);
                    bindText(stat, 17, contact.birthday);
                    bindText(stat, 18, contact.ringUserName);
                    bindText(stat, 19, contact.stature);
                    bindText(stat, 20, contact.posture);
                    bindText(stat, 21, contact.aid);
                    stat.bindLong(22, contact.attentionWechat);
                    bindText(stat, 23, contact.latlngAddress);
                    bindText(stat, 24, contact.openName);
                    //belongDate 留空
                    stat.bindString(25, "");
                    stat.executeInsert();
                    i++;
                }
                long endTime = System.currentTimeMillis();
                // Elapsed time is whole seconds by integer division: 2,500 ms logs as 2, and any
                // batch under a second logs 0.
                CommonUtils.LogPrint("耗时"+((endTime -startTime)/1000)+"秒，批量增加了"+i+"条"+groupID+"下的所有客户数据");
                // Marked successful only after the last row, so endTransaction commits all rows or
                // none.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Binds a null string as an empty one instead of letting bindString throw, so readers
     * always get text.
     */
    static void bindText(SQLiteStatement stat, int index, String value) {
        // Index is 1-based and follows the placeholder order of the insert SQL. Example: a null
        // address at slot 13 is stored as "", and a later read returns "" as well.
        stat.bindString(index, value == null ? "" : value);
    }

    /**
     * 获取所有客户
     */
    public List<CustomerBean> queryCustomerList() {

        // Every list read here follows the same shape: open for reading, create an empty list, and
        // fill it only when db is open. A closed database therefore gives an empty list, just like
        // an empty table.
        getReadorWritDatabase(false);
        List<CustomerBean> users = new ArrayList<CustomerBean>();
        if (db.isOpen()) {
            // There is no ORDER BY, so rows come back in whatever order SQLite scans the table.
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);

            while (cursor.moveToNext()) {
                CustomerBean user = new CustomerBean();
                // String columns holding NULL come back as null in the bean. Columns written by
                // insertCustomerList come back as empty strings instead.
                user.userId = cursor.getString(cursor.getColumnIndex(USER_ID));
                user.belongId = cursor.getString(cursor.getColumnIndex(BELONG_ID));
                user.name = cursor.getString(cursor.getColumnIndex(NAME));
                user.namePinyin = cursor.getString(cursor.getColumnIndex(NAME_PINYIN));
                user.openHead = cursor.getString(cursor.getColumnIndex(OPEN_HEAD));
                user.sex = cursor.getInt(cursor.getColumnIndex(SEX));
                user.divisionF = cursor.getString(cursor.getColumnIndex(DIVISIONF));
                user.divisionS = cursor.getString(cursor.getColumnIndex(DIVISIONS));
                user.divisionT = cursor.getString(cursor.getColumnIndex(DIVISIONT));
                user.isChatGroup = cursor.getInt(cursor.getColumnIndex(IS_CHATGROUP));
                user.source = cursor.getInt(cursor.getColumnIndex(SOURCE));
                user.address = cursor.getString(cursor.getColumnIndex(ADDRESS));
                user.mobile = cursor.getString(cursor.getColumnIndex(MOBILE));
                user.createDate = cursor.getString(cursor.getColumnIndex(CREATE_DATE));
                user.birthday = cursor.getString(cursor.getColumnIndex(BIRTHDAY));
                user.ringUserName = cursor.getString(cursor.getColumnIndex(RING_USERNAME));
                user.stature = cursor.getString(cursor.getColumnIndex(STATURE));
                user.posture = cursor.getString(cursor.getColumnIndex(POSTURE));
                user.aid = cursor.getString(cursor.getColumnIndex(AID));
                user.attentionWechat = cursor.getInt(cursor.getColumnIndex(ATTENTION_WECHAT));
                user.latlngAddress = cursor.getString(cursor.getColumnIndex(LATLNG_ADDRESS));
                user.openName = cursor.getString(cursor.getColumnIndex(OPEN_NAME));
                user.belongDate = cursor.getString(cursor.getColumnIndex(BELONG_DATE));
                user.goingDate = cursor.getString(cursor.getColumnIndex(GOING_DATE));
                users.add(user);
            }
            cursor.close();
        }
        return users;
    }

    /**
     * 获取所有客户，按创建时间倒序
     */
    public List<CustomerBean> queryCustomerListDesc() {

        getReadorWritDatabase(false);
        List<CustomerBean> users = new ArrayList<CustomerBean>();
        if (db.isOpen()) {
            // Newest first only to the extent that SQLite's comparison of the stored createDate
            // values matches time order. That holds when all values share one fixed-width format
            // with the most significant part first.
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME+ " order by "+ CREATE_DATE +" desc ", null);

            while (cursor.moveToNext()) {
                CustomerBean user = new CustomerBean();
                // Row mapping is the same as in queryCustomerList. A change to the bean's columns
                // must be repeated in all five methods that copy full rows.
                user.userId = cursor.getString(cursor.getColumnIndex(USER_ID));
                user.belongId = cursor.getString(cursor.getColumnIndex(BELONG_ID));
                user.name = cursor.getString(cursor.getColumnIndex(NAME));
                user.namePinyin = cursor.getString(cursor.getColumnIndex(NAME_PINYIN));
                user.openHead = cursor.getString(cursor.getColumnIndex(OPEN_HEAD));
                user.sex = cursor.getInt(cursor.getColumnIndex(SEX));
                user.divisionF = cursor.getString(cursor.getColumnIndex(DIVISIONF));
                user.divisionS = cursor.getString(cursor.getColumnIndex(DIVISIONS));
                user.divisionT = cursor.getString(cursor.getColumnIndex(DIVISIONT));
                user.isChatGroup = cursor.getInt(cursor.getColumnIndex(IS_CHATGROUP));
                user.source = cursor.getInt(cursor.getColumnIndex(SOURCE));
                user.address = cursor.getString(cursor.getColumnIndex(ADDRESS));
                user.mobile = cursor.getString(cursor.getColumnIndex(MOBILE));
                user.createDate = cursor.getString(cursor.getColumnIndex(CREATE_DATE));
                user.birthday = cursor.getString(cursor.getColumnIndex(BIRTHDAY));
                user.ringUserName = cursor.getString(cursor.getColumnIndex(RING_USERNAME));
                user.stature = cursor.getString(cursor.getColumnIndex(STATURE));
                user.posture = cursor.getString(cursor.getColumnIndex(POSTURE));
                user.aid = cursor.getString(cursor.getColumnIndex(AID));
                user.attentionWechat = cursor.getInt(cursor.getColumnIndex(ATTENTION_WECHAT));
                user.latlngAddress = cursor.getString(cursor.getColumnIndex(LATLNG_ADDRESS));
                user.openName = cursor.getString(cursor.getColumnIndex(OPEN_NAME));
                user.belongDate = cursor.getString(cursor.getColumnIndex(BELONG_DATE));
                user.goingDate = cursor.getString(cursor.getColumnIndex(GOING_DATE));
                users.add(user);
            }
            cursor.close();
        }
        return users;
    }

    /**
     * 获取某分组的所有客户
     */
    public List<CustomerBean> queryCustomerListByID(String groupID) {

        getReadorWritDatabase(false);
        List<CustomerBean> users = new ArrayList<CustomerBean>();
        if (db.isOpen()) {
            // groupID is bound as a parameter, not spliced into the SQL. Rows whose groupID is
            // NULL never match "= ?", so they appear in no group's list.
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + GROUP_ID + " =? ", new String[]{groupID});

            while (cursor.moveToNext()) {
                CustomerBean user = new CustomerBean();
                user.userId = cursor.getString(cursor.getColumnIndex(USER_ID));
                user.belongId = cursor.getString(cursor.getColumnIndex(BELONG_ID));
                user.name = cursor.getString(cursor.getColumnIndex(NAME));
                user.namePinyin = cursor.getString(cursor.getColumnIndex(NAME_PINYIN));
                user.openHead = cursor.getString(cursor.getColumnIndex(OPEN_HEAD));
                user.sex = cursor.getInt(cursor.getColumnIndex(SEX));
                user.divisionF = cursor.getString(cursor.getColumnIndex(DIVISIONF));
                user.divisionS = cursor.getString(cursor.getColumnIndex(DIVISIONS));
                user.divisionT = cursor.getString(cursor.getColumnIndex(DIVISIONT));
                user.isChatGroup = cursor.getInt(cursor.getColumnIndex(IS_CHATGROUP));
                user.source = cursor.getInt(cursor.getColumnIndex(SOURCE));
                user.address = cursor.getString(cursor.getColumnIndex(ADDRESS));
                user.mobile = cursor.getString(cursor.getColumnIndex(MOBILE));
                user.createDate = cursor.getString(cursor.getColumnIndex(CREATE_DATE));
                user.birthday = cursor.getString(cursor.getColumnIndex(BIRTHDAY));
                user.ringUserName = cursor.getString(cursor.getColumnIndex(RING_USERNAME));
                user.stature = cursor.getString(cursor.getColumnIndex(STATURE));
                user.posture = cursor.getString(cursor.getColumnIndex(POSTURE));
                user.aid = cursor.getString(cursor.getColumnIndex(AID));
                user.attentionWechat = cursor.getInt(cursor.getColumnIndex(ATTENTION_WECHAT));
                user.latlngAddress = cursor.getString(cursor.getColumnIndex(LATLNG_ADDRESS));
                user.openName = cursor.getString(cursor.getColumnIndex(OPEN_NAME));
                user.belongDate = cursor.getString(cursor.getColumnIndex(BELONG_DATE));
                user.goingDate = cursor.getString(cursor.getColumnIndex(GOING_DATE));
                users.add(user);
            }
            cursor.close();
        }
        return users;
    }

    /**
     * 把旧分组下的客户移到新分组
     */
    public void deleteCustomerList(String oldgroupID,String newgroupID) {
        // Nothing is deleted: every row in oldgroupID only has its groupID rewritten to
        // newgroupID, inside one transaction.
        getReadorWritDatabase(true);
        if (db.isOpen()) {
            db.beginTransaction();

            try {
                ContentValues cv = new ContentValues();
                // With newgroupID null the ContentValues stays empty. SQLiteDatabase.update
                // rejects empty values with an IllegalArgumentException; the catch prints it and
                // the transaction rolls back, so no row changes.
                if (newgroupID != null){
                    cv.put(GROUP_ID, newgroupID);
                }
                // Example: oldgroupID "3" and newgroupID "5" turn every row whose groupID is "3"
                // into "5", and the log shows how many rows changed.
                int updateNum = db.update(TABLE_NAME, cv, GROUP_ID + " = ?", new String[]{oldgroupID});
                System.out.println("更新了" + updateNum + "条oldgroupID为："+oldgroupID+"下的数据到群组："+newgroupID);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * 增加一条客户数据
     *
     * @param groupID 根据客户类型分
     * @param customer 客户
     */
    public void insertCustomer(String groupID, CustomerBean customer) {
        // A customer without a userId is dropped silently, since lookups, updates and deletes here
        // are keyed on userId.
        if (TextUtils.isEmpty(customer.userId)) {
            return;
        }
        getReadorWritDatabase(true);
        if (db.isOpen()) {
            db.beginTransaction();
            try {
                // Unlike the list path, null strings go in as SQL NULL here, so readers see null
                // rather than "". goingDate and belongDate also keep the bean's values.
                ContentValues values = new ContentValues();
                values.put(USER_ID, customer.userId);
                values.put(BELONG_ID, customer.belongId);
                values.put(NAME, customer.name);
                values.put(NAME_PINYIN, customer.namePinyin);
                values.put(OPEN_HEAD, customer.openHead);
                values.put(SEX, customer.sex);
                values.put(DIVISIONF, customer.divisionF);
                values.put(DIVISIONS, customer.divisionS);
                values.put(DIVISIONT, customer.divisionT);
                values.put(IS_CHATGROUP, customer.isChatGroup);
                values.put(SOURCE, customer.source);
                values.put(ADDRESS, customer.address);
                values.put(MOBILE, customer.mobile);
                values.put(CREATE_DATE, customer.createDate);
                values.put(BIRTHDAY, customer.birthday);
                values.put(RING_USERNAME, customer.ringUserName);
                values.put(STATURE, customer.stature);
                values.put(POSTURE, customer.posture);
                values.put(AID, customer.aid);
                values.put(ATTENTION_WECHAT, customer.attentionWechat);
                values.put(LATLNG_ADDRESS, customer.latlngAddress);
                values.put(OPEN_NAME, customer.openName);
                values.put(BELONG_DATE, customer.belongDate);
                values.put(GOING_DATE, customer.goingDate);


                // With no groupID the column is left out of the insert entirely.
                if (groupID != null) {
                    values.put(GROUP_ID, groupID);
                }
                //参数1：表示表名
                //参数2：表示强制插入某一个列值为空null
                //参数3：表示插入的数据，它是一个ContentValues集合，该类集合的key就是数据库表的列名，而ContentValues的值就是需要插入该列的值
                long rowId = db.insert(TABLE_NAME, null, values);
                // insert returns the new row id, or -1 when the row is refused, so the logged
                // number is a row id rather than a row count.
                CommonUtils.LogPrint("增加了" + rowId + "条" + groupID + "下，userName为" + customer.name + "的数据");
                // Reached even when insert returned -1, because insert reports failure through its
                // return value instead of throwing.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * 删除某条客户
     */
    public void deleteCustomer(String userId) {
        getReadorWritDatabase(true);
        if (db.isOpen()) {
            // Runs without a transaction and removes every row with this userId, so duplicate rows
            // inserted earlier all go at once.
            int deleteNum = db.delete(TABLE_NAME, USER_ID + " = ?", new String[]{userId});
            System.out.println("删除了" + deleteNum + "条userId为" + userId + "的数据");
        }
    }

    /**
     * 删除所有客户
     */
    public void deleteAllCustomer() {
        getReadorWritDatabase(true);
        if (db.isOpen()) {
            // A null where clause removes every row of every group.
            int deleteNum = db.delete(TABLE_NAME, null, null);
            System.out.println("删除了" + deleteNum + "所有数据");
        }
    }

    /**
     * 获取某条客户 userId
     */
    public CustomerBean queryCustomer(String userId) {

        getReadorWritDatabase(false);
        // Returns a fresh, empty bean rather than null when no row matches or db is closed.
        // Callers must test a field such as userId to tell a hit from a miss.
        CustomerBean user = new CustomerBean();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + USER_ID + " =? ", new String[]{userId});
            // The loop overwrites the same bean on each match, so when rows share a userId, the
            // last row the cursor yields wins.
            while (cursor.moveToNext()) {
                user.userId = cursor.getString(cursor.getColumnIndex(USER_ID));
                user.belongId = cursor.getString(cursor.getColumnIndex(BELONG_ID));
                user.name = cursor.getString(cursor.getColumnIndex(NAME));
                user.namePinyin = cursor.getString(cursor.getColumnIndex(NAME_PINYIN));
                user.openHead = cursor.getString(cursor.getColumnIndex(OPEN_HEAD));
                user.sex = cursor.getInt(cursor.getColumnIndex(SEX));
                user.divisionF = cursor.getString(cursor.getColumnIndex(DIVISIONF));
                user.divisionS = cursor.getString(cursor.getColumnIndex(DIVISIONS));
                user.divisionT = cursor.getString(cursor.getColumnIndex(DIVISIONT));
                user.isChatGroup = cursor.getInt(cursor.getColumnIndex(IS_CHATGROUP));
                user.source = cursor.getInt(cursor.getColumnIndex(SOURCE));
                user.address = cursor.getString(cursor.getColumnIndex(ADDRESS));
                user.mobile = cursor.getString(cursor.getColumnIndex(MOBILE));
                user.createDate = cursor.getString(cursor.getColumnIndex(CREATE_DATE));
                user.birthday = cursor.getString(cursor.getColumnIndex(BIRTHDAY));
                user.ringUserName = cursor.getString(cursor.getColumnIndex(RING_USERNAME));
                user.stature = cursor.getString(cursor.getColumnIndex(STATURE));
                user.posture = cursor.getString(cursor.getColumnIndex(POSTURE));
                user.aid = cursor.getString(cursor.getColumnIndex(AID));
                user.attentionWechat = cursor.getInt(cursor.getColumnIndex(ATTENTION_WECHAT));
                user.latlngAddress = cursor.getString(cursor.getColumnIndex(LATLNG_ADDRESS));
                user.openName = cursor.getString(cursor.getColumnIndex(OPEN_NAME));
                user.belongDate = cursor.getString(cursor.getColumnIndex(BELONG_DATE));
                user.goingDate = cursor.getString(cursor.getColumnIndex(GOING_DATE));
            }
            cursor.close();
        }
        return user;
    }

    /**
     * 获取某条客户 通过环信号获取
     */
    public CustomerBean getCustomerByHX(String hxid) {

        getReadorWritDatabase(false);
        CustomerBean user = new CustomerBean();
        if (db.isOpen()) {
            // Same lookup keyed on ringUserName instead of userId. The same empty-bean and
            // last-row-wins rules apply.
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + RING_USERNAME + " =? ", new String[]{hxid});
            while (cursor.moveToNext()) {
                user.userId = cursor.getString(cursor.getColumnIndex(USER_ID));
                user.belongId = cursor.getString(cursor.getColumnIndex(BELONG_ID));
                user.name = cursor.getString(cursor.getColumnIndex(NAME));
                user.namePinyin = cursor.getString(cursor.getColumnIndex(NAME_PINYIN));
                user.openHead = cursor.getString(cursor.getColumnIndex(OPEN_HEAD));
                user.sex = cursor.getInt(cursor.getColumnIndex(SEX));
                user.divisionF = cursor.getString(cursor.getColumnIndex(DIVISIONF));
                user.divisionS = cursor.getString(cursor.getColumnIndex(DIVISIONS));
                user.divisionT = cursor.getString(cursor.getColumnIndex(DIVISIONT));
                user.isChatGroup = cursor.getInt(cursor.getColumnIndex(IS_CHATGROUP));
                user.source = cursor.getInt(cursor.getColumnIndex(SOURCE));
                user.address = cursor.getString(cursor.getColumnIndex(ADDRESS));
                user.mobile = cursor.getString(cursor.getColumnIndex(MOBILE));
                user.createDate = cursor.getString(cursor.getColumnIndex(CREATE_DATE));
                user.birthday = cursor.getString(cursor.getColumnIndex(BIRTHDAY));
                user.ringUserName = cursor.getString(cursor.getColumnIndex(RING_USERNAME));
                user.stature = cursor.getString(cursor.getColumnIndex(STATURE));
                user.posture = cursor.getString(cursor.getColumnIndex(POSTURE));
                user.aid = cursor.getString(cursor.getColumnIndex(AID));
                user.attentionWechat = cursor.getInt(cursor.getColumnIndex(ATTENTION_WECHAT));
                user.latlngAddress = cursor.getString(cursor.getColumnIndex(LATLNG_ADDRESS));
                user.openName = cursor.getString(cursor.getColumnIndex(OPEN_NAME));
                user.belongDate = cursor.getString(cursor.getColumnIndex(BELONG_DATE));
                user.goingDate = cursor.getString(cursor.getColumnIndex(GOING_DATE));
            }
            cursor.close();
        }
        return user;
    }

    /**
     * 获取某条客户的 groupID，没有时返回 "0"
     */
    public String queryCustomerGroupID(String userId) {

        getReadorWritDatabase(false);
        // Returned when no row matches or db is closed. A matching row whose groupID is NULL
        // yields null rather than "0".
        String groupID = "0";
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + USER_ID + " =? ", new String[]{userId});
            while (cursor.moveToNext()) {
                // With several matching rows, the last one read decides the result.
                groupID = cursor.getString(cursor.getColumnIndex(GROUP_ID));
            }
            cursor.close();
        }
        return groupID;
    }

    /**
     * 更新Customer
     */
    public void updateCustomer(String userId, CustomerBean customer) {
        getReadorWritDatabase(true);
        if (db.isOpen()) {
            ContentValues cv = new ContentValues();
            // Only non-null bean fields are written, so this method cannot clear a column to NULL,
            // and it never touches userId, belongId or groupID. Example: a bean with only name "A"
            // and mobile "1" set updates just those two columns on every row with this userId. If
            // every field is null, the values stay empty and update throws
            // IllegalArgumentException, which is not caught here and reaches the caller.
            if (customer.name != null){
                cv.put(NAME, customer.name);
            }
            if (customer.namePinyin != null){
                cv.put(NAME_PINYIN, customer.namePinyin);
            }
            if (customer.openHead != null){
                cv.put(OPEN_HEAD, customer.openHead);
            }
            if (customer.sex != null){
                cv.put(SEX, customer.sex);
            }
            if (customer.divisionF != null){
                cv.put(DIVISIONF, customer.divisionF);
            }
            if (customer.divisionS != null){
                cv.put(DIVISIONS, customer.divisionS);
            }
            if (customer.divisionT != null){
                cv.put(DIVISIONT, customer.divisionT);
            }
            if (customer.isChatGroup != null){
                cv.put(IS_CHATGROUP, customer.isChatGroup);
            }
            if (customer.source != null){
                cv.put(SOURCE, customer.source);
            }
            if (customer.address != null){
                cv.put(ADDRESS, customer.address);
            }
            if (customer.mobile != null){
                cv.put(MOBILE, customer.mobile);
            }
            if (customer.createDate != null){
                cv.put(CREATE_DATE, customer.createDate);
            }
            if (customer.birthday != null){
                cv.put(BIRTHDAY, customer.birthday);
            }
            if (customer.ringUserName != null){
                cv.put(RING_USERNAME, customer.ringUserName);
            }
            if (customer.stature != null){
                cv.put(STATURE, customer.stature);
            }
            if (customer.posture != null){
                cv.put(POSTURE, customer.posture);
            }
            if (customer.aid != null){
                cv.put(AID, customer.aid);
            }
            if (customer.attentionWechat != null){
                cv.put(ATTENTION_WECHAT, customer.attentionWechat);
            }
            if (customer.latlngAddress != null){
                cv.put(LATLNG_ADDRESS, customer.latlngAddress);
            }
            if (customer.openName != null){
                cv.put(OPEN_NAME, customer.openName);
            }
            if (customer.belongDate != null){
                cv.put(BELONG_DATE, customer.belongDate);
            }
            if (customer.goingDate != null){
                cv.put(GOING_DATE, customer.goingDate);
            }
            //为 null 的字段不更新
            int updateNum = db.update(TABLE_NAME, cv, USER_ID + " = ?", new String[]{userId});
            System.out.println("更新了" + updateNum + "条" + "userName是" + customer.name + "的数据");
        }
    }

    /**
     * 更新GroupID
     */
    public void updateCustomerGroupID(String userId, String groupID) {
        getReadorWritDatabase(true);
        if (db.isOpen()) {
            ContentValues cv = new ContentValues();
            // A null groupID leaves the values empty. update then throws IllegalArgumentException,
            // and with no catch here it reaches the caller.
            if (groupID != null){
                cv.put(GROUP_ID, groupID);
            }
            // Applies to every row with this userId. The count is logged but not returned.
            int updateNum = db.update(TABLE_NAME, cv, USER_ID + " = ?", new String[]{userId});
            System.out.println("更新了" + updateNum + "条群组id的数据");
        }
    }

    /**
     * 更新customer  时间
     */
    public void updateCustomerNewAddTime(String userId) {
        // An empty or null userId returns before the database is opened.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        getReadorWritDatabase(true);
        if (db.isOpen()) {
            ContentValues cv = new ContentValues();
            // Rewrites createDate, the key queryCustomerListDesc sorts on. The stored value and
            // the two logged values each format a new Date, so the logs can differ slightly from
            // what was stored.
            cv.put(CREATE_DATE, LockDateUtils.sdf.format(new Date()));
            System.out.println("time==" + LockDateUtils.sdf.format(new Date()));
            int updateNum = db.update(TABLE_NAME, cv, USER_ID + " = ?", new String[]{userId});
            System.out.println("更新了" + updateNum + "条关于时间的数据:"+LockDateUtils.sdf.format(new Date()));
        }
    }

    /**
     * 数据库中客户数据的条数，数据库未打开时为 0
     */
    public Integer IsCustomerEmpty() {
        // Returns a row count, not a flag. Callers test it against 0, which also stands for a
        // database that could not be opened.
        int count = 0;

        getReadorWritDatabase(false);
        if (db.isOpen()) {
            // Counts by fetching every column of every row and asking the cursor for getCount,
            // which walks the whole result.
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
            System.out.println("数据库有" + cursor.getCount() + "条数据");
            count = cursor.getCount();
            cursor.close();
            CommonUtils.LogPrint("返回的count为："+count);
        }else{
            CommonUtils.LogPrint("数据库未打开");
        }


        return count;
    }

    /**
     * Lazy holder: its field is created the first time getInstance reads it, using whatever
     * mContext holds at that moment.
     */
    private static class SQLiteOPUser {
        public static final LockCustomerDao instance = new LockCustomerDao(mContext);
    }

}
