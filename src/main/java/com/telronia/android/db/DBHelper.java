/*
 * Creates and opens the app's SQLite database "yicheng_health" at version 1 through Android's
 * SQLiteOpenHelper. onCreate runs only when the database file does not exist yet, and it builds
 * five tables in one pass. onUpgrade is empty, so raising VERSION changes no existing table.
 */
package com.telronia.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "yicheng_health";
    private static final int VERSION = 1;

    public DBHelper(Context context) {
        // A null cursor factory makes queries return the platform's default cursors.
        super(context, DB_NAME, null, VERSION);

    }

    /**
     * 调用时间：在第一次创建数据库的时候调用
     */
    public void onCreate(SQLiteDatabase db) {
        createAdmodelTable(db);
    }

    /**
     * 创建数据库对应的表结构
     */
    public void createAdmodelTable(SQLiteDatabase db) {
        // Because every statement uses IF NOT EXISTS, createAdmodelTable can run on an existing
        // database without error.
        String sql1 = "CREATE TABLE IF NOT EXISTS chatRecord(_id integer primary " +
                "key autoincrement, bookid int(100),bookname varchar(100),cover " +
                "varchar(100),writer int(100),download varchar(200)," +
                "position varchar(200),bookpath varchar(200),image int(100)," +
                "remarks varchar(100))";
        String sql2 = "CREATE TABLE IF NOT EXISTS information(_id integer primary " +
                "key autoincrement, bookid int(100),bookname varchar(100)," +
                "time varchar(100))";
        String sql3 = "CREATE TABLE IF NOT EXISTS historyRecord(_id integer primary " +
                "key autoincrement, bookid int(100),bookname varchar(100))";
        // This table uses _uid as its key, and id is an ordinary text column.
        String sql4 = "CREATE TABLE IF NOT EXISTS yicheng(_uid integer primary " +
                "key autoincrement, id varchar(100),treatment varchar(100),content " +
                "varchar(100),recommend varchar(100),rec_article varchar(100))";
        // DBHelperManager reads and writes this table, and it treats the datetime text as the key
        // for deciding whether a reading already exists.
        String sql5 = "CREATE TABLE IF NOT EXISTS bloodsugar(_id integer primary key autoincrement, sugar varchar(100),datetime varchar(100))";
        /**
         * 执行sql 代码
         */
        db.execSQL(sql1);
        db.execSQL(sql2);
        db.execSQL(sql3);
        db.execSQL(sql4);
        db.execSQL(sql5);
        // Logged at error level once all five statements have run.
        Log.e("TB", "数据库创建成功");
    }

    /**
     * 调用时间：更新的时候回调的方法
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


}
