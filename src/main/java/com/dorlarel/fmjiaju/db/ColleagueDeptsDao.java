/*
 * Stores department rows (id, name, parent id, head, pinyin) in the colleague_depts SQLite table
 * through one shared instance built on DBOpenHelper. getInstance records a context and returns
 * that instance, which the holder class creates only on first use. Each public method first calls
 * getReadorWritDatabase to open or reuse db, then acts only if db is open. insert writes a batch
 * in one transaction, the query methods map rows to ColleagueDeptsBean, deleteAllColleagueDepts
 * empties the table, and IsColleagueDeptsEmpty returns the row count.
 */
package com.dorlarel.fmjiaju.db;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.dorlarel.fmjiaju.bean.ColleagueDeptsBean;
import com.dorlarel.fmjiaju.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ColleagueDeptsDao {

	/** 保存同事部门表 **/
	public static final String TABLE_NAME = "colleague_depts";
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String PARENTID = "parentid";
	public static final String HEAD = "head";
	public static final String PINYIN = "pinyin";

	public SQLiteDatabase db;
	private DBOpenHelper dbHelper;
	private static Context mContext;

	/**
	 * 获取单例对象的方法
	 * 
	 * @param context
	 * @return
	 */
	public static ColleagueDeptsDao getInstance(Context context) {
		// An Activity is replaced by its application context, so the long-lived instance does not
		// keep an Activity.
		if ((context instanceof Activity)) {
			mContext = context.getApplicationContext();
		} else {
			mContext = context;
		}
		// The holder class initialises on first access, so the constructor runs once with the
		// context from the first call. Later calls only overwrite mContext and do not rebuild the
		// instance.
		return SQLiteOPUser.instance;
	}

	/** 单例模式 **/
	private static class SQLiteOPUser {
		public static final ColleagueDeptsDao instance = new ColleagueDeptsDao(
				mContext);
	}

	/** 在构造函数里进行赋值 **/
	private ColleagueDeptsDao(Context context) {
		try {
			dbHelper = DBOpenHelper.getInstance(context);
		} catch (Exception e) {
			// 获取失败时先删除数据库文件，再重新创建
			File tempFile = new File(dbHelper.getDatabaseName());
			if (tempFile.exists()) {
				tempFile.delete();
			}
			try {
				dbHelper = DBOpenHelper.getInstance(context);
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}
	}

	/**
	 * 获取数据库
	 *
	 * @param state
	 *            true:可写数据库 false:只读数据库
	 */
	public void getReadorWritDatabase(boolean state) {
		try {
			// Once db is open it is reused whatever state asks for, so a read-only open made by a
			// query stays in use for a later insert.
			if (db == null || !db.isOpen()) {
				if (state) {
					db = dbHelper.getWritableDatabase();
				} else {
					db = dbHelper.getReadableDatabase();
				}
			}
		} catch (Exception e) {
			// If opening fails, the database file is deleted and a writable open is retried once.
			// A failed retry is only printed.
			if (dbHelper != null) {
				File tempFile = new File(dbHelper.getDatabaseName());
				if (tempFile.exists()) {
					tempFile.delete();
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
	 * 添加同事部门信息
	 * @param colleagueDeptsLists
	 */
	public void insert(List<ColleagueDeptsBean> colleagueDeptsLists) {
		// All rows go in one transaction. An exception rolls back every row in the batch; a null
		// pinyin is stored as an empty one.
		getReadorWritDatabase(true);
		if (db.isOpen()) {
			// The counter is only used for the log line.
			int i = 0; 
			db.beginTransaction();
			try {
				for (ColleagueDeptsBean c : colleagueDeptsLists) {
					ContentValues values = new ContentValues();
					values.put(ID, c.id);
					values.put(NAME, c.name);
					values.put(PARENTID, c.parentid);
					values.put(HEAD, c.head);
					// Pinyin is stored upper-cased, so "zhang" becomes "ZHANG".
					values.put(PINYIN, c.pinyin == null ? "" : c.pinyin.toUpperCase());
					db.insert(TABLE_NAME, null, values);
					i++;
				}
				CommonUtils.LogPrint("增加了" + i + "条同事部门的所有数据");
				// An empty list still commits a transaction with no rows and logs 0.
				db.setTransactionSuccessful();// 设置事务是执行成功的。
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// endTransaction commits only if setTransactionSuccessful was reached; otherwise
				// every row of the batch is discarded.
				db.endTransaction();// 结束事务
			}

		}
	}
	/**
	 * 获取所有的部门
	 * @return
	 */
	public List<ColleagueDeptsBean> getAllDepts() {
		List<ColleagueDeptsBean> list = new ArrayList<ColleagueDeptsBean>();
		getReadorWritDatabase(false);
		if (db.isOpen()) {
			String sql = "select * from " + TABLE_NAME;
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {

				ColleagueDeptsBean colleagueDeptsBean = new ColleagueDeptsBean();
				// Columns are looked up by name, so their order in the table does not matter.
				colleagueDeptsBean.id = cursor.getString(cursor
						.getColumnIndex(ID));
				colleagueDeptsBean.name = cursor.getString(cursor
						.getColumnIndex(NAME));
				colleagueDeptsBean.parentid = cursor.getString(cursor
						.getColumnIndex(PARENTID));
				colleagueDeptsBean.head = cursor.getString(cursor
						.getColumnIndex(HEAD));
				colleagueDeptsBean.pinyin = cursor.getString(cursor
						.getColumnIndex(PINYIN));
				list.add(colleagueDeptsBean);
			}
			cursor.close();
		}
		return list;
	}
	/**
	 * 根据部门传入的上级id的获取部门
	 * @param parentid
	 * @return
	 */
	public List<ColleagueDeptsBean> getDeptsByParentId(String parentid) {
		getReadorWritDatabase(false);
		List<ColleagueDeptsBean> list = new ArrayList<ColleagueDeptsBean>();
		if (db.isOpen()) {
			String sql = "select * from " + TABLE_NAME + " where " + PARENTID
					+ " =? ";
			// parentid is passed as a bound argument for the ? placeholder. No match yields an
			// empty list.
			Cursor cursor = db.rawQuery(sql, new String[] { parentid });
			while (cursor.moveToNext()) {

				ColleagueDeptsBean colleagueDeptsBean = new ColleagueDeptsBean();
				colleagueDeptsBean.id = cursor.getString(cursor
						.getColumnIndex(ID));
				colleagueDeptsBean.name = cursor.getString(cursor
						.getColumnIndex(NAME));
				colleagueDeptsBean.parentid = cursor.getString(cursor
						.getColumnIndex(PARENTID));
				colleagueDeptsBean.head = cursor.getString(cursor
						.getColumnIndex(HEAD));
				colleagueDeptsBean.pinyin = cursor.getString(cursor
						.getColumnIndex(PINYIN));
				list.add(colleagueDeptsBean);
			}
			cursor.close();
		}
		return list;
	}
	/**
	 * Splits a comma-separated id string and adds one bean per piece, in order. For example, "3,7"
	 * runs two lookups, and "3," splits to just "3" because Java's split drops trailing empty
	 * strings. An id with no row still adds a bean whose fields are all null.
	 */
	public List<ColleagueDeptsBean> getDeptsByIds(String id) {
		List<ColleagueDeptsBean> list = new ArrayList<ColleagueDeptsBean>();
		if (id.contains(",")) {
			String[] ids = id.split(",");
			for (int i = 0; i < ids.length; i++) {
				ColleagueDeptsBean colleagueDeptsBean = getDeptsById(ids[i]);
				list.add(colleagueDeptsBean);
			}
		} else {
			ColleagueDeptsBean colleagueDeptsBean = getDeptsById(id);
			list.add(colleagueDeptsBean);
		}
		return list;
	}
	
	/**
	 * Without a match the bean comes back with null fields; if several rows share the id, the last
	 * row read wins.
	 */
	private ColleagueDeptsBean getDeptsById(String id) {
		getReadorWritDatabase(false);
		ColleagueDeptsBean colleagueDeptsBean = new ColleagueDeptsBean();
		if (db.isOpen()) {
			String sql = "select * from " + TABLE_NAME + " where " + ID
					+ " =? ";
			Cursor cursor = db.rawQuery(sql, new String[] { id });
			while (cursor.moveToNext()) {
				colleagueDeptsBean.id = cursor.getString(cursor
						.getColumnIndex(ID));
				colleagueDeptsBean.name = cursor.getString(cursor
						.getColumnIndex(NAME));
				colleagueDeptsBean.parentid = cursor.getString(cursor
						.getColumnIndex(PARENTID));
				colleagueDeptsBean.head = cursor.getString(cursor
						.getColumnIndex(HEAD));
				colleagueDeptsBean.pinyin = cursor.getString(cursor
						.getColumnIndex(PINYIN));
			}
			cursor.close();
		}
		return colleagueDeptsBean;
	}

	/**
	 * 清空同事部门表数据
	 */
	public void deleteAllColleagueDepts() {
		getReadorWritDatabase(true);
		if (db.isOpen()) {
			// A null where clause deletes every row, and delete returns how many were removed.
			int j = db.delete(TABLE_NAME, null, null);
			CommonUtils.LogPrint("删除了同事部门" + j + "所有数据");
		}
	}

	/**
	 * 判断同事部门表有没有内容
	 * @return
	 */
	public Integer IsColleagueDeptsEmpty(){
		// Returns the row count rather than a boolean: 0 means the table is empty or db could not
		// be opened. The count comes from a full select *.
		getReadorWritDatabase(false);
		Integer count = 0;
		if (db.isOpen()) {
			String sql = "select * from "  + TABLE_NAME;
			Cursor cursor = db.rawQuery(sql, null);
			CommonUtils.LogPrint("同事部门数据库有"+cursor.getCount()+"条数据");
			count = cursor.getCount();
			cursor.close();
		}else {
			CommonUtils.LogPrint("数据库未打开");
		}

		return count;
	}
}
