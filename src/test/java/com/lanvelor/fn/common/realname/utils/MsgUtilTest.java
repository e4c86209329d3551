/*
 * Robolectric tests of MsgUtil's toast and dialog helpers. The toast test checks that one centred
 * Toast is reused, including when a worker thread calls the helper, with its text and duration
 * updated. The dialog test checks that the alert offers only a positive button and that clicking
 * it dismisses the alert.
 */
package com.lanvelor.fn.common.realname.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MsgUtilTest {
    private Activity mActivity;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void oneCentredToastIsReusedAndShownFromAnyThread() throws InterruptedException {
        MsgUtil.toastClear(mActivity, "一");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(Gravity.CENTER, toast.getGravity());
        // The worker call runs off the main thread, so the main looper is idled afterwards to run
        // any work the call queued there before the toast is inspected.
        Thread worker = new Thread(() -> MsgUtil.toastMianThread(mActivity, "二"));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        // assertSame proves the second call updated the existing Toast instead of creating a new
        // one.
        assertSame(toast, ShadowToast.getLatestToast());
        assertEquals("二", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
    }

    @Test
    public void alertHasOneButtonThatDismissesAndTheBuilderBuilds() {
        // An empty title is passed to check that the dialog still builds and shows.
        MsgUtil.showDialog(mActivity, "", "内容");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // A GONE negative button leaves the positive button as the only way to close the alert.
        assertEquals(View.GONE, alert.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is idled so the dismissal queued by the click has happened before isShowing
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alert.isShowing());

        // The returned builder must be usable on its own by a caller adding a message and showing
        // it.
        AlertDialog built = MsgUtil.getAlertDialogBuilder(mActivity).setMessage("内容").show();
        assertTrue(built.isShowing());
    }
}
