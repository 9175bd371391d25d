/*
 * Runs at application start: copies a bundled SQLite database from the assets to a fixed path on
 * external storage if no file is there yet. It then opens that file into database_knowhow for
 * other components to use. targetLocation is static and is set in onCreate before dataBaseInit
 * reads it.
 */
package com.tw.telsaza.mall;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 初始化app 必要變數，將相關資料庫從asset 複製到 SD 中。
 */
public class GlobalVariable extends Application {
	public  SQLiteDatabase database_knowhow=null;
	public static File targetLocation; 
	public Cursor cursor;

	@Override
	public void onCreate() {
		targetLocation = new File("/mnt/sdcard/Download/database_knowhow.db");

		try {
			// An IOException is only printed, so database_knowhow stays null when the copy or open
			// fails.
			dataBaseInit();
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}


	public void dataBaseInit() throws IOException {
         // 資料庫檔案不存在時從asset複製
        if(!targetLocation.exists())   
        {   
        	InputStream in = getBaseContext().getAssets().open("database_knowhow.db");  
            OutputStream out = new FileOutputStream(targetLocation);
            // Copies in 1 KB chunks; read returns -1 at end of stream, and the loop also stops on
            // 0.
            byte[] buffer = new byte[1024];  
            int len=0;  
            
            try {
            while(true)  
            {  
		                
	             len = in.read(buffer);
	              if(len<=0)
	          {          	 
	                 in.close();  
	            out.close();
	       
	                 break;  
	          }  
            out.write(buffer, 0, len);  
            }  
            } catch (IOException e) {
                // a partial copy would pass the exists() check on the next start
                in.close();
                out.close();
                targetLocation.delete();
                throw e;
            }
         
   }    
// Runs whether or not a copy happened, so an existing file from an earlier start is reused as is.
database_knowhow = SQLiteDatabase.openOrCreateDatabase(targetLocation, null);

}

}
