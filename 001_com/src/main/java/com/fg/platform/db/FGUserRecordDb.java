/*
 * Stores login account records in the fg_user_account table of login_record.db and reads them back
 * as FGUserRecordInfo objects. Each public method opens the database through the helper, does its
 * work and closes the helper again, so callers do not need to call open or close themselves. A
 * record is identified by the pair of user id and user name. save looks up this pair with
 * queryInner, then either rewrites the matching rows or inserts a new one; update and delete match
 * on the same pair. query lists every stored record, newest inserted first.
 */
package com.fg.platform.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fg.platform.dto.FGUserRecordInfo;
import com.fg.sdk.db.FGSQLiteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录用户信息本地持存数据库操作工具类
 * 
 *
 */
public class FGUserRecordDb {
	public final static String TABLE_NAME="fg_user_account";
	public static String USER_ACCOUNT_ID="fg_user_id";
	public static String USER_ACCOUNT_NAME="fg_user_name";
	public static String USER_ACCOUNT_TOKAN="fg_user_token";
	public static String USER_ACCOUNT_TYPE="fg_user_login_type";
	private SQLiteDatabase database;
	private FGSQLiteHelper dbHelper;
	/**
	 * The auto-increment id column gives each inserted row a growing number, which query uses to
	 * sort the newest rows first.
	 */
	public static String sql=" CREATE TABLE fg_user_account ("+FGSQLiteHelper.ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
			USER_ACCOUNT_ID+" varchar ,"
			+USER_ACCOUNT_NAME+" varchar ,"
			+USER_ACCOUNT_TOKAN+" varchar ,"+USER_ACCOUNT_TYPE+" integer );";
	private static final int VERSION = 1;
	
	/**
	 * constructor
	 * 
	 * @param context
	 *            application context
	 */
	public FGUserRecordDb(Context context,boolean isCache) {
		// Only the helper is built here; database stays unset until open runs, so every method
		// that uses it calls open first.
		dbHelper = new FGSQLiteHelper(context,VERSION, "login_record.db",TABLE_NAME, sql,isCache);
	}

	public void open() {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * 保存登录用户记录
	 * @param user
	 */
	public void save(FGUserRecordInfo user){
		this.open();
		// An existing row with the same id and name is overwritten in place, so it keeps its id
		// and its position in query's ordering. Otherwise a new row is inserted and lands at the
		// top of that ordering.
		if(queryInner(user)!=null){
			updateInner(user);
		}else{
			ContentValues values = new ContentValues();
			values.put(USER_ACCOUNT_ID,user.getUserId());
			values.put(USER_ACCOUNT_NAME, user.getUserName());
			values.put(USER_ACCOUNT_TOKAN,user.getUserSessionid());
			values.put(USER_ACCOUNT_TYPE,user.getUserLoginType());
			database.insert(TABLE_NAME, null, values);
		}
		
		this.close();
	}
	
	/**
	 * 修改用户数据库记录
	 * @param user
	 */
	private void updateInner(FGUserRecordInfo user){
		ContentValues values = new ContentValues();
		values.put(USER_ACCOUNT_NAME, user.getUserName());
		values.put(USER_ACCOUNT_TYPE,user.getUserLoginType());
		values.put(USER_ACCOUNT_TOKAN,user.getUserSessionid());
		// The name is both set and matched in the WHERE clause, so in effect only the token and
		// login type of rows with this id and name change. With no match, nothing is written.
		database.update(TABLE_NAME, values, USER_ACCOUNT_ID+"=? and "+USER_ACCOUNT_NAME+"=?", new String[]{user.getUserId(),user.getUserName()});
	}
	
	/**
	 * 修改用户数据库记录
	 * @param user
	 */
	public void update(FGUserRecordInfo user){
		this.open();
		ContentValues values = new ContentValues();
		values.put(USER_ACCOUNT_NAME, user.getUserName());
		values.put(USER_ACCOUNT_TYPE,user.getUserLoginType());
		values.put(USER_ACCOUNT_TOKAN,user.getUserSessionid());
		// Uses the same matching rule as updateInner but opens and closes around the write so it
		// can be called on its own; when no row matches, zero rows change.
		database.update(TABLE_NAME, values, USER_ACCOUNT_ID+"=? and "+USER_ACCOUNT_NAME+"=?", new String[]{user.getUserId(),user.getUserName()});
		this.close();
	}

	/**
	 * Requires database to be open. Returns the last row matching the user's id and name, with
	 * only name, token and login type filled, or null when no row matches or the query throws.
	 */
	private FGUserRecordInfo queryInner(FGUserRecordInfo u) {

		FGUserRecordInfo user=null;
		Cursor cursor=null;
		try {
			cursor = database.rawQuery("select * from " + TABLE_NAME+ " where "+USER_ACCOUNT_ID+"=? and "+USER_ACCOUNT_NAME+"=?", new String[]{u.getUserId(),u.getUserName()});
			while (cursor.moveToNext()) {
				user = new FGUserRecordInfo();
				user.setUserName(cursor.getString(cursor
						.getColumnIndex(USER_ACCOUNT_NAME)));
				
				user.setUserSessionid(cursor.getString(cursor
						.getColumnIndex(USER_ACCOUNT_TOKAN)));
				user.setUserLoginType(cursor.getInt(cursor
						.getColumnIndex(USER_ACCOUNT_TYPE)));
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}

		return user;
	}
	
	/**
	 * 获得所有最近登录用户记录
	 * @return
	 */
	public List<FGUserRecordInfo> query() {
		this.open();
		List<FGUserRecordInfo> list = new ArrayList<FGUserRecordInfo>();
		Cursor cursor=null;
		try {
			// Sorting by the auto-increment id in descending order lists the most recently
			// inserted records first; rows rewritten by save keep their original position.
			cursor = database.rawQuery("select * from " + TABLE_NAME+ " ORDER BY "+FGSQLiteHelper.ID+" DESC", null);
			while (cursor.moveToNext()) {
				FGUserRecordInfo user = new FGUserRecordInfo();
				user.setUserId(cursor.getString(cursor
						.getColumnIndex(USER_ACCOUNT_ID)));
				user.setUserName(cursor.getString(cursor
						.getColumnIndex(USER_ACCOUNT_NAME)));
				
				user.setUserSessionid(cursor.getString(cursor
						.getColumnIndex(USER_ACCOUNT_TOKAN)));
				user.setUserLoginType(cursor.getInt(cursor
						.getColumnIndex(USER_ACCOUNT_TYPE)));
				list.add(user);
			}
		} catch (Exception e) {
			// On a failure, the rows read so far are still returned, or an empty list if none were
			// read.
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}

		this.close();
		return list;
	}
	
	
	/**
	 * 
	 * @param userId 用户id
	 * @param showName 用户帐号
	 * @return affact 删除的行数
	 */
	public int delete(String userId,String showName) {
		this.open();
		// Removes every row with this id and name pair; the returned count is 0 when none match.
		int affact = database.delete(TABLE_NAME, USER_ACCOUNT_ID+"=? and "+USER_ACCOUNT_NAME+"=?", new String[]{userId,showName});
		this.close();
		return affact;
	}
}
