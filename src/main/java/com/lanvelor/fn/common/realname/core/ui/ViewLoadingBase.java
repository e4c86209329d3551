/*
 * Package-level base for hand-built views. It keeps a context and a root FrameLayout, an optional
 * user tag and a link to the view it was opened from. It also offers helpers that size text and
 * buttons through Config.dpiToPx and hide the soft keyboard. The root layout is tagged with this
 * object, so the wrapper can be found again from the view.
 */
package com.lanvelor.fn.common.realname.core.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ViewLoadingBase {
	private Context mContext;
	final FrameLayout layoutAll;
	private Object userTag = null;
	private ViewLoadingBase fromViewBase = null;

	ViewLoadingBase(Context context) {
		mContext = context;

		layoutAll = new FrameLayout(context);
		// Tagging the root view with its wrapper lets code that only has the view get the owning
		// ViewLoadingBase back. This is separate from userTag below.
		layoutAll.setTag(this);
	}

	Context getContext() {
		return mContext;
	}


	ViewGroup getView() {
		return layoutAll;
	}

	void setTag(Object tag) {
		userTag = tag;
	}

	Object getTag() {
		return userTag;
	}

	void onAnimStart() {
	}

	void onAnimEnd() {
	}

	/**
	 * Stores the view this one was opened from, which lets a caller step back through earlier
	 * views.
	 */
	void setFrom(ViewLoadingBase view) {
		fromViewBase = view;
	}

	ViewLoadingBase getFrom() {
		return fromViewBase;
	}

	int dpToPx(float dp) {
		return Config.dpiToPx(dp);
	}

	TextView newTextView(int textSizeDp, int textColor) {
		TextView tv = new TextView(mContext);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(textSizeDp));
		tv.setTextColor(textColor);
		return tv;
	}

	/**
	 * Normal and pressed colors are combined through Config.getColorStateList, so the text color
	 * follows the view's pressed state.
	 */
	TextView newTextView(int textSizeDp, int textColor, int textColorPressed) {
		TextView tv = new TextView(mContext);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(textSizeDp));

		ColorStateList csl = Config.getColorStateList(textColor,
				textColorPressed);
		tv.setTextColor(csl);
		return tv;
	}

	Button newButton(int textSizeDp, int textColor) {
		Button bt = new Button(mContext);
		bt.setPadding(0, 0, 0, 0);
		bt.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(textSizeDp));
		bt.setTextColor(textColor);
		return bt;
	}
	
	/**
	 * Needs editText to be attached to a window, because the window token is what the input method
	 * manager hides the keyboard for.
	 */
	void hideImm(EditText editText){
		InputMethodManager  imm =  (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
