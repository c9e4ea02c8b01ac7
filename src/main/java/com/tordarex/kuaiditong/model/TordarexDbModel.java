/*
 * Base class for objects stored through TordarexSQLiteHelper: subclasses read themselves from a
 * Cursor row and write themselves to an open database. loadAllFromQueryResult creates one instance
 * per row by reflection, and save opens a writable database, calls saveToDb, then closes it.
 */
package com.tordarex.kuaiditong.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tordarex.kuaiditong.db.TordarexSQLiteHelper;

import java.util.ArrayList;

public abstract class TordarexDbModel {
	
	public static ArrayList<?> loadAllFromQueryResult(Cursor result,
			Class<?> classObject) {
		ArrayList<TordarexDbModel> models = new ArrayList<TordarexDbModel>();
		result.moveToFirst();
		while (!result.isAfterLast()) {
			try {
				// classObject needs a no-argument constructor; any exception here or in
				// initFromDbRow ends the loop, so only rows read before the failure are returned.
				TordarexDbModel model = (TordarexDbModel) classObject.newInstance();
				model.initFromDbRow(result);
				models.add(model);
				result.moveToNext();
			} catch (Exception exception) {
				break;
			}
		}
		return models;
	}

	public abstract void initFromDbRow(Cursor result);
	
	public void save(){
		TordarexSQLiteHelper dbHelper = new TordarexSQLiteHelper();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		this.saveToDb(db);
		db.close();
	}

	public abstract void saveToDb(SQLiteDatabase db);
	
	protected int getInt(Cursor result, String columnName) {
		return getInt(result, columnName, 0);
	}

	protected int getInt(Cursor result, String columnName, int defaultValue) {
		int columnIndex = result.getColumnIndex(columnName);
		// getColumnIndex gives -1 when the cursor lacks the column, so the default is returned
		// instead.
		if (columnIndex == -1) {
			return defaultValue;
		} else {
			return result.getInt(columnIndex);
		}
	}

	protected String getString(Cursor result, String columnName) {
		return getString(result, columnName, "");
	}

	protected String getString(Cursor result, String columnName,
			String defaultValue) {
		int columnIndex = result.getColumnIndex(columnName);
		if (columnIndex != -1) {
			return result.getString(columnIndex);
		}
		return defaultValue;
	}

}
