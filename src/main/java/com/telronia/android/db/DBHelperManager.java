/*
 * Gives one shared access point to the database: createManager builds the single instance the
 * first time, and getInstance returns it. The constructor opens both a writable and a readable
 * handle, and every method uses one of them. Blood-sugar readings go through addUpdata, which
 * inserts only when isExit finds no row with the same datetime, and getAllUpdata reads them back.
 * The remaining methods update, read or clear other tables with direct SQL.
 */
package com.telronia.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telronia.android.beans.BloodSugar;

import java.util.ArrayList;
import java.util.List;

public class DBHelperManager {
    private SQLiteDatabase writeDb,readDb;
    private DBHelper helper;
    /**
     * Set by the first createManager call; any context passed in later calls is ignored.
     */
    private static DBHelperManager manager ;


    public DBHelperManager(Context context) {

        helper = new DBHelper(context);
        // Opening the first handle creates the database file and runs DBHelper.onCreate on a fresh
        // install.
        writeDb = helper.getWritableDatabase();
        readDb = helper.getReadableDatabase();

    }

    /**
     * 管理类的单例设计模式
     */
    public synchronized static DBHelperManager createManager(Context context) {
        if (manager == null) {
            manager = new DBHelperManager(context);
        }
        return manager;

    }


    /**
     * 得到管理类的实例
     */
    public synchronized static DBHelperManager getInstance() {
        // Returns null until createManager has been called.
        return manager;
    }



    public synchronized List<BloodSugar> getAllUpdata() {
        List<BloodSugar> updatadrecordlist = new ArrayList<BloodSugar>();
        String sql = "select * from bloodsugar";
        // Each row becomes a BloodSugar holding the sugar value read as a double and the datetime
        // string; an empty table gives an empty list, not null.
        Cursor c = readDb.rawQuery(sql,null);
        //遍历游标，并且依次与BloodSugar实体对象绑定
        while (c.moveToNext()) {
            BloodSugar info = new BloodSugar();
            info.setSuger(c.getDouble(c.getColumnIndex("sugar")));
            info.setDatetime(c.getString(c.getColumnIndex("datetime")));
            updatadrecordlist.add(info);
        }
        c.close();
        return updatadrecordlist;
    }


    public synchronized boolean isExit(BloodSugar updatadr) {
        String[] is = {updatadr.getDatetime()};
        // Only datetime is matched. For example, a second reading with the same datetime text
        // counts as existing, whatever its sugar value.
        Cursor c = readDb.rawQuery("SELECT * from bloodsugar where datetime = ?", is);
        if (c != null && c.getCount() != 0) {
            c.close();
            return true;
        }
        c.close();
        return false;
    }

    //创建记录
    public synchronized void addUpdata(BloodSugar updatadrecord) {
        // isExit and the insert run inside the same synchronized method, so two callers on this
        // manager cannot both pass the check for one datetime.
        if (!isExit(updatadrecord)) {
            writeDb.beginTransaction();
            try {
                ContentValues values = new ContentValues();
                values.put("sugar",updatadrecord.getSuger());
                values.put("datetime",updatadrecord.getDatetime());
                writeDb.insert("bloodsugar",null,values);
                // Without this mark, endTransaction rolls the insert back.
                writeDb.setTransactionSuccessful();//事务标记成功
                values.clear();
            } finally {
                writeDb.endTransaction();//结束事务
            }
        }

    }



    public synchronized void updateRate(int bookid,long rate) {
        writeDb.execSQL("update action set remarks = '"+rate+"'"+
                "where bookid = '"+bookid+"'");
    }

    public long getRate(int bookid) {
        long rate = 0;
        String sql = "select * from action where bookid= '"+bookid+"'";
        Cursor c = readDb.rawQuery(sql,null);
        if (c != null) {
            // If several rows match, the loop keeps the last row's remarks; if none match, the
            // result is 0.
            while (c.moveToNext()) {
                rate = c.getLong(c.getColumnIndex("remarks"));
            }
            c.close();
        }
        return rate;

    }


    public synchronized void updateBegin(Long position,int bookid) {
        writeDb.execSQL("update action set position = '"+position+"'"+
                "where bookid = '"+bookid+"'");
    }

    /**
     * The primitive is boxed on return, so callers get 0 rather than null when no row matches.
     */
    public Long getBegin(int bookid) {
        long begin = 0;
        String sql = "select * from action where bookid= '"+bookid+"'";
        Cursor c = readDb.rawQuery(sql,null);
        if (c != null) {
            while (c.moveToNext()) {
                begin = c.getLong(c.getColumnIndex("position"));
            }
            c.close();
        }
        return begin;

    }


    /**
     * Removes every row of yicheng but keeps the table.
     */
    public synchronized void delete() {

        writeDb.execSQL("delete from yicheng");
    }

    public synchronized void deleteSugar() {

        writeDb.execSQL("delete from bloodsugar");
    }


    public synchronized void deleteRecord() {

        writeDb.execSQL("delete from record");
    }

    /**
     * 删除数据
     */
    public void deleteBookDown(String bookname) {
        //写的数据库第一个参数  要删除表的名字
        //第二个参数      删除的条件    例如------   name = ?
        //第三个参数      删除条件对应的值      a         可以多个值  ，比如：  a,b
        //参数3----     可以传  一个值也可以传多个值     根据根据第二个参数来
        writeDb.delete("action", "bookname=?", new String[]{bookname});
    }

    public void deleteBookRecord(String bookname) {
        //写的数据库第一个参数  要删除表的名字
        //第二个参数      删除的条件    例如------   name = ?
        //第三个参数      删除条件对应的值      a         可以多个值  ，比如：  a,b
        //参数3----     可以传  一个值也可以传多个值     根据根据第二个参数来
        writeDb.delete("record", "bookname=?", new String[]{bookname});
    }

    public void deletehistory(String bookname) {
        //写的数据库第一个参数  要删除表的名字
        //第二个参数      删除的条件    例如------   name = ?
        //第三个参数      删除条件对应的值      a         可以多个值  ，比如：  a,b
        //参数3----     可以传  一个值也可以传多个值     根据根据第二个参数来
        writeDb.delete("history", "bookname=?", new String[]{bookname});
    }




}
