/*
 * Base for dialogs whose content is supplied by a subclass. The constructor creates the dialog
 * through SdkDialog.getDialog, sends the back key to the abstract onBackPressed, wraps the view
 * from initView in a FrameLayout and sets that layout as the content. Dismissing the dialog calls
 * release. After dismiss, show, hide and isShowing act as if there were no dialog.
 */
package com.lanvelor.fn.common.realname.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class SdkDialogAbs {
    protected Context context;
    protected Dialog dialog;
    protected FrameLayout layoutAll;

    private View view;

    public SdkDialogAbs(Context context) {
        this.context = context;

        // init calls the abstract initView and getFrameLayoutParam from within this constructor,
        // before a subclass's own field initializers have run. Subclass fields those methods
        // depend on or assign must not have initializers that would overwrite them.
        init();
    }

    private void init() {
        dialog = SdkDialog.getDialog(context, new SdkDialog.OnBackPressedCallback() {

            @Override
            public void onBackPressed() {
                SdkDialogAbs.this.onBackPressed();
            }
        });

        // The listener runs on every dismiss, including back-key and outside-touch cancels.
        // release drops the context, so a subclass must not use it after that.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                release();
            }
        });


        layoutAll = new FrameLayout(context) {
            @Override
            public void onWindowFocusChanged(boolean hasWindowFocus) {
                super.onWindowFocusChanged(hasWindowFocus);

                // Each time the window gains focus the window size is set to MATCH_PARENT again.
                // This keeps the dialog full-screen even if something changed its attributes after
                // creation.
                if (hasWindowFocus && dialog != null) {
                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();


                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    params.height = WindowManager.LayoutParams.MATCH_PARENT;

                    dialog.getWindow().setAttributes(params);
                }
            }
        };

        // A null view from initView leaves the dialog with an empty layout. findViewById then
        // returns null for every id.
        view = initView();
        if (view != null)
            layoutAll.addView(view, getFrameLayoutParam());

        dialog.setContentView(layoutAll);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return view != null ? (T) view.findViewById(id) : null;
    }

    protected abstract FrameLayout.LayoutParams getFrameLayoutParam();

    protected abstract View initView();

    protected abstract void onBackPressed();

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.hide();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // Nulling the dialog makes a dismissed instance inert. show does nothing afterwards, so a
        // new instance is needed to show the dialog again.
        dialog = null;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    protected void release() {
        context = null;
    }
}
