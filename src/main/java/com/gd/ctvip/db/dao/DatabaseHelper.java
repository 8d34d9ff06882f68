/*
 * Opens the app's SQLite file ctvip.db through SQLiteOpenHelper and defines its two tables,
 * loungue and newsnotify. Android calls onCreate when the file does not exist yet, and onUpgrade
 * when the stored version is lower than VERSION. For old versions 1 to 5, onUpgrade drops both
 * tables and rebuilds them with the same statements as onCreate. Any rows stored before the
 * upgrade are lost. LoungueDao reads loungue columns by position, so the column order here is part
 * of its contract.
 */
package com.gd.ctvip.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * File name under the app's private database directory; changing it starts a fresh, empty
	 * database instead of opening the old one.
	 */
	private static final String DBNAME = "ctvip.db";
	/**
	 * Raising this makes Android call onUpgrade with the stored value as oldVersion; an old
	 * version with no matching case falls through the switch and leaves the tables as they were.
	 */
	private static final int VERSION = 6;
	
	public DatabaseHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order is id, province, city, name, address, linkedName, linkedPhone, startTime,
		// endTime, serviceContent, serviceObject, complaintsHotline, commstr; LoungueDao.get()
		// reads them as indexes 0 to 12, so reordering them breaks that mapping. SQLite does not
		// enforce VARCHAR lengths, so the sizes are descriptive only.
		String sql = "CREATE TABLE [loungue] ( [id] INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "[province] VARCHAR(10)  NOT NULL, [city] VARCHAR(20) NOT NULL, "
				+ "[name] VARCHAR(50),[address] VARCHAR(100),"
				+ "[linkedName] VARCHAR(50),[linkedPhone] VARCHAR(100), "
				+ "[startTime] VARCHAR(20),[endTime] VARCHAR(20),"
				+ "[serviceContent] VARCHAR(100),[serviceObject] VARCHAR(100),"
				+ "[complaintsHotline] VARCHAR(100),[commstr] VARCHAR(200));";
		db.execSQL(sql);
		// notify_id is an INTEGER PRIMARY KEY without AUTOINCREMENT, so it is the rowid: a caller
		// may supply it, and inserting an existing id fails with a constraint error. title and
		// intro must be non-null; read and delete_tag hold one-character flags.
		sql = "CREATE TABLE [newsnotify] ( [notify_id] INTEGER PRIMARY KEY, "
				+ "[title] VARCHAR(30)  NOT NULL, [intro] VARCHAR(50) NOT NULL, [content] VARCHAR(5000),"
				+ "[date] VARCHAR(20),[imgUrl] VARCHAR(200),[head] VARCHAR(20), [read] VARCHAR(1),"
				+ "[version] VARCHAR(20),[delete_tag] VARCHAR(1), UNIQUE([notify_id]));";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each case ends in break and rebuilds both tables by itself, so an upgrade from version 3
		// runs only case 3 and arrives directly at the current schema.
		switch (oldVersion) {
		case 1:
			// "if exists" keeps the drop from failing when the older database never had this
			// table.
			db.execSQL("drop table if exists loungue");
			String sql = "CREATE TABLE [loungue] ( [id] INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "[province] VARCHAR(10)  NOT NULL, [city] VARCHAR(20) NOT NULL, "
					+ "[name] VARCHAR(50),[address] VARCHAR(100),"
					+ "[linkedName] VARCHAR(50),[linkedPhone] VARCHAR(100), "
					+ "[startTime] VARCHAR(20),[endTime] VARCHAR(20),"
					+ "[serviceContent] VARCHAR(100),[serviceObject] VARCHAR(100),"
					+ "[complaintsHotline] VARCHAR(100),[commstr] VARCHAR(200));";
			db.execSQL(sql);
			
			// Notifications are dropped as well, so stored news, including their read and delete
			// flags, are gone after any handled upgrade.
			db.execSQL("drop table if exists newsnotify");
			sql = "CREATE TABLE [newsnotify] ( [notify_id] INTEGER PRIMARY KEY, "
					+ "[title] VARCHAR(30)  NOT NULL, [intro] VARCHAR(50) NOT NULL, "
					+ "[content] VARCHAR(5000),[date] VARCHAR(20),[imgUrl] VARCHAR(200),"
					+ "[head] VARCHAR(20), [read] VARCHAR(1),[version] VARCHAR(20),"
					+ "[delete_tag] VARCHAR(1)"
					+ " , UNIQUE([notify_id]));";
			db.execSQL(sql);
			break;
		case 2:
			db.execSQL("drop table if exists loungue");
			sql = "CREATE TABLE [loungue] ( [id] INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "[province] VARCHAR(10)  NOT NULL, [city] VARCHAR(20) NOT NULL, "
					+ "[name] VARCHAR(50),[address] VARCHAR(100),"
					+ "[linkedName] VARCHAR(50),[linkedPhone] VARCHAR(100), "
					+ "[startTime] VARCHAR(20),[endTime] VARCHAR(20),"
					+ "[serviceContent] VARCHAR(100),[serviceObject] VARCHAR(100),"
					+ "[complaintsHotline] VARCHAR(100),[commstr] VARCHAR(200));";
			db.execSQL(sql);
			
			db.execSQL("drop table if exists newsnotify");
			sql = "CREATE TABLE [newsnotify] ( [notify_id] INTEGER PRIMARY KEY, "
					+ "[title] VARCHAR(30)  NOT NULL, [intro] VARCHAR(50) NOT NULL, "
					+ "[content] VARCHAR(5000),[date] VARCHAR(20),[imgUrl] VARCHAR(200),"
					+ "[head] VARCHAR(20), [read] VARCHAR(1),[version] VARCHAR(20),"
					+ "[delete_tag] VARCHAR(1)"
					+ " , UNIQUE([notify_id]));";
			db.execSQL(sql);
			break;
		case 3:
			db.execSQL("drop table if exists loungue");
			sql = "CREATE TABLE [loungue] ( [id] INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "[province] VARCHAR(10)  NOT NULL, [city] VARCHAR(20) NOT NULL, "
					+ "[name] VARCHAR(50),[address] VARCHAR(100),"
					+ "[linkedName] VARCHAR(50),[linkedPhone] VARCHAR(100), "
					+ "[startTime] VARCHAR(20),[endTime] VARCHAR(20),"
					+ "[serviceContent] VARCHAR(100),[serviceObject] VARCHAR(100),"
					+ "[complaintsHotline] VARCHAR(100),[commstr] VARCHAR(200));";
			db.execSQL(sql);
			
			db.execSQL("drop table if exists newsnotify");
			sql = "CREATE TABLE [newsnotify] ( [notify_id] INTEGER PRIMARY KEY, "
					+ "[title] VARCHAR(30)  NOT NULL, [intro] VARCHAR(50) NOT NULL, "
					+ "[content] VARCHAR(5000),[date] VARCHAR(20),[imgUrl] VARCHAR(200),"
					+ "[head] VARCHAR(20), [read] VARCHAR(1),[version] VARCHAR(20),"
					+ "[delete_tag] VARCHAR(1)"
					+ " , UNIQUE([notify_id]));";
			db.execSQL(sql);
			break;
		case 4:
			db.execSQL("drop table if exists loungue");
			sql = "CREATE TABLE [loungue] ( [id] INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "[province] VARCHAR(10)  NOT NULL, [city] VARCHAR(20) NOT NULL, "
					+ "[name] VARCHAR(50),[address] VARCHAR(100),"
					+ "[linkedName] VARCHAR(50),[linkedPhone] VARCHAR(100), "
					+ "[startTime] VARCHAR(20),[endTime] VARCHAR(20),"
					+ "[serviceContent] VARCHAR(100),[serviceObject] VARCHAR(100),"
					+ "[complaintsHotline] VARCHAR(100),[commstr] VARCHAR(200));";
			db.execSQL(sql);
			
			db.execSQL("drop table if exists newsnotify");
			sql = "CREATE TABLE [newsnotify] ( [notify_id] INTEGER PRIMARY KEY, "
					+ "[title] VARCHAR(30)  NOT NULL, [intro] VARCHAR(50) NOT NULL, "
					+ "[content] VARCHAR(5000),[date] VARCHAR(20),[imgUrl] VARCHAR(200),"
					+ "[head] VARCHAR(20), [read] VARCHAR(1),[version] VARCHAR(20),"
					+ "[delete_tag] VARCHAR(1)"
					+ " , UNIQUE([notify_id]));";
			db.execSQL(sql);
			break;
		// Version 5 is the last old version handled; the statements match onCreate, so an upgraded
		// database ends with the same schema as a fresh install.
		case 5:
			db.execSQL("drop table if exists loungue");
			sql = "CREATE TABLE [loungue] ( [id] INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "[province] VARCHAR(10)  NOT NULL, [city] VARCHAR(20) NOT NULL, "
					+ "[name] VARCHAR(50),[address] VARCHAR(100),"
					+ "[linkedName] VARCHAR(50),[linkedPhone] VARCHAR(100), "
					+ "[startTime] VARCHAR(20),[endTime] VARCHAR(20),"
					+ "[serviceContent] VARCHAR(100),[serviceObject] VARCHAR(100),"
					+ "[complaintsHotline] VARCHAR(100),[commstr] VARCHAR(200));";
			db.execSQL(sql);
			
			db.execSQL("drop table if exists newsnotify");
			sql = "CREATE TABLE [newsnotify] ( [notify_id] INTEGER PRIMARY KEY, "
					+ "[title] VARCHAR(30)  NOT NULL, [intro] VARCHAR(50) NOT NULL, "
					+ "[content] VARCHAR(5000),[date] VARCHAR(20),[imgUrl] VARCHAR(200),"
					+ "[head] VARCHAR(20), [read] VARCHAR(1),[version] VARCHAR(20),"
					+ "[delete_tag] VARCHAR(1)"
					+ " , UNIQUE([notify_id]));";
			db.execSQL(sql);
			break;
		}
	}
}
