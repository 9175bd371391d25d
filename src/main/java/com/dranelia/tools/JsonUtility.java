/*
 * Pulls fields out of server responses that may carry text before the JSON body. Each method cuts
 * the response at its first "{", parses the rest as a JSONObject, then reads either a named field
 * or the "dataRecords" array. getMessage and getTotalRecord are thin wrappers over getJsonString.
 * Every parse failure is caught and printed, so callers get null, 0 or nothing rather than an
 * exception.
 */
package com.dranelia.tools;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtility {
	
	/**
	 * Returns the key's value as a string, or null in several cases: the response is null; it has
	 * no "{", so indexOf gives -1 and substring throws; it is not valid JSON; or it lacks the key.
	 */
	public static String getJsonString(String key, String jsonstring){
		String temp = null;
		String Json = null;
		JSONObject obj  = null;
		
		try {
			Json = jsonstring.substring(jsonstring.indexOf("{"));
			obj = new JSONObject(Json);
			temp = obj.getString(key);
		} catch (JSONException e) {	e.printStackTrace();	}
		catch(Exception ex) {ex.printStackTrace(); }
		
		return temp;
	}
	public static String getMessage(String response) {
		return getJsonString("message", response);
	}
	public static int getTotalRecord(String response)
	{
		int num = 0;
		try {
			// A null from getJsonString makes Integer.valueOf throw NumberFormatException, so a
			// missing field yields 0. For example, OK{"totalRecord":"12"} gives 12.
			num = Integer.valueOf(getJsonString("totalRecord", response));
		} catch(NumberFormatException e) {	e.printStackTrace();	}
		
		return num;
	}
	
	
	public static void saveAccountInfo(Context context, String response)
	{
		JSONArray array = null;
		JSONObject obj  = null;
		String Json = null;
		
		try {
			Json = response.substring(response.indexOf("{"));
			JSONObject JsonObj = new JSONObject(Json);
			array = JsonObj.getJSONArray("dataRecords");
			
			// A record is taken only when dataRecords has exactly one entry; an empty or longer
			// array is passed over.
			if(array.length() == 1)	{
				obj = array.getJSONObject(0);
				
				Log.i("Shared Preferences", "save AccountInfo Complete !");
			}
			
		} catch (JSONException e) {	e.printStackTrace();	}
		catch(Exception ex) {ex.printStackTrace(); }
	}
	
	public static void saveMenuInfo(Context context, String response)
	{
		JSONArray array = null;
		JSONObject obj  = null;
		String Json = null;
		
		try {
			Json = response.substring(response.indexOf("{"));
			array = (new JSONObject(Json)).getJSONArray("dataRecords");
			
			if(array.length() == 1)	{
				obj = array.getJSONObject(0);
			}
			
		} catch (JSONException e) {	e.printStackTrace();	}
		catch(Exception ex) {ex.printStackTrace(); }
	}
	
	public static void saveSharePictureInfo(Context context, String response)
	{
		JSONArray array = null;
		JSONObject obj  = null;
		String Json = null;
		
		try {
			Json = response.substring(response.indexOf("{"));
			array = new JSONObject(Json).getJSONArray("dataRecords");
			
			if(array.length() == 1)	{
				obj = array.getJSONObject(0);
			}
			
		} catch (JSONException e) {	e.printStackTrace();	}
		catch(Exception ex) {ex.printStackTrace(); }
	}

}
