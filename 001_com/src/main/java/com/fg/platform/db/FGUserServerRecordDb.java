/*
 * Keeps one last-used server per user id in the fg_server_record table of user_server_record.db.
 * save and queryByUid open the database through the helper, call the lower-level query, insert or
 * update, and then close it again. Those three lower-level methods use the database field
 * directly, so a caller must call open before them and close after. save is an upsert keyed on
 * user id alone: when query finds a row for the id, all server columns are rewritten, otherwise
 * one row is inserted.
 */
package com.fg.platform.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fg.platform.dto.FGUserServer;
import com.fg.sdk.db.FGSQLiteHelper;

/**
 * 读取最近登录服本地持存数据库操作工具类
 * 
 *
 */
public class FGUserServerRecordDb {
	public final static String TABLE_NAME = "fg_server_record";

	private SQLiteDatabase database;
	private FGSQLiteHelper dbHelper;
	private String from;
	public static String USER_ID="ge_user_id";
	public static String GAME_CODE="fg_game_code";
	public static String SERVER_CODE="fg_server_code";
	public static String SERVER_PORT="fg_server_port";
	public static String SERVER_ADDRESS="fg_server_address";
	public static String SERVER_STATUS="fg_server_status";
	public static String SERVER_NAME="fg_server_name";
	/**
	 * The column order here differs from insert's list, which names each column explicitly, so the
	 * order of insert's values only has to match that list.
	 */
	public static String sql = " CREATE TABLE fg_server_record ("+FGSQLiteHelper.ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ USER_ID+" varchar ,"
			+ GAME_CODE+" varchar ,"
			+ SERVER_PORT+" varchar ,"
			+ SERVER_CODE+" varchar ,"
			+ SERVER_ADDRESS+" varchar ,"
			+ SERVER_STATUS+" varchar ,"
			+ SERVER_NAME+" varchar );";
	private static final int VERSION = 1;
	/**
	 * constructor
	 * 
	 * @param context
	 *            application context
	 */
	public FGUserServerRecordDb(Context context,boolean isCache) {
		dbHelper = new FGSQLiteHelper(context, VERSION,"user_server_record.db",TABLE_NAME, sql,isCache);
		// Records whether the helper was built with isCache set, as the label "cache" or "db".
		from = isCache ? "cache" : "db";
	}

	public void open() {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * 保存用户登录服记录
	 * @param server
	 */
	public void save(FGUserServer server){
		this.open();
		// update rewrites every row for the user id, so each later save replaces the stored server
		// instead of adding another row.
		if(query(server.getUserid()) == null) {
			insert(server);
		}else {
			update(server);
		}
		this.close();
	}
	
	/**
	 * 根据用户id查询用户服务器信息
	 * @param uid
	 */
	public FGUserServer queryByUid(String uid){
		this.open();
		// Returns null when the user has no saved server.
		FGUserServer server = query(uid);
		this.close();
		return server;
	}
	
	public void update(FGUserServer server) {
		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE ")
			.append(TABLE_NAME)
			.append(" SET ")
			.append(GAME_CODE).append(" = ?, ")
			.append(SERVER_CODE).append(" = ?, ")
			.append(SERVER_PORT).append(" = ?, ")
			.append(SERVER_ADDRESS).append(" = ?, ")
			.append(SERVER_STATUS).append(" = ?, ")
			.append(SERVER_NAME).append(" = ? ")
			.append(" where ")
			.append(USER_ID).append(" = ?");
		// Values follow the placeholders in order: the six SET columns first, then the user id for
		// the WHERE clause.
		Object[] args = new Object[]{
				server.getGamecode(),
				server.getServercode(),
				server.getPort(),
				server.getAddress(),
				server.getStatus(),
				server.getServerName(),
				server.getUserid()
		};
		this.database.execSQL(sql.toString(),args);
	}
	
	public void insert(FGUserServer server) {
		StringBuffer sql = new StringBuffer();
		sql.append("INSERT INTO ")
			.append(TABLE_NAME)
			.append(" (")
			.append(USER_ID).append(", ")
			.append(GAME_CODE).append(", ")
			.append(SERVER_PORT).append(", ")
			.append(SERVER_CODE).append(", ")
			.append(SERVER_NAME).append(", ")
			.append(SERVER_ADDRESS).append(", ")
			.append(SERVER_STATUS)
			.append(") ")
			.append("VALUES (?, ?, ?, ?, ?, ?, ?)");
		// The order matches the column list above: for example, the third value, the port, fills
		// fg_server_port, and the fifth, the server name, fills fg_server_name.
		Object[] args = new Object[] {
				server.getUserid(),
				server.getGamecode(),
				server.getPort(),
				server.getServercode(),
				server.getServerName(),
				server.getAddress(),
				server.getStatus()
		};
		this.database.execSQL(sql.toString(), args);
	}
	
	public FGUserServer query(String uid){
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT * FROM ")
			.append(TABLE_NAME)
			.append(" WHERE ")
			.append(USER_ID).append(" = ?");
		FGUserServer server = null;
		Cursor cursor=null;
		try {
			cursor = database.rawQuery(sql.toString(), new String[]{uid});
			// If several rows share the id, each one replaces the previous object, so the last row
			// read is returned; server stays null when none match or the query fails.
			while (cursor.moveToNext()) {
				server = new FGUserServer();
				server.setUserid(cursor.getString(cursor.getColumnIndex(USER_ID)));
				server.setGamecode(cursor.getString(cursor.getColumnIndex(GAME_CODE)));
				server.setServercode(cursor.getString(cursor.getColumnIndex(SERVER_CODE)));
				server.setPort(cursor.getString(cursor.getColumnIndex(SERVER_PORT)));
				server.setAddress(cursor.getString(cursor.getColumnIndex(SERVER_ADDRESS)));
				server.setStatus(cursor.getInt(cursor.getColumnIndex(SERVER_STATUS)));
				server.setServerName(cursor.getString(cursor.getColumnIndex(SERVER_NAME)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return server;
	}
}
