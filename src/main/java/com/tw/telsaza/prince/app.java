/*
 * When the application process is created, starts the UAirship push library, registers
 * IntentReceiver for push intents and enables push. It then makes sure the bundled data.db asset
 * exists as a file under a fixed databases directory, copying it on first launch.
 */
package com.tw.telsaza.prince;

import android.app.Application;

import com.tw.telsaza.prince.push.IntentReceiver;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class app extends Application{
	
	/**
	 * Each database file is looked up as this directory path plus its name.
	 */
	final String root = "/data/data/com.tw.telsaza.prince/databases/";                     
	final String dbName = "data.db";
	final String dbName2 = "mall.db";

	@Override
    public void onCreate() {
        super.onCreate();

        
        // takeOff is called first, ahead of the PushManager calls that set the receiver and enable
        // push.
        UAirship.takeOff(this);

        // Set the IntentReceiver class
        PushManager.shared().setIntentReceiver(IntentReceiver.class);
        
        PushManager.enablePush();
        // Runs on every start but copies only when data.db is absent.
        initDB();
    }
	
    private void initDB(){
	       //判斷是否已建立資料庫檔案
		  if(!(new File(root+dbName)).exists()){  
	         //如果目錄不存在，就建立資料夾  
	            File f=new File(root);  
	            if(!f.exists())  
	             f.mkdir();  
	        try (
	             //得到asset的輸入流  
	             InputStream is = this.getBaseContext().getAssets().open(dbName);  
	             //寫入檔案  
	             OutputStream os = new FileOutputStream(root+dbName)) {  
	             // Copies in 1 KB chunks; read returns -1 at end of stream, which ends the loop.
	             // For example, a 2500-byte asset takes reads of 1024, 1024 and 452 bytes.
	             byte[] buffer = new byte[1024];  
	             int length;  
	             while ((length = is.read(buffer))>0){  
	                os.write(buffer, 0, length);  
	             }  
	             //讓檔案從buffer到實體檔案  
	             os.flush();  
	        }  
	        catch (IOException e) {  
	           e.printStackTrace();  
	           // the streams are closed by now; a partial copy would pass the exists() check above
	           // on the next start
	           new File(root+dbName).delete();
	        }       
	        }
    }
    
    
	/**
	 * Same first-run copy as initDB, applied to mall.db, but it closes both streams itself after
	 * the flush.
	 */
	private void initDB2(){
	       //判斷是否已建立資料庫檔案
		  if(!(new File(root+dbName2)).exists()){  
	         //如果目錄不存在，就建立資料夾  
	            File f=new File(root);  
	            if(!f.exists())  
	             f.mkdir();  
	        try {  
	             //得到asset的輸入流  
	             InputStream is = this.getBaseContext().getAssets().open(dbName2);  
	             //寫入檔案  
	             OutputStream os = new FileOutputStream(root+dbName2);  
	             byte[] buffer = new byte[1024];  
	             int length;  
	             while ((length = is.read(buffer))>0){  
	                os.write(buffer, 0, length);  
	             }  
	             //讓檔案從buffer到實體檔案  
	             os.flush();  
	             os.close();  
	             is.close();  
	        }  
	        catch (IOException e) {  
	           e.printStackTrace();  
	        }       
	        }
	 }
}
