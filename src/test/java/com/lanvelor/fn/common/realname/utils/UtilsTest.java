/*
 * Robolectric tests of the realname utility helpers. LogUtil output is gated on a debug marker
 * file that is read only when init is called. SharePrefUtils drops writes to an empty key.
 * TimeUtils accepts both seconds and milliseconds. JSON parsing falls back to defaults.
 * AppUtils.runOnMainThread only runs its task for an Activity context.
 */
package com.lanvelor.fn.common.realname.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import com.lanvelor.fn.common.realname.core.chenmi.data.RecordTimeEntry;
import com.lanvelor.fn.common.realname.core.ui.JsonUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private Activity mActivity;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void logsOnlyWhileTheDebugFileExists() throws IOException {
        // LogUtil checks for this marker file only in init, so init is called again after each
        // create and delete.
        File debug = new File(Environment.getExternalStorageDirectory(), "fnsdk_real.debug");
        LogUtil.init(mActivity);
        LogUtil.i("rn", "off");
        assertTrue(ShadowLog.getLogsForTag("rn").isEmpty());
        debug.getParentFile().mkdirs();
        assertTrue(debug.createNewFile());
        try {
            LogUtil.init(mActivity);
            LogUtil.e("rn", "on");
            // Logged messages get the "sdk: [realName]: " prefix.
            assertEquals("sdk: [realName]: on", ShadowLog.getLogsForTag("rn").get(0).msg);
        } finally {
            debug.delete();
            LogUtil.init(mActivity);
        }
        LogUtil.i("rn", "off again");
        // Still one entry, so the message logged after deletion was suppressed.
        assertEquals(1, ShadowLog.getLogsForTag("rn").size());
    }

    @Test
    public void preferencesIgnoreAnEmptyKey() {
        // The write to the empty key must be dropped, so the file ends up holding only "k".
        SharePrefUtils.setLongParam(mActivity, "ssjj_rn", "", 5L);
        SharePrefUtils.setLongParam(mActivity, "ssjj_rn", "k", 5L);
        assertEquals(5L, SharePrefUtils.getLongParam(mActivity, "ssjj_rn", "k", 0L));
        assertEquals(1, mActivity.getSharedPreferences("ssjj_rn", 0).getAll().size());
        // An empty key returns null instead of the default. A missing key returns the default.
        assertNull(SharePrefUtils.getStringParam(mActivity, "ssjj_rn", "", "default"));
        assertEquals("default", SharePrefUtils.getStringParam(mActivity, "ssjj_rn", "s", "default"));
    }

    @Test
    public void timeUtilsTakeSecondsOrMillisecondsAndCompareDays() {
        // 1600000000 seconds and 1600000000000 milliseconds must resolve to the same date.
        assertEquals(TimeUtils.getDate(1600000000000L), TimeUtils.getDate(1600000000L));
        assertTrue(TimeUtils.isSameDay(TimeUtils.strToDateMinute("2026-12-17 00:00"),
                TimeUtils.strToDateMinute("2026-12-17 23:59")));
        assertFalse(TimeUtils.isSameDay(null, TimeUtils.getDate(0)));
        // The first argument is 36 hours in milliseconds and the second is 0, which is expected to
        // give -1.
        assertEquals(-1, TimeUtils.getTwoDay(36 * 3600 * 1000L, 0));
        assertFalse(TimeUtils.checkCurTimeValid(0));
    }

    @Test
    public void jsonAndRecordTimeEntryFallBackToDefaults() throws Exception {
        assertEquals("5", JsonUtils.getString(new JSONObject("{\"a\":5}"), "a", "d"));
        assertEquals("d", JsonUtils.getString(new JSONObject("{}"), "a", "d"));
        // Both null and non-JSON input yield null rather than throwing.
        assertNull(new RecordTimeEntry().parse(null));
        assertNull(new RecordTimeEntry().parse("not json"));
        RecordTimeEntry empty = new RecordTimeEntry().parse("{}");
        // An empty object leaves every field at its default: "0" for server time and "1440" for
        // online time.
        assertEquals("0", empty.getServerTime());
        assertEquals("1440", empty.getOnlineTime());
    }

    @Test
    public void runOnMainThreadRunsOnlyForAnActivity() {
        StringBuilder ran = new StringBuilder();
        // An application context is not an Activity, so this task must be skipped. The Activity
        // call has already run its task when the assertion is made, with no looper idling.
        AppUtils.runOnMainThread(mActivity.getApplicationContext(), () -> ran.append("app"));
        AppUtils.runOnMainThread(mActivity, () -> ran.append("activity"));
        assertEquals("activity", ran.toString());
    }
}
