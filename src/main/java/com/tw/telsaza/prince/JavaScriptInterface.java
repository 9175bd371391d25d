package com.tw.telsaza.prince;

import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tw.telsaza.mall.MainFragmentActivity;

public class JavaScriptInterface {

    @JavascriptInterface
    public void fun1(){
        /**
         * 標記購物狀態並開啟商城 MainFragmentActivity
         */
        Log.e("javascript","test web javascript");
        // The shopping flag is stored before the mall opens, using MainActivity.self as the
        // context.
        MainActivity.setSPString(MainActivity.self,"shopping","1");
        MainActivity.self.startActivity(new Intent(MainActivity.self, MainFragmentActivity.class));
    }

    public void takePicture(){

    }
}
