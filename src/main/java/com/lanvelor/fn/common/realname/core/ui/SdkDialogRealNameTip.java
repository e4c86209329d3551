/*
 * Tip dialog built on SdkDialogAbs. It hosts a ViewRealNameTip whose close, cancel and confirm
 * clicks are forwarded to overridable methods here, and each of those dismisses by default. The
 * content width depends on screen orientation and is clamped to the screen. The dialog cannot be
 * closed by the back key or an outside touch. The chained setters forward text and mode to the
 * view until release drops it.
 */
package com.lanvelor.fn.common.realname.core.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class SdkDialogRealNameTip extends SdkDialogAbs {

    private ViewRealNameTip mRealNameView;

    /**
     * Content widths passed to Config.dpiToPx. The landscape width is used when the screen is
     * wider than tall, otherwise the portrait width.
     */
    private final int width_landscape = 430;
    private final int width_portrail = 340;

    public static final int MODE_NO_BUTTON = 1;
    public static final int MODE_TWO_BUTTON = 2;

    public SdkDialogRealNameTip(Context context) {
        super(context);
    }

    @Override
    protected FrameLayout.LayoutParams getFrameLayoutParam() {

        FrameLayout.LayoutParams fParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        // Leaves a margin of Config.dpiToPx(10) on each side. For example, with a 900-pixel-wide
        // screen and Config.dpiToPx(10) returning 30, minW is 840, and any larger width is cut to
        // 840.
        int minW = Config.screenWidth - Config.dpiToPx(10) * 2;
        int minH = Config.screenHeight - Config.dpiToPx(10) * 2;

        if (Config.screenWidth > Config.screenHeight) {
            fParam.width = Config.dpiToPx(width_landscape);
        } else {
            fParam.width = Config.dpiToPx(width_portrail);
        }

        if (fParam.width > minW)
            fParam.width = minW;
        if (fParam.height > minH)
            fParam.height = minH;

        fParam.gravity = Gravity.CENTER;
        return fParam;
    }

    @Override
    protected View initView() {
        // Runs during the base constructor, after the dialog exists but before layout. Both flags
        // are turned off, so neither the back key nor a touch outside cancels the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // mRealNameView is assigned here while the base constructor is still running. The field
        // has no initializer, so this value survives once this class's initialization continues.
        mRealNameView = new ViewRealNameTip(context) {
            @Override
            protected void onClickClosetButton() {
                SdkDialogRealNameTip.this.onClickClosetButton();
            }

            @Override
            protected void onClickCancelButton() {
                SdkDialogRealNameTip.this.onClickCancelButton();
            }

            @Override
            protected void onClickConfirmButton() {
                SdkDialogRealNameTip.this.onClickConfirmButton();
            }
        };
        return mRealNameView.getView();
    }

    /**
     * Left empty, and the back key is routed here by SdkDialogAbs, so pressing back has no effect
     * while this dialog is up.
     */
    @Override
    protected void onBackPressed() {

    }

    /**
     * Called from the dismiss listener. After it runs, the setters below are no-ops because
     * mRealNameView is null.
     */
    @Override
    protected void release() {

        if (mRealNameView != null) {
            mRealNameView = null;
        }

        super.release();
    }

    /**
     * Each setter returns this so calls can be chained, for example
     * setTitle(t).setMessage(m).switchMode(MODE_TWO_BUTTON).show().
     */
    public SdkDialogRealNameTip setTitle(String title){
        if (mRealNameView != null){
            mRealNameView.setTitle(title);
        }

        return this;
    }

    public SdkDialogRealNameTip setMessage(String message){
        if (mRealNameView != null){
            mRealNameView.setMessage(message);
        }

        return this;
    }

    public SdkDialogRealNameTip setCancelText(String text){

        if (mRealNameView != null){
            mRealNameView.setCancelText(text);
        }

        return this;
    }

    public SdkDialogRealNameTip setConfirmText(String text){
        if (mRealNameView != null){
            mRealNameView.setConfirmText(text);
        }
        return this;
    }

    public SdkDialogRealNameTip switchMode(int mode){
        if (mRealNameView != null){
            mRealNameView.switchMode(mode);
        }
        return this;
    }

    /**
     * These three handlers are public and overridable. Each one dismisses the dialog, which in
     * turn triggers release.
     */
    public void onClickClosetButton() {
        dismiss();
    }

    public void onClickCancelButton() {
        dismiss();
    }

    public void onClickConfirmButton() {
        dismiss();
    }

    public void setShowCloseBtn(boolean show){
        mRealNameView.setShowCloseBtn(show);
    }
}
