/*
 * Manages customer groups in lockcustomergroup_tb: batch and single inserts, renaming, deleting
 * one or all groups, and reading the full list, a name by groupID, a group by type, and the row
 * count. A single instance is created lazily through the SQLiteUser holder, using the context that
 * getInstance stored just before, and it gets its database from DBOpenHelper's shared helper.
 * Every method calls getReadorWritDatabase first and does its work only when db reports open.
 */
package com.dorlarel.fmjiaju.db;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.bean.CustomerGroupBean;
import com.dorlarel.fmjiaju.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LockCustomerGroupDao {
	private DBOpenHelper dbHelper;
	public SQLiteDatabase db;
	private static Context mContext;
	public static final String TABLE_NAME = "lockcustomergroup_tb";
	public static final String GROUP_ID = "groupID";
	public static final String GROUP_NAME = "groupName";
	public static final String TYPE = "type";

	/**
	 * The first call decides which context builds the instance. Later calls only overwrite
	 * mContext and return the same object, and an Activity is reduced to its application context.
	 */
	public static LockCustomerGroupDao getInstance(Context context) {
		if (context instanceof Activity) {
			mContext = context.getApplicationContext();
		} else {
			mContext = context;
		}
		return SQLiteUser.instance;
	}

	private LockCustomerGroupDao(Context context) {
		try {
			dbHelper = DBOpenHelper.getInstance(context);
		} catch (Exception e) {
			File dbFile = new File(dbHelper.getDatabaseName());
			if (dbFile.exists()) {
				dbFile.delete();
			}
			try {
				dbHelper = DBOpenHelper.getInstance(context);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	private static class SQLiteUser {
		public static final LockCustomerGroupDao instance = new LockCustomerGroupDao(mContext);
	}

	/**
	 * db is opened only when it is null or closed, so once it is open the flag has no effect. If
	 * opening throws, the database file is deleted and a writable database is requested, which
	 * makes the helper recreate every table empty. The getInstance call inside only resets
	 * mContext.
	 */
	public void getReadorWritDatabase(boolean readorwrit) {
		try {
			if (db == null || !db.isOpen()) {
				if (readorwrit)
					db = dbHelper.getWritableDatabase();
				else
					db = dbHelper.getReadableDatabase();
			}
		} catch (Exception e) {
			// 打开失败时删除数据库文件后重新打开
			if (dbHelper != null) {
				File dbFile = new File(dbHelper.getDatabaseName());
				if (dbFile.exists()) {
					dbFile.delete();
				}
				getInstance(mContext);
				try {
					db = dbHelper.getWritableDatabase();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * 保存批量客户分组数据
	 * 
	 * @param users
	 */
	public void insertCustomerGroupList(List<CustomerGroupBean> users) {
		getReadorWritDatabase(true);
		if (db.isOpen()) {
			int count = 0;
			db.beginTransaction();
			try {
				for (CustomerGroupBean user : users) {
					ContentValues values = new ContentValues();
					values.put(GROUP_NAME, user.groupname);
					values.put(TYPE, user.type);
					// When groupid is null the column is left out, so the row is stored without a
					// groupID value. Rejected duplicates return -1 without throwing and are still
					// counted, while an exception rolls back the whole batch.
					if (user.groupid != null) {
						values.put(GROUP_ID, user.groupid);
					}
					db.insert(TABLE_NAME, null, values);
					count++;
				}

				CommonUtils.LogPrint("增加了" + count + "条群组数据");
				db.setTransactionSuccessful();
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * 增加一条客户分组数据
	 * 
	 * @param groupID
	 * @param groupName
	 * @param type
	 */
	public void insertCustomerGroup(String groupID, String groupName, Integer type) {
		getReadorWritDatabase(true);
		if (db.isOpen()) {
			db.beginTransaction();
			try {
					ContentValues values = new ContentValues();
					values.put(GROUP_NAME, groupName);
					values.put(TYPE, type);
					if (groupID != null) {
						values.put(GROUP_ID, groupID);
					}
					// Id is the new row id, or -1 when insert rejects the row, for example a
					// groupID already present as primary key; the log prints this value.
					long Id = db.insert(TABLE_NAME, null, values);

				CommonUtils.LogPrint("增加了" + Id + "条,groupID为" + groupID + "，groupName为：" + groupName + ",type为：" + type + "的数据");
				db.setTransactionSuccessful();
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * 删除一条Groupid客户分组数据
	 * 
	 * @param groupID
	 */
	public void deleteCustomerGroup(String groupID) {
		getReadorWritDatabase(true);
		if (db.isOpen()) {
				// There is no try/catch here, so a failure reaches the caller. groupID is the key,
				// so at most one row is removed.
				int deletedNum = db.delete(TABLE_NAME, GROUP_ID + " = ?", new String[]{groupID});
				CommonUtils.LogPrint("删除了" + deletedNum + "条" + "groupID为" + groupID + "的数据");
		}
	}

	/**
	 * 删除所有客户分组数据
	 *
	 */
	public void deleteAllCustomerGroup() {
		getReadorWritDatabase(true);
		if (db.isOpen()) {
			// A null where clause removes every row of the table.
			int deletedNum = db.delete(TABLE_NAME, null, null);
			CommonUtils.LogPrint("删除了" + deletedNum + "所有数据");
		}
	}

	/**
	 * 更改客户群名称
	 * @param groupID
	 * @param newGroupName
	 */
	public void updateCustomerGroupName(String groupID, String newGroupName) {
		getReadorWritDatabase(true);
		new CustomerBean();
		if (db.isOpen()) {
			db.beginTransaction();
			try {
				ContentValues values = new ContentValues();
				// If newGroupName is null, values stays empty and SQLiteDatabase.update throws
				// IllegalArgumentException. The catch prints it and the transaction ends without
				// being marked successful, so nothing is changed.
				if (newGroupName != null) {
					values.put(GROUP_NAME, newGroupName);
				}
				int row = db.update(TABLE_NAME, values, GROUP_ID + " = ?",
						new String[] { groupID });
				CommonUtils.LogPrint("更新了" + row + "条群名改为" + newGroupName);
				db.setTransactionSuccessful();
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * 获取所有客户分组
	 * 
	 * @return
	 */
	public List<CustomerGroupBean> queryCustomerGroupList() {
		getReadorWritDatabase(false);
		List<CustomerGroupBean> users = new ArrayList<CustomerGroupBean>();
		if (db.isOpen()) {
				Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
			    while (cursor.moveToNext()) {
					CustomerGroupBean user = new CustomerGroupBean();
					user.groupid = cursor.getString(cursor.getColumnIndex(GROUP_ID));
					user.groupname = cursor.getString(cursor.getColumnIndex(GROUP_NAME));
					// The type column is TEXT, so an Integer such as 3 put by the inserts is
					// stored as '3', and getInt turns it back into 3.
					user.type = cursor.getInt(cursor.getColumnIndex(TYPE));
					users.add(user);
				}
				cursor.close();
		}
		return users;
	}

	/**
	 * 通过groupID 获取GroupName
	 * 
	 * @param groupID
	 * @return
	 */
	public String queryCustomerGroupName(String groupID) {
		getReadorWritDatabase(false);
		CustomerGroupBean user = new CustomerGroupBean();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME
					+ " where " + GROUP_ID + " =? ", new String[] { groupID });

			// groupID is the primary key, so this loop sees at most one row. With no match or a
			// closed database, the fresh bean's default groupname is returned.
			while (cursor.moveToNext()) {
				user.groupname = cursor.getString(cursor.getColumnIndex(GROUP_NAME));
			}
			cursor.close();
		}
		return user.groupname;
	}

	/**
	 * 通过 type 获取客户分组
	 * 
	 * @param type
	 * @return
	 */
	public CustomerGroupBean queryCustomerGroupByType(Integer type) {
		getReadorWritDatabase(false);
		CustomerGroupBean user = new CustomerGroupBean();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME
					+ " where " + TYPE + " =? ", new String[] { type.toString() });

			// type is not unique, so each matching row overwrites the same bean and the last row
			// the cursor yields wins. With no match, the fresh bean comes back unchanged.
			while (cursor.moveToNext()) {
				user.groupid = cursor.getString(cursor.getColumnIndex(GROUP_ID));
				user.groupname = cursor.getString(cursor.getColumnIndex(GROUP_NAME));
				user.type = cursor.getInt(cursor.getColumnIndex(TYPE));
			}
			cursor.close();
		}
		return user;
	}

	/** 
     * 返回表中的数据条数，数据库未打开时返回0
     * */
	public Integer IsCustomerGroupEmpty() {
		// Returns the number of rows rather than a flag, so 0 means the table is empty or the
		// database was not open. The count comes from getCount on a select of every row, which
		// steps through the whole result.
		getReadorWritDatabase(false);
		int count = 0;
		if(db.isOpen()) {
			Cursor cursor=db.rawQuery("select * from "+ TABLE_NAME,null);
			CommonUtils.LogPrint("表中的数据为：" + (cursor.getCount()+"") + "条数据");
			count = cursor.getCount();
			cursor.close();
			CommonUtils.LogPrint("返回的count为：" + count);
		} else {
			CommonUtils.LogPrint("数据库未打开");
		}

		return count;

	}
}
