/*
 * Keeps a SQLite-backed list of pinned conversation names. getInstance hands out one shared DAO,
 * and every query or change first calls getReadorWritDatabase so the shared db field holds an open
 * handle from DBOpenHelper. Inserts, lookups, the full listing and deletes all work on the name
 * column of messagetop_tb, each using whatever handle that call left in db.
 */
package com.dorlarel.fmjiaju.db;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MessageTopDao {
	// 会话列表在数据库中的表名
		public static final String TABLE_NAME = "messagetop_tb";
		// 会话列表在数据库中的字段
		public static final String CONVERSATION_ID = "id";
		public static final String CONVERSATION_NAME = "name";
		private DBOpenHelper dbHelper;
		public SQLiteDatabase db;
		/**
		 * Stored as the application context when an Activity is passed, so the long-lived
		 * singleton does not keep a reference to an Activity.
		 */
		private static Context mContext;

		/**
		 * Holder class that Java initialises on first access, so the instance is built with the
		 * mContext set by the first getInstance call; contexts passed in later calls do not change
		 * it.
		 */
		private static class SQLiteUser {

			public static final MessageTopDao instance = new MessageTopDao(
					mContext);
		}

		public static MessageTopDao getInstance(Context context) {
			if (context instanceof Activity){
				mContext=context.getApplicationContext();
			}else{
				mContext=context;
			}
			return SQLiteUser.instance;
		}

		private MessageTopDao(Context context) {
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
		 * Opens a handle only when db is null or closed; an open handle is reused as is, so one
		 * first opened readable is kept for later write calls. If opening throws, the database
		 * file is deleted and a writable handle is requested again.
		 */
		public void getReadorWritDatabase(boolean isWrit) {
			try {
				if (db == null||!db.isOpen()) {
					if (isWrit) {
						db = dbHelper.getWritableDatabase();
					} else {
						db = dbHelper.getReadableDatabase();
					}
				}
			} catch (Exception e) {
				if (dbHelper != null) {
					File file = new File(dbHelper.getDatabaseName());
					if (file.exists()) {
						file.delete();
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
		 * 添加新的置顶消息
		 * 
		 * @param name
		 * @return 新行的id,失败为-1
		 */
		public long insertNewTopMessage(String name) {
			long results=-1;
			getReadorWritDatabase(true);
			if (db.isOpen()) {
				final ContentValues values = new ContentValues();
				values.put(CONVERSATION_NAME, name);
		        results = db.insert(TABLE_NAME, null, values);
			}
			return results;
		}
       
		/**
		 * 查询置顶列表中的名字
		 * @param name
		 * @return 是否存在
		 */
		public boolean queryTopMessage(String name) {
			boolean result = false;
			getReadorWritDatabase(false);
			if (db.isOpen()) {
				Cursor cur = db
						.query(TABLE_NAME, null, CONVERSATION_NAME + "=?",
								new String[] { name }, null, null, null);
				// On a fresh cursor, moveToNext is true only if at least one row has this name,
				// which gives the existence answer.
				result = cur.moveToNext();
			}
			return result;
		}
		
		/**
		 * 查询所有置顶列表
		 * @return 第一列的值
		 */
		public List<String> queryAllTopMessage() {
			List<String> list=new ArrayList<String>();
			getReadorWritDatabase(false);
			if (db.isOpen()) {
				Cursor cur = db
						.query(TABLE_NAME, null, null,
								null, null, null, null);
				
				while(cur.moveToNext()){
				  String name=	cur.getString(0);
				  list.add(name);
				}
				
			}
			return list;
		}
		/**
		 * 删除置顶名字
		 * 
		 * @param name
		 * @return 是否恰好删除了一条
		 */
		public boolean deleteNewTopMessage(String name) {
			getReadorWritDatabase(true);
			// Returns true only when exactly one row matched; if the same name was inserted twice,
			// both rows are removed, count is 2 and the result is false.
			int count = db.delete(TABLE_NAME, CONVERSATION_NAME
					+ "=?",
					new String[] {name });
			return count == 1;
		}
		
		/**
		 * 删除置顶所有消息
		 */
		public void deleteAllTopMessage() {
			int count = 0;
			getReadorWritDatabase(true);
			if (db.isOpen()) {
				count = db.delete(TABLE_NAME, null, null);
				System.out.println("删除了"+count+"所有数据");
			}
			
		}

}
