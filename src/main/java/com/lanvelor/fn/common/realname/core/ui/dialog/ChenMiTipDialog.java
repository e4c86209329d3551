/*
 * Shows an anti-addiction tip as a full-width, top-anchored, non-focusable dialog with a content
 * line, a tip line and a close text, and dismisses it itself after a delay. The Builder creates
 * the instance, and the constructor gets the dialog from SdkDialog and sets its window flags. The
 * Builder then fills in the three texts and the delay before calling initView, which builds the
 * view tree. show queues a main-looper message that calls dismiss after mDismissDialogTime
 * milliseconds. The close text, the timeout and any other dismissal all end in clearVal, which
 * drops the dialog and any pending message, so an instance can be shown only once.
 */
package com.lanvelor.fn.common.realname.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelor.fn.common.realname.core.ui.Config;
import com.lanvelor.fn.common.realname.core.ui.SdkDialog;
import com.lanvelor.fn.common.realname.utils.LogUtil;

public class ChenMiTipDialog{

	/**
	 * Null when SdkDialog returns no dialog or after clearVal has run; show and dismiss then do
	 * nothing.
	 */
	private Dialog mDialog;
	private TextView mCloseButton;
	String mContent = "根据国家相关政策规定，未成年人（未满18岁）在晚22：00至日8：00之间无法进行游戏，请您合理安排游戏时间。";
	String mTipContent = "还有10分钟即将下线";
	String mCloseText = "知道了";
	
	private static final int CLOSE_BTN_TEXT_SIZE 	= 14;
	private static final int CONTENT_TEXT_SIZE 		= 14;
	private static final int TIP_TEXT_SIZE 			= 14; 
	
	private static final int MSG_DISMISS_DIALOG = 0x001;
	
	/**
	 * Delay in milliseconds between show and the automatic dismiss; the Builder overwrites it with
	 * its own value.
	 */
	private int mDismissDialogTime = 5000;
	
	public ChenMiTipDialog(Context context) {
		mDialog = initDialog(context);
	}
	private Dialog initDialog(Context context) {
		Dialog dialog =  SdkDialog.getDialog(context);
		if (dialog != null) {
			Window window = dialog.getWindow();
	        WindowManager.LayoutParams attrs = window.getAttributes();
	        
			attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
			attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
			
			attrs.gravity = Gravity.TOP;
	        // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the window behind it, and
	        // FLAG_NOT_FOCUSABLE leaves key focus with that window, so the underlying screen stays
	        // usable while the tip is up.
	        attrs.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN|WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL|WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
	        attrs.alpha = 1f;
	        window.setAttributes(attrs);
	        // A transparent window background means only the layout's own drawable is visible.
	        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	        
	        dialog.onWindowAttributesChanged(attrs);
	        dialog.setCancelable(false);
	        dialog.setCanceledOnTouchOutside(false);
			// Any dismissal, including one not made through dismiss(), runs clearVal, so a pending
			// auto-dismiss message is removed as well.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					clearVal();
				}
			});
		}
        return dialog;
	}
	
	/**
	 * Builds a background layout that holds a vertical column: the content text above a row with
	 * the tip and the close text. It then installs this as the dialog content. The text fields are
	 * read only here, so changing them later has no visible effect.
	 */
	public void initView(final Context context) {

		LinearLayout layoutAllParent = new LinearLayout(context);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		param.gravity = Gravity.CENTER;
		layoutAllParent.setBackgroundDrawable(Config.getDrawable("base_realname_tip_bg.png"));
		// An alpha of 240 out of 255 makes the background slightly translucent.
		layoutAllParent.getBackground().setAlpha(240);
		layoutAllParent.setLayoutParams(param);
		
		LinearLayout layoutAll = new LinearLayout(context);
		layoutAll.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Landscape gets 50 dp side margins and portrait gets 24 dp; the top margin is 8 dp in
		// both.
		if (Config.isHorizontal()) {
			params.topMargin = Config.dpiToPx(8);
			params.leftMargin = Config.dpiToPx(50);
			params.rightMargin = Config.dpiToPx(50);
		} else {
			params.topMargin = Config.dpiToPx(8);
			params.leftMargin = Config.dpiToPx(24);
			params.rightMargin = Config.dpiToPx(24);
		}
		layoutAll.setLayoutParams(params);
		
		LinearLayout layoutContent = new LinearLayout(context);
		layoutContent.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutContent.setLayoutParams(params1);
		TextView content = new TextView(context);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// The content is parsed as HTML, so markup in a string passed to the Builder is rendered
		// rather than shown literally.
		content.setText(Html.fromHtml(mContent));
		// Config.dpiToPx already returns pixels, so the size is set with COMPLEX_UNIT_PX to avoid
		// scaling it a second time.
		content.setTextSize(TypedValue.COMPLEX_UNIT_PX,Config.dpiToPx(CONTENT_TEXT_SIZE));
		content.setTextColor(0xFFFDF9F9);
		content.setLayoutParams(params);
		layoutContent.addView(content);
		
		// The tip sits at the left and the close text at the right of the same row.
		RelativeLayout layoutBottom = new RelativeLayout(context);
		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		if (Config.isHorizontal()) {
			param2.topMargin = Config.dpiToPx(5);
			param2.bottomMargin = Config.dpiToPx(5);
		} else {
			param2.topMargin = Config.dpiToPx(5);
			param2.bottomMargin = Config.dpiToPx(13);
		}
		layoutBottom.setLayoutParams(param2);
		TextView offlineTipView = new TextView(context);
		RelativeLayout.LayoutParams param21 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		param21.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		offlineTipView.setText(mTipContent);
		offlineTipView.setTextSize(TypedValue.COMPLEX_UNIT_PX,Config.dpiToPx(TIP_TEXT_SIZE));
		offlineTipView.setTextColor(0xFFD6D5D5);
		offlineTipView.setGravity(Gravity.CENTER);
		offlineTipView.setLayoutParams(param21);
		TextView closeButton = new TextView(context);
		RelativeLayout.LayoutParams param22 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		param22.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeButton.setText(mCloseText);
		closeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,Config.dpiToPx(CLOSE_BTN_TEXT_SIZE));
		closeButton.setTextColor(0xFF448ACA);
		closeButton.setLayoutParams(param22);
		closeButton.setOnClickListener(mOnClick);
		// Kept so that mOnClick can tell the close text apart from other views.
		mCloseButton = closeButton;
		layoutBottom.addView(offlineTipView);
		layoutBottom.addView(closeButton);
		
		layoutAll.addView(layoutContent);
		layoutAll.addView(layoutBottom);
		
		layoutAllParent.addView(layoutAll);
		
        // When no dialog was obtained, the view tree is built but never attached.
        if (mDialog != null) {
        	mDialog.setContentView(layoutAllParent);
        }
    }
	
	/**
	 * Nulling mDialog turns later show and dismiss calls into no-ops; removing all handler
	 * messages cancels a pending auto-dismiss.
	 */
	private void clearVal() {
		  mDialog = null;
		  // 自动消失
		  if(handler != null) {
			  handler.removeCallbacksAndMessages(null);
		  }
	}
	/**
	 * Shows only a dialog that is not already showing. Earlier messages are removed before a fresh
	 * one is queued, so with the default 5000 the dialog closes 5 s after this call.
	 */
	public void show() {
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
			// 自动消失
			if( handler != null) {
				handler.removeCallbacksAndMessages(null);
				handler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, mDismissDialogTime);
			}
		}
	}
	/**
	 * clearVal runs here and again from the dismiss listener; the second run only repeats the same
	 * null assignment and message removal.
	 */
	public void dismiss() {
		LogUtil.i("关闭防沉迷提示弹窗");
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			clearVal();
		}
	}
	/**
	 * Looks up the platform's status_bar_height dimension by name and returns its size in pixels,
	 * or 0 when the identifier is not found.
	 */
	public int getStatusBarHeight(Context context){  
	    int result = 0;  
	    int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");  
	    if (resourceId > 0) {  
	        result = context.getResources().getDimensionPixelSize(resourceId);  
	    }  
	    return result;  
	}
	/**
	 * Bound to the main looper, so the delayed dismiss runs on the UI thread. As a field
	 * initializer it is set before the constructor body runs and is never reassigned, so show
	 * always finds it.
	 */
	private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == MSG_DISMISS_DIALOG) {
				dismiss();
			}
			return false;
		}
	});
	
	private OnClickListener mOnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == mCloseButton) {
				dismiss();
			}
		}
	};
	
	/**
	 * Collects optional texts and a delay; empty or unset texts fall back to the same defaults as
	 * the instance fields.
	 */
	public static class Builder{
		String close;
		String tip;
		String content;
		Context context;
		int disTime = 5000;
		
		public Builder context( Context context) {
			this.context = context;
			return this;
		}

		public Builder content(String content) {
			this.content = content;
			return this;
		}

		public Builder tip(String tip) {
			this.tip = tip;
			return this;
		}
		public Builder closeText(String close) {
			this.close = close;
			return this;
		}
		public Builder disTime(int time) {
			this.disTime = time;
			return this;
		}
		
		public ChenMiTipDialog build() {
			// A missing context is rejected before any dialog is created.
			if (context == null) {
				throw new IllegalStateException("MainHost is empty or invalid");
			} 
			ChenMiTipDialog dialog = new ChenMiTipDialog(context);
			if(TextUtils.isEmpty(this.content)) {
				content = "根据国家相关政策规定，未成年人（未满18岁）在晚22：00至日8：00之间无法进行游戏，请您合理安排游戏时间。";
			}
			if(TextUtils.isEmpty(this.tip)) {
				tip = "还有10分钟即将下线";
			} 
			if(TextUtils.isEmpty(this.close)){
				close = "知道了";
			}
			dialog.mCloseText = this.close;
			dialog.mTipContent = this.tip;
			dialog.mContent = this.content;
			// When disTime is never set, the 5000 ms default is kept.
			dialog.mDismissDialogTime = this.disTime;
			// Called last because initView reads the texts assigned just above.
			dialog.initView(context);
			
			return dialog;
		}
	}
}
