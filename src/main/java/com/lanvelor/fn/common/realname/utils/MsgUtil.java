/*
 * Shows short messages in four ways: a single cached, centered Toast reused per context; a variant
 * that posts it to the main thread; a simple confirm AlertDialog; and a themed AlertDialog.Builder
 * obtained by reflection. The cached Toast and its context are static and shared by every caller.
 */
package com.lanvelor.fn.common.realname.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelor.fn.common.realname.core.ui.Config;

import java.lang.reflect.Constructor;

public class MsgUtil
{

	private static Toast mToast = null;
	private static Context mContext = null;
	
	/**
	 * Fixed id for the TextView in getToastView so it can be found by id.
	 */
	private static int ID_TEXT = 0x1000001;
	
	

	/**
	 * 清除之前 Toast
	 * @param context
	 * @param content
	 */
	public static void toastClear(Context context, String content){
        toastClear(context, content, Toast.LENGTH_SHORT);
	}
	
	/**
	 * Acts only for non-null content and an Activity context, posting a long toast to that
	 * Activity's UI thread.
	 */
	public static void toastMianThread(final Context context,final String content){
		if(content != null && context instanceof Activity){
			((Activity)context).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					toastClear(context, content,Toast.LENGTH_LONG);
				}
			});
		}
	}
	
	public static void toastClear(Context context, String content, int duration)
	{
		// Compared by reference: a different context drops the cached toast, so a new one is built
		// for that context.
		if (mContext != context)
		{
			mContext = context;
			mToast = null;
		}

		if (mToast == null)
		{
			mToast = Toast.makeText(context, content, duration);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		}
		// Duration and text are reset on each call, so a reused toast always shows the newest
		// message and duration.
		mToast.setDuration(duration);
		mToast.setText(content);
		mToast.show();
		
	}

	public static void cancelToast()
	{
		if (mToast != null)
		{
			mToast.cancel();
		}
	}
	
	private static View getToastView(Context context, String content) {
		FrameLayout layoutAll = new FrameLayout(context);
		LinearLayout layout = new LinearLayout(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = Config.dpiToPx(10);
		params.rightMargin = Config.dpiToPx(10);
		// The width is the screen width minus twice dpiToPx(25); for example, a 1080 px screen
		// with dpiToPx(25) returning 75 gives 930 px.
		params.width = Config.screenWidth - Config.dpiToPx(25) * 2;
		layout.setLayoutParams(params);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER);
		int padding = Config.dpiToPx(10);
		layout.setPadding(padding, padding, padding, padding);
		// Both gradient stops use the same color, so this is a flat translucent fill with rounded
		// corners.
		GradientDrawable gd1 = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{0x9f111111,0x9f111111});
		gd1.setCornerRadius(Config.dpiToPx(5));
		layout.setBackgroundDrawable(gd1);
		TextView tv = new TextView(context);
		tv.setId(ID_TEXT);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(params2);
		tv.setTextColor(0xdff9f9f9);
		tv.setText(content);
		layout.addView(tv);
		layoutAll.addView(layout);
		return layoutAll;
	}

	/**
	 * The title is set only when it is non-empty; the single button just closes the dialog.
	 */
	public static void showDialog(Context context,String title, String content) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		builder.setMessage(content);
		builder.setPositiveButton("确定", new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	public static Builder getAlertDialogBuilder(Context context) {
		Builder builder = null;
		// Below API 11 a plain builder is used. Otherwise, reflection looks for a nested
		// AlertDialog class whose name ends in "Builder" and calls its (Context, int) constructor
		// with the light device-default theme.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			builder = new AlertDialog.Builder(context);
		} else {
			try {
				Class<?>[] declaredClasses = AlertDialog.class.getDeclaredClasses();
				for (Class<?> declaredClass : declaredClasses) {
					if (declaredClass.getName().endsWith("Builder")) {
						Constructor<?> constructor = declaredClass.getConstructor(Context.class, int.class);
						builder = (Builder) constructor.newInstance(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
						break;
					}
				}
			} catch (Exception e) {
			} 
		}

		// Reached with null when reflection found no match or threw, since the exception is
		// swallowed; a default-themed builder is returned instead, so the method never returns
		// null.
		if (builder == null) {
			builder = new AlertDialog.Builder(context);
		}
		return builder;
	}
}
