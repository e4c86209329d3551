/*
 * Null-safe readers for org.json objects that return a fallback instead of throwing when the
 * object, key or value is missing or unusable.
 */
package com.lanvelor.fn.common.realname.core.ui;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	    public static String getString(JSONObject obj, String key, String defVal){   
	        // defVal comes back when obj is null, the key is null or empty, the key is absent, or
	        // getString throws.
	        if (obj != null && !TextUtils.isEmpty(key) && obj.has(key)) {
	            try {
	                defVal = obj.getString(key);
	            } catch (JSONException e) {
	                e.printStackTrace();
	            }
	        }
	       return defVal;   
	   }  
	    
	    public static JSONObject getJsonObject(JSONObject json, String key){   
	        // Returns null in the same missing cases, and when the value is not an object, because
	        // getJSONObject then throws.
	        if (json != null && !TextUtils.isEmpty(key) && json.has(key)) {
	            try {  
	                return json.getJSONObject(key);  
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	        }
	        return null;
	    }  
}
