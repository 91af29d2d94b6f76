/*
 * Keeps a read/unread flag for each system message id in a SQLite table. save registers an id as
 * unread only when it has no row yet, update sets the flag for an id, and isRead turns the stored
 * flag into READ or NOTREAD. Each public method opens the helper's writable database first and
 * closes the helper before returning. queryInner is the shared lookup used while the database is
 * open.
 */
package com.fg.platform.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fg.platform.dto.FGSystemMessageRecord;
import com.fg.sdk.db.FGSQLiteHelper;

import java.util.ArrayList;
import java.util.List;

public class FGSystemMessageRecordDb {
	//系统消息是否已读的记录
	public static final String TABLE_NAME = "fg_system_message";
	private static final int VERSION = 1;
	private SQLiteDatabase database;
	private FGSQLiteHelper dbHelper;
	public static String MESSAGE_ID = "id";
	public static String MESSAGE_ISREAD = "isRead";
	
	/**
	 * These are the flag values kept in the isRead column; update still stores any other integer
	 * exactly as given.
	 */
	public static int NOTREAD = 0;
	public static int READ = 1;
	public static String sql = " CREATE TABLE " + TABLE_NAME + " (" +FGSQLiteHelper.ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "
									 + MESSAGE_ID + " integer ,"
									 + MESSAGE_ISREAD + " integer );";
	public FGSystemMessageRecordDb(Context context,boolean isCache){
		this.dbHelper =  new FGSQLiteHelper(context,VERSION,"system_message_record.db",TABLE_NAME,sql,isCache);
	}
	
	public void open() {
		this.database = this.dbHelper.getWritableDatabase();
	}
	
	public void close() {
		this.dbHelper.close();
	}
	
	public void save(FGSystemMessageRecord item) {
		open();
		// Only an id with no row yet is inserted; queryInner returns -1 for it.
		int isRead = queryInner(item.getId());
		if(isRead==-1){
			ContentValues values = new ContentValues();
			values.put(MESSAGE_ID, item.getId());
			values.put(MESSAGE_ISREAD, NOTREAD);
			database.insert(TABLE_NAME, null, values);
		}
		close();
	}
	
	/**
	 * Assumes the database is already open; when several rows match, the last one's value wins,
	 * and -1 means no row has the id.
	 */
	private int queryInner(int id){
		int isRead = -1;
		Cursor cursor = null;
		try {
			// The int id is bound as its decimal string, and it still matches the integer column
			// because SQLite applies the column's numeric affinity to the bound text.
			cursor = database.rawQuery("select * from "+TABLE_NAME+" where "+MESSAGE_ID+"=?", new String[] { id + "" });
			while (cursor.moveToNext()) {
				isRead = cursor.getInt(cursor.getColumnIndex(MESSAGE_ISREAD));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor!=null){
				cursor.close();
			}
		}
		return isRead;
	}
	
	/**
	 * Returns every record in storage order; the surrogate row key is not copied into the records.
	 */
	public List<FGSystemMessageRecord> query(){
		open();
		List<FGSystemMessageRecord> list = new ArrayList<FGSystemMessageRecord>();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("select * from "+TABLE_NAME, null);
			while (cursor.moveToNext()) {
				FGSystemMessageRecord dto = new FGSystemMessageRecord();
				dto.setId(cursor.getInt(cursor.getColumnIndex(MESSAGE_ID)));
				dto.setIsRead(cursor.getInt(cursor.getColumnIndex(MESSAGE_ISREAD)));
				list.add(dto);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor!=null){
				cursor.close();
			}
		}
		close();
		return list;
	}
	
	/**
	 * Changes every row with this id and does nothing when none exists, so save must have
	 * registered the id first for the flag to be kept.
	 */
	public void update(int id,int isRead){
		open();
		ContentValues values = new ContentValues();
		values.put(MESSAGE_ISREAD, isRead);
		database.update(TABLE_NAME,values, MESSAGE_ID+"=?", new String[]{id+""});
		close();
	}
	
	
	public int isRead(int id){
		int readState;
		open();
		readState = queryInner(id);
		close();
		// Any positive stored value counts as READ; an unknown id reads as NOTREAD.
		if(readState<=0){
			return NOTREAD;
		}else{
			return READ;
		}
	}
	

}
