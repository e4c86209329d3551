/*
 * Sends tagged log lines and toasts only when init has found a marker file at the external storage
 * root. Until init runs, or if the check throws, all output stays off.
 */
package com.lanvelor.fn.common.realname.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

public class LogUtil {
	private static final String TAG = "realName";
	private static boolean isLog = false;
	
    private static final String REALNAME_DEBUG_FILE_NAME = "fnsdk_real.debug";
	
	public static void init(Context context) {
		String debugFilePath = Environment.getExternalStorageDirectory() + File.separator + REALNAME_DEBUG_FILE_NAME;
		try {
			isLog = new File(debugFilePath).exists();
		} catch (Exception e) {
			isLog = false;
		}
	}
	
	public static void i(String tag, String msg) {
		if (isLog) {
			// Repeating the prefix after each newline makes every logcat line of a multi-line
			// message carry it; concatenating with the empty string turns a null message into
			// "null".
			String safeMsg = ("" + msg).replace("\n", "\nsdk: [realName]: ");
			Log.i(""+tag, "sdk: [realName]: " + safeMsg);
		}
	}
	
	public static void i(String msg) {
		i(TAG, msg);
	}
	
	public static void e(String msg) {
		e("base", msg);
	}
	
	public static void e(String tag, String msg) {
		if (isLog) {
			String safeMsg = ("" + msg).replace("\n", "\nsdk: [realName]: ");
			Log.e(""+tag, "sdk: [realName]: " + safeMsg);
		}
	}
	
	public static void toast(Context context, String text) {
		if (isLog) {
			Toast.makeText(context, "" + text, Toast.LENGTH_SHORT).show();
		}
	}
}
