/*
 * An SQLiteOpenHelper for one table per database file, whose creation SQL is passed in by the
 * caller rather than written here.
 */
package com.fg.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * 一个数据库文件一张表的 SQLiteOpenHelper; isCache 为 true 时数据库放在应用的缓存目录, 否则放在应用的数据库目录
 */
public class FGSQLiteHelper extends SQLiteOpenHelper {
	/** 主键列名 */
	public static final String ID = "_id";

	private String tableName;
	private String createSql;

	public FGSQLiteHelper(Context context, int version, String dbName, String tableName, String createSql, boolean isCache) {
		// A cache database gets an absolute path under getCacheDir, which SQLiteOpenHelper opens
		// as given; a plain name is placed in the app's database directory.
		super(context, isCache ? new File(context.getCacheDir(), dbName).getAbsolutePath() : dbName, null, version);
		this.tableName = tableName;
		this.createSql = createSql;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createSql);
	}

	/**
	 * 版本升级: 旧表丢弃后按新的建表语句重建
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every row is lost on upgrade; tableName must be the table that createSql creates, or the
		// drop misses it.
		db.execSQL("DROP TABLE IF EXISTS " + tableName);
		onCreate(db);
	}
}
