/*
 * Keeps job posts (id, name, head, namePinyin) in the colleague_posts SQLite table through one
 * shared instance using DBOpenHelper. getInstance stores a context and returns the instance, which
 * is created only the first time. Each public method first calls getReadorWritDatabase to open or
 * reuse db, then acts only if it is open. insert adds a list in one transaction, getAllPosts reads
 * every row into ColleaguePostsBean, deleteAllColleaguePosts clears the table, and
 * IsColleaguePostsEmpty returns how many rows it holds.
 */
package com.dorlarel.fmjiaju.db;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.dorlarel.fmjiaju.bean.ColleaguePostsBean;
import com.dorlarel.fmjiaju.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ColleaguePostsDao {

	/** 保存同事岗位表 **/
	public static final String TABLE_NAME = "colleague_posts";
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String HEAD = "head";
	/**
	 * This column is named namePinyin, unlike the pinyin column in the departments table.
	 */
	public static final String PINYIN = "namePinyin";

	public SQLiteDatabase db;
	private DBOpenHelper dbHelper;
	private static Context mContext;

	/**
	 * 获取单例对象的方法
	 * 
	 * @param context
	 * @return
	 */
	public static ColleaguePostsDao getInstance(Context context) {
		// An Activity is swapped for its application context, so the shared instance does not keep
		// an Activity.
		if ((context instanceof Activity)) {
			mContext = context.getApplicationContext();
		} else {
			mContext = context;
		}
		// The holder's static field is built on first access only, using the context stored by
		// that first call.
		return SQLiteOPUser.instance;
	}

	/** 单例模式 **/
	private static class SQLiteOPUser {
		public static final ColleaguePostsDao instance = new ColleaguePostsDao(
				mContext);
	}

	/** 在构造函数里进行赋值 **/
	private ColleaguePostsDao(Context context) {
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
			// An already-open db is reused regardless of state, so a readable open from
			// getAllPosts is also used by a later insert.
			if (db == null || !db.isOpen()) {
				if (state) {
					db = dbHelper.getWritableDatabase();
				} else {
					db = dbHelper.getReadableDatabase();
				}
			}
		} catch (Exception e) {
			// On failure, deletes the database file and retries a writable open once. A failed
			// retry is only printed.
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
	 * 添加同事岗位信息
	 * @param colleaguePostsList
	 */
	public void insert(List<ColleaguePostsBean> colleaguePostsList) {
		getReadorWritDatabase(true);
		if (db.isOpen()) {
			int i = 0;
			// One transaction covers the whole list. Any exception discards all rows; a null
			// namePinyin is stored as an empty one.
			db.beginTransaction();
			try {

				for (ColleaguePostsBean c : colleaguePostsList) {
					ContentValues values = new ContentValues();
					values.put(ID, c.id);
					values.put(NAME, c.name);
					values.put(HEAD, c.head);
					// Stored upper-cased, so "jingli" becomes "JINGLI".
					values.put(PINYIN, c.namePinyin == null ? "" : c.namePinyin.toUpperCase());
					db.insert(TABLE_NAME, null, values);
					i++;
				}
				CommonUtils.LogPrint("增加了" + i + "条同事岗位的所有数据");
				db.setTransactionSuccessful();// 设置事务是执行成功的。
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// endTransaction commits only if setTransactionSuccessful ran; an empty list
				// commits zero rows.
				db.endTransaction();// 结束事务
			}
		}
	}

	/**
	 * 获取所有的岗位
	 * @return
	 */
	public List<ColleaguePostsBean> getAllPosts() {
		List<ColleaguePostsBean> list = new ArrayList<ColleaguePostsBean>();

		getReadorWritDatabase(false);
		if (db.isOpen()) {
			String sql = "select * from " + TABLE_NAME;
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {

				ColleaguePostsBean colleaguePostsBean = new ColleaguePostsBean();
				colleaguePostsBean.id = cursor.getString(cursor
						.getColumnIndex(ID));
				colleaguePostsBean.name = cursor.getString(cursor
						.getColumnIndex(NAME));
				colleaguePostsBean.head = cursor.getString(cursor
						.getColumnIndex(HEAD));
				// Fields are read by column name, so the table's column order is irrelevant.
				colleaguePostsBean.namePinyin = cursor.getString(cursor
						.getColumnIndex(PINYIN));
				list.add(colleaguePostsBean);
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * 清空同事岗位表数据
	 */
	public void deleteAllColleaguePosts() {
		getReadorWritDatabase(true);
		if (db.isOpen()) {
			// With no where clause every row is removed, and j holds the number deleted.
			int j = db.delete(TABLE_NAME, null, null);
			CommonUtils.LogPrint("删除了同事岗位" + j + "所有数据");
		}
	}
	/**
	 * 判断同事岗位表是否有内容
	 * @return
	 */
	public Integer IsColleaguePostsEmpty(){
		// Despite the name, this returns the row count, with 0 for an empty table or a database
		// that did not open.
		getReadorWritDatabase(false);
		Integer count = 0;
		if (db.isOpen()) {
			String sql = "select * from "  + TABLE_NAME;
			Cursor cursor = db.rawQuery(sql, null);
			CommonUtils.LogPrint("同事岗位数据库有"+cursor.getCount()+"条数据");
			count = cursor.getCount();
			cursor.close();
		}else {
			CommonUtils.LogPrint("数据库未打开");
		}
		return count;
	}

}
