/*
 * Manages a local mall database with three tables, each described by a DataBaseStructure that
 * holds a table name, column names and column type codes. CreateCmd turns a structure into a
 * CREATE TABLE statement; onCreate builds all three tables, and onUpgrade drops them and builds
 * them again. updata and updataNoID parse a server JSON reply, drop and recreate the target table,
 * then insert each element of "rows" through insert, which converts each string by its type code.
 * Most query methods return a Cursor on the readable database that the caller must close;
 * getShowCursor and getColumnCount close theirs before returning.
 */
package com.tw.telsaza.mall;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseHelper extends SQLiteOpenHelper {
	
	// 欄位型態 //
	public static final int INTEGER 	= 0;
	/**
	 * Type codes 0 to 2 pick a branch in the switches of CreateCmd and insert; any other code
	 * matches no case in either, so that column is neither created nor filled.
	 */
	public static final int TEXT 		= 1;
	public static final int FLOAT 		= 2;
	
	
	//===========================================================//
	// ----- 商品資料庫 ----- //
	// 商品 //
	public static final DataBaseStructure PRODUCT = 
			new DataBaseStructure(	"PRODUCT",
									new String[]{	"ID",
													"ID_CATEGORY",
													"PRODUCTNAME",
													"PRICE",
													"INVENTORY",
													"PICTURE",
													"EXPLAIN",
													"PMORE",
													"SELL",
													"SHOW",
													"showOrder"},
									new int[]{	INTEGER,
												INTEGER,
												TEXT,
												FLOAT,
												INTEGER,
												TEXT,
												TEXT,
												TEXT,
												INTEGER,
												TEXT,
												INTEGER});
	
	// 類別 //
	public static final DataBaseStructure CATEGORY = 
			new DataBaseStructure(	"CATEGORY",
									new String[]{	"ID",
													"class1",
													"ID_mid",
													"class2",
													"ID_top",
													"class3"},
									new int[]{	INTEGER,
												TEXT,
												INTEGER,
												TEXT,
												INTEGER,
												TEXT});

	//===========================================================//
	// ----- 行政管理資料庫 ----- //
	// 行政管理 //
	public static final DataBaseStructure SERVICE = 
			new DataBaseStructure(	"SERVICE",
									new String[]{	"ID",
													"servicePhone",
													"serviceEmail"},
									new int[]{	INTEGER,
												TEXT,
												TEXT});
	
	//===========================================================//
	
	// 基本設定 //
	public static final String DATABASE_NAME 	= "mall.db";
	/**
	 * Only onCreate uses this path, to open or create a separate file that it closes at once; the
	 * helper's own database is the one named DATABASE_NAME.
	 */
	public static final String DATABASE_PATH	= "/mnt/sdcard/Download/";
	/**
	 * Raising this number runs onUpgrade, which drops every table and its data.
	 */
	private static final int DATABASE_VERSION 	= 2;
	
	//===========================================================//
	// FUNCTION //
	
	private	SQLiteDatabase database1;
	
	
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}
	
	/**
	 * Uses the same schema and version under a database file name chosen by the caller.
	 */
	public DatabaseHelper(Context context, String db) {
		super(context, db, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		System.out.println("Database onCreate");
		
		// create table
		String cmd;

		cmd = CreateCmd(PRODUCT);
		db.execSQL(cmd);
		
		cmd = CreateCmd(CATEGORY);
		db.execSQL(cmd);
		
		cmd = CreateCmd(SERVICE);
		db.execSQL(cmd);
		try {
			// A SQLiteException here is caught and printed, so the tables created above stay in
			// place.
			database1 = SQLiteDatabase.openOrCreateDatabase(DATABASE_PATH+DATABASE_NAME, null);
			database1.close();
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		System.out.println("Database " + " onUpgrade");
		
		// There is no migration: the tables come back empty and are refilled only by a later
		// updata or updataNoID.
		clear(db, PRODUCT);
		clear(db, CATEGORY);
		clear(db, SERVICE);

		onCreate(db);
	}
	
	private void clear(SQLiteDatabase db, DataBaseStructure b){
		db.execSQL("DROP TABLE IF EXISTS " + b.getTable());
	}
	
	//===========================================================//
	// 抓資料庫 //	
	
	public Cursor getCursor(DataBaseStructure b)
	{

		Log.i("++ < DatabaseHelper, getCursor() > ++", "");

		SQLiteDatabase mSQLiteDatabase = getReadableDatabase();
        
        // Rows come back newest ID first; the Cursor stays open for the caller.
        String mQueryString = String.format("SELECT * FROM %s ORDER BY ID DESC", b.getTable());
        
        Cursor tempCursor = mSQLiteDatabase.rawQuery(mQueryString, null);
        
        Log.i("-- < DatabaseHelper, getCursor() > --", "");
        
        return tempCursor;
	}
	
	public ArrayList<String> getShowCursor(DataBaseStructure b,String show)
	{
		Log.i("++ < DatabaseHelper, getShowCursor() > ++", "");
		ArrayList<String> list = new ArrayList<String>();
        // The value is bound as a LIKE pattern, so % and _ in it act as wildcards. Every column of
        // every matching row is appended to one flat list, so with the 11 PRODUCT columns row k
        // occupies indices 11k to 11k+10.
        Cursor cursor2 = getReadableDatabase().rawQuery(String.format("SELECT * FROM %s WHERE SHOW LIKE ? ORDER BY showOrder ASC", b.getTable()), new String[]{String.valueOf(show)});
        if (cursor2.moveToFirst()){
              do{
                   HashMap datadesc = new HashMap();
                   
                   for (int i = 0; i < cursor2.getColumnCount(); i++){
                          list.add(cursor2.getString(i));                      
                   }
              }while(cursor2.moveToNext());
        }
        cursor2.close();
        Log.i("-- < DatabaseHelper, getShowCursor() > --", "");
        return list;
  }
	
	public int getColumnCount(DataBaseStructure b,String show)
	{
		Log.i("++ < DatabaseHelper, getColumnCount() > ++", "");
		SQLiteDatabase mSQLiteDatabase = getReadableDatabase();
        
        String mQueryString = String.format("SELECT * FROM %s WHERE SHOW LIKE ? ORDER BY showOrder ASC", b.getTable());
        
        Cursor tempCursor = mSQLiteDatabase.rawQuery(mQueryString, new String[]{String.valueOf(show)});
        
        // This is the number of columns in the result, which is the table's own column count (11
        // for PRODUCT) whatever rows match, so it can serve as the stride for getShowCursor's flat
        // list.
        int tempString = tempCursor.getColumnCount();
        tempCursor.close();
        
        Log.i("-- < DatabaseHelper, getColumnCount() > --", tempString + "");
        
        return tempString;
  }
	
	public Cursor getClassTopCursor()
	{

		Log.i("++ < DatabaseHelper, getClassTopCursor() > ++", "");
		SQLiteDatabase mSQLiteDatabase = getReadableDatabase();
        
        // Yields each distinct top-level name, ordered by its top ID.
        String mQueryString = "SELECT DISTINCT class3 FROM CATEGORY ORDER BY ID_top ASC";
       
        Cursor tempCursor = mSQLiteDatabase.rawQuery(mQueryString, null);
        
        Log.i("-- < DatabaseHelper, getClassTopCursor() > --", "");
        
        return tempCursor;
	}
	
	public Cursor getClassMidCursor(String class3)
	{
		Log.i("++ < DatabaseHelper, getClassMidCursor() > ++", "");
		Log.e("Cursor3", "class3");
		SQLiteDatabase mSQLiteDatabase = getReadableDatabase();
		Cursor Cursor3 = mSQLiteDatabase.rawQuery("SELECT * FROM CATEGORY", null);
		Log.e("Cursor3", Cursor3 + "");
		Cursor3.close();
        String mQueryString = "SELECT DISTINCT class2 FROM " +
        		"CATEGORY WHERE class3 LIKE ? ORDER BY ID_mid ASC";
        
        // Yields each distinct middle-level name under the given top-level name.
        Cursor tempCursor = mSQLiteDatabase.rawQuery(mQueryString, new String[]{String.valueOf(class3)});
        
        Log.i("-- < DatabaseHelper, getClassMidCursor() > --", "");
        
        return tempCursor;
	}
	
	public Cursor getClassThdCursor(String class2)
	{
		Log.i("++ < DatabaseHelper, getClassThdCursor() > ++", "");
		Log.e("Cursor2", "class2");
		SQLiteDatabase mSQLiteDatabase = getReadableDatabase();
        String mQueryString = "SELECT ID,class1 FROM CATEGORY WHERE class2 like ? ORDER BY ID ASC";
        // Yields the ID and lowest-level name of every category under the given middle-level name.
        Cursor tempCursor = mSQLiteDatabase.rawQuery(mQueryString, new String[]{String.valueOf(class2)});
        
        Log.i("-- < DatabaseHelper, getClassThdCursor() > --", "");
        
        return tempCursor;
	}
	
	public Cursor getServiceCursor()
	{

		Log.i("++ < DatabaseHelper, getServiceCursor() > ++", "");
		SQLiteDatabase mSQLiteDatabase = getReadableDatabase();
        
        String mQueryString = "SELECT * FROM SERVICE";
       
        Cursor tempCursor = mSQLiteDatabase.rawQuery(mQueryString, null);
        
        Log.i("-- < DatabaseHelper, getServiceCursor() > --", "");
        
        return tempCursor;
	}
	
	public Cursor getProductClassCursor(int productID)
	{

		Log.i("++ < DatabaseHelper, getProductClassCursor() > ++", "");
		SQLiteDatabase mSQLiteDatabase = getReadableDatabase();
        
        
        // The int ID is joined straight into the SQL; the Cursor holds zero or more rows.
        String mQueryString = "SELECT ID_CATEGORY FROM PRODUCT WHERE ID ="+productID;  
       
        Cursor tempCursor = mSQLiteDatabase.rawQuery(mQueryString, null);
        
        Log.i("-- < DatabaseHelper, getProductClassCursor() > --", "");
        
        return tempCursor;
	}
	
	public Cursor getClassCursor(int ClassId)
	{
		Log.i("++ < DatabaseHelper, getClassCursor() > ++", "");
		SQLiteDatabase mSQLiteDatabase = getReadableDatabase();
        
        
        String mQueryString = "SELECT class1 FROM CATEGORY WHERE ID = "+ClassId;
       
        Cursor tempCursor = mSQLiteDatabase.rawQuery(mQueryString, null);
        
        Log.i("-- < DatabaseHelper, getClassCursor() > --", "");
        
        return tempCursor;
	}
	
	//===========================================================//
	// 更新資料 //
	
	private void truncate(SQLiteDatabase db, DataBaseStructure b)
	{
		// Dropping and recreating the table removes all rows and brings back the schema given in
		// the structure.
		db.execSQL("DROP TABLE IF EXISTS " + b.getTable());
		db.execSQL(CreateCmd(b));
	}
	   
	//---------- 抓 B -> 存B ----------//
	private void insert(SQLiteDatabase db, DataBaseStructure b, String[] values)
	{	
		ContentValues cv = new ContentValues();
		
		// values runs in parallel with the names and types, so it needs at least as many entries
		// as there are types. A non-numeric INTEGER or FLOAT string throws NumberFormatException.
		for(int i=0; i<b.getTypes().length; i++){
		    switch(b.getTypes()[i]){
		        case INTEGER:
		          // A null value is stored as SQL NULL instead of being parsed.
		          cv.put( b.getNames()[i], values[i] != null ? Integer.valueOf(values[i]):null );	// 注意指標
		          break;
		        	
		        case TEXT:
		          cv.put( b.getNames()[i], values[i] );
		          break;
		        	
		         case FLOAT:
		          cv.put( b.getNames()[i], values[i] != null ? Float.valueOf(values[i]):null );		// 注意指標
		          break;
		  }
		}
		
		System.out.println("=== insert ===\n" + cv.toString() + "\n========= end ========");
		
		db.insert(b.getTable(), null, cv);
	}
	    
	public void updata(String json, DataBaseStructure b)
	{
		// 变量
		String[] values = new String[b.getTypes().length];
		
		// 读取 DATABASE
		SQLiteDatabase db = getWritableDatabase();
		   
		// 抓JSON
		try	{

			// 转换 Client JSON -> JSONArray
			System.out.println("json = " + json);
			String jsonString = json;
			// A reply with no "{" throws here, before truncate, so the existing table is kept.
			jsonString = jsonString.substring(jsonString.indexOf("{"));
			
			JSONObject people = new JSONObject(jsonString);
			JSONArray dataRecordsList = people.getJSONArray("rows");
		      
			// 清空並重建資料表
			truncate(db, b);
			
			// 伺服器抓 B
		   	for(int i=0; i < dataRecordsList.length(); i++){
		   		JSONObject verJsonData = dataRecordsList.getJSONObject(i);
		        
		   		for( int j=0; j<b.getTypes().length; j++)
		        {
		   			// getString throws JSONException if a column key is missing, and it returns
		   			// the text "null" for a JSON null, which is why that text is also mapped to
		   			// NULL.
		   			String temp = verJsonData.getString(b.getNames()[j]);
		   		    if (temp == null || temp.isEmpty() || temp.equals("null")){
		   		    	values[j] = null;
		   		    }
		   		    else	values[j] = temp;
		        }
		   		
		   		// 寫入資料
		   		insert(db, b, values);
		    }
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		catch (Exception e){
			e.printStackTrace();
		}
		finally {
			Log.e("Cursor", "updata db.close");
          // The database is closed in every case, including after an exception.
          db.close();  
		}
	}
	//============================================================//
	// 不讀取 ID 欄位
	public void updataNoID(String json, DataBaseStructure b)//PRODUCT CATEGORY SERVICE
	{
		// 变量
		String[] values = new String[b.getTypes().length];
		
		// 读取 DATABASE
		SQLiteDatabase db = getWritableDatabase();
		   
		// 抓JSON
		try	{

			// 转换 Client JSON -> JSONArray
			System.out.println("json = " + json);
			String jsonString = json;
			jsonString = jsonString.substring(jsonString.indexOf("{"));
			
			JSONObject people = new JSONObject(jsonString);
			JSONArray dataRecordsList = people.getJSONArray("rows");
		      
			// 清空並重建資料表
			truncate(db, b);
			
			// 伺服器抓 B
		   	for(int i=0; i < dataRecordsList.length(); i++){
		   		JSONObject verJsonData = dataRecordsList.getJSONObject(i);
		        
		   		// Starting at 1 skips the ID key in the JSON, so values[0] stays null and every
		   		// inserted row gets a NULL ID.
		   		for( int j=1; j<b.getTypes().length; j++)
		        {
		   			String temp = verJsonData.getString(b.getNames()[j]);
		   		    if (temp == null || temp.isEmpty() || temp.equals("null")){
		   		    	values[j] = null;
		   		    }
		   		    else	values[j] = temp;
		        }
		   		
		   		// 寫入資料
		   		insert(db, b, values);
		    }
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		catch (Exception e){
			e.printStackTrace();
		}
		finally {
			Log.e("Cursor", "updataNoID db.close");
          db.close();  
		}
	}
	//============================================================//

	
	private String CreateCmd(DataBaseStructure b)
	{
		// ID is always written as the first column, typed INTEGER whatever its type code; for
		// SERVICE the result is "CREATE TABLE SERVICE(ID INTEGER ,servicePhone TEXT,serviceEmail
		// TEXT);".
		String input = String.format("CREATE TABLE %s(ID INTEGER ", b.getTable());
		for(int i=1; i<b.getTypes().length; i++)
		{
			switch(b.getTypes()[i]){
				case INTEGER:
					input += String.format(",%s INTEGER", b.getNames()[i]);
					break;
				case TEXT:
					input += String.format(",%s TEXT", b.getNames()[i]);
					break;
				case FLOAT:
					input += String.format(",%s FLOAT", b.getNames()[i]);
					break;
			}
		}
		input += ");";
		return input;
	}
	
	//=====================================================================================//
	public static class DataBaseStructure{
		/**
		 * The arrays are stored as passed, not copied; names and types must have the same length
		 * and line up index by index.
		 */
		String mTable;
		String[] mNames;
		int[] mTypes;
		
		public DataBaseStructure( String table, String[] names, int[] types){
			mTable = table;
			mNames = names;
			mTypes = types;
		}
		
		public String getTable(){
			return mTable;
		}
		
		public String[] getNames(){
			return mNames;
		}
		
		public int[] getTypes(){
			return mTypes;
		}
	}
	 

}
