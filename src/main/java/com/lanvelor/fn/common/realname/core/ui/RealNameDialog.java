/*
 * Builds an Android real-name verification dialog entirely in code and reports the user's choice
 * to an OnRealNameListener. The view tree is a white card with a title bar, a name field, an
 * ID-number field, an optional format hint, a save button and a notice strip, plus a loading
 * overlay on top. The caller sets the listener and then shows the dialog. On save it receives the
 * trimmed name and ID together with this dialog, and can then call showLoading, hideLoading or
 * dismiss. The type field decides whether back, outside touches and the "稍后认证" text can close the
 * dialog. Dismissal runs release(), which drops the dialog, context and listener, so an instance
 * can only be shown once.
 */
package com.lanvelor.fn.common.realname.core.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelor.fn.common.realname.core.RealNameControl;

public class RealNameDialog
{
    /**
     * Card widths are in dp and go through Config.dpiToPx; the landscape value is used when the
     * screen is wider than it is tall, the portrait value otherwise.
     */
    private final int width_landscape = 450;
    private final int height_landscape = 300;
    private final int width_portrail = 341;
    private final int height_protrail = 340;
    /**
     * Fixed view ids that the RelativeLayout BELOW rules refer to; each must be unique within the
     * layout that uses it, or a rule will anchor to the wrong view.
     */
    private final int titleContent_id = 9997;
    private final int title_id = 9998;
    private final int saveBtn_id = 9999;
    private final int nameInput_id = 10000;
    private final int idInput_id = 10001;
    private final int main_id = 10003;
    private final int divideline_id = 10002;
    private final int id_tip_id = 1003;
    private Context context;
    private Dialog dialog;
    private FrameLayout layoutAll;
    private RelativeLayout layoutMain;
    private RelativeLayout layoutContent;
    private TextView closeBtn = null;
    public EditText nameEdit = null;
    public EditText idEdit = null;
    private TextView mHintText;

    private Button saveBtn = null;

    /**
     * Title text and notice text shown in the card; both are read once during view construction,
     * so changing them later has no effect on a built dialog.
     */
    private String title = "实名认证";
    private String mainText = "根据国家相关政策规定，需要完善你的身份信息，否则将影响正常游戏。";

    /**
     * Receives cancel and save events; null is allowed and makes those events no-ops, and
     * release() sets it back to null.
     */
    private OnRealNameListener mOnRealNameListener;

    private ViewLoading mLoadingView;
    /**
     * True while the loading overlay is up; it blocks the back key and keeps showLoading and
     * hideLoading from running twice.
     */
    private boolean isShowingLoading;

    /**
     * 1 lets the user close the dialog by back, outside touch or the close text; 2 forces the user
     * to stay; setType accepts only these two values.
     */
    private int type = 1;

    /**
     * Entry-point tag; setFrom accepts only a fixed set of values, so it stays "login" unless one
     * of them is given.
     */
    private String from = "login";

    /**
     * Builds the whole dialog at construction time, so the context must be usable for creating
     * views and RealNameControl's config must already be loaded.
     */
    public RealNameDialog(Context ctx)
    {
        context = ctx;

        init();
    }

    /**
     * Creates the dialog window, builds the views into layoutAll, sets them as content and
     * attaches the cancel and dismiss listeners.
     */
    private void init()
    {
        // The back key goes through this callback, not through setCancelable: it does nothing
        // while loading, cancels when type is 1, and is ignored when type is 2.
        dialog = SdkDialog.getDialog(context, new SdkDialog.OnBackPressedCallback() {
            @Override
            public void onBackPressed() {
                if (isShowingLoading)
                    return;
                // cancel() runs cancelListener, which reports onCancel, and then dismisses, which
                // leads to release().
                if (type == 1)
                    dialog.cancel();
            }
        });

        // Starts non-cancelable; setType(1) is what turns cancel-on-touch-outside on.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        initView();
        // initView must run first, because layoutAll is only assigned there.
        dialog.setContentView(layoutAll);

        dialog.setOnCancelListener(cancelListener);
        dialog.setOnDismissListener(dismissListener);
    }

    /**
     * The order of the init calls matters: layoutContent must exist before sizing, and the title,
     * main area, tips and loading view are added in this order. The loading view is added last so
     * it is drawn above the other children.
     */
    private void initView()
    {
        // The outer frame fills the window; the card inside it is centred by its own gravity.
        layoutAll = new FrameLayout(context)
        {
            @Override
            public void onWindowFocusChanged(boolean hasWindowFocus)
            {
                super.onWindowFocusChanged(hasWindowFocus);

                // Each time the window gains focus its width is reset to MATCH_PARENT and its
                // height to WRAP_CONTENT, so the full-width frame can centre the card
                // horizontally.
                if (hasWindowFocus && dialog != null)
                {
                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                    params.width = LayoutParams.MATCH_PARENT;
                    params.height = LayoutParams.WRAP_CONTENT;
                    dialog.getWindow().setAttributes(params);
                }
            }
        };

        layoutContent = new RelativeLayout(context);

        initDialogSize();
        initConner();

        initTitle();

        initMainView();

        initContentTips();

        initLoadingView();
    }

    /**
     * Sizes the card by screen orientation and clamps the width so at least 10 dp stays free on
     * each side.
     */
    private void initDialogSize()
    {
        FrameLayout.LayoutParams fParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        fParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

        // minW and minH are the screen size less two 10 dp margins; for example, if dpiToPx(10)
        // were 30 px and the screen 1000 px wide, minW would be 940.
        int minW = Config.screenWidth - Config.dpiToPx(10) * 2;
        int minH = Config.screenHeight - Config.dpiToPx(10) * 2;

        if( Config.screenWidth > Config.screenHeight )
        {
            fParam.width = Config.dpiToPx(width_landscape);

        }
        else
        {
            fParam.width = Config.dpiToPx(width_portrail);
        }

        // Continuing that example, a portrait width of dpiToPx(341) greater than 940 px is cut
        // down to 940.
        if( fParam.width > minW )
        {
            fParam.width = minW;
        }

        if( fParam.height > minH )
        {
            fParam.height = minH;
        }

        layoutAll.addView(layoutContent, fParam);
    }

    /**
     * Gives the card a white background with 5 dp rounded corners; the gradient has the same
     * colour at both ends, so it paints as a flat colour.
     */
    private void initConner()
    {
        int conner = Config.dpiToPx(5);

        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.WHITE,
                Color.WHITE });
        gd.setCornerRadius(conner);
        layoutContent.setBackgroundDrawable(gd);
    }

    /**
     * Builds the title bar (id title_id) with a centred bold title and a close text on the right,
     * then a 1 dp grey divider anchored below it.
     */
    private void initTitle()
    {
        RelativeLayout title_rl = new RelativeLayout(context);
        title_rl.setId(title_id);

        TextView titleText = new TextView(context);
        titleText.setId(titleContent_id);
        titleText.setTextColor(Color.BLACK);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Config.dpiToPx(20));
        titleText.setText(title);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        RelativeLayout.LayoutParams rParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rParam.setMargins(Config.dpiToPx(10), Config.dpiToPx(10), Config.dpiToPx(10), Config.dpiToPx(10));
        rParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        title_rl.addView(titleText, rParam);

        // The close control is a TextView that shares the onClick listener; setType hides it for
        // type 2 and showLoading disables it.
        closeBtn = new TextView(context);
        closeBtn.setPadding(Config.dpiToPx(7), Config.dpiToPx(7), 0, Config.dpiToPx(7));
        closeBtn.setOnClickListener(onClick);
        closeBtn.setTextColor(Color.GRAY);
        closeBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Config.dpiToPx(15));
        closeBtn.setText("稍后认证");
        closeBtn.setGravity(Gravity.CENTER);
        closeBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        RelativeLayout.LayoutParams rParam1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rParam1.setMargins(0, Config.dpiToPx(15), Config.dpiToPx(20), 0);
        rParam1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        title_rl.addView(closeBtn, rParam1);

        RelativeLayout.LayoutParams rParam2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        layoutContent.addView(title_rl, rParam2);

        View dl = new View(context);
        dl.setId(divideline_id);

        RelativeLayout.LayoutParams rParam3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        rParam3.height = Config.dpiToPx(1);
        // The divider takes title_id as its anchor, and initMainView anchors the input area to
        // this divider in turn.
        rParam3.addRule(RelativeLayout.BELOW, title_id);
        dl.setBackgroundColor(0xFFD9D9D9);

        layoutContent.addView(dl, rParam3);
    }

    /**
     * Adds the input container below the divider, then fills it with name input, ID input, hint
     * and save button; each later child is anchored to an earlier one by id.
     */
    private void initMainView()
    {
        layoutMain = new RelativeLayout(context);
        layoutMain.setId(main_id);

        RelativeLayout.LayoutParams rParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // initContentTips anchors the notice strip below main_id, so this id must be set before
        // that call.
        rParam.addRule(RelativeLayout.BELOW, divideline_id);

        layoutContent.addView(layoutMain, rParam);

        initNameInput();
        initIdInput();

        initSaveBtn();
    }

    /**
     * Builds the grey rounded notice strip: an icon and the mainText notice in one horizontal row,
     * placed below the input area.
     */
    private void initContentTips()
    {
        LinearLayout message_ll = new LinearLayout(context);
        message_ll.setOrientation(LinearLayout.HORIZONTAL);

        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xFFE6E5E5,
                0xFFE6E5E5 });
        gd.setCornerRadius(Config.dpiToPx(5));

        message_ll.setBackgroundDrawable(gd);

        ImageView tips = new ImageView(context);
        tips.setImageDrawable(Config.getDrawable("pay_real_name_notice.png"));
        tips.setPadding(Config.dpiToPx(3), Config.dpiToPx(3), Config.dpiToPx(3), Config.dpiToPx(3));

        LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lParam.width = Config.dpiToPx(25);
        lParam.height = Config.dpiToPx(25);
        lParam.rightMargin = Config.dpiToPx(6);

        message_ll.addView(tips, lParam);

        TextView mainTextView = new TextView(context);
        mainTextView.setTextColor(0xFFA7A3A3);
        mainTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Config.dpiToPx(14));
        mainTextView.setText(mainText);
        mainTextView.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams lParam1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        message_ll.addView(mainTextView, lParam1);

        RelativeLayout.LayoutParams rParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        message_ll.setPadding(Config.dpiToPx(20), Config.dpiToPx(20), Config.dpiToPx(20), Config.dpiToPx(20));
        rParam.addRule(RelativeLayout.BELOW, main_id);

        layoutContent.addView(message_ll, rParam);
    }

    /**
     * Builds the name row: icon, a weighted EditText that takes the spare width, and a clear
     * button that shows only while the field has text.
     */
    @SuppressLint("ResourceType")
    private void initNameInput()
    {
        LinearLayout name_ll = new LinearLayout(context);
        name_ll.setId(nameInput_id);
        name_ll.setBackgroundDrawable(getEditTextDrawable());

        ImageView nameTips = new ImageView(context);
        nameTips.setImageDrawable(Config.getDrawable("pay_real_name_username.png"));
        nameTips.setPadding(Config.dpiToPx(3), Config.dpiToPx(3), Config.dpiToPx(3), Config.dpiToPx(3));

        LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lParam.width = Config.dpiToPx(30);
        lParam.height = Config.dpiToPx(30);
        lParam.setMargins(Config.dpiToPx(6), Config.dpiToPx(3), Config.dpiToPx(6), Config.dpiToPx(3));

        name_ll.addView(nameTips, lParam);

        // This local shadows the public nameEdit field; it is final so the inner listeners can
        // capture it, and the field is assigned the same object below.
        final EditText nameEdit = new EditText(context);
        nameEdit.setPadding(0, Config.dpiToPx(6), 0, Config.dpiToPx(6));
        nameEdit.setTextColor(Color.BLACK);
        nameEdit.setHintTextColor(0xFFA9A9A9);
        nameEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, Config.dpiToPx(17));
        nameEdit.setHint("请输入真实姓名");
        nameEdit.setBackgroundColor(0xFFFFFFFF);
        nameEdit.setSingleLine(true);
        nameEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // The row's border follows the child EditText's focus: orange while focused, grey
        // otherwise. Each change installs a new drawable in place of the initial state list.
        nameEdit.setOnFocusChangeListener(new OnFocusChangeListener()
        {
            @SuppressWarnings("deprecation")
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                name_ll.setBackgroundDrawable( getFocusedDrawable(hasFocus) );
            }
        });

        // Width 0 with weight 1 lets the EditText take whatever width the two 30 dp icons leave.
        LinearLayout.LayoutParams lParam1 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        lParam1.weight = 1;
        lParam1.setMargins(0, Config.dpiToPx(1), 0, Config.dpiToPx(1));

        // Publishes the field so doSave and outside callers can read the text.
        this.nameEdit = nameEdit;

        name_ll.addView(nameEdit, lParam1);

        final ImageView cleanTips = new ImageView(context);
        // INVISIBLE rather than GONE keeps the button's space, so the text field keeps its width
        // when the button appears.
        cleanTips.setVisibility(View.INVISIBLE);
        nameEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // The clear button becomes visible once any character is present and is hidden
                // again when the text is empty.
                if (s.toString().length() > 0)
                {
                    cleanTips.setVisibility(View.VISIBLE);
                }
                else
                {
                    cleanTips.setVisibility(View.INVISIBLE);
                }
            }
        });

        cleanTips.setImageDrawable(Config.getDrawable("pay_real_name_reset.png"));
        cleanTips.setPadding(Config.dpiToPx(3), Config.dpiToPx(3), Config.dpiToPx(3), Config.dpiToPx(3));
        cleanTips.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clearing the text triggers afterTextChanged with empty text, which hides this
                // button again.
                nameEdit.setText("");
            }
        });

        LinearLayout.LayoutParams lParam2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lParam2.width = Config.dpiToPx(30);
        lParam2.height = Config.dpiToPx(30);
        lParam2.setMargins(Config.dpiToPx(6), Config.dpiToPx(3), Config.dpiToPx(6), Config.dpiToPx(3));

        name_ll.addView(cleanTips, lParam2);

        RelativeLayout.LayoutParams rParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        rParam.setMargins(Config.dpiToPx(20), Config.dpiToPx(20), Config.dpiToPx(20), Config.dpiToPx(0));

        layoutMain.addView(name_ll, rParam);
    }

    /**
     * Returns a new white border drawable: a 0.4 dp stroke, orange when focused and grey when not,
     * with the size going through Config.dpiToPx.
     */
    private Drawable getFocusedDrawable(boolean focused)
    {
        GradientDrawable gd = null;
        if (focused)
        {
            gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[] { 0xFFFFFFFF, 0xFFFFFFFF });
            gd.setStroke(Config.dpiToPx(0.4f), 0xFFFF7800);
        }
        else
        {
            gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[] { 0xFFFFFFFF, 0xFFFFFFFF });
            gd.setStroke(Config.dpiToPx(0.4f), 0xFFABABAB);
        }

        return gd;
    }

    /**
     * Builds the ID row the same way as the name row, places it below the name row, and adds the
     * optional format hint below it.
     */
    @SuppressLint("ResourceType")
    private void initIdInput()
    {
        LinearLayout id_ll = new LinearLayout(context);
        id_ll.setId(idInput_id);
        id_ll.setBackgroundDrawable( getEditTextDrawable() );

        ImageView idTips = new ImageView(context);
        idTips.setImageDrawable(Config.getDrawable("pay_real_name_shengfen.png"));
        idTips.setPadding(Config.dpiToPx(3), Config.dpiToPx(3), Config.dpiToPx(3), Config.dpiToPx(3));

        LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lParam.width = Config.dpiToPx(30);
        lParam.height = Config.dpiToPx(30);
        lParam.setMargins(Config.dpiToPx(6), Config.dpiToPx(3), Config.dpiToPx(6), Config.dpiToPx(3));

        id_ll.addView(idTips, lParam);

        final EditText idEdit = new EditText(context);
        idEdit.setPadding(0, Config.dpiToPx(6), 0, Config.dpiToPx(6));
        idEdit.setTextColor(Color.BLACK);
        idEdit.setHintTextColor(0xFFA9A9A9);
        idEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, Config.dpiToPx(17));
        idEdit.setHint("请输入身份证号码");

        idEdit.setBackgroundColor(0xFFFFFFFF);
        idEdit.setSingleLine(true);
        idEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        idEdit.setOnFocusChangeListener(new OnFocusChangeListener()
        {
            @SuppressWarnings("deprecation")
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                id_ll.setBackgroundDrawable( getFocusedDrawable(hasFocus) );
            }
        });

        LinearLayout.LayoutParams lParam1 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        lParam1.weight = 1;
        lParam1.setMargins(0, Config.dpiToPx(1), 0, Config.dpiToPx(1));
        // Publishes the local field, as for the name input, so doSave reads the same EditText.
        this.idEdit = idEdit;

        id_ll.addView(idEdit, lParam1);

        final ImageView cleanTips = new ImageView(context);
        cleanTips.setVisibility(View.INVISIBLE);

        idEdit.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if (s.toString().length() > 0)
                {
                    cleanTips.setVisibility(View.VISIBLE);
                }
                else
                {
                    cleanTips.setVisibility(View.INVISIBLE);
                }
            }
        });
        cleanTips.setImageDrawable(Config.getDrawable("pay_real_name_reset.png"));
        cleanTips.setPadding(Config.dpiToPx(3), Config.dpiToPx(3), Config.dpiToPx(3), Config.dpiToPx(3));
        cleanTips.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                idEdit.setText("");
            }
        });

        LinearLayout.LayoutParams lParam2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lParam2.width = Config.dpiToPx(30);
        lParam2.height = Config.dpiToPx(30);
        lParam2.setMargins(Config.dpiToPx(6), Config.dpiToPx(3), Config.dpiToPx(6), Config.dpiToPx(3));

        id_ll.addView(cleanTips, lParam2);

        RelativeLayout.LayoutParams rParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        rParam.setMargins(Config.dpiToPx(20), Config.dpiToPx(12), Config.dpiToPx(20), Config.dpiToPx(0));
        rParam.addRule(RelativeLayout.BELOW, nameInput_id);

        layoutMain.addView(id_ll, rParam);

        // The hint has id id_tip_id, and the save button is anchored below it.
        mHintText = new TextView(context);
        mHintText.setId(id_tip_id);
        mHintText.setTextColor(0xFFA9A9A9);
        mHintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Config.dpiToPx(14));
        mHintText.setText("身份证格式如：152224198908049211");

        RelativeLayout.LayoutParams rParam1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        rParam1.setMargins(Config.dpiToPx(20), Config.dpiToPx(8), Config.dpiToPx(20), Config.dpiToPx(12));
        rParam1.addRule(RelativeLayout.BELOW, idInput_id);
        layoutMain.addView(mHintText, rParam1);

        // The hint is shown only when the config's guideChange equals 1. When it is GONE,
        // RelativeLayout follows the hidden view's own BELOW rule, so the save button then sits
        // below the ID row.
        if (RealNameControl.getInstance().getConfig().mAuthInfo.guideChange != 1) {
            mHintText.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the full-width 45 dp orange save button with 3 dp corners; its two backgrounds differ
     * only in shade and are combined by Config.getDrawable.
     */
    private void initSaveBtn()
    {
        Button btn = new Button(context);
        btn.setId(saveBtn_id);
        btn.setTextColor(Color.WHITE);

        btn.setText("保存");
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Config.dpiToPx(17));

        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xFFFF7800,
                0xFFFF7800 });

        GradientDrawable gd2 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xFFE66C00,
                0xFFE66C00 });

        gd.setCornerRadius(Config.dpiToPx(3));
        gd2.setCornerRadius(Config.dpiToPx(3));

        btn.setBackgroundDrawable( Config.getDrawable(gd, gd2) );

        saveBtn = btn;
        saveBtn.setOnClickListener(onClick);

        RelativeLayout.LayoutParams rParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                Config.dpiToPx(45));
        // Depends on mHintText having been added with id_tip_id earlier in initIdInput.
        rParam.addRule(RelativeLayout.BELOW, id_tip_id);
        rParam.setMargins(Config.dpiToPx(20), Config.dpiToPx(12), Config.dpiToPx(20), Config.dpiToPx(12));

        layoutMain.addView(saveBtn, rParam);
    }

    /**
     * Creates the loading overlay centred in the card; the overlay is only shown through
     * showLoading.
     */
    private void initLoadingView()
    {
        mLoadingView = new ViewLoading(context);
        RelativeLayout.LayoutParams rParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        rParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        rParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        layoutContent.addView(mLoadingView.getView(), rParam);
    }

    /**
     * Sets the close behaviour: 1 enables cancel, outside-touch cancel and the close text, and 2
     * disables all three. Any other value leaves everything as it was.
     */
    public void setType(int type){
        if(type == 1 || type ==2){
            this.type = type;
        }
        // Type 1 also makes the dialog cancel on a touch outside, and that cancel goes to
        // cancelListener just as the back key does.
        if(type ==1){
            if(dialog !=null){
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                closeBtn.setVisibility(View.VISIBLE);
            }
        }else if(type == 2){
            if(dialog !=null){
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                closeBtn.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * Builds the initial row border as a state list: an orange stroke when the row is focused and
     * a grey stroke otherwise.
     */
    private Drawable getEditTextDrawable()
    {
        GradientDrawable gd_focused = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xFFFFFFFF,
                0xFFFFFFFF });
        GradientDrawable gd_unFocused = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xFFFFFFFF,
                0xFFFFFFFF });

        gd_focused.setStroke(Config.dpiToPx(0.4f), 0xFFFF7800);
        gd_unFocused.setStroke(Config.dpiToPx(0.4f), 0xFFABABAB);

        return getDrawable(gd_focused, gd_unFocused);
    }

    /**
     * StateListDrawable uses the first entry whose states match, and the negated state_focused
     * entry matches every state that is not focused, so these two entries cover every case.
     */
    private Drawable getDrawable(Drawable focused, Drawable unFocused)
    {
        StateListDrawable d = new StateListDrawable();
        d.addState(new int[] { android.R.attr.state_focused }, focused);
        d.addState(new int[] { -android.R.attr.state_focused }, unFocused);
        return d;
    }

    /**
     * Shows only while both the dialog and the content exist; after release() has cleared dialog
     * this does nothing.
     */
    public void show()
    {
        if (dialog != null && layoutAll != null)
        {
            dialog.show();
        }
    }

    /**
     * The isShowing check makes repeated calls harmless; the dismiss it triggers runs
     * dismissListener, and that listener calls release().
     */
    public void dismiss()
    {
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
    }

    /**
     * Hides the overlay and drops the dialog, context and listener, so later cancel, save and
     * loading calls become no-ops and show() does nothing.
     */
    protected void release()
    {
        if (mLoadingView != null) {
            mLoadingView.hide();
            mLoadingView = null;
        }

        mOnRealNameListener = null;
        dialog = null;
        context = null;
    }

    public Context getContext()
    {
        return context;
    }

    /**
     * Every dismissal ends in release(), whether it comes from cancel, the close text or an
     * outside dismiss() call.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener()
    {
        @Override
        public void onDismiss(DialogInterface dialog)
        {
            release();
        }
    };

    /**
     * Reports back-key and outside-touch cancels; this runs before the dismissal that cancel()
     * triggers, so the listener is still set at that point.
     */
    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener()
    {
        @Override
        public void onCancel(DialogInterface dialog)
        {
            if (mOnRealNameListener != null)
            {
                mOnRealNameListener.onCancel();
            }
        }
    };

    /**
     * One listener serves both the close text and the save button and tells them apart by view
     * reference.
     */
    private OnClickListener onClick = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (v == closeBtn)
            {
                // dismiss() comes first and doClose reports onCancel after it; release(), run from
                // the dismiss listener, clears mOnRealNameListener, so this ordering relative to
                // that callback decides whether the cancel is delivered.
                dismiss();

                doClose();
            }
            else if (v == saveBtn)
            {
                doSave();
            }
        }
    };

    private void doClose()
    {
        if (mOnRealNameListener != null)
        {
            mOnRealNameListener.onCancel();
        }
    }

    /**
     * Sends the trimmed name and ID to the listener; no format check is done here, so empty
     * strings can be passed on.
     */
    private void doSave()
    {
        if (mOnRealNameListener != null)
        {
            // Passing this lets the listener call showLoading, hideLoading or dismiss on the same
            // dialog while it verifies.
            mOnRealNameListener.onClickSave(this,
                    nameEdit.getText().toString().trim(),
                    idEdit.getText().toString().trim());
        }
    }

    public void setOnRealNameListener(OnRealNameListener listener)
    {
        mOnRealNameListener = listener;
    }

    /**
     * Shows "验证中..." and disables both buttons; the flag also blocks the back key until
     * hideLoading runs.
     */
    public void showLoading() {
        if (mLoadingView != null && !isShowingLoading)
        {
            mLoadingView.show("验证中...");
            closeBtn.setEnabled(false);
            saveBtn.setEnabled(false);

            isShowingLoading = true;
        }
    }

    /**
     * Restores both buttons and clears the flag; it does nothing if loading is not shown or
     * release() has already run.
     */
    public void hideLoading() {
        if (mLoadingView != null && isShowingLoading)
        {
            mLoadingView.hide();
            closeBtn.setEnabled(true);
            saveBtn.setEnabled(true);

            isShowingLoading = false;
        }
    }

    public String getFrom() {
        return from;
    }

    /**
     * Ignores empty input and any value outside the four accepted tags, so the previous value
     * (initially "login") is kept.
     */
    public void setFrom(String from) {
        if (!TextUtils.isEmpty(from)) {
            if ("assi".equals(from) || "login".equals(from) || "pay".equals(from) || "accountset".equals(from)) {
                this.from = from;
            }
        }
    }

    /**
     * 实名认证监听器
     */
    public interface OnRealNameListener
    {
        /**
         * Called when the user closes the dialog by the close text, or by back or an outside touch
         * while type is 1.
         */
        public void onCancel();

        /**
         * Called with this dialog and the trimmed name and ID each time the save button is
         * pressed.
         */
        public void onClickSave(RealNameDialog dialog, String name, String id);
    }
}
