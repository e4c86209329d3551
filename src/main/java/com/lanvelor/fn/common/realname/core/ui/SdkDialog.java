/*
 * Builds and tracks the dialogs used by this UI package. getDialog makes a full-screen, title-less
 * dialog with a transparent window and decor, and routes the back key to an optional callback.
 * getProgressDialog returns a ProgressDialog that adds itself to a static list when shown and
 * removes itself when dismissed. onActivityDestroy uses that list to dismiss every progress dialog
 * still showing. Dialogs from getDialog are never added to the list.
 */
package com.lanvelor.fn.common.realname.core.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;

public class SdkDialog {

    /**
     * Static, so it is shared by all callers in the process. Only dialogs from getProgressDialog
     * are added here, and they stay referenced until dismissed or until onActivityDestroy clears
     * the list.
     */
    private static ArrayList<Dialog> mDialogList = new ArrayList<>();

    public static Dialog getDialog(Context context) {
        return getDialog(context, null);
    }

    /**
     * With a null callback the back key keeps the default Dialog behaviour. Otherwise the callback
     * fully replaces it, so the dialog only closes if the callback closes it.
     */
    public static Dialog getDialog(Context context, final OnBackPressedCallback callback) {

        int theme = 0;
        int gravity = Gravity.CENTER;

        final Dialog dlg = new Dialog(context, theme) {
            @Override
            public void onBackPressed() {
                if (callback == null) {
                    super.onBackPressed();
                } else {
                    callback.onBackPressed();
                }
            }
        };

        // Config.init runs before the window is set up, so later Config reads by the caller see
        // values for this context.
        Config.init(context);

        Window window = dlg.getWindow();

        // Window features must be requested before any content is set. Content is added later by
        // the caller, for example by SdkDialogAbs.setContentView.
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (theme > 0) {
            dlg.getContext().setTheme(theme);
        }

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = gravity;

        layoutParams.horizontalMargin = 0f;
        layoutParams.verticalMargin = 0f;
        layoutParams.horizontalWeight = 0f;
        layoutParams.verticalWeight = 0f;
        layoutParams.alpha = 1f;
        window.setAttributes(layoutParams);
        // The null window background and the transparent, unpadded decor let the content view set
        // the whole look and reach the window edges.
        window.setBackgroundDrawable(null);
        dlg.onWindowAttributesChanged(layoutParams);
        dlg.setCanceledOnTouchOutside(true);

        View decor = window.getDecorView();
        decor.setBackgroundColor(Color.TRANSPARENT);
        decor.setPadding(0, 0, 0, 0);

        return dlg;
    }

    /**
     * The overrides call super first and then update the tracking list. A dialog is listed only
     * after it has actually been shown, and unlisted after it is dismissed.
     */
    public static ProgressDialog getProgressDialog(Context context) {
        return new ProgressDialog(context) {
            @Override
            public void dismiss() {
                super.dismiss();
                SdkDialog.onDismiss(this);
            }

            @Override
            public void show() {
                super.show();
                SdkDialog.onShow(this);
            }
        };
    }

    private static void onShow(Dialog dialog) {
        try {
            // The contains check keeps a dialog from being listed twice when show is called again
            // on an already shown dialog.
            if (dialog != null && !mDialogList.contains(dialog))
                mDialogList.add(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void onDismiss(Dialog dialog) {
        try {
            if (dialog != null && mDialogList.contains(dialog))
                mDialogList.remove(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Meant to run when the host activity is destroyed. It dismisses each tracked dialog that is
     * still showing. A failure in one dismiss is logged and the loop goes on to the next dialog.
     */
    public static void onActivityDestroy() {
        if (mDialogList != null && mDialogList.size() != 0) {
            // iterate over a copy: dismiss() removes the dialog from the list
            for (Dialog dialog : new ArrayList<>(mDialogList)) {
                if (dialog != null && dialog.isShowing()) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Clears entries that were not showing and so were skipped by the loop. After this the
            // list is empty.
            mDialogList.clear();
        }
    }

    public interface OnBackPressedCallback {
        public void onBackPressed();
    }
}
