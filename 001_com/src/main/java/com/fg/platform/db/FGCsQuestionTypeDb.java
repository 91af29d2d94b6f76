/*
 * Caches customer-service question categories, each a name/value string pair, in a single SQLite
 * table. save replaces the whole table with the given list and query reads it back in storage
 * order. Both methods open the helper's writable database at the start and close the helper at the
 * end.
 */
package com.fg.platform.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fg.platform.dto.FGQuestionType;
import com.fg.sdk.db.FGSQLiteHelper;

import java.util.ArrayList;
import java.util.List;

public class FGCsQuestionTypeDb {
    //保存客服提问的分类
    public static final String TABLE_NAME = "fg_cs_request_type";
    public static final String NAME = "fg_name";
    public static final String VALUE = "fg_value";
    private static final int VERSION = 1;
    private SQLiteDatabase database;
    private FGSQLiteHelper dbHelper;
    public static String sql = " CREATE TABLE " + TABLE_NAME + " ("
            + FGSQLiteHelper.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + NAME + " varchar ,"
            + VALUE + " varchar );";

    public FGCsQuestionTypeDb(Context context, boolean isCache) {
        this.dbHelper =  new FGSQLiteHelper(context, VERSION, "cs_quesiton_type.db", TABLE_NAME, sql, isCache);
    }

    public void open() {
        this.database = this.dbHelper.getWritableDatabase();
    }

    public void close() {
        this.dbHelper.close();
    }


    /**
     * Returns an empty list when the table is empty; if reading fails partway, the rows read
     * before the exception are still returned.
     */
    public List<FGQuestionType> query() {
        open();
        List<FGQuestionType> tempList = new ArrayList<FGQuestionType>();
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT * FROM ").append(TABLE_NAME);
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql.toString(), null);
            while (cursor.moveToNext()) {
                FGQuestionType dto = new FGQuestionType();
                dto.setName(cursor.getString(cursor.getColumnIndex(NAME)));
                dto.setValue(cursor.getString(cursor.getColumnIndex(VALUE)));
                tempList.add(dto);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if(cursor!=null){
                cursor.close();
            }
        }
        close();
        return tempList;
    }

    public void save(List<FGQuestionType> list) {
        open();
        // Old rows are removed before the new ones are written, so saving an empty list leaves the
        // table empty.
        clear();
        for(FGQuestionType item : list){
            StringBuffer sql = new StringBuffer();
            sql.append("INSERT INTO ").append(TABLE_NAME).append(" (")
                    .append(NAME).append(", ")
                    .append(VALUE)
                    .append(") ")
                    .append("VALUES (?, ?)");
            // Name and value are bound as arguments, so text containing quotes needs no escaping.
            database.execSQL(sql.toString(),new Object[]{item.getName(),item.getValue()});
        }
        close();
    }

    private void clear(){
        String sqlDeleteTable = "DELETE FROM "+TABLE_NAME + ";";
        database.execSQL(sqlDeleteTable);
        // Resetting the sqlite_sequence counter on the now-empty table makes the next row key
        // start again at 1, so a saved list of n items gets keys 1 to n.
        String sqlSet = "update sqlite_sequence set seq=0 where name='"+TABLE_NAME+"'";
        database.execSQL(sqlSet);
    }


}
