/*
 * Checks the SDK dialogs on the main looper. It covers the tip dialog's texts and buttons and the
 * top banner's layout, close button and timed close. It also covers the loading view shown again
 * while fading, and that SdkDialog dismisses its progress dialogs when the activity is destroyed.
 */
package com.lanvelor.fn.common.realname.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvelor.fn.common.realname.core.ui.dialog.ChenMiTipDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * View ids that the tip dialog gives its title row, message container and button area.
     */
    private static final int TITLE_ROW_ID = 10002;
    private static final int MESSAGE_ID = 10004;
    private static final int BUTTONS_ID = 1006;

    private Activity mActivity;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void tipDialogShowsItsTextsAndEachButtonDismisses() {
        // The message is set as HTML, so the shown text has no tags.
        SdkDialogRealNameTip tip = new SdkDialogRealNameTip(mActivity).setTitle("标题").setMessage("<b>内容</b>")
                .setCancelText("取消").setConfirmText("确定").switchMode(SdkDialogRealNameTip.MODE_TWO_BUTTON);
        tip.setShowCloseBtn(true);
        tip.show();
        Dialog dialog = tip.dialog;
        ViewGroup titleRow = (ViewGroup) dialog.findViewById(TITLE_ROW_ID);
        ViewGroup pair = (ViewGroup) ((ViewGroup) dialog.findViewById(BUTTONS_ID)).getChildAt(0);
        assertEquals("标题", text(titleRow.getChildAt(0)));
        assertEquals("内容", text(((ViewGroup) dialog.findViewById(MESSAGE_ID)).getChildAt(0)));
        assertEquals("取消", text(pair.getChildAt(0)));
        assertEquals("确定", text(pair.getChildAt(1)));
        // setShowCloseBtn(true) makes the title row's second child, the close button, visible.
        assertEquals(View.VISIBLE, titleRow.getChildAt(1).getVisibility());

        // Uses a fresh dialog per button, since each click dismisses. 0 is the close button, 1 and
        // 2 the pair's buttons, and 3 the button area's second child in the no-button mode.
        for (int button = 0; button < 4; button++) {
            tip = new SdkDialogRealNameTip(mActivity)
                    .switchMode(button == 3 ? SdkDialogRealNameTip.MODE_NO_BUTTON : SdkDialogRealNameTip.MODE_TWO_BUTTON);
            tip.setShowCloseBtn(true);
            tip.show();
            dialog = tip.dialog;
            ViewGroup buttons = (ViewGroup) dialog.findViewById(BUTTONS_ID);
            View[] views = {((ViewGroup) dialog.findViewById(TITLE_ROW_ID)).getChildAt(1),
                    ((ViewGroup) buttons.getChildAt(0)).getChildAt(0), ((ViewGroup) buttons.getChildAt(0)).getChildAt(1),
                    buttons.getChildAt(1)};
            assertTrue(views[button].isShown());
            views[button].performClick();
            assertFalse("button " + button, dialog.isShowing());
        }
    }

    private ChenMiTipDialog banner() {
        // disTime 1000 sets a 1000 ms automatic close.
        ChenMiTipDialog banner = new ChenMiTipDialog.Builder().context(mActivity).content("<b>提示</b>")
                .tip("还有10分钟").closeText("好").disTime(1000).build();
        banner.show();
        return banner;
    }

    @Test
    public void bannerIsPinnedToTheTopOnItsArtAndClosesOnItsButton() {
        banner();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The banner's window is pinned to the top of the screen.
        assertEquals(Gravity.TOP, dialog.getWindow().getAttributes().gravity);
        ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
        ViewGroup parent = (ViewGroup) content.getChildAt(0);
        assertTrue(parent.getBackground() instanceof BitmapDrawable);
        // The close text is the second child of the bottom row, which sits inside the root
        // layout's first child.
        ViewGroup bottom = (ViewGroup) ((ViewGroup) parent.getChildAt(0)).getChildAt(1);
        assertEquals("好", text(bottom.getChildAt(1)));
        bottom.getChildAt(1).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bannerClosesByItselfAfterDisTime() {
        banner();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The automatic close fires exactly at disTime: at 999 ms the banner still shows and at
        // 1000 ms it is gone. Without disTime the delay is 5000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(dialog.isShowing());

        new ChenMiTipDialog.Builder().context(mActivity).build().show();
        dialog = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
        assertTrue("an unset disTime keeps 5000 ms", dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loadingShownAgainDuringItsFadeOutStaysShown() {
        // ViewLoading needs Config initialised to load its art.
        Config.init(mActivity);
        ViewLoading loading = new ViewLoading(mActivity);
        mActivity.setContentView(loading.getView());
        loading.show("验证中...");
        // A show during the fade-out must win over the fade's end, so the view is still visible
        // after 500 ms. A lone hideAnim leaves it GONE within that time.
        loading.hideAnim();
        loading.show("验证中...");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, loading.getView().getVisibility());
        loading.hideAnim();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, loading.getView().getVisibility());
    }

    @Test
    public void activityDestroyDismissesShowingProgressDialogs() {
        // Both dialogs come from SdkDialog's factory, so onActivityDestroy reaches each of them.
        ProgressDialog first = SdkDialog.getProgressDialog(mActivity);
        ProgressDialog second = SdkDialog.getProgressDialog(mActivity);
        first.show();
        second.show();
        SdkDialog.onActivityDestroy();
        assertFalse(first.isShowing());
        assertFalse(second.isShowing());
    }
}
