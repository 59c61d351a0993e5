/*
 * Creates and versions the single SQLite file "lock.db" that the DAOs share. getInstance builds
 * one helper on its first call and returns that same helper afterwards. The framework calls
 * onCreate when the file is new, which creates all eight tables, and calls onUpgrade when the
 * stored version is older than 2. No table references another, so each one stands alone.
 */
package com.dorlarel.fmjiaju.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 创建数据库
 * 
 */
public class DBOpenHelper extends SQLiteOpenHelper {
	
	private static DBOpenHelper instance;

	/**
	 * This method is not synchronized, and it keeps the context from the first call; later calls
	 * ignore their argument. The version passed is the literal 2, so a schema change needs that
	 * number raised before onUpgrade will run.
	 */
	public static DBOpenHelper getInstance(Context context){
		if(null==instance){
			instance = new DBOpenHelper(context, getDB_NAME(context), null, 2);
		}
		return instance;
	}

	private DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	private DBOpenHelper(Context context) throws Exception{
		super(context, getDB_NAME(context), null, 2);
	}

	private static final int VERSION = 2;
	/**
	 * Always returns "lock.db" whatever the context, and prints its message on every call.
	 */
	public static String getDB_NAME(Context context){
		System.out.println("已经成功创建数据库");
		return "lock.db";
	}

	/**
	 * userId is the key, so there is at most one customer row per userId. Every column is TEXT, so
	 * numbers passed in are stored as text.
	 */
	private static final String SQL_CREATE_LOCK_CUSTOMER_TABLE = "CREATE TABLE lockcustomer_tb "
			+ "(groupID TEXT , "
			+ "userId TEXT PRIMARY KEY , "
			+ "belongId TEXT , "
			+ "name TEXT , "
			+ "namePinyin TEXT , "
			+ "openHead TEXT , "
			+ "sex TEXT , "
			+ "divisionF TEXT , "
			+ "divisionS TEXT , "
			+ "divisionT TEXT , "
			+ "isChatGroup TEXT , "
			+ "source TEXT , "
			+ "address TEXT , "
			+ "mobile TEXT , "
			+ "goingDate TEXT , "
			+ "createDate TEXT , "
			+ "birthday TEXT , "
			+ "ringUserName TEXT , "
			+ "stature TEXT , "
			+ "posture TEXT , "
			+ "aid TEXT , "
			+ "attentionWechat TEXT , "
			+ "latlngAddress TEXT , "
			+ "openName TEXT , "
			+ "belongDate TEXT ); ";

	// 创建分组表
	private static final String SQL_CREATE_LOCK_CUSTOMER_GROUP_TABLE = "CREATE TABLE lockcustomergroup_tb "
			+ "(groupID TEXT PRIMARY KEY, "
			+ "type TEXT , "
			+ "groupName TEXT ); ";
	// 创建同事表
	private static final String SQL_CREATE_LOCK_COLLEAGUE_USERS_TABLE = "CREATE TABLE colleague_users"
			+ "(id TEXT PRIMARY KEY,"
			+ "name TEXT ,"
			+ "ringUserName TEXT ,"
			+ "head TEXT ,"
			+ "post TEXT ,"
			+ "mobile TEXT ,"
			+ "belongStoreId TEXT ,"
			+ "pinyin TEXT ,"
			+ "upDeptId TEXT ,"
			+ "upDeptName TEXT ,"
			+ "belongStoreName TEXT ,"
			+ "sex TEXT )";

	// 创建部门表
	private static final String SQL_CREATE_LOCK_COLLEAGUE_DEPTS_TABLE = "CREATE TABLE colleague_depts"
			+ "(id TEXT PRIMARY KEY,"
			+ "name TEXT ,"
			+ "parentid TEXT ,"
			+ "head TEXT ,"
			+ "pinyin TEXT )";

	// 创建门店表
	private static final String SQL_CREATE_LOCK_COLLEAGUE_STORES_TABLE = "CREATE TABLE colleague_stores"
			+ "(id TEXT PRIMARY KEY,"
			+ "name TEXT ,"
			+ "upDeptId TEXT ,"
			+ "head TEXT ,"
			+ "pinyin TEXT )";
	
	// 创建职位表
	private static final String SQL_CREATE_LOCK_COLLEAGUE_POSTS_TABLE = "CREATE TABLE colleague_posts"
			+ "(id TEXT PRIMARY KEY,"
			+ "name TEXT ,"
			+ "head TEXT ,"
			+ "namePinyin TEXT )";

	// 消息置顶表
	private static final String SQL_CREATE_MESSAGE_TOP_TABLE = "CREATE TABLE messagetop_tb "
			+ "(name TEXT PRIMARY KEY)";

	// 客户群成员表
	private static final String SQL_CREATE_COLLEAGUE_CUSTOM_TABLE = "CREATE TABLE group_colleague_custom"
			+ "(groupId TEXT PRIMARY KEY,"
			+ "name TEXT ,"
			+ "ringUserName TEXT ,"
			+ "head TEXT ,"
			+ "createDate TEXT ,"
			+ "userId TEXT)";

	/**
	 * Each drop uses IF EXISTS, so onUpgrade also succeeds when a table was never created in the
	 * old file.
	 */
	private static final String SQL_DROP_LOCK_CUSTOMER_TABLE = "DROP TABLE IF EXISTS lockcustomer_tb";
	private static final String SQL_DROP_LOCK_CUSTOMER_GROUP_TABLE = "DROP TABLE IF EXISTS lockcustomergroup_tb";
	private static final String SQL_DROP_LOCK_COLLEAGUE_USERS_TABLE = "DROP TABLE IF EXISTS colleague_users";
	private static final String SQL_DROP_LOCK_COLLEAGUE_DEPTS_TABLE = "DROP TABLE IF EXISTS colleague_depts";
	private static final String SQL_DROP_LOCK_COLLEAGUE_STORES_TABLE = "DROP TABLE IF EXISTS colleague_stores";
	private static final String SQL_DROP_LOCK_COLLEAGUE_POSTS_TABLE = "DROP TABLE IF EXISTS colleague_posts";
	private static final String SQL_DROP_MESSAGE_TOP_TABLE = "DROP TABLE IF EXISTS messagetop_tb";
	private static final String SQL_DROP_COLLEAGUE_CUSTOM_TABLE = "DROP TABLE IF EXISTS group_colleague_custom";

	/**
	 * Runs on a newly created file inside the framework's open step. The order of the statements
	 * does not matter because no table depends on another.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_LOCK_CUSTOMER_TABLE);
		db.execSQL(SQL_CREATE_LOCK_CUSTOMER_GROUP_TABLE);
		db.execSQL(SQL_CREATE_LOCK_COLLEAGUE_USERS_TABLE);
		db.execSQL(SQL_CREATE_LOCK_COLLEAGUE_DEPTS_TABLE);
		db.execSQL(SQL_CREATE_LOCK_COLLEAGUE_STORES_TABLE);
		db.execSQL(SQL_CREATE_LOCK_COLLEAGUE_POSTS_TABLE);
		db.execSQL(SQL_CREATE_MESSAGE_TOP_TABLE);
		db.execSQL(SQL_CREATE_COLLEAGUE_CUSTOM_TABLE);
		
		System.out.println("已经成功创建表");
	}

	/**
	 * Drops every table and rebuilds through onCreate. Upgrading from version 1 therefore clears
	 * all stored customers, groups, colleagues, pinned names and group members instead of carrying
	 * them over.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(SQL_DROP_LOCK_CUSTOMER_TABLE);
		db.execSQL(SQL_DROP_LOCK_CUSTOMER_GROUP_TABLE);
		db.execSQL(SQL_DROP_LOCK_COLLEAGUE_USERS_TABLE);
		db.execSQL(SQL_DROP_LOCK_COLLEAGUE_DEPTS_TABLE);
		db.execSQL(SQL_DROP_LOCK_COLLEAGUE_STORES_TABLE);
		db.execSQL(SQL_DROP_LOCK_COLLEAGUE_POSTS_TABLE);
		db.execSQL(SQL_DROP_MESSAGE_TOP_TABLE);
		db.execSQL(SQL_DROP_COLLEAGUE_CUSTOM_TABLE);
		onCreate(db);
	}
}
