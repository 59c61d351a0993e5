/*
 * Keeps the member rows of group_colleague_custom: single inserts, batch inserts in one
 * transaction, lookups by ringUserName or groupId, and deletes for a list of groupIds. One shared
 * instance is built lazily through the nested holder class, using the context that getInstance
 * stored just before. It reaches the database through DBOpenHelper's shared helper. Every public
 * method first calls getReadorWritDatabase, which opens the db field only when it is null or
 * closed and otherwise reuses it, and then works only if db reports open.
 */
package com.dorlarel.fmjiaju.db;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.easemob.seceaseui.domain.GroupUserBean;
import com.dorlarel.fmjiaju.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CustCollGroupDao {
	private DBOpenHelper dbHelper;
	public SQLiteDatabase db;
	private static Context mContext;

	public static final String TABLENAME = "group_colleague_custom";

	public static final String GROUPID = "groupId";
	public static final String GROUP_RINGUSERNAME = "ringUserName";
	public static final String GROUP_HEAD = "head";
	public static final String GROUP_NAME = "name";
	public static final String GROUP_CREATEDATE = "createDate";
	public static final String GROUP_USERID = "userId";

	/**
	 * The holder class is initialized on the first call, so the context passed then is the one the
	 * instance is built with. Later calls only replace mContext and return the same object. An
	 * Activity is swapped for its application context so the static field does not hold the
	 * Activity.
	 */
	public static CustCollGroupDao getInstance(Context context) {
		if (context instanceof Activity) {
			mContext = context.getApplicationContext();
		} else {
			mContext = context;
		}
		return SQLiteOPUser.instance;
	}

	private CustCollGroupDao(Context context){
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

	private static class SQLiteOPUser {
		public static final CustCollGroupDao instance = new CustCollGroupDao(mContext);
	}

	/**
	 * Any exception is printed and dropped. groupId is the table's primary key, so
	 * SQLiteDatabase.insert rejects a row whose groupId already exists and returns -1 instead of
	 * throwing.
	 */
	public void insert(GroupUserBean bean) {
		getReadorWritDatabase(true);
		if (db.isOpen()) {
			try {
				ContentValues values = new ContentValues();
				values.put(GROUPID, bean.groupId);
				values.put(GROUP_RINGUSERNAME, bean.ringUserName);
				values.put(GROUP_HEAD, bean.head);
				values.put(GROUP_NAME, bean.name);
				values.put(GROUP_USERID, bean.userId);
				values.put(GROUP_CREATEDATE, bean.createDate);
				db.insert(TABLENAME, null, values);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void insertCustGroupList(List<GroupUserBean> group) {
		getReadorWritDatabase(true);
		if (db.isOpen()) {
			int count = 0;
			// All rows share one transaction, so a thrown exception skips setTransactionSuccessful
			// and endTransaction rolls back the whole batch. A duplicate groupId does not throw,
			// so the other rows still commit. For example, three beans where two share a groupId
			// log a count of 3 while the table gains 2 rows.
			db.beginTransaction();
			try {
				for (GroupUserBean bean : group) {
					ContentValues values = new ContentValues();
					values.put(GROUPID, bean.groupId);
					values.put(GROUP_RINGUSERNAME, bean.ringUserName);
					values.put(GROUP_HEAD, bean.head);
					values.put(GROUP_NAME, bean.name);
					values.put(GROUP_USERID, bean.userId);
					values.put(GROUP_CREATEDATE, bean.createDate);
					db.insert(TABLENAME, null, values);
					count ++;
				}
				CommonUtils.LogPrint("一个客户群增加了" + count + "条成员数据");
				db.setTransactionSuccessful();
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * Returns a new bean in every case, with fields left at their defaults when no row matches,
	 * the database is not open or the query fails. When several rows share the ringUserName, only
	 * the first one the cursor yields is read.
	 */
	public GroupUserBean groupGetGroupCustomByHX(String hxusername) {
		getReadorWritDatabase(false);
		GroupUserBean groupClub = new GroupUserBean();
		if (db.isOpen()) {
			try {
				Cursor cursor = db.rawQuery("select * from " + TABLENAME
						+ " where " + GROUP_RINGUSERNAME + " =? ", new String[] { hxusername });
				if (cursor.moveToNext()) {
					groupClub.groupId = cursor.getString(cursor.getColumnIndex(GROUPID));
					groupClub.ringUserName = cursor.getString(cursor
							.getColumnIndex(GROUP_RINGUSERNAME));
					groupClub.head = cursor.getString(cursor
							.getColumnIndex(GROUP_HEAD));
					groupClub.name = cursor.getString(cursor
							.getColumnIndex(GROUP_NAME));
					groupClub.userId = cursor.getString(cursor
							.getColumnIndex(GROUP_USERID));
					groupClub.createDate = cursor.getString(cursor
							.getColumnIndex(GROUP_CREATEDATE));
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return groupClub;
	}

	/**
	 * Unlike the other methods there is no try/catch here, so a query or cursor exception reaches
	 * the caller.
	 */
	public List<GroupUserBean> getCustGroupUsers(String groupId) {
		List<GroupUserBean> groups = new ArrayList<GroupUserBean>();
		getReadorWritDatabase(false);
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from " + TABLENAME
					+ " where " + GROUPID + " =? ", new String[] { groupId });

			if (cursor.moveToNext()) {
				GroupUserBean user = new GroupUserBean();
				user.groupId = cursor.getString(cursor.getColumnIndex(GROUPID));
				user.ringUserName = cursor.getString(cursor
						.getColumnIndex(GROUP_RINGUSERNAME));
				user.head = cursor.getString(cursor.getColumnIndex(GROUP_HEAD));
				user.name = cursor.getString(cursor.getColumnIndex(GROUP_NAME));
				user.userId = cursor.getString(cursor
						.getColumnIndex(GROUP_USERID));
				user.createDate = cursor.getString(cursor
						.getColumnIndex(GROUP_CREATEDATE));
				groups.add(user);
			}
			cursor.close();
		}
		return groups;
	}

	/**
	 * Deletes run one at a time without a transaction. If delete k throws, the earlier deletes are
	 * already committed and the later ones are skipped. An empty list deletes nothing.
	 */
	public void deleteGroupCustom(List<String> group) {
			getReadorWritDatabase(true);
			int size = group.size();
			if (db.isOpen()) {
				try {
					for (int i = 0; i < size; i++) {
						db.delete(TABLENAME, GROUPID + "=?", new String[] { group.get(i) });
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	}

	/**
	 * Opens db only when it is null or closed, so the flag only matters for that first open and an
	 * open db is reused as it is. On failure the database file is deleted and a writable database
	 * is requested, which makes the helper create a fresh file and run onCreate, leaving every
	 * table empty.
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
				// This only reassigns mContext and returns the existing instance; dbHelper itself
				// is not replaced.
				getInstance(mContext);
				try {
					db = dbHelper.getWritableDatabase();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
	}

}
