/*
 * Keeps media bookkeeping in a local SQLite database: the Images and Videos tables each map a
 * filename to a filepath, and a Hacks table holds rows of filepath, timestamp and package name.
 * onCreate builds all three tables, each with an autoincrement id, when the database is first
 * created. Call open() before anything else, because it sets the db field that every insert,
 * lookup and delete uses, and call close() when done. The image and video methods mirror each
 * other and differ only in the table they use.
 */
package jaltelin.appthruster.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class Durachi_MediaDB extends SQLiteOpenHelper {

	public Durachi_MediaDB(Context context) {
		// The name and version constants are static, so they can be passed to super here even
		// though they are declared further down.
		super(context, database_NAME, null, database_VERSION);
		
	}

	// database version
	private static final int database_VERSION = 1;
	
	// database name
	private static final String database_NAME = "Durachi_MediaDB";
	
	private static final String table_images = "Images";
	private static final String table_videos = "Videos";
	private static final String table_hack = "Hacks";
	    
	private static final String FILENAME = "filename";
	private static final String FILEPATH = "filepath";
	private static final String TIMESTAMP = "timestamp";  
	  private static final String PACKAGENAME = "packageName";
	    
	private static final String[] COLUMNS = {FILENAME,FILEPATH};
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets this statement run without error if the table is already there;
		// filename has no unique constraint, so the same name can be stored more than once.
		String CREATE_TABLE = "CREATE TABLE  IF NOT EXISTS "+table_images+" ( " +
	            "id INTEGER PRIMARY KEY AUTOINCREMENT, "+
	            		  FILENAME+" TEXT, "+ // filename
	            		  FILEPATH+" TEXT )";
				 db.execSQL(CREATE_TABLE);
				 
				 CREATE_TABLE = "CREATE TABLE  IF NOT EXISTS "+table_videos+" ( " +
				            "id INTEGER PRIMARY KEY AUTOINCREMENT, "+
				            		  FILENAME+" TEXT, "+ // filename
				            		  FILEPATH+" TEXT )";
							 db.execSQL(CREATE_TABLE);
							 
				 CREATE_TABLE = "CREATE TABLE  IF NOT EXISTS "+table_hack+" ( " +
								 "id INTEGER PRIMARY KEY AUTOINCREMENT, "+
				            		  FILEPATH+" TEXT, "+ // filepath
					            		TIMESTAMP+" TEXT, "+
				            		  PACKAGENAME+" TEXT )";
				 db.execSQL(CREATE_TABLE);				 
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	/**
	 * Null until open() runs; every data method and close() dereference it, so calling any of them
	 * first throws a NullPointerException.
	 */
	SQLiteDatabase db;
	
	public void open(){
		db = this.getWritableDatabase();
	}
	@Override
	public void close(){		
		db.close();
	}
	
	/**
	 * Adds a row without checking for an existing one, so inserting the same filename twice leaves
	 * two rows.
	 */
	public void insertImage(String filename, String filepath) {
        ContentValues values = new ContentValues();
          values.put(FILENAME, filename);
          values.put(FILEPATH, filepath);
 
        // insert
        db.insert(table_images, // table
                null, //nullColumnHack
                values); // key/value -> keys = column names/ values = column values
       
    }
	/**
	 * Returns the path from the first row the query yields for this filename, or an empty string
	 * when no row matches.
	 */
	public String originalPath(String filename)
	{
		
		String originalPath = "";
		// The ? binding passes filename as a value, so quotes in it cannot change the statement.
		Cursor c = db.rawQuery("SELECT "+FILEPATH+" FROM "+table_images+" WHERE "+FILENAME+"=?", new String []{filename});
		 if (c.moveToFirst()) {   	
			 originalPath = c.getString(c.getColumnIndex(FILEPATH));
		        } 
		 // The cursor is closed on both the found and not-found paths before returning.
		 c.close();
		return originalPath;
		
	}
	/**
	 * Removes every Images row with this filename, duplicates included.
	 */
	public void deletePath(String filename){
		db.delete(table_images, FILENAME + " = ?",  new String[]{filename});
		
	}
	
	
	//for video
	
		public void insertVideo(String filename, String filepath) {
	        ContentValues values = new ContentValues();
	          values.put(FILENAME, filename);
	          values.put(FILEPATH, filepath);
	 
	        // insert
	        db.insert(table_videos, // table
	                null, //nullColumnHack
	                values); // key/value -> keys = column names/ values = column values
	       
	    }
		/**
		 * Same lookup as originalPath but on Videos; an empty string means no match.
		 */
		public String originalPathVideo(String filename)
		{
			
			String originalPath = "";
			Cursor c = db.rawQuery("SELECT "+FILEPATH+" FROM "+table_videos+" WHERE "+FILENAME+"=?", new String []{filename});
			 if (c.moveToFirst()) {   	
				 originalPath = c.getString(c.getColumnIndex(FILEPATH));
			        } 
			 c.close();
			return originalPath;
			
		}
		public void deletePathVideo(String filename){
			db.delete(table_videos, FILENAME + " = ?",  new String[]{filename});
			
		}
		
		//This is for Inserting rows in table Hacks.
		public void insertHackRow(String filepath, String timestamp, String packageName) {
	        ContentValues values = new ContentValues();  
	        values.put(FILEPATH, filepath);
	        values.put(TIMESTAMP, timestamp);
	        values.put(PACKAGENAME, packageName);
	
	        db.insert(table_hack, 
	                null,
	                values); 
	    }
		//This is to get all rows from the table.
		 public List<Durachi_Hack> getHacks() {
			 List<Durachi_Hack> hacks = new ArrayList<Durachi_Hack>();
		
			 Cursor cursor =
		                db.rawQuery("SELECT * FROM " + table_hack, null);
		
		        // go over each row, build a hack and add it to list
		        if (cursor.moveToFirst()) {
		            do {
		            	Durachi_Hack hack = new Durachi_Hack(
		            			cursor.getString(cursor.getColumnIndex(FILEPATH)),
		            			cursor.getString(cursor.getColumnIndex(TIMESTAMP)),
		            			cursor.getString(cursor.getColumnIndex(PACKAGENAME)));
		
		                // Add hack to list
		            	hacks.add(hack);
		            } while (cursor.moveToNext());
		        }
		
		        cursor.close();
		        return hacks;
		    }
		 
		 /**
		  * A null where clause makes SQLite delete every row in Hacks, not a single entry.
		  */
		 public void deleteHack(){
				db.delete(table_hack, null,null);
				
			}
	
}
