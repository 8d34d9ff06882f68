/*
 * Stores and reads lounge records in the loungue table of the DatabaseHelper database. add
 * replaces the whole table with a given list in one transaction; the three get overloads read all
 * rows, one row by id, or the rows of one city; deletes empties the table. All methods share the
 * single db field: each first closes whatever handle an earlier call left in it, then opens its
 * own. add and get() close their handle before returning, while get(int), get(String) and deletes
 * leave it open until the next call.
 */
package com.gd.ctvip.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.gd.ctvip.db.model.Loungue;
import com.gd.ctvip.util.T;

import java.util.ArrayList;
import java.util.List;

public class LoungueDao {
	private final String TAG = LoungueDao.class.getSimpleName();
	private DatabaseHelper dbHelper;
	private String TABLE = "loungue";
	/**
	 * Most recently opened handle, shared by every method and replaced at the start of each call.
	 */
	private SQLiteDatabase db;
	
	public LoungueDao(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	/**
	 * Replace-all write: the delete and inserts run in one transaction, so if any row throws, the
	 * transaction is not marked successful and endTransaction rolls back, keeping the previous
	 * rows. An empty list commits an empty table; a null list throws in the loop and is rolled
	 * back the same way.
	 */
	public void add(List<Loungue> loungues) {
		if(db != null)
			db.close();
		db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		db.delete(TABLE, null, null);
		String sql = "INSERT INTO " + TABLE + " (province, city, name, address, "
				+ "linkedName, linkedPhone, startTime, endTime, serviceContent, "
				+ "serviceObject, complaintsHotline,commstr) VALUES(?,?,?,?,?,?,?,?,?,?,?,?)";
		// Compiled once and reused for every row; clearBindings resets the previous row's values
		// before the new ones are bound.
		SQLiteStatement stmt = db.compileStatement(sql);
		Log.i(TAG, sql);
		try {
			for (Loungue loungue : loungues) {
				stmt.clearBindings();
				// Parameter numbers follow the column list in sql: 1 is province through 12 for
				// commstr.
				stmt.bindString(1, T.stringValue(loungue.getProvince(), ""));
				stmt.bindString(2, T.stringValue(loungue.getCity(), ""));
				stmt.bindString(3, T.stringValue(loungue.getName(), ""));
				stmt.bindString(4, T.stringValue(loungue.getAddress(), ""));
				stmt.bindString(5, T.stringValue(loungue.getLinkName(), ""));
				stmt.bindString(6, T.stringValue(loungue.getLinkPhone(), ""));
				stmt.bindString(7, T.stringValue(loungue.getStartTime(), ""));
				stmt.bindString(8, T.stringValue(loungue.getEndTime(), ""));
				stmt.bindString(9, T.stringValue(loungue.getServiceContent(), ""));
				stmt.bindString(10, T.stringValue(loungue.getServiceObject(), ""));
				stmt.bindString(11, T.stringValue(loungue.getComplaintsHotline(), ""));
				stmt.bindString(12, T.stringValue(loungue.getCommstr(), ""));
				stmt.executeInsert();
			}
			// Reached only after every insert succeeded; an exception skips it, so the commit
			// depends on this line running.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Commits if marked successful, otherwise rolls back the delete too, then the handle
			// is closed.
			db.endTransaction();
			if(db != null)
				db.close();
		}
	}

	/**
	 * Returns every row in table order; columns are read by position, matching onCreate. If a read
	 * fails, the rows collected so far are returned, possibly an empty list.
	 */
	public ArrayList<Loungue> get() {
		ArrayList<Loungue> list = new ArrayList<Loungue>(50);
			try {
				if(db != null)
					db.close();
				db = dbHelper.getReadableDatabase();
				Cursor cursor = db.query(TABLE, null, null, null, null, null,
						null);
				while (cursor.moveToNext()) {
					Loungue loungue = new Loungue();
					// Index 0 is id, which this overload alone fills in; index 12 is commstr.
					loungue.setId(cursor.getInt(0));
					loungue.setProvince(cursor.getString(1));
					loungue.setCity(cursor.getString(2));
					loungue.setName(cursor.getString(3));
					loungue.setAddress(cursor.getString(4));
					loungue.setLinkName(cursor.getString(5));
					loungue.setLinkPhone(cursor.getString(6));
					loungue.setStartTime(cursor.getString(7));
					loungue.setEndTime(cursor.getString(8));
					loungue.setServiceContent(cursor.getString(9));
					loungue.setServiceObject(cursor.getString(10));
					loungue.setComplaintsHotline(cursor.getString(11));
					loungue.setCommstr(cursor.getString(12));
					list.add(loungue);
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null)
					db.close();
			}
		return list;
	}
	
	/**
	 * Returns null when no row has this id. id is not among the selected columns, so the returned
	 * object's id is never set and indexes are shifted down by one compared with get().
	 */
	public Loungue get(int id) {
		Loungue loungue = null;
		String[] columns = { "province", "city", "name", 
				"address", "linkedName", "linkedPhone",
				"startTime", "endTime", "serviceContent",
				"serviceObject", "complaintsHotline", "commstr" };
		String where = "id=?";
		String[] whereArgs = { String.valueOf(id) };
		if (db != null)
			db.close();
		db = dbHelper.getReadableDatabase();
		// The first argument true asks for DISTINCT rows; only the first row is read.
		Cursor cursor = db.query(true, TABLE, columns, where, whereArgs, null, null, null, null);
		if (cursor.moveToFirst()) {
			loungue = new Loungue();
			loungue.setProvince(cursor.getString(0));
			loungue.setCity(cursor.getString(1));
			loungue.setName(cursor.getString(2));
			loungue.setAddress(cursor.getString(3));
			loungue.setLinkName(cursor.getString(4));
			loungue.setLinkPhone(cursor.getString(5));
			loungue.setStartTime(cursor.getString(6));
			loungue.setEndTime(cursor.getString(7));
			loungue.setServiceContent(cursor.getString(8));
			loungue.setServiceObject(cursor.getString(9));
			loungue.setComplaintsHotline(cursor.getString(10));
			loungue.setCommstr(cursor.getString(11));
		}
		cursor.close();
		return loungue;
	}
	
	/**
	 * Exact match on city; returns an empty list when none match. With DISTINCT and no id column,
	 * two lounges whose twelve fields are identical come back as one entry.
	 */
	public ArrayList<Loungue> get(String city) {
		ArrayList<Loungue> list = new ArrayList<Loungue>(5);
		String[] columns = { "province", "city", "name", 
				"address", "linkedName", "linkedPhone",
				"startTime", "endTime", "serviceContent",
				"serviceObject", "complaintsHotline", "commstr" };
		String where = "city=?";
		String[] whereArgs = { city };
		if (db != null)
			db.close();
		db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(true, TABLE, columns, where, whereArgs, null,
				null, null, null);
		while (cursor.moveToNext()) {
			Loungue loungue = new Loungue();
			loungue.setProvince(cursor.getString(0));
			loungue.setCity(cursor.getString(1));
			loungue.setName(cursor.getString(2));
			loungue.setAddress(cursor.getString(3));
			loungue.setLinkName(cursor.getString(4));
			loungue.setLinkPhone(cursor.getString(5));
			loungue.setStartTime(cursor.getString(6));
			loungue.setEndTime(cursor.getString(7));
			loungue.setServiceContent(cursor.getString(8));
			loungue.setServiceObject(cursor.getString(9));
			loungue.setComplaintsHotline(cursor.getString(10));
			loungue.setCommstr(cursor.getString(11));
			list.add(loungue);
		}
		cursor.close();
		return list;
	}
	
	/**
	 * Empties the table without a transaction and leaves the handle open until the next call
	 * closes it.
	 */
	public void deletes() {
		if (db != null)
			db.close();
		db = dbHelper.getWritableDatabase();
		db.delete(TABLE, null, null);
	}
}
