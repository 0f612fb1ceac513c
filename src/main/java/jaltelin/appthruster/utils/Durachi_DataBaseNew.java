/*
 * Stores the AppLock list in its own SQLite file, separate from the locked-package database.
 * Callers run open() to get the writable handle, then insert rows, query by package or by package
 * and flag, update the flag, or delete rows. Every call works on that one handle until close.
 */
package jaltelin.appthruster.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app list shown by the AppLock screen: one applist row per launcher app, with its lock flag
 * ("1" locked) and label. Columns keep the order the callers read by index: 1 package, 2 flag,
 * 3 label. open() must run first.
 */
public class Durachi_DataBaseNew extends SQLiteOpenHelper {

    private static final int database_VERSION = 1;
    private static final String database_NAME = "Durachi_DataBaseNew";
    /**
     * One table name is shared by creation and every query, so the two cannot drift apart.
     */
    private static final String table_applist = "applist";

    private SQLiteDatabase db;

    public Durachi_DataBaseNew(Context context) {
        super(context, database_NAME, null, database_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table_applist + " ( "
                + Durachi_DataBaseField.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Durachi_DataBaseField.packagename + " TEXT, "
                + Durachi_DataBaseField.flag + " TEXT, "
                + Durachi_DataBaseField.appname + " TEXT, "
                + Durachi_DataBaseField.packageid + " TEXT )");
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

    /**
     * No check is made for an existing row, so inserting the same package twice gives two rows,
     * and updateAppList and delete then act on both.
     */
    public long inserAppList(String packagename, String flag, String appname, String packageid) {
        ContentValues values = new ContentValues();
        values.put(Durachi_DataBaseField.packagename, packagename);
        values.put(Durachi_DataBaseField.flag, flag);
        values.put(Durachi_DataBaseField.appname, appname);
        values.put(Durachi_DataBaseField.packageid, packageid);
        return db.insert(table_applist, null, values);
    }

    public Cursor getPackageList() {
        // Returns every row; the caller owns the cursor and must close it.
        return db.query(table_applist, null, null, null, null, null, null);
    }

    public Cursor getPackageList(String packagename) {
        // The package is bound as an argument, so names with quotes or other special characters
        // need no escaping.
        return db.query(table_applist, null, Durachi_DataBaseField.packagename + "=?",
                new String[]{packagename}, null, null, null);
    }

    public Cursor getPackageListUnique(String packagename, String flag) {
        // Both package and flag must match. With flag "1", the package is found only while it is
        // locked, so an empty cursor means unlocked or absent.
        return db.query(table_applist, null, Durachi_DataBaseField.packagename + "=? AND "
                + Durachi_DataBaseField.flag + "=?", new String[]{packagename, flag}, null, null, null);
    }

    public int updateAppList(String packagename, String flag) {
        ContentValues values = new ContentValues();
        values.put(Durachi_DataBaseField.flag, flag);
        // Returns the number of rows changed; 0 means the package has no row.
        return db.update(table_applist, values, Durachi_DataBaseField.packagename + "=?", new String[]{packagename});
    }

    public int delete(String packagename) {
        // Returns the number of rows removed, or 0 when none matched.
        return db.delete(table_applist, Durachi_DataBaseField.packagename + "=?", new String[]{packagename});
    }
}
