/*
 * Checks the real-name form through its views. It covers trimmed values passed to onClickSave, the
 * clear button and the loading overlay, and cancelling by close button or back key. It also covers
 * the source kept by setFrom and the ID format hint. The helper show builds a form of a given type
 * and records each listener call in mHeard.
 */
package com.lanvelor.fn.common.realname.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lanvelor.fn.common.realname.core.RealNameControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RealNameDialogTest {
    /**
     * View ids of the title bar, save button, name row and format hint.
     */
    private static final int TITLE_ID = 9998;
    private static final int SAVE_ID = 9999;
    private static final int NAME_ROW_ID = 10000;
    private static final int HINT_ID = 1003;

    private Activity mActivity;
    private final List<String> mHeard = new ArrayList<>();

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private RealNameDialog show(int type) {
        RealNameDialog form = new RealNameDialog(mActivity);
        form.setType(type);
        form.setOnRealNameListener(new RealNameDialog.OnRealNameListener() {
            @Override
            public void onCancel() {
                mHeard.add("cancel");
            }

            @Override
            public void onClickSave(RealNameDialog dialog, String name, String id) {
                // Joins name and ID with "|" so one string shows exactly what arrived.
                mHeard.add(name + "|" + id);
            }
        });
        form.show();
        return form;
    }

    private static View closeButton(Dialog dialog) {
        // The title bar's second child is the close button.
        return ((ViewGroup) dialog.findViewById(TITLE_ID)).getChildAt(1);
    }

    @Test
    public void formSavesTrimmedValuesClearsShowsLoadingAndCloses() {
        RealNameDialog form = show(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View nameClear = ((ViewGroup) dialog.findViewById(NAME_ROW_ID)).getChildAt(2);

        // Leading and trailing spaces, expected to be trimmed before onClickSave.
        form.nameEdit.setText("  张三 ");
        form.idEdit.setText(" 110101200901011234 ");
        // Typing makes the name row's third child, its clear button, visible.
        assertEquals(View.VISIBLE, nameClear.getVisibility());
        dialog.findViewById(SAVE_ID).performClick();
        assertEquals(Arrays.asList("张三|110101200901011234"), mHeard);

        ViewGroup card = (ViewGroup) dialog.findViewById(TITLE_ID).getParent();
        // The loading overlay is the card's last child; while it shows, the save button is
        // disabled.
        View loading = card.getChildAt(card.getChildCount() - 1);
        form.showLoading();
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertFalse(dialog.findViewById(SAVE_ID).isEnabled());
        form.hideLoading();
        assertEquals(View.GONE, loading.getVisibility());

        // Clearing empties the field and hides the clear button with INVISIBLE.
        nameClear.performClick();
        assertEquals("", form.nameEdit.getText().toString());
        assertEquals(View.INVISIBLE, nameClear.getVisibility());

        closeButton(dialog).performClick();
        assertFalse(dialog.isShowing());
        // The close button dismisses the form and reports cancel after the earlier save.
        assertEquals("cancel", mHeard.get(1));
    }

    @Test
    public void backCancelsTypeOneUnlessLoadingAndNothingClosesTypeTwo() {
        RealNameDialog form = show(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // On type 1, back is ignored while loading. After hideLoading, back closes the form and
        // reports cancel once the main looper runs.
        form.showLoading();
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        form.hideLoading();
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("cancel"), mHeard);

        // Type 2 hides its close button and ignores back.
        show(2);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.INVISIBLE, closeButton(dialog).getVisibility());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void setFromKeepsItsValueForAnUnknownSource() {
        RealNameDialog form = new RealNameDialog(mActivity);
        // "shop" is not a source that setFrom takes, so "pay" stays.
        form.setFrom("pay");
        form.setFrom("shop");
        assertEquals("pay", form.getFrom());
    }

    @Test
    public void formatHintShowsOnlyWhenGuideChangeIsOne() {
        show(1);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(HINT_ID).getVisibility());
        // The config lives on the RealNameControl singleton, so guideChange is reset to 0 in
        // finally for later tests.
        RealNameControl.getInstance().getConfig().mAuthInfo.guideChange = 1;
        try {
            show(1);
            assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(HINT_ID).getVisibility());
        } finally {
            RealNameControl.getInstance().getConfig().mAuthInfo.guideChange = 0;
        }
    }
}
