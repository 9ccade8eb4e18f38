/*
 * Creates and migrates the app's SQLite schema: one table per kind of reading, each keyed by an
 * autoincrement id with a REAL time and identity columns such as card, pswd, phone and type, plus
 * a sysW table of integer rec values and a separate bloodsugar table. SQLiteOpenHelper calls
 * onCreate for a new file and onUpgrade for one at an older version, which here applies a
 * version-26 step and then a version-27 step. The three-argument constructor captures a column
 * name and value from Tools that the version-26 step writes into existing rows. The last three
 * methods read and write rec in sysW.
 */
package com.telronia.android.ecghandle;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.telronia.android.tools.Tools;

//数据库管理助手类

public class DatabaseHelper extends SQLiteOpenHelper {

    //数据库版本号
    public static final int VERSION=27;
    /**
     * Value the version-26 step writes into every existing row of the migrated reading tables;
     * only the three-argument constructor sets it, so it stays null otherwise.
     */
    private String selectLoginTypeNumber;
	/**
	 * Column name used as the key for that value in each migration update; it comes from Tools
	 * together with selectLoginTypeNumber.
	 */
	private String where;

    //数据库结构字符串
    @Override
    public void onCreate(SQLiteDatabase db)
    {

        // SQLiteOpenHelper runs onCreate only when the database file does not exist yet, so a
        // table added here reaches an installed database only if onUpgrade also creates it, as
        // done for tempW at version 27. sysW keeps one integer rec per row, read and written by
        // the three methods at the end of the class.
        db.execSQL("create table sysW" +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "rec INTEGER)");
		/*
		 * 创建type表：type 
		 */
        db.execSQL("create table typeW" +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "type INTEGER," +
                "card varchar(18),"+
                "phone varchar(11),"+
                "idcardactived varchear(18))");

        //创建心电表:id,time,path,hr
        db.execSQL("create table ecgW" +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT," +		//0
                "time REAL," +									//1
                "path varchar(20)," +							//2
                "hr INTEGER," +									//3
                "deviceid INTEGER," + 							//4
                "isup INTEGER," +								//5
                "card varchar(18)," +							//6
                "pswd varchar(6)," +							//7
                "phone varchar(11),"+							//8
                "idcardactived varchear(18)," +					//9
        		"type INTEGER)"); // 1--身份证登录     2---手机号登录                 //10

        // Like ecgW but with a single glu value in place of path and hr, so each later column
        // index is one lower than in ecgW, for example type at 9 instead of 10.
        db.execSQL("create table gluW" +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT," +		//0
                "time REAL," +									//1
                "glu INTEGER," +								//2
                "deviceid INTEGER," + 							//3
                "isup INTEGER," +								//4
                "card varchar(18)," +							//5
                "pswd varchar(6)," +							//6
                "phone varchar(11),"+							//7
                "idcardactived varchear(18)," +					//8
        		"type INTEGER)"); // 1--身份证登录     2---手机号登录: 9


        //创建血氧表:id,time,path,pr,spo2
        db.execSQL("create table spo2W" +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT," +		//0
                "time REAL," +									//1
                "path varchar(20)," + 							//2
                "pr INTEGER," +									//3
                "spo2 INTEGER," +								//4
                "deviceid INTEGER," + 							//5
                "isup INTEGER," +								//6
                "card varchar(18)," +							//7
                "pswd varchar(6)," +							//8
                "phone varchar(11),"+							//9
                "idcardactived varchear(18)," +							//10
        		"type INTEGER)"); //1--身份证登陆 2--手机号登陆  //11

        // Carries four integer readings and no path, so its shared columns start at index 6 rather
        // than at ecgW's 4.
        db.execSQL("create table nibpW" +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT," +		//0
                "time REAL," +									//1
                "sbp INTEGER," +								//2
                "dbp INTEGER," +								//3
                "abp INTEGER," +								//4
                "pr INTEGER," +									//5
                "deviceid INTEGER," + 							//6
                "isup INTEGER," +								//7
                "card varchar(18)," +							//8
                "pswd varchar(6)," +							//9
                "phone varchar(11),"+							//10
                "idcardactived varchear(18)," +							//11
        		"type INTEGER)"); //1--身份证登陆 2--手机号登陆   //12

        //创建尿液表:id,time,sg,ph,pro,glu,ket,bil,ubg,nit,leu,bld,vc
        db.execSQL("create table urineW" +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "time REAL," +
                "sg INTEGER," +
                "ph REAL," +
                "pro INTEGER," +
                "glu INTEGER," +
                "ket INTEGER," +
                "bil INTEGER," +
                "ubg INTEGER," +
                "nit INTEGER," +
                "leu INTEGER," +
                "bld INTEGER," +
                "vc INTEGER," +
                "deviceid INTEGER," +
                "isup INTEGER," +
                "card varchar(18)," +
                "pswd varchar(6)," +
                "phone varchar(11),"+
                "idcardactived varchear(18)," +
        		"type INTEGER)");  //1--身份证登陆 2--手机号登陆

        //创建身体数据表:id,time,height,weight,age,sex,gro,imp,fat,muscle,water,skl,ifat,bmi,bmr
        db.execSQL("create table bodyW" +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "time REAL," +
                "height INTEGER," +
                "weight VARCHAR," +
                "age INTEGER," +
                "sex INTEGER," +
                "gro varchar(10)," +
                "imp varchar(10)," +
                "fat varchar(10)," +
                "muscle varchar(10)," +
                "water varchar(10)," +
                "skl varchar(10)," +
                "ifat varchar(10)," +
                "bmi varchar(10)," +
                "bmr INTEGER," +
                "deviceid INTEGER," +
                "isup INTEGER," +
                "card varchar(18)," +
                "pswd varchar(6)," +
                "phone varchar(11),"+
                "idcardactived varchear(18)," +
        		"type INTEGER," +  //1--身份证登陆 2--手机号登陆
                "pp varchar(5),"+
                "wet varchar(10),"+
                "muscle_rate varchar(10),"+
                "kcal varchar(10),"+
                "axWeight varchar(10),"+
                "bf_rate varchar(10),"+
                "protein varchar(10),"+
                "bodyAge varchar(10))");

        //创建血脂表:id,time,chol,hdlc,trig,ldl,ratio
        db.execSQL("create table bdfW" +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "time REAL," +
                "chol INTEGER," +
                "cholSign varchar(5)," +
                "hdlc INTEGER," +
                "hdlcSign varchar(5)," +
                "trig INTEGER," +
                "trigSign varchar(5)," +
                "ldl INTEGER," +
                "ldlSign varchar(5)," +
                "ratio INTEGER," +
                "ratioSign varchar(5)," +
                "deviceid INTEGER," +
                "isup INTEGER," +
                "card varchar(18)," +
                "pswd varchar(6)," +
                "phone varchar(11),"+
                "idcardactived varchear(18)," +
        		"type INTEGER)"); //1--身份证登陆 2--手机号登陆
        
        //创建体温数据表:time,temp,deviceid,isup,card,pswd,type,id,phoneNum
        db.execSQL("create table tempW" +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "time REAL," +
                "temp float," +
                "style INTEGER," + //1 -- 成人  2 --儿童
                "phoneNum INTEGER," +  //连接的哪个端口
                "UserID INTEGER," + //1---第一个探瑞
                "state INTEGER," +  //体温状态
                "type INTEGER," +
                "deviceid INTEGER," +
                "isup INTEGER," +
                "card varchar(18)," +
                "pswd TEXT," +
                "phone varchar(11),"+
                "idcardactived varchear(18)," +
                "loginType INTEGER)"); // 1---身份证登录 2 -----手机号登录

        /*
		 * 创建儿童信息表:id, card 身份证，height 身高, birthday 生日, weight 体重, name姓名, gender性别
		 */        
        db.execSQL("create table iccard" +
        		"(id INTEGER PRIMARY KEY," +
        		"card varchar(18)," +
        		"height varchar(18)," +
        		"birthday varchar(10)," +
        		"weight varchar(10)," +
        		"name varchar(20)," +
        		"gender varchar(4)," +
        		"pswd varchar(6)," +
        		"crowd varchar(4)," + // 用户人群
        		"tall varchar(10)," +   //长高没
                "iccardactived INTEGER," +
                "imgpath varchar(50)," +
                "phone varchar(11),"+
                "idcardactived varchear(18)," +
        		"type INTEGER)"); //  1---身份证登录 2----手机号登录
        
        // Unlike the other tables this one uses IF NOT EXISTS, an _id key and varchar storage for
        // its values, and it has none of the shared identity columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS bloodsugar(_id integer primary key autoincrement, sugar varchar(100),datetime varchar(100),ratio varchar(10))");
        Log.e("TB", "数据库创建成功");
    }
    //在数据库版本发生变化时被调用
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Each step runs when oldVersion is below its version and newVersion reaches it, so going
        // from 25 straight to 27 applies the version-26 step and then the tempW step.
        if (oldVersion < 26 && newVersion >= 26) {
        	// Every statement from here to setTransactionSuccessful is committed as one unit when
        	// endTransaction runs.
        	db.beginTransaction();
			// This typeW has only id, type and card; the onCreate version also has phone and
			// idcardactived.
			db.execSQL("create table typeW" +
                    "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "type INTEGER," +
                    "card varchar(18))");
			
			// SQLite does not enforce varchar lengths, so the pswd width of 15 here and 6 in
			// onCreate store values alike. The added columns start as null in existing rows.
			db.execSQL("ALTER TABLE ecgW ADD COLUMN card varchar(18)");
        	db.execSQL("ALTER TABLE ecgW ADD COLUMN pswd varchar(15)");
        	// Reads back every existing row so each can be updated by its id with the captured
        	// login value.
        	Cursor ecgCursor = db.rawQuery("select * from ecgW", null);
        	while (ecgCursor.moveToNext()) {
				String id = ecgCursor.getString(ecgCursor.getColumnIndex("id"));
				
				ContentValues values = new ContentValues();
				values.put("id",id);
				values.put(where,selectLoginTypeNumber);
				// For a row with id 7 this runs the equivalent of UPDATE ecgW SET id=7,
				// <where>=<selectLoginTypeNumber> WHERE id=7; putting id in values only rewrites
				// the key with its own value.
				db.update("ecgW", values, "id=?", new String[]{id});
				Log.e("upgrade a database2", "upgrade a databaseecgW---"+id);
				
			}
        	
        	db.execSQL("ALTER TABLE gluW ADD COLUMN card varchar(18)");
        	db.execSQL("ALTER TABLE gluW ADD COLUMN pswd varchar(15)");
        	Cursor gluCursor = db.rawQuery("select * from gluW", null);
        	while (gluCursor.moveToNext()) {
				String id = gluCursor.getString(gluCursor.getColumnIndex("id"));
				
				ContentValues values = new ContentValues();
				values.put("id",id);
				values.put(where,selectLoginTypeNumber);
				db.update("gluW", values, "id=?", new String[]{id});
				Log.e("upgrade a database2", "upgrade a databasegluW---"+id);
				
			}
        	
        	// The same steps, adding card and pswd and then updating each row by id, repeat for
        	// nibpW, urineW, spo2W, bdfW and bodyW.
        	db.execSQL("ALTER TABLE nibpW ADD COLUMN card varchar(18)");
        	db.execSQL("ALTER TABLE nibpW ADD COLUMN pswd varchar(15)");
        	Cursor nibpCursor = db.rawQuery("select * from nibpW", null);
        	while (nibpCursor.moveToNext()) {
				String id = nibpCursor.getString(gluCursor.getColumnIndex("id"));
				
				ContentValues values = new ContentValues();
				values.put("id",id);
				values.put(where,selectLoginTypeNumber);
				db.update("nibpW", values, "id=?", new String[]{id});
				Log.e("upgrade a database2", "upgrade a databasenibpW---"+id);
				
			}
        	
        	db.execSQL("ALTER TABLE urineW ADD COLUMN card varchar(18)");
        	db.execSQL("ALTER TABLE urineW ADD COLUMN pswd varchar(15)");
        	Cursor urineCursor = db.rawQuery("select * from urineW", null);
        	while (urineCursor.moveToNext()) {
				String id = urineCursor.getString(gluCursor.getColumnIndex("id"));
				
				ContentValues values = new ContentValues();
				values.put("id",id);
				values.put(where,selectLoginTypeNumber);
				db.update("urineW", values, "id=?", new String[]{id});
				Log.e("upgrade a database2", "upgrade a databaseurineW---"+id);
				
			}
        	
        	db.execSQL("ALTER TABLE spo2W ADD COLUMN card varchar(18)");
        	db.execSQL("ALTER TABLE spo2W ADD COLUMN pswd varchar(15)");
        	Cursor spo2Cursor = db.rawQuery("select * from spo2W", null);
        	while (spo2Cursor.moveToNext()) {
				String id = spo2Cursor.getString(gluCursor.getColumnIndex("id"));
				
				ContentValues values = new ContentValues();
				values.put("id",id);
				values.put(where,selectLoginTypeNumber);
				db.update("spo2W", values, "id=?", new String[]{id});
				Log.e("upgrade a database2", "upgrade a databasespo2W---"+id);
				
			}
        	
        	db.execSQL("ALTER TABLE bdfW ADD COLUMN card varchar(18)");
        	db.execSQL("ALTER TABLE bdfW ADD COLUMN pswd varchar(15)");
        	
        	// These Sign columns are INTEGER here while onCreate declares them varchar(5), so a
        	// migrated file stores them with integer affinity and a new file with text affinity.
        	db.execSQL("ALTER TABLE bdfW ADD COLUMN cholSign INTEGER");
        	db.execSQL("ALTER TABLE bdfW ADD COLUMN hdlcSign INTEGER");
        	db.execSQL("ALTER TABLE bdfW ADD COLUMN trigSign INTEGER");
        	db.execSQL("ALTER TABLE bdfW ADD COLUMN ldlSign INTEGER");
        	db.execSQL("ALTER TABLE bdfW ADD COLUMN ratioSign INTEGER");
        	
        	Cursor bdfCursor = db.rawQuery("select * from bdfW", null);
        	while (bdfCursor.moveToNext()) {
				String id = bdfCursor.getString(gluCursor.getColumnIndex("id"));
				
				ContentValues values = new ContentValues();
				values.put("id",id);
				values.put(where,selectLoginTypeNumber);
				// Rows that existed before the upgrade get every Sign column set to 0 alongside
				// the login value.
				values.put("cholSign", 0);
				values.put("hdlcSign", 0);
				values.put("trigSign", 0);
				values.put("ldlSign", 0);
				values.put("ratioSign", 0);
				db.update("bdfW", values, "id=?", new String[]{id});
				Log.e("upgrade a database2", "upgrade a databasebdfW---"+id);
				
			}
        	
        	// bodyW gets only card and pswd here; its phone, idcardactived, type and later columns
        	// are created only by onCreate.
        	db.execSQL("ALTER TABLE bodyW ADD COLUMN card varchar(18)");
        	db.execSQL("ALTER TABLE bodyW ADD COLUMN pswd varchar(15)");
        	Cursor bodyCursor = db.rawQuery("select * from bodyW", null);
        	while (bodyCursor.moveToNext()) {
				String id = bodyCursor.getString(gluCursor.getColumnIndex("id"));
				
				ContentValues values = new ContentValues();
				values.put("id",id);
				values.put(where,selectLoginTypeNumber);
				db.update("bodyW", values, "id=?", new String[]{id});
				Log.e("upgrade a database2", "upgrade a databasebodyW---"+id);
				
			}
        	
        	// The cursors are closed only after all seven loops, just before the commit.
        	ecgCursor.close();
        	gluCursor.close();
        	nibpCursor.close();
        	urineCursor.close();
        	spo2Cursor.close();
        	bdfCursor.close();
        	bodyCursor.close();
        	// endTransaction commits only after this call; without it every change of this step
        	// would be rolled back.
        	db.setTransactionSuccessful();
        	db.endTransaction();
        	Log.e("upgrade a database","upgrade a database");
        }
        // VERSION is 27, so this step runs whenever an older file is opened at 27 or above and
        // adds tempW in a transaction of its own.
        if (oldVersion < VERSION && newVersion >= VERSION) {
        	// The tempW created here has the same columns as the one onCreate builds.
        	db.beginTransaction();
        	db.execSQL("create table tempW" +
                    "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "time REAL," +
                    "temp float," +
                    "style INTEGER," + //1 -- 成人  2 --儿童
                    "phoneNum INTEGER," +  //连接的哪个端口
                    "UserID INTEGER," + //1---第一个探瑞
                    "state INTEGER," +  //体温状态
                    "type INTEGER," +
                    "deviceid INTEGER," +
                    "isup INTEGER," +
                    "card varchar(18)," +
                    "pswd TEXT," +
                    "phone varchar(11),"+
                    "idcardactived varchear(18)," +
                    "loginType INTEGER)"); // 1---身份证登录 2 -----手机号登录
        	// Marks the tempW creation for commit at endTransaction.
        	db.setTransactionSuccessful();
        	db.endTransaction();
        	Log.e("=============","upgrade a database");
		}
    }


    /**
     * Uses the current VERSION and a null cursor factory; the first getReadableDatabase or
     * getWritableDatabase call on it then runs onCreate or onUpgrade as needed.
     */
    public DatabaseHelper(Context context, String name) {
        this(context, name, VERSION);
    }
    /**
     * Hands everything to SQLiteOpenHelper and does not read Tools, so where and
     * selectLoginTypeNumber stay null for helpers built here directly.
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
    /**
     * Reads the migration column name and value from Tools once, at construction, so onUpgrade
     * uses whatever Tools returned then.
     */
    public DatabaseHelper(Context context, String name,int version) {
        this(context, name, null, version);
        
        selectLoginTypeNumber = Tools.getSelectLoginTypeForSelectSQLNumber(context);
		where = Tools.getSelectLoginTypeForSelectSQLWhere(context);
    }

	/**
	 * Only delegates to SQLiteOpenHelper.close; the override adds no behaviour of its own.
	 */
	@Override
	public synchronized void close() {
        super.close();
    }


    //项目设置保存在数据库中
    public int getLatestParametersType()
    {
        // The query has no ORDER BY, so moveToLast takes the final row the cursor returns; with
        // rows holding rec 0 then 3 it returns 3, and an empty table gives 0.
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("sysW", new String[]{"id", "rec"}, null, null, null, null, null);
	    int Locate = 0;
	    // The count check keeps moveToLast and getInt off an empty cursor, where reading a column
	    // would throw.
	    if (cursor != null && cursor.getCount() != 0) {
	        cursor.moveToLast();
	        Locate = cursor.getInt(cursor.getColumnIndex("rec"));
	    }
	    if (cursor != null) {
	        cursor.close();
	    }
    	return Locate;  
    }

    public void setLatestParametersType(int Locate)
    {
        // A 0 always appends a new row. Any other value only rewrites the latest row and
        // never inserts, so if no row exists nothing changes.
        if (Locate == 0)
        {
            // Locate is always 0 in this branch, so the new row stores rec 0.
            SQLiteDatabase db = getWritableDatabase();
	        ContentValues cv = new ContentValues();
	        cv.put("rec", Locate);
        	db.insert("sysW", null, cv);
        }
        else
        {
        	SQLiteDatabase db = getWritableDatabase();
	        ContentValues cv = new ContentValues();
	        cv.put("rec", Locate);
        	// The subquery picks the row with the largest id; with ids 1 and 2 only row 2 gets the
        	// new rec.
        	db.update("sysW", cv, "id=(select max(id) from sysW)", null);
        }
    }


    /**
     * Appends a row only when the latest rec is 0, which includes an empty sysW; if the latest row
     * holds 5, the call does nothing. A latest rec of 0 leads to a second row rather than an
     * update.
     */
    public void insertParametersType(int Locate)
    {
        if (0 == getLatestParametersType())
        {
        	SQLiteDatabase db = getWritableDatabase();
	        ContentValues cv = new ContentValues();
	        cv.put("rec", Locate);
        	db.insert("sysW", null, cv);
        }
    }

}
