/*
 * Persists favourite stocks in the favorites table, each row keyed by an integer id and looked up
 * by stock number. The static loaders and delete each open their own helper and database and close
 * it before returning, while saveToDb writes through a database the caller passes in. Saving
 * upserts: an unsaved favourite first adopts the id of the row with the same number, so a number
 * already stored once is updated rather than inserted again.
 */
package com.evvarix.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.tordarex.kuaiditong.db.TordarexSQLiteHelper;
import com.tordarex.kuaiditong.model.TordarexDbModel;

import java.util.ArrayList;

public class Favorite extends TordarexDbModel {
    public static final Favorite NULL = new Favorite();
    
    private static final String TABLE_NAME = "favorites";
    public String name;
    public String number;
    public String code;
    public String exchangeCenterCode;
    public String exchangeCenterName;
    public int id;
    
    private static final String nullColumnHack = "number";
    
    public void delete() {
        TordarexSQLiteHelper helper = new TordarexSQLiteHelper();
        SQLiteDatabase db = helper.getReadableDatabase();
        
        String sql = "delete from " + TABLE_NAME + " where id=" + id;
        db.execSQL(sql);
        
        db.close();
    }
    
    /**
     * Runs the given select text as is and maps every returned row through the inherited
     * loadAllFromQueryResult; cursor and database are closed before the list is returned.
     */
    public static ArrayList<Favorite> loadAllBySql(String sql) {
        TordarexSQLiteHelper helper = new TordarexSQLiteHelper();
        SQLiteDatabase db = helper.getReadableDatabase();
        
        Cursor c = db.rawQuery(sql, null);
        
        ArrayList<Favorite> models = (ArrayList<Favorite>)loadAllFromQueryResult(c, Favorite.class);
        
        c.close();
        db.close();
        
        return models;
    }
    
    public static ArrayList<Favorite> loadAll() {
        String sql = "select * from " + TABLE_NAME + " order by id desc";
        
        return loadAllBySql(sql);
    }
    
    @Override
    public void initFromDbRow(Cursor result) {
        id = getInt(result, "id");
        name = getString(result, "name");
        number = getString(result, "number");
        code = getString(result, "code");
        exchangeCenterCode = getString(result, "exchangeCenterCode");
        exchangeCenterName = getString(result, "exchangeCenterName");
    }

    @Override
    public void saveToDb(SQLiteDatabase db) {
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("number", number);
        cv.put("code", code);
        cv.put("exchangeCenterCode", exchangeCenterCode);
        cv.put("exchangeCenterName", exchangeCenterName);
        
        // An id of 0 or less means not yet saved; load returns NULL (id 0) when no single row has
        // this number, so the insert branch below runs.
        if (id <= 0) {
            Favorite f = load(number);
            id = f.id;
        }
        
        if (id <= 0) {
            // SQLiteDatabase.insert returns -1 on failure, which leaves id non-positive so a later
            // save goes through the number lookup again.
            id = (int)db.insert(TABLE_NAME, nullColumnHack, cv);
        } else {
            db.update(TABLE_NAME, cv, "id=" + id, null);
        }
    }
    
    public static Favorite load(String number) {
        String sql = "select * from " + TABLE_NAME + " where number=" + DatabaseUtils.sqlEscapeString(String.valueOf(number));
        
        TordarexSQLiteHelper helper = new TordarexSQLiteHelper();
        SQLiteDatabase db = helper.getReadableDatabase();
        
        Cursor c = db.rawQuery(sql, null);
        c.moveToFirst();
        
        Favorite favorite = Favorite.NULL;
        // Only an exactly single match counts; zero or several rows with this number yield the
        // shared NULL instance.
        if (c.getCount() == 1) {
            favorite = new Favorite();  
            favorite.initFromDbRow(c);
        }
        
        c.close();
        db.close();
        
        return favorite;
    }
}
