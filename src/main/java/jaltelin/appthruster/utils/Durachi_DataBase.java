/*
 * Opens the SQLite database of locked packages through SQLiteOpenHelper. It exposes thin insert,
 * delete and fetch-all wrappers over the handle that open() stores, and close releases that
 * handle. Callers pass table names and clauses in, except at creation.
 */
package jaltelin.appthruster.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The locked apps: one getapppackage row (packagename, flag "1") per locked package. The lock
 * services read it; the app list and the package receiver write it. open() must run first.
 */
public class Durachi_DataBase extends SQLiteOpenHelper {

    /**
     * At version 1 with an empty onUpgrade, raising this number would run no migration.
     */
    private static final int database_VERSION = 1;
    private static final String database_NAME = "Durachi_DataBase";

    private SQLiteDatabase db;

    public Durachi_DataBase(Context context) {
        super(context, database_NAME, null, database_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // flag is TEXT so that the callers' "flag=1" matches the stored "1".
        db.execSQL("CREATE TABLE IF NOT EXISTS getapppackage ( "
                + Durachi_DataBaseField.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Durachi_DataBaseField.packagename + " TEXT, "
                + Durachi_DataBaseField.flag + " TEXT )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        db = getWritableDatabase();
    }

    @Override
    public void close() {
        // db is null until open runs, so calling close before open throws.
        db.close();
    }

    public long insert(String table, ContentValues values) {
        return db.insert(table, null, values);
    }

    public int delete(String table, String whereClause) {
        // whereClause runs with no bound arguments, so the caller must write any values into the
        // clause text.
        return db.delete(table, whereClause, null);
    }

    public Cursor fetchAll(String table) {
        // Returns every row and column; the caller owns the cursor and must close it.
        return db.query(table, null, null, null, null, null, null);
    }
}
