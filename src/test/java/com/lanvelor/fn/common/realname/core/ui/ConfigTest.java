/*
 * Checks the UI helpers in Config and LogoHideManager: drawables from the shipped art or from a
 * file, state lists, dp and px conversion, saving to preferences, and the names and visibility
 * that logo hiding switches.
 */
package com.lanvelor.fn.common.realname.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    private Activity mActivity;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // Config needs the activity before any drawable or density call.
        com.lanvelor.fn.common.realname.core.ui.Config.init(mActivity);
    }

    @Test
    public void drawablesComeFromTheShippedArtElseGrey() {
        // Each shipped image must decode to a bitmap. An unknown name yields an opaque grey colour
        // rather than null.
        String[] art = {"base_realname_tip_bg.png", "pay_real_name_notice.png", "pay_real_name_username.png",
                "pay_real_name_shengfen.png", "pay_real_name_reset.png", "base_login_loading_circle.png",
                "base_login_loading_text.png", "base_login_loading_text2.png"};
        for (String name : art) {
            assertTrue(name, com.lanvelor.fn.common.realname.core.ui.Config.getDrawable(name) instanceof BitmapDrawable);
        }
        Drawable missing = com.lanvelor.fn.common.realname.core.ui.Config.getDrawable("missing.png");
        assertEquals(0xFFC0C0C0, ((ColorDrawable) missing).getColor());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFileThatIsNoImageYieldsNullForTheNextSource() throws IOException {
        File notAnImage = File.createTempFile("art", ".png");
        Files.write(notAnImage.toPath(), "not a png".getBytes(StandardCharsets.UTF_8));
        assertNull(com.lanvelor.fn.common.realname.core.ui.Config.getDrawableFromFile(notAnImage.getPath()));
    }

    @Test
    public void stateListsPickThePressedOrTheNormalOne() {
        Drawable normal = new ColorDrawable(Color.RED);
        Drawable pressed = new ColorDrawable(Color.BLUE);
        Drawable list = com.lanvelor.fn.common.realname.core.ui.Config.getDrawable(normal, pressed);
        // The pressed drawable is current only while state_pressed is in the state set; with just
        // state_enabled, the normal one is. The colour list follows the same pressed-or-normal
        // rule.
        list.setState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed});
        assertSame(pressed, list.getCurrent());
        list.setState(new int[]{android.R.attr.state_enabled});
        assertSame(normal, list.getCurrent());
        assertEquals(Color.BLUE, com.lanvelor.fn.common.realname.core.ui.Config.getColorStateList(Color.RED, Color.BLUE)
                .getColorForState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, 0));
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void dpPxAndTheSdkInfoStore() {
        assertEquals(16, com.lanvelor.fn.common.realname.core.ui.Config.dpiToPx(10.5f));
        assertEquals(10f, com.lanvelor.fn.common.realname.core.ui.Config.pxToDpi(15), 0.001f);
        com.lanvelor.fn.common.realname.core.ui.Config.saveLong(mActivity, "k", 7L);
        // saveLong writes to the "ssjjsdkinfo" preference file.
        assertEquals(7L, mActivity.getSharedPreferences("ssjjsdkinfo", 0).getLong("k", 0));
    }

    @Test
    public void logoHidingPicksTheSecondImagesAndTheShortPayTitle() {
        LogoHideManager logo = LogoHideManager.getInstance();
        View view = new View(mActivity);
        // LogoHideManager is a singleton, so the flag is restored in finally. Afterwards the first
        // loading-text name returns.
        logo.setHide(true);
        try {
            assertEquals("base_login_loading_text2.png", logo.getLoginViewLoadingTxtPNG());
            assertEquals("base_login_title_login2.png", logo.getLoginViewLoginTitlePNG());
            assertEquals("游戏充值", logo.getPayViewTitleTxt());
            // ctrlVisiable hides the view with INVISIBLE, not GONE, so it keeps its space in the
            // layout.
            logo.ctrlVisiable(view);
            assertEquals(View.INVISIBLE, view.getVisibility());
        } finally {
            logo.setHide(false);
        }
        assertEquals("base_login_loading_text.png", logo.getLoginViewLoadingTxtPNG());
    }
}
