/*
 * Opens the favorites SQLite database using the application from EvvarixCommonUtil. On first
 * creation it builds the favorites table and an index on its number column.
 */
package com.tordarex.kuaiditong.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evvarix.util.EvvarixCommonUtil;

public class TordarexSQLiteHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "evvarix.trackback.db";
	private static final int DB_VERSION = 1;

	public TordarexSQLiteHelper(){
		super(EvvarixCommonUtil.instance().getApplication(), DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "create table if not exists favorites (id integer primary key autoincrement," +
				"number varchar(255), code varchar(255), name varchar(255)," +
				"exchangeCenterName varchar(255), exchangeCenterCode varchar(255))";
		db.execSQL(sql);
		
		// The index speeds queries that filter on number; "if not exists" lets this statement run
		// again without error.
		sql = "create index if not exists number on favorites(number)";
		db.execSQL(sql);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}
	
}
