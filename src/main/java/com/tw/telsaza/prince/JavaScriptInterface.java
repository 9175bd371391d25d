package com.tw.telsaza.prince;

import android.content.Intent;
import android.util.Log;

public class JavaScriptInterface {

    public void fun1(){
        /**
         * 標記購物狀態並開啟 mailActivity
         */
        Log.e("javascript","test web javascript");
        // The shopping flag is stored before mailActivity opens, using MainActivity.self as the
        // context.
        MainActivity.setSPString(MainActivity.self,"shopping","1");
        MainActivity.self.startActivity(new Intent(MainActivity.self, mailActivity.class));
    }

    public void takePicture(){

    }
}
