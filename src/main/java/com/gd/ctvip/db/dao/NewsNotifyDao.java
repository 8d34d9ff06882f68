package com.gd.ctvip.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.gd.ctvip.model.Notice;
import com.gd.ctvip.util.T;

import java.util.ArrayList;
import java.util.List;

public class NewsNotifyDao {
	private final String TAG = NewsNotifyDao.class.getSimpleName();
	private DatabaseHelper dbHelper;
	private String TABLE = "newsnotify";
	private SQLiteDatabase db;

	public NewsNotifyDao(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	public boolean add(List<Notice> notices) {
		if (db != null)
			db.close();
		db = dbHelper.getWritableDatabase();
		db.beginTransaction();//开始事务
		String sql = "INSERT or REPLACE INTO "
				+ TABLE
				+ " (notify_id, title, intro, content, date, imgUrl,head,read,version,delete_tag) VALUES(?,?,?,?,?,?,?,?,?,?)";
		SQLiteStatement stmt = db.compileStatement(sql);
		try {
			for (Notice notice : notices) {
				stmt.clearBindings();
				stmt.bindLong(1, T.longValue(String.valueOf(notice.getId()), 0L));
				stmt.bindString(2, T.stringValue(notice.getTitle(), ""));
				stmt.bindString(3, T.stringValue(notice.getIntro(), ""));
				stmt.bindString(4, T.stringValue(notice.getContent(), ""));
				stmt.bindString(5, T.stringValue(notice.getDate(), ""));
				stmt.bindString(6, T.stringValue(notice.getImgUrl(), ""));
				stmt.bindString(7, T.stringValue(notice.isHead()?"1":"0", "0"));
				stmt.bindString(8, T.stringValue(notice.isRead()?"1":"0", "0"));
				stmt.bindLong(9, T.longValue(String.valueOf(notice.getVersion()), 0L));
				stmt.bindString(10, T.stringValue(notice.isDelete()?"1":"0", "0"));
				stmt.executeInsert();
			}
			db.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction();
			if (db != null)
				db.close();
		}
	}

	public ArrayList<Notice> get() {
		ArrayList<Notice> list = new ArrayList<Notice>(10);
		try {
			if (db != null) {
				db.close();
			}
			db = dbHelper.getReadableDatabase();
			StringBuilder sql = new StringBuilder();
			sql.append("SELECT notify_id, title, intro, content, date, imgUrl,head,read,delete_tag FROM ")
			.append(TABLE).append(" WHERE delete_tag=?");
			Cursor cursor = db.rawQuery(sql.toString(), new String[] { "0" });
			while (cursor.moveToNext()) {
				Notice notice = new Notice();
				notice.setId(cursor.getInt(0));
				notice.setTitle(cursor.getString(1));
				notice.setIntro(cursor.getString(2));
				notice.setContent(cursor.getString(3));
				notice.setDate(cursor.getString(4));
				notice.setImgUrl(cursor.getString(5));
				notice.setHead(cursor.getString(6).equalsIgnoreCase("1") ? true : false);
				if(cursor.getString(7)!=null) {
					notice.setRead(cursor.getString(7).equalsIgnoreCase("1") ? true : false);
				} else {
					notice.setRead(false);
				}
				notice.setDelete(cursor.getString(8).equalsIgnoreCase("1") ? true : false);
				list.add(notice);
			}
			cursor.close();
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return null;
	}
	
	public int getNotReadCount() {
		int count = 0;
		try {
			if (db != null) {
				db.close();
			}
			db = dbHelper.getReadableDatabase();
			String sql = "SELECT COUNT(*) FROM " + TABLE + " WHERE read='0' AND delete_tag='0';";
			
			Cursor cursor = db.rawQuery(sql, null);
			if(cursor.moveToNext()) {
				count = cursor.getInt(0);
			}
			cursor.close();
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return count;
	}

	public void update(int id) {
		if (db != null) {
			db.close();
		}
		db = dbHelper.getWritableDatabase();
		String sql = "UPDATE "+TABLE+"  SET read = '1' WHERE notify_id=?";
		SQLiteStatement stmt = db.compileStatement(sql);
		stmt.bindLong(1, id);
		stmt.execute();
		if (stmt != null)
			stmt.close();
		if (db != null)
			db.close();
	}

	public void deletes() {
		db = dbHelper.getWritableDatabase();
		db.delete(TABLE, null, null);
	}
}
