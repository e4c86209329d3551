/*
 * Runs a Runnable on an Activity's UI thread; a null argument or a non-Activity context makes it
 * do nothing.
 */
package com.lanvelor.fn.common.realname.utils;

import android.app.Activity;
import android.content.Context;

public class AppUtils {
	
	public static void runOnMainThread(Context context,Runnable runnable){
		if(runnable != null && context != null && context instanceof Activity){
			((Activity)context).runOnUiThread(runnable);
		}
	}
}
