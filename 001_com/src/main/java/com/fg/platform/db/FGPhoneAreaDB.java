/*
 * Caches phone area-code entries in a single-column SQLite table by packing each entry's name,
 * value and comments into one comma-separated string. save clears the table and then writes the
 * list, and query splits each stored string back into an entry. Each public method opens the
 * helper's writable database and closes the helper when done.
 */
package com.fg.platform.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fg.platform.dto.FGPhoneAreaCodeInfo;
import com.fg.sdk.db.FGSQLiteHelper;

import java.util.ArrayList;
import java.util.List;

public class FGPhoneAreaDB {
	//保存手机区号
	public static final String TABLE_NAME = "fg_phone_area";
	private static final int VERSION = 1;
	private SQLiteDatabase database;
	private FGSQLiteHelper dbHelper;
	public static String PHONE_AREA_CODE = "phone_area_code";
	public static String sql = " CREATE TABLE " + TABLE_NAME + " ("
			+FGSQLiteHelper.ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ PHONE_AREA_CODE + " varchar );";
	
	public FGPhoneAreaDB(Context context,boolean isCache){
		this.dbHelper =  new FGSQLiteHelper(context,VERSION,"phone_area_code.db",TABLE_NAME,sql,isCache);
	}
	
	public void open() {
		this.database = this.dbHelper.getWritableDatabase();
	}
	
	public void close() {
		this.dbHelper.close();
	}
	
	
	public void save(List<FGPhoneAreaCodeInfo> list) {
		open();
		clear();
		for (FGPhoneAreaCodeInfo item : list) {
			ContentValues values = new ContentValues();
			// For example, name n, value v and comments c are stored as n,v,c; a null comment
			// becomes the text null through string concatenation.
			values.put(PHONE_AREA_CODE, item.getName() + ","+item.getValue()+","+item.getComments());
			database.insert(TABLE_NAME, null, values);
		}
		close();
	}
	
	public List<FGPhoneAreaCodeInfo> query(){
		open();
		Cursor cursor = null;
		List<FGPhoneAreaCodeInfo> list = new ArrayList<FGPhoneAreaCodeInfo>();
		try{
			cursor = database.rawQuery("select * from "+TABLE_NAME, null);
			while (cursor.moveToNext()){
				FGPhoneAreaCodeInfo dto = new FGPhoneAreaCodeInfo();
				String areaInfo = cursor.getString(cursor.getColumnIndex(PHONE_AREA_CODE));
				// The split happens at every comma, so a field that itself contains a comma moves
				// the later fields along. A row with fewer than two parts throws, which ends the
				// loop, and only the entries read so far are returned.
				String[] parts = areaInfo.split(",");
				dto.setName(parts[0]);
				dto.setValue(parts[1]);
				if(parts.length>2){
					dto.setComments(parts[2]);
				}
				list.add(dto);
			}
		}catch (Exception e){
			e.printStackTrace();
		} finally {
			if (cursor != null){
				cursor.close();
			}
		}
		close();
		return list;
	}
	
	private void clear() {
		String sql = "DELETE FROM " + TABLE_NAME +";";
		database.execSQL(sql);
		String sql2= "update sqlite_sequence set seq=0 where name='"+TABLE_NAME+"'";
		database.execSQL(sql2);
	}

	

}
