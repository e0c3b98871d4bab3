/*
 * Keeps per-thread download progress in the SQLite table filedownlog, with one row per download
 * path and thread id holding its downlength. A progress map pairs an Integer thread id with that
 * length. Every method opens its own database from the helper and closes it before returning.
 */
package com.renmeno.gui;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DownloadProgressStore {
	private DownloadDbHelper dbHelper;

	public DownloadProgressStore(Context context) {
		dbHelper = new DownloadDbHelper(context);
	}

	public Map loadProgress(String downPath) {
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select threadid, downlength from filedownlog where downpath=?",  new String[] { downPath });
		// Empty when no row matches; if two rows share a thread id, the one read later replaces
		// the earlier in the map.
		Map data = new HashMap();
		while (cursor.moveToNext()) {
			data.put(Integer.valueOf(cursor.getInt(0)), Integer.valueOf(cursor.getInt(1)));
		}
		cursor.close();
		db.close();
		return data;
	}

	public void insertProgress(String downPath, Map map) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		// setTransactionSuccessful is reached only after every row, so an exception in any insert
		// rolls all of them back in endTransaction.
		db.beginTransaction();
		try {
			for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
				db.execSQL("insert into filedownlog(downpath, threadid, downlength) values(?,?,?)", new Object[] { downPath, entry.getKey(), entry.getValue() });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	  	db.close();
	}

	public void deleteProgress(String downPath) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from filedownlog where downpath=?", new Object[] { downPath });
		db.close();
	}

	public void updateProgress(String downPath, Map map) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
				// Only rows that already exist change; a thread id with no row for this path is
				// skipped silently, so rows must be inserted before they can be updated.
				db.execSQL("update filedownlog set downlength=? where downpath=? and threadid=?", new Object[] { entry.getValue(), downPath, entry.getKey() });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		db.close();
	}
}
