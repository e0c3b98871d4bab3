/*
 * Creates download.db at version 1 with a single table that records, for each download address and
 * part number, how many bytes are already written.
 */
package com.renmeno.gui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database that holds the filedownlog table read and written by DownloadProgressStore.
 */
public class DownloadDbHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "download.db";
	private static final int VERSION = 1;

	public DownloadDbHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS filedownlog (id integer primary key autoincrement, downpath varchar(100), threadid INTEGER, downlength INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Raising VERSION drops every saved row, so any partial download then starts from zero.
		db.execSQL("DROP TABLE IF EXISTS filedownlog");
		onCreate(db);
	}
}
