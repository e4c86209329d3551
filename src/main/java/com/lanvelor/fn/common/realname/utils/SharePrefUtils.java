/*
 * Reads and writes single String, boolean, long and int values in named private SharedPreferences
 * files. Each method first rejects a null context or an empty file or key name. Setters then write
 * nothing, and getters return their default, except getStringParam, which returns null. Setters
 * use apply, which updates the in-memory values at once and writes to disk in the background
 * without reporting failure.
 */
package com.lanvelor.fn.common.realname.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

public class SharePrefUtils {

	/**
	 * A null nodeValue is passed on to putString unchanged.
	 */
	public static void setStringParam(Context context, String fileName, String nodeName, String nodeValue) {
		if (context == null || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(nodeName)) {
			return;
		} 
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		Editor ed = sp.edit();
		ed.putString(nodeName, nodeValue);
		ed.apply();
	}
	/**
	 * On a guard failure this returns null, not defaultValue.
	 */
	public static String getStringParam(Context context, String fileName, String nodeName, String defaultValue) {
		String rlt = null;
		if (context == null || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(nodeName)) {
			return rlt;
		}
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// Reading with null as the fallback means that a missing key ends up as defaultValue
		// below.
		rlt = sp.getString(nodeName, null);
		if (rlt == null) {
			rlt = defaultValue;
		}
		return rlt;
	} 
	public static boolean getBooleanParam(Context context, String fileName, String nodeName, boolean defaultValue) {
		boolean rlt = defaultValue;
		if (context == null || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(nodeName)) {
			return rlt;
		} 
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// If the key holds a value of another type, getBoolean throws ClassCastException; nothing
		// catches it here, so it reaches the caller.
		rlt = sp.getBoolean(nodeName, defaultValue);
		return rlt;
	} 
	public static void setBooleanParam(Context context, String fileName, String nodeName, boolean value) {
		if (context == null || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(nodeName)) {
			return;
		} 
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		Editor ed = sp.edit();
		ed.putBoolean(nodeName, value);
		ed.apply();
	} 
	/**
	 * As with the boolean getter, a value of a different type stored under the key makes the typed
	 * read throw instead of returning defaultValue.
	 */
	public static long getLongParam(Context context, String fileName, String nodeName, long defaultValue) {
		long rlt = defaultValue;
		if (context == null || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(nodeName)) {
			return rlt;
		} 
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		rlt = sp.getLong(nodeName, defaultValue);
		return rlt;
	} 
	public static void setLongParam(Context context, String fileName, String nodeName, long value) {
		if (context == null || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(nodeName)) {
			return;
		} 
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		Editor ed = sp.edit();
		ed.putLong(nodeName, value);
		ed.apply();
	} 
	public static int getIntParam(Context context, String fileName, String nodeName, int defaultValue) {
		int rlt = defaultValue;
		if (context == null || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(nodeName)) {
			return rlt;
		} 
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		rlt = sp.getInt(nodeName, defaultValue);
		return rlt;
	} 
	public static void setIntParam(Context context, String fileName, String nodeName, int value) {
		if (context == null || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(nodeName)) {
			return;
		} 
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		Editor ed = sp.edit();
		ed.putInt(nodeName, value);
		ed.apply();
	}
	
}
