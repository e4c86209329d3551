/*
 * Builds a framed panel inside the layoutAll of ViewLoadingBase. It holds a RelativeLayout sized
 * by orientation and clamped to the screen, with a centered title on top, a back button at the top
 * left and a vertical content area below the title. Title images come from LogoHideManager, and
 * setTitleImage sizes the title to a drawable. The static size constants are also read by
 * ViewLoading, so changing them resizes both panels.
 */
package com.lanvelor.fn.common.realname.core.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewFrame extends ViewLoadingBase {

	public static final int ID_BASE = 0x06000000;

	/**
	 * Public static and not final, so a change by any code affects every panel built afterwards,
	 * including ViewLoading panels.
	 */
	public static int FRAME_WIDTH_LANDSCAPE = 380;
	public static int FRAME_HEIGHT_LANDSCAPE = 280;
	public static int FRAME_WIDTH_PORTRAIL = 340;
	public static int FRAME_HEIGHT_PORTRAIL = 280;
	/**
	 * Per-instance values. The constructor raises the left and right padding to 25 in landscape
	 * before the back button and content area use them.
	 */
	public int FRAME_PADDING_LEFT = 15;
	public int FRAME_PADDING_RIGHT = 15;
	public int FRAME_PADDING_BOTTOM = 15;

	public static int TITLE_HEIGTH = 24;
	public static int BTN_BACK_SIZE = 20;
	public static int TITLE_TOP = 15;
	public static int TITLE_BOTTOM = 15;
	
	public static int TOP_LINE_HEIGHT = 3;

	public static int ID_BASE_CONTENT = ID_BASE + 1;

	protected final String TITLE_LOGIN;
	protected final String TITLE_REG;
	protected final String TITLE_BIND;

	final ViewGroup layoutFrame;
	final TextView tvTitle;
	final ImageButton btnBack;
	final LinearLayout layoutContent;

	protected ViewFrame(Context context) {
		super(context);

		// Config.init must come first because the sizing below reads Config.screenWidth and
		// Config.screenHeight.
		Config.init(context);

		TITLE_LOGIN = LogoHideManager.getInstance()
				.getLoginViewLoginTitlePNG();
		TITLE_REG = LogoHideManager.getInstance()
				.getLoginViewRegTitlePNG();
		TITLE_BIND = LogoHideManager.getInstance()
				.getLoginViewBindTitlePNG();
		
		RelativeLayout layout = new RelativeLayout(context) {
			@Override
			public boolean onTouchEvent(MotionEvent event) {
				return super.onTouchEvent(event);
			}
		};
		FrameLayout.LayoutParams fParam = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		fParam.gravity = Gravity.CENTER;
		// Landscape is when width exceeds height, and only landscape widens the side padding. A
		// square screen takes the portrait branch.
		if (Config.screenWidth > Config.screenHeight) {
			fParam.width = Config.dpiToPx(FRAME_WIDTH_LANDSCAPE);
			fParam.height = Config.dpiToPx(FRAME_HEIGHT_LANDSCAPE);

			FRAME_PADDING_LEFT = 25;
			FRAME_PADDING_RIGHT = 25;
		} else {
			fParam.width = Config.dpiToPx(FRAME_WIDTH_PORTRAIL);
			fParam.height = Config.dpiToPx(FRAME_HEIGHT_PORTRAIL);

			// In portrait the width is first kept at least Config.dpiToPx(20) narrower than the
			// screen. Then both sizes are clamped again to leave Config.dpiToPx(10) on each side.
			if (fParam.width > Config.screenWidth - Config.dpiToPx(20))
				fParam.width = Config.screenWidth - Config.dpiToPx(20);
		}

		int minW = Config.screenWidth - Config.dpiToPx(10) * 2;
		int minH = Config.screenHeight - Config.dpiToPx(10) * 2;

		if (fParam.width > minW)
			fParam.width = minW;
		if (fParam.height > minH)
			fParam.height = minH;

		layout.setLayoutParams(fParam);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layoutAll.addView(layout);
		layoutFrame = layout;

		TextView tvTitle = new TextView(context);
		tvTitle.setText("");
		tvTitle.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams rParam = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rParam.height = Config.dpiToPx(TITLE_HEIGTH);
		rParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The title sits below the top edge by TITLE_TOP plus TOP_LINE_HEIGHT, which is 15 + 3 =
		// 18 before conversion.
		rParam.topMargin = Config.dpiToPx(TITLE_TOP + TOP_LINE_HEIGHT);
		tvTitle.setLayoutParams(rParam);
		tvTitle.getPaint().setFakeBoldText(true);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Config.dpiToPx(20));
		tvTitle.setTextColor(Color.WHITE);
		this.tvTitle = tvTitle;
		((RelativeLayout) layoutFrame).addView(this.tvTitle);

		ImageButton btnBack = new ImageButton(context);
		final Drawable drawable = Config
				.getDrawable("base_login_btn_back.png",
						"base_login_btn_back_pressed.png");
		btnBack.setImageDrawable(drawable);
		
		// The padding enlarges the tap area around the icon. The button box is BTN_BACK_SIZE + 24
		// = 44 before conversion, which is the icon size plus 12 on each side.
		final int touchPadding = 12;
		int pad = Config.dpiToPx(touchPadding);
		btnBack.setPadding(pad, pad, pad, pad);
		rParam = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rParam.width = Config.dpiToPx(BTN_BACK_SIZE+24);
		rParam.height = Config.dpiToPx(BTN_BACK_SIZE+24);
		rParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// Places the icon, not the padded box, level with the title. 15 - 12 + (24 - 20) / 2 = 5,
		// so the box is shifted up by the touch padding.
		rParam.topMargin = Config.dpiToPx(TITLE_TOP - touchPadding
				+ (TITLE_HEIGTH - BTN_BACK_SIZE) / 2);
		// Gives 15 - 12 = 3 in portrait and 25 - 12 = 13 in landscape. The icon then lines up with
		// the content's left padding.
		rParam.leftMargin = Config.dpiToPx(FRAME_PADDING_LEFT - touchPadding);
		btnBack.setLayoutParams(rParam);
		btnBack.setBackgroundDrawable(null);
		btnBack.setScaleType(ImageView.ScaleType.FIT_XY);
		this.btnBack = btnBack;
		((RelativeLayout) layoutFrame).addView(this.btnBack);

		LinearLayout layoutContent = new LinearLayout(context);
		layoutContent.setOrientation(LinearLayout.VERTICAL);
		rParam = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The content starts below the title band, at 15 + 24 + 15 = 54 before conversion, and
		// fills the rest of the frame.
		rParam.topMargin = Config.dpiToPx(TITLE_TOP + TITLE_HEIGTH
				+ TITLE_BOTTOM);
		layoutContent.setLayoutParams(rParam);
		layoutContent.setPadding(Config.dpiToPx(FRAME_PADDING_LEFT), 0,
				Config.dpiToPx(FRAME_PADDING_RIGHT), 0);
		this.layoutContent = layoutContent;
		this.layoutContent.setId(ID_BASE_CONTENT);
		((RelativeLayout) layoutFrame).addView(this.layoutContent);
	}

	/**
	 * Only width and height are copied from the computed LinearLayout params, because the title's
	 * params are RelativeLayout params and keep their rules and margins. The height fits
	 * TITLE_HEIGTH, and the width presumably follows from the drawable.
	 */
	void setTitleImage(String name) {
		Drawable drawable = Config.getDrawable(name);
		LinearLayout.LayoutParams linParam = Config
				.getLinearLayoutParamsFitHeightDpi(drawable, TITLE_HEIGTH);
		tvTitle.getLayoutParams().width = linParam.width;
		tvTitle.getLayoutParams().height = linParam.height;
		tvTitle.setBackgroundDrawable(drawable);
	}
	
	protected void setBackOnClickListener0(View.OnClickListener listener){
		btnBack.setOnClickListener(listener);
	}
}
