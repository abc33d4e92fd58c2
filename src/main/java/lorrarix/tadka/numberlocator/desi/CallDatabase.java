/*
 * Keeps blocked callers and call log entries in a SQLite database named "callblocking" with two
 * tables: blocked callers get an autoincrement rowid, name and number, and log entries get name,
 * number and time as text. The inner helper creates both tables the first time the database is
 * opened and does nothing on upgrade. Callers must call open() before any insert, query or delete,
 * because those use the database field that open() fills. They call close() when done.
 */
package lorrarix.tadka.numberlocator.desi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CallDatabase {
	 /**
	  * Schema for blocked numbers; rowid is the key that getBlockedCursor returns and
	  * deleteCallBlock matches.
	  */
	 String createCallBlockTable = "create table callblocktable(rowid integer primary key autoincrement,"
				+"personname text not null,"
				+"mobilenumber text not null"+")";

	 String createCallLogTable = "create table calllogtable(contactname text not null,"
				+"contactnumber text not null,"
				+"time text not null"+")";
	 
	   SQLiteDatabase database;
	   Context context;
	   Helper helper;
	   
	   // call database construct method
	   public CallDatabase(Context context)
	   {
	   		this.context=context;
	   		helper=new Helper(this.context);
	   }
	   
	   
	   // call database inner class
	   class Helper extends SQLiteOpenHelper
		{
			public Helper(Context context) {
				super(context, "callblocking", null, 1);
				
			}
	
			@Override
			public void onCreate(SQLiteDatabase db) {
				
				
				// Both tables are created in this one onCreate, which runs only when the database
				// file does not exist yet.
				db.execSQL(createCallBlockTable);
				System.out.println("databasetable created....");
				
				db.execSQL(createCallLogTable);
				System.out.println("databasetable created....");
				
			}
	
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				
			}
	
		}
	// open database methode
	 CallDatabase open() 
	 {
   		database=helper.getWritableDatabase();
   		return this;
   	 }

	 void close()
	 {
		helper.close();
	 }
		
	 long insertCallBlock(String name, String number) 
	 {
		 	ContentValues values = new ContentValues();
		 	values.put("personname", name);
		 	values.put("mobilenumber", number);
		 	
		 	// Returns the new rowid, or -1 if the insert fails, as SQLiteDatabase.insert does.
		 	return database.insert("callblocktable", null, values);

	 }

	
	 long insertCallLog(String name, String number, String times) 
	 {
		 	ContentValues values = new ContentValues();
		 	values.put("contactname", name);
		 	values.put("contactnumber", number);
		 	values.put("time", times);
		 	
		 return database.insert("calllogtable", null, values);
	 }
	
	
	 Cursor getBlockedCursor() 
	 {
		 	String columns[]={"rowid","personname","mobilenumber"};
		 	// Returns every row with all three columns, with no filter or ordering; the caller
		 	// owns the returned cursor and must close it.
		 	return database.query("callblocktable", columns, null,null,null,null,null);
	

	 }
	
	
	 void deleteCallBlock(String val) 
	 {
		 // row id is bound as an argument instead of being spliced into the clause
		 database.delete("callblocktable", "rowid=?", new String[]{String.valueOf(val)});
	   
	 }
}
