/*
 * Builds a rounded white tip panel entirely in code: a title row with a close button that starts
 * hidden, a divider, a message, a button area and a grey hint strip, stacked inside one
 * RelativeLayout. The constructor runs initView, which creates the pieces in a fixed order;
 * getView hands the root to the ViewBase caller. switchMode picks between a single acknowledge
 * button and a two-button row with the hint strip. Every click goes through one shared listener to
 * three empty protected hooks that a subclass can override. The setters update both the stored
 * string and the live TextView.
 */
package com.lanvelor.fn.common.realname.core.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.lanvelor.fn.common.realname.core.RealNameControl;

/**
 * Sizes, margins and text sizes all go through Config.dpiToPx. Text sizes use COMPLEX_UNIT_PX, so
 * the system font-scale setting does not change them.
 */
public class ViewRealNameTip extends ViewBase {

    /**
     * switchMode value that shows only the acknowledge view and hides the two-button row and the
     * hint strip.
     */
    public static final int MODE_NO_BUTTON = 1;

    /**
     * switchMode value that shows the cancel/confirm row and the hint strip and hides the
     * acknowledge view.
     */
    public static final int MODE_TWO_BUTTON = 2;

    private TextView mTitleTv;

    private TextView mMainTv;

    /**
     * 取消按钮
     */
    private TextView mCancelBtn;


    /**
     * 确定按钮
     */
    private TextView mConfirmBtn;

    /**
     * 右上角关闭按钮
     */
    private TextView mCloseBtn = null;


    /**
     * 整个布局
     */
    private RelativeLayout mLayoutAll;

    /**
     * 布局底部按钮相关的View
     */
    private RelativeLayout mButton_rl;

    /**
     * The horizontal row that holds the cancel and confirm buttons, not mButton_rl itself. Hiding
     * it leaves mButton_rl in place as the anchor for the hint strip.
     */
    private View mBtnLayout;

    private LinearLayout mTipsMessage_ll;

    /**
     * 单按钮模式下的“我知道了”按钮，点击之后触发取消
     */
    private View mBlankView;

    /**
     * View ids used only by RelativeLayout.BELOW rules inside mLayoutAll. Each must stay distinct,
     * or a child can be placed under the wrong sibling.
     */
    private int title_id = 10002;
    private int main_id = 10004;
    private int divideline_id = 10005;
    private int btn_rl_id = 1006;

    /**
     * Initial texts shown before any setter is called. The setters overwrite these fields as well
     * as the views.
     */
    private String title = "SMinsss";

    private String message = "您未填写真实姓名及身份证号码，无法充值。请先完善身份信息。您未填写真实姓名及身份证号码，无法充值。请先完善身份信息";

    private String cancelText = "我知道了";

    private String confirmText = "完善身份信息";

    //这里写固定字符串
    private String mTipsContent = "温馨提示：填写身份信息后，成年玩家将不受防沉迷影响，可以自由游戏";

    /**
     * Matches the clicked view by reference. The acknowledge view goes to the same cancel hook as
     * the cancel button, so both exits behave the same.
     */
    private OnClickListener mOnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCloseBtn == v) {
                onClickClosetButton();
            } else if (mCancelBtn == v) {
                onClickCancelButton();
            } else if (mConfirmBtn == v) {
                onClickConfirmButton();
            } else if (mBlankView == v) {
                onClickCancelButton();
            }
        }
    };

    public ViewRealNameTip(Context context) {
        super(context);

        initView();
    }

    /**
     * Order matters. initBlank adds into mButton_rl, so it must run after initButton. The BELOW
     * rules also refer to ids set in earlier steps: divider under title, message under divider,
     * buttons under message, hint strip under buttons.
     */
    private void initView() {
        mLayoutAll = new RelativeLayout(context);

        initTop();

        initTitle();

        initMainText();

        initButton();

        initBlank();

        initContentTips();
    }

    /**
     * A gradient whose two colours are the same gives a solid white fill with 5dp rounded corners
     * as the panel background.
     */
    private void initTop() {
        int conner = Config.dpiToPx(5);

        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFFFFFFFF, 0xFFFFFFFF});
        gd.setCornerRadius(conner);

        mLayoutAll.setBackgroundDrawable(gd);
    }

    private void initTitle() {
        RelativeLayout title_rl = new RelativeLayout(context);
        title_rl.setId(title_id);

        // add title text
        TextView titleText = new TextView(context);
        titleText.setTextColor(0xff000000);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Config.dpiToPx(20));
        titleText.setText(title);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));


        // CENTER_HORIZONTAL keeps the title centred in the full-width row, whatever width the
        // close button on the right takes.
        LayoutParams rParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rParam.setMargins(Config.dpiToPx(12), Config.dpiToPx(12), Config.dpiToPx(12), Config.dpiToPx(12));
        rParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        title_rl.addView(titleText, rParam);
        mTitleTv = titleText;

        //右上角关闭按钮
        TextView closeBtn = new TextView(context);
        closeBtn.setPadding(Config.dpiToPx(7), Config.dpiToPx(7), 0, Config.dpiToPx(7));
        closeBtn.setOnClickListener(mOnClick);
        closeBtn.setTextColor(Color.GRAY);
        closeBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Config.dpiToPx(15));

        //关闭按钮的文字取自 RealNameControl 的提示文本
        closeBtn.setText(Html.fromHtml(RealNameControl.getInstance().getTipByIndex(0)));
        closeBtn.setGravity(Gravity.CENTER);
        closeBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        LayoutParams rParam1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rParam1.setMargins(0, Config.dpiToPx(15), Config.dpiToPx(20), 0);
        rParam1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        title_rl.addView(closeBtn, rParam1);
        // INVISIBLE, not GONE, so the close button still counts toward the row's height. The title
        // row then keeps the same height whether setShowCloseBtn shows it or not.
        closeBtn.setVisibility(View.INVISIBLE);
        mCloseBtn = closeBtn;


        //标题栏横向占满
        LayoutParams rParam2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mLayoutAll.addView(title_rl, rParam2);

        // 一条分割线
        View dl = new View(context);
        dl.setId(divideline_id);
        LayoutParams rParam3 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Overrides the WRAP_CONTENT height above. An empty View would otherwise measure zero, so
        // this fixes the divider at 1dp.
        rParam3.height = Config.dpiToPx(1);
        rParam3.addRule(RelativeLayout.BELOW, title_id);
        dl.setBackgroundColor(0xFFB8B8B8);
        mLayoutAll.addView(dl, rParam3);
    }

    private void initMainText() {
        LinearLayout message_ll = new LinearLayout(context);
        message_ll.setId(main_id);
        message_ll.setOrientation(LinearLayout.HORIZONTAL);

        TextView mainTextView = new TextView(context);
        mainTextView.setTextColor(0xff000000);
        mainTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Config.dpiToPx(17));
        // Set as plain text here. setMessage, by contrast, parses its argument as HTML.
        mainTextView.setText(message);
        mMainTv = mainTextView;
        LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        message_ll.addView(mainTextView, lParam);

        LayoutParams rParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rParam.setMargins(Config.dpiToPx(24), Config.dpiToPx(24), Config.dpiToPx(24), Config.dpiToPx(24));
        rParam.addRule(RelativeLayout.BELOW, divideline_id);
        mLayoutAll.addView(message_ll, rParam);
    }

    private void initButton() {

        mButton_rl = new RelativeLayout(context);
        mButton_rl.setId(btn_rl_id);
        LinearLayout btn_ll = new LinearLayout(context);
        btn_ll.setOrientation(LinearLayout.HORIZONTAL);


        //左边按钮
        int conner = Config.dpiToPx(2);
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFFFF7800, 0xFFFF7800});
        gd.setCornerRadius(conner);

        TextView cancelBtn = new TextView(context);
        cancelBtn.setPadding(0, Config.dpiToPx(8), 0, Config.dpiToPx(8));
        cancelBtn.setBackgroundDrawable(gd);
        cancelBtn.setText(cancelText);
        cancelBtn.setGravity(Gravity.CENTER);
        cancelBtn.setTextColor(Color.WHITE);
        cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Config.dpiToPx(17));
        mCancelBtn = cancelBtn;
        mCancelBtn.setOnClickListener(mOnClick);

        //这里设置按钮的layout属性
        LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        lParam.setMargins(Config.dpiToPx(24), 0, Config.dpiToPx(12), Config.dpiToPx(24));
        lParam.weight = 1.0f;
        btn_ll.addView(cancelBtn, lParam);


        //右边按钮
        GradientDrawable gd2 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFF6495ED, 0xFF6495ED});
        gd2.setCornerRadius(conner);
        TextView confirmBtn = new TextView(context);
        confirmBtn.setPadding(0, Config.dpiToPx(8), 0, Config.dpiToPx(8));
        confirmBtn.setText(confirmText);
        confirmBtn.setBackgroundDrawable(gd2);
        confirmBtn.setGravity(Gravity.CENTER);
        confirmBtn.setTextColor(Color.WHITE);
        confirmBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Config.dpiToPx(17));
        mConfirmBtn = confirmBtn;
        mConfirmBtn.setOnClickListener(mOnClick);

        LinearLayout.LayoutParams lParam1 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        lParam1.setMargins(Config.dpiToPx(12), 0, Config.dpiToPx(24), Config.dpiToPx(24));
        lParam1.weight = 1.0f;
        btn_ll.addView(confirmBtn, lParam1);


        //设置按钮的layout属性
        LayoutParams rParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mButton_rl.addView(btn_ll, rParam);


        LayoutParams rParam1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rParam1.addRule(RelativeLayout.BELOW, main_id);
        mBtnLayout = btn_ll;
        // Both button modes start GONE, and the hint strip starts visible, until switchMode is
        // called. With no visible children, mButton_rl wraps to zero height and the hint strip
        // sits directly under the message.
        mBtnLayout.setVisibility(View.GONE);
        mLayoutAll.addView(mButton_rl, rParam1);
    }

    /**
     * Same orange rounded style and 24dp side and bottom margins as the cancel button. Switching
     * modes therefore changes the button count without changing the look.
     */
    private void initBlank() {
        int conner = Config.dpiToPx(2);
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFFFF7800, 0xFFFF7800});
        gd.setCornerRadius(conner);

        TextView backView = new TextView(context);
        backView.setPadding(0, Config.dpiToPx(8), 0, Config.dpiToPx(8));
        backView.setBackgroundDrawable(gd);
        backView.setText("我知道了");
        backView.setGravity(Gravity.CENTER);
        backView.setTextColor(Color.WHITE);
        backView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Config.dpiToPx(17));
        mBlankView = backView;
        mBlankView.setVisibility(View.GONE);
        mBlankView.setOnClickListener(mOnClick);


        //这里设置按钮的layout属性
        LayoutParams rParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rParam.setMargins(Config.dpiToPx(24), 0, Config.dpiToPx(24), Config.dpiToPx(24));
        rParam.addRule(RelativeLayout.BELOW, main_id);
        mButton_rl.addView(backView, rParam);
    }


    /**
     * 提示信息
     */
    private void initContentTips() {

        //中间提示
        mTipsMessage_ll = new LinearLayout(context);
        mTipsMessage_ll.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFFE6E5E5, 0xFFE6E5E5});
        gd.setCornerRadius(Config.dpiToPx(5));
        mTipsMessage_ll.setBackgroundDrawable(gd);

        ImageView tips = new ImageView(context);
        // The icon is looked up by file name through Config and drawn in a fixed 25dp square with
        // 6dp space before the text.
        tips.setImageDrawable(Config.getDrawable("pay_real_name_notice.png"));
        tips.setPadding(Config.dpiToPx(3), Config.dpiToPx(3), Config.dpiToPx(3), Config.dpiToPx(3));
        LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lParam.width = Config.dpiToPx(25);
        lParam.height = Config.dpiToPx(25);
        lParam.rightMargin = Config.dpiToPx(6);
        mTipsMessage_ll.addView(tips, lParam);

        TextView tipsContent = new TextView(context);
        tipsContent.setTextColor(0xFFA7A3A3);
        tipsContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, Config.dpiToPx(14));
        tipsContent.setText(mTipsContent);
        tipsContent.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams lParam1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mTipsMessage_ll.addView(tipsContent, lParam1);

        LayoutParams rParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mTipsMessage_ll.setPadding(Config.dpiToPx(24), Config.dpiToPx(18), Config.dpiToPx(24), Config.dpiToPx(18));
        // Anchoring to btn_rl_id places the strip below whatever mButton_rl currently shows. When
        // the buttons are hidden it moves up under the message.
        rParam.addRule(RelativeLayout.BELOW, btn_rl_id);
        mLayoutAll.addView(mTipsMessage_ll, rParam);
    }

    @Override
    public View getView() {
        return mLayoutAll;
    }

    /**
     * Any value other than the two MODE constants matches no case and leaves visibility unchanged.
     */
    public void switchMode(int mode) {
        switch (mode) {
            case MODE_NO_BUTTON:
                mBlankView.setVisibility(View.VISIBLE);
                mBtnLayout.setVisibility(View.GONE);
                mTipsMessage_ll.setVisibility(View.GONE);
                break;

            case MODE_TWO_BUTTON:
                mBlankView.setVisibility(View.GONE);
                mBtnLayout.setVisibility(View.VISIBLE);
                mTipsMessage_ll.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Empty by default. A click on the close button does nothing unless a subclass overrides this.
     */
    protected void onClickClosetButton() {
    }

    /**
     * Reached from both the cancel button and the single acknowledge view.
     */
    protected void onClickCancelButton() {
    }

    protected void onClickConfirmButton() {
    }

    /**
     * The views exist from the constructor onward, so this can be called at any time after
     * construction. The title is set as plain text.
     */
    public void setTitle(String title) {
        this.title = title;
        mTitleTv.setText(title);
    }

    /**
     * Goes through Html.fromHtml, so tags in the message are rendered and characters such as "<"
     * need escaping.
     */
    public void setMessage(String message) {
        this.message = message;
        mMainTv.setText(Html.fromHtml(message));
    }

    public void setCancelText(String text) {
        this.cancelText = text;
        mCancelBtn.setText(text);
    }

    public void setConfirmText(String text) {
        this.confirmText = text;
        mConfirmBtn.setText(text);
    }

    /**
     * Hiding uses INVISIBLE, matching initTitle, so toggling never changes the title row's height.
     */
    public void setShowCloseBtn(boolean b) {
        if (b) {
            mCloseBtn.setVisibility(View.VISIBLE);
        } else {
            mCloseBtn.setVisibility(View.INVISIBLE);
        }
    }

}
