/*
 * Keeps one SQLite row per user ID in login_binding_record.db, holding a type and an account name
 * each for phone, email and Facebook binding. The public save and query methods each open the
 * database, do their work and close it again, so callers do not need to call open or close around
 * them. The private queryInner and updateInner use the database field without opening it, so they
 * rely on save having opened it first. Saving a user ID that is already stored merges the two
 * records instead of adding a second row.
 */
package com.fg.platform.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fg.platform.dto.FGBindingUserRecord;
import com.fg.sdk.db.FGSQLiteHelper;

/**
 * 记录Login绑定历史
 *
 */
public class FGBindingUserRecordDb {

    /** 数据库表名 */
    public static final String TABLE_NAME = "fg_user_binding_account";
    /** 数据库版本 */
    private final static int VERSION = 4;
    /** 绑定用户ID */
    public static String USER_BINDING_USER_ID = "fg_user_user_id";
    /** 绑定手机类型 */
    public static String USER_BINDING_TYPE_PHONE = "fg_user_type_phone";
    /** 绑定手机账号类型 */
    public static String USER_BINDING_PHONE_ACCOUNT = "fg_user_phone_account";
    /** 绑定Eamil类型 */
    public static String USER_BINDING_TYPE_EMAIL = "fg_user_type_email";
    /** 绑定Email账号类型 */
    public static String USER_BINDING_EMAIL_ACCOUNT = "fg_user_email_account";
    /** 绑定Facebook类型 */
    public static String USER_BINDING_TYPE_FACEBOOK = "fg_user_type_facebook";
    /** 绑定Facebook账号类型 */
    public static String USER_BINDING_FACEBOOK_ACCOUNT = "fg_user_facebook_account";

    /**
     * 建表SQL
     */
    public static String sql = " CREATE TABLE " + TABLE_NAME + " ("
            + FGSQLiteHelper.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + USER_BINDING_USER_ID + " varchar, "
            + USER_BINDING_TYPE_PHONE + " varchar, " + USER_BINDING_PHONE_ACCOUNT + " varchar, "
            + USER_BINDING_TYPE_EMAIL + " varchar, " + USER_BINDING_EMAIL_ACCOUNT + " varchar, "
            + USER_BINDING_TYPE_FACEBOOK + " varchar, " + USER_BINDING_FACEBOOK_ACCOUNT + " varchar );";

    /**
     * 数据库
     */
    private SQLiteDatabase database;

    /**
     * 数据库帮助类
     */
    private FGSQLiteHelper dbHelper;

    /**
     * 构造器
     *
     * @param context
     */
    public FGBindingUserRecordDb(Context context, boolean isCache) {
        // Hands VERSION, the database file name, the table name and the create SQL to the helper.
        // What isCache changes is decided inside FGSQLiteHelper.
        this.dbHelper = new FGSQLiteHelper(context, VERSION, "login_binding_record.db",
                TABLE_NAME, sql, isCache);
    }

    /**
     * 打开数据库
     */
    public void open() {
        // Every query and write in this class goes through this field, so it must be set here
        // before any of them runs.
        database = dbHelper.getWritableDatabase();
    }

    /**
     * 关闭数据库
     */
    public void close() {
        // Closes through the helper, not through the database field, which still holds the old
        // reference until the next open.
        dbHelper.close();
    }

    /**
     * 保存用户
     *
     * @param user
     */
    public void save(FGBindingUserRecord user) {
        open();

        // The lookup runs on the connection opened just above, and its result decides between
        // inserting and merging.
        FGBindingUserRecord userRecord = queryInner(user.getUserId());

        // No row has this ID, so all seven columns are written as given, null account names
        // included.
        if (userRecord == null) {
            ContentValues values = new ContentValues();
            values.put(USER_BINDING_USER_ID, user.getUserId());
            values.put(USER_BINDING_TYPE_PHONE, user.getUserTypePhone());
            values.put(USER_BINDING_PHONE_ACCOUNT, user.getUserPhoneName());
            values.put(USER_BINDING_TYPE_EMAIL, user.getUserTypeEmail());
            values.put(USER_BINDING_EMAIL_ACCOUNT, user.getUserEmailName());
            values.put(USER_BINDING_TYPE_FACEBOOK, user.getUserTypeFacebook());
            values.put(USER_BINDING_FACEBOOK_ACCOUNT, user.getUserFacebookName());

            database.insert(TABLE_NAME, null, values);
        } else {
            // The stored record is passed along so that any binding the new record leaves null
            // keeps its stored value.
            updateInner(userRecord, user);
        }

        close();
    }

    /**
     * 根据ID查询用户
     *
     * @param userId
     * @return
     */
    private FGBindingUserRecord queryInner(String userId) {
        FGBindingUserRecord user = null;
        Cursor cursor = null;
        try {
            // The user ID is bound through "?" rather than joined into the SQL. A null userId
            // makes rawQuery throw; the catch logs it and the method returns null.
            cursor = database.rawQuery("select * from " + TABLE_NAME + " where " + USER_BINDING_USER_ID + "=?",
                    new String[]{userId});
            // If several rows share the ID, each pass replaces user, so the last row wins. With no
            // rows, user stays null.
            while (cursor.moveToNext()) {
                user = new FGBindingUserRecord();

                user.setUserId(cursor
                        .getString(cursor.getColumnIndex(USER_BINDING_USER_ID)));
                // The type columns are declared varchar but read with getInt. SQLite converts
                // numeric text, while null or non-numeric text reads as 0.
                user.setUserTypePhone(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_PHONE)));
                user.setUserPhoneName(cursor.getString(cursor.getColumnIndex(USER_BINDING_PHONE_ACCOUNT)));
                user.setUserTypeEmail(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_EMAIL)));
                user.setUserEmailName(cursor.getString(cursor.getColumnIndex(USER_BINDING_EMAIL_ACCOUNT)));
                user.setUserTypeFacebook(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_FACEBOOK)));
                user.setUserFacebookName(cursor.getString(cursor.getColumnIndex(USER_BINDING_FACEBOOK_ACCOUNT)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return user;
    }

    /**
     * 更新用戶
     *
     * @param user
     */
    private void updateInner(FGBindingUserRecord oldUser, FGBindingUserRecord user) {
        ContentValues values = new ContentValues();

        // Each binding is taken from the new record when its account name is non-null, otherwise
        // from oldUser, and the type always travels with its name. Example: new phone "p" with
        // null email, and a stored email "e", give a row with phone "p" and email "e".
        FGBindingUserRecord u = new FGBindingUserRecord();
        if (user.getUserPhoneName() != null) {
            u.setUserTypePhone(user.getUserTypePhone());
            u.setUserPhoneName(user.getUserPhoneName());
        } else if (oldUser != null) {
            u.setUserTypePhone(oldUser.getUserTypePhone());
            u.setUserPhoneName(oldUser.getUserPhoneName());
        }

        if (user.getUserEmailName() != null) {
            u.setUserTypeEmail(user.getUserTypeEmail());
            u.setUserEmailName(user.getUserEmailName());
        } else if (oldUser != null) {
            u.setUserTypeEmail(oldUser.getUserTypeEmail());
            u.setUserEmailName(oldUser.getUserEmailName());
        }

        if (user.getUserFacebookName() != null) {
            u.setUserTypeFacebook(user.getUserTypeFacebook());
            u.setUserFacebookName(user.getUserFacebookName());
        } else if (oldUser != null) {
            u.setUserTypeFacebook(oldUser.getUserTypeFacebook());
            u.setUserFacebookName(oldUser.getUserFacebookName());
        }

        values.put(USER_BINDING_TYPE_PHONE, u.getUserTypePhone());
        values.put(USER_BINDING_PHONE_ACCOUNT, u.getUserPhoneName());
        values.put(USER_BINDING_TYPE_EMAIL, u.getUserTypeEmail());
        values.put(USER_BINDING_EMAIL_ACCOUNT, u.getUserEmailName());
        values.put(USER_BINDING_TYPE_FACEBOOK, u.getUserTypeFacebook());
        values.put(USER_BINDING_FACEBOOK_ACCOUNT, u.getUserFacebookName());

        // Updates every row with this user ID. The ID column is not in values, so it stays
        // unchanged.
        database.update(TABLE_NAME, values, USER_BINDING_USER_ID + "=?",
                new String[]{user.getUserId()});
    }

    /**
     * 根據ID查詢用戶
     *
     * @param userId
     * @return
     */
    public FGBindingUserRecord query(String userId) {
        // Unlike queryInner, this method opens and closes the database itself, so it can be called
        // on its own.
        open();
        FGBindingUserRecord user = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from " + TABLE_NAME + " where " + USER_BINDING_USER_ID + "=?",
                    new String[]{userId});
            while (cursor.moveToNext()) {
                user = new FGBindingUserRecord();
                user.setUserId(cursor
                        .getString(cursor.getColumnIndex(USER_BINDING_USER_ID)));
                user.setUserTypePhone(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_PHONE)));
                user.setUserPhoneName(cursor.getString(cursor.getColumnIndex(USER_BINDING_PHONE_ACCOUNT)));
                user.setUserTypeEmail(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_EMAIL)));
                user.setUserEmailName(cursor.getString(cursor.getColumnIndex(USER_BINDING_EMAIL_ACCOUNT)));
                user.setUserTypeFacebook(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_FACEBOOK)));
                user.setUserFacebookName(cursor.getString(cursor.getColumnIndex(USER_BINDING_FACEBOOK_ACCOUNT)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Runs after the finally block, so the cursor is already closed when the helper closes the
        // database.
        close();

        return user;
    }

    /**
     * 清空数据表
     */
    private void clear() {
        // Uses the database field without opening it, so it needs an open connection first.
        String sqlDeleteTable = "DELETE FROM " + TABLE_NAME + ";";
        database.execSQL(sqlDeleteTable);
        // Resetting this table's entry in sqlite_sequence makes AUTOINCREMENT ids start again at 1
        // after the delete.
        String sqlSet = "update sqlite_sequence set seq=0 where name='" + TABLE_NAME + "'";
        database.execSQL(sqlSet);
    }
}
