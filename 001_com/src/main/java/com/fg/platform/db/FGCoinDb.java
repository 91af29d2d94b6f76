/*
 * Stores status records as id/data string pairs in one SQLite table. Every public method opens the
 * helper's writable database and closes the helper before returning, so the database field is only
 * valid during a call. The private helpers rely on a caller having opened it first. save performs
 * an upsert by looking the id up first, and every reader passes non-null stored data through
 * AES.decode before returning it.
 */
package com.fg.platform.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fg.platform.dto.FGCoinStatus;
import com.fg.platform.util.AES;
import com.fg.sdk.db.FGSQLiteHelper;

import java.util.ArrayList;
import java.util.List;

public class FGCoinDb {
	public static final String TABLE_NAME = "fg_tabale_status";
	private static final int VERSION = 1;
	private SQLiteDatabase database;
	private FGSQLiteHelper dbHelper;
	public static String STATUS_ID = "fg_status_id";
	public static String STATUS_DTAA = "fg_data";
	/**
	 * The schema has an auto-increment row key plus id and data text columns; nothing makes the id
	 * column unique, so duplicate ids are avoided only by the lookup in save.
	 */
	public static String sql = " CREATE TABLE " + TABLE_NAME + " (" +FGSQLiteHelper.ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+ STATUS_ID + " varchar ,"+ STATUS_DTAA + " varchar );";
	
	public FGCoinDb(Context context){
		this.dbHelper =  new FGSQLiteHelper(context,VERSION,"fg_status",TABLE_NAME,sql,true);
	}
	
	public void open() {
		this.database = this.dbHelper.getWritableDatabase();
	}
	
	public void close() {
		this.dbHelper.close();
	}
	
	public void save(FGCoinStatus item) {
		open();
		// If a row for the id exists it is updated in place, otherwise a new row is inserted; a
		// lookup that throws yields null, so a new row is inserted in that case too.
		FGCoinStatus oldItem = queryInner(item.getStatusId());
		if(oldItem!=null){
			updateInner(item);
		}else{
			ContentValues values = new ContentValues();
			values.put(STATUS_ID, item.getStatusId());
			values.put(STATUS_DTAA, item.getStatusData());
			database.insert(TABLE_NAME, null, values);
		}
		close();
	}
	

	/**
	 * Expects open() to have run already; returns null when no row matches or the query throws,
	 * and when several rows share the id the last one read wins because dto is replaced on each
	 * pass.
	 */
	private FGCoinStatus queryInner(String statusId){
		FGCoinStatus dto = null;
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("select * from "+TABLE_NAME+" where "+STATUS_ID+"=?", new String[] { statusId });
			while (cursor.moveToNext()) {
				dto = new FGCoinStatus();
				dto.setStatusId(cursor.getString(cursor.getColumnIndex(STATUS_ID)));
				String statusStr = cursor.getString(cursor.getColumnIndex(STATUS_DTAA));
				if (statusStr!=null){
					statusStr = AES.decode(statusStr);
				}
				dto.setStatusData(statusStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor!=null){
				cursor.close();
			}
		}
		return dto;
	}
	
	private void updateInner(FGCoinStatus item) {
		ContentValues values = new ContentValues();
		values.put(STATUS_ID, item.getStatusId());
		values.put(STATUS_DTAA, item.getStatusData());
		// The where clause matches by id, so every row sharing that id gets the same data.
		database.update(TABLE_NAME,values, STATUS_ID+"=?", new String[]{item.getStatusId()});
	}
	
	public List<FGCoinStatus> query(){
		open();
		List<FGCoinStatus> list = new ArrayList<FGCoinStatus>();
		Cursor cursor = null;
		try {
			// Sorting on the row key descending puts the most recently inserted rows first.
			cursor = database.rawQuery("select * from "+TABLE_NAME+" ORDER BY "+FGSQLiteHelper.ID+" DESC", null);
			while (cursor.moveToNext()) {
				FGCoinStatus dto = new FGCoinStatus();
				dto.setStatusId(cursor.getString(cursor.getColumnIndex(STATUS_ID)));
				String statusStr = cursor.getString(cursor.getColumnIndex(STATUS_DTAA));
				if (statusStr!=null){
					statusStr = AES.decode(statusStr);
				}
				dto.setStatusData(statusStr);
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
	
	public FGCoinStatus query(String statusId){
		open();
		FGCoinStatus dto = null;
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("select * from "+TABLE_NAME+" where "+STATUS_ID+"=?", new String[] { statusId });
			while (cursor.moveToNext()) {
				dto = new FGCoinStatus();
				dto.setStatusId(cursor.getString(cursor.getColumnIndex(STATUS_ID)));
				String statusStr = cursor.getString(cursor.getColumnIndex(STATUS_DTAA));
				if (statusStr!=null){
					statusStr = AES.decode(statusStr);
				}
				dto.setStatusData(statusStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor!=null){
				cursor.close();
			}
		}
		close();
		return dto;
	}

	
	/**
	 * Returns the number of rows removed, which is 0 when no row has the id.
	 */
	public int delete(String statusId) {
		open();
		int result = database.delete(TABLE_NAME,STATUS_ID+"=?",new String[]{statusId});
		close();
		return result;
	}

	
}
