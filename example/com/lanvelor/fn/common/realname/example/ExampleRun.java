/*
 * Runs ExampleGameActivity from start to end in one JUnit method. It finds the form through
 * ShadowDialog, clicks save by view id and fills the form's public name and ID fields directly. It
 * then lets the activity's java.util.Timer tick on its own thread while draining the main looper,
 * so that posted dialogs appear. findText looks for the tip's title in the dialog's view tree.
 */
package com.lanvelor.fn.common.realname.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the example under Robolectric, the Android host here, as a player would use it: types
 * into the form, presses save, lets the timer run, and prints what happened. Run it with the
 * README's example command; it is not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    /**
     * View id of the form's save button; both clicks look the button up by it.
     */
    private static final int SAVE_BUTTON_ID = 9999;

    @Test
    public void run() throws InterruptedException {
        // setup() takes the activity through create, start and resume, so onCreate has already
        // shown the form.
        ActivityController<ExampleGameActivity> controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        ExampleGameActivity game = controller.get();
        Dialog form = ShadowDialog.getLatestDialog();
        System.out.println("player: form showing=" + form.isShowing());

        // With both fields empty, the activity's listener toasts and returns without dismissing,
        // so the form should still show.
        form.findViewById(SAVE_BUTTON_ID).performClick();
        System.out.println("player: pressed save on an empty form -> toast \"" + ShadowToast.getTextOfLatestToast()
                + "\", form showing=" + form.isShowing());

        // The padded values check that the form trims them before onClickSave, which then
        // dismisses the form and starts the timer.
        game.mForm.nameEdit.setText("  张三 ");
        game.mForm.idEdit.setText(" 110101200901011234 ");
        form.findViewById(SAVE_BUTTON_ID).performClick();
        System.out.println("player: pressed save -> form showing=" + form.isShowing());

        // The timer ticks in real time on its own thread, so the loop truly sleeps. Idling the
        // main looper runs what the activity's stop posts there, which is where the tip is built
        // and shown.
        for (int second = 0; second < 3; second++) {
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Dialog tip = ShadowDialog.getLatestDialog();
        // If no tip was made, the latest dialog is still the form, hence the identity check.
        if (tip != form && tip.isShowing()) {
            TextView title = findText(tip.getWindow().getDecorView(), "防沉迷提示");
            System.out.println("player: sees the tip dialog" + (title != null ? " \"防沉迷提示\"" : ""));
        } else {
            System.out.println("player: no tip dialog");
        }
        // Pausing sets the background flag; destroying cancels the timer and calls
        // SdkDialog.onActivityDestroy.
        controller.pause().stop().destroy();
        System.out.println("game: destroyed");
    }

    /**
     * Searches depth first and returns the first match in child order, or null. contentEquals
     * compares CharSequence content, so styled text matches too.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
