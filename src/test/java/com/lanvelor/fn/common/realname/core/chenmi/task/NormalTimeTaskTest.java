/*
 * Checks the minor's timer against the base class's provider. It covers when the timer queries and
 * reports and how it counts, stores and resets seconds. It also covers how odd server values are
 * treated, and when the timer warns or calls the listener for the daily allowance or the banned
 * hours.
 */
package com.lanvelor.fn.common.realname.core.chenmi.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.lanvelor.fn.common.realname.core.chenmi.ChenMiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NormalTimeTaskTest extends TimeTaskTestBase {

    /**
     * Sets mServerTime to the same instant, so the provider's reply agrees with the task's start.
     */
    private NormalTimeTask newTask(String uid, String now) {
        mServerTime = at(now);
        return listen(new NormalTimeTask(mActivity, mLimit, uid, mServerTime));
    }

    @Test
    public void minorTimerQueriesReportsStoresWarnsAndRunsOut() {
        // 12 minutes is 720 s. The first run sends the query (isRecord "0") and counts nothing;
        // with setReportTime(1), the report follows once 60 s are counted, on run 61. After 121
        // runs, 120 s are stored and 600 s left is not yet under ten minutes. Run 122 leaves 599 s
        // and shows the banner; 598 more runs leave 1 s, and the next uses it up.
        mLimit.playTime = 12;
        NormalTimeTask task = newTask("u1", "2026-12-17 12:00");
        task.setReportTime(1);

        task.run();
        assertEquals(Collections.singletonMap("isRecord", "0"), mCalls.get(0));
        tick(task, 59);
        assertEquals(1, mCalls.size());
        tick(task, 1);
        assertEquals("1", mCalls.get(1).get("isRecord"));

        tick(task, 60);
        assertEquals(120, prefs().getLong("u1oneline_time", -1));
        assertNull(ShadowDialog.getLatestDialog());
        tick(task, 1);
        assertTrue("under 10 minutes left shows the banner", ShadowDialog.getLatestDialog().isShowing());

        tick(task, 598);
        assertTrue(mExcess.isEmpty());
        tick(task, 1);
        assertEquals(Collections.singletonList("play normal"), mExcess);
    }

    @Test
    public void banWindowCallsOnExcessBanTime() {
        assertTrue(banned("11:00", "13:00", "2026-12-17 12:00"));
    }

    @Test
    public void banWindowEndIsInclusiveAndMayCrossMidnight() {
        // The window includes its end minute: 13:00 is banned and 13:01 is not. A 22:00 to 08:00
        // window wraps past midnight.
        assertTrue(banned("11:00", "13:00", "2026-12-17 13:00"));
        assertFalse(banned("11:00", "13:00", "2026-12-17 13:01"));
        assertTrue(banned("22:00", "08:00", "2026-12-17 23:30"));
        assertTrue(banned("22:00", "08:00", "2026-12-17 08:00"));
        assertFalse(banned("22:00", "08:00", "2026-12-17 12:00"));
    }

    @Test
    public void banWindowWarnsTenMinutesBefore() {
        // The warning starts exactly ten minutes before the window: 10:49 shows nothing and 10:50
        // shows a banner. 21:51 before a 22:00 start shows a new banner.
        assertFalse(banned("11:00", "13:00", "2026-12-17 10:49"));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(banned("11:00", "13:00", "2026-12-17 10:50"));
        Dialog sameDay = ShadowDialog.getLatestDialog();
        assertTrue(sameDay.isShowing());
        assertFalse(banned("22:00", "08:00", "2026-12-17 21:51"));
        assertNotSame(sameDay, ShadowDialog.getLatestDialog());
    }

    /**
     * A fresh uid for each call keeps stored counts from other cases out. playTime 90 keeps the
     * allowance from deciding the result, and one run is enough to see a ban.
     */
    private boolean banned(String start, String end, String now) {
        mLimit.playTime = 90;
        mLimit.startTime = start;
        mLimit.endTime = end;
        mExcess.clear();
        newTask("b" + now, now).run();
        return mExcess.contains("ban normal");
    }

    @Test
    public void zeroSecondsLeftFromTheServerIsOutOfTime() {
        // One minute allowed and one minute already online leaves 0 s, which counts as out of time
        // on the first run.
        mLimit.playTime = 1;
        mOnlineMinutes = "1";
        newTask("u2", "2026-12-17 12:00").run();
        assertEquals(Collections.singletonList("play normal"), mExcess);
    }

    @Test
    public void failedReportCosts300Seconds() {
        // 600 s are allowed and the failed report costs 300 s. The next report's 2 online minutes
        // replace the locally counted seconds, leaving 600 - 120 - 300 = 180 s.
        mLimit.playTime = 10;
        NormalTimeTask task = newTask("u3", "2026-12-17 12:00");
        task.setReportTime(1);
        task.run();
        mFailRecord = true;
        tick(task, 60);
        mFailRecord = false;
        mOnlineMinutes = "2";
        tick(task, 60);
        assertEquals(600 - 120 - 300, task.getRemainPlayGameTime());
    }

    @Test
    public void emptyServerTimeKeepsTheLocalClockAndTheServersOnlineTime() {
        // An empty server_time leaves the task's own start time in place, while online_time 30
        // still sets 1800 s. The 60 seconds counted afterwards are replaced by the report's reply.
        mLimit.playTime = 90;
        ChenMiManager.getInstance().setRealNameDataProvider((dataType, params, callback) ->
                callback.onSuccess(0, "ok", dataType, "{\"server_time\":\"\",\"online_time\":\"30\"}"));
        NormalTimeTask task = newTask("u9", "2026-12-17 12:00");
        task.setReportTime(1);
        task.run();
        assertEquals(1800, task.getCurOnLineTime());
        assertEquals(at("2026-12-17 12:00"), task.getCurTime());
        tick(task, 60);
        assertEquals("the report's reply is used too", 1800, task.getCurOnLineTime());
    }

    @Test
    public void serverOnlineTimeOfZeroOr1440IsIgnored() {
        // The server's 1440 and 0 minutes are both ignored. The first run leaves the full 600 s,
        // and 60 counted seconds then leave 540.
        mLimit.playTime = 10;
        mOnlineMinutes = "1440";
        NormalTimeTask task = newTask("u4", "2026-12-17 12:00");
        task.setReportTime(1);
        task.run();
        assertEquals(600, task.getRemainPlayGameTime());
        mOnlineMinutes = "0";
        tick(task, 60);
        assertEquals(540, task.getRemainPlayGameTime());
    }

    @Test
    public void newDayClearsStoredCountsAndFirstTaskClearsThemOnce() {
        // Counts stored on the same day are read back. The next day starts from 0 and sets the
        // uid's remain_play_time key to -1. For u6, whose values were stored before any task for
        // that uid ran, the first task drops them and sets before_cache.
        mLimit.playTime = 90;
        tick(newTask("u5", "2026-12-17 12:00"), 121);
        assertEquals(120, newTask("u5", "2026-12-17 13:00").getCurOnLineTime());
        assertEquals(0, newTask("u5", "2026-12-18 09:00").getCurOnLineTime());
        assertEquals(-1, prefs().getLong("u5remain_play_time", 0));

        prefs().edit().putLong("u6oneline_time", 500).putLong("u6cur_server_time", at("2026-12-17 11:00")).commit();
        assertEquals(0, newTask("u6", "2026-12-17 12:00").getCurOnLineTime());
        assertTrue(prefs().getBoolean("u6before_cache", false));
    }

    @Test
    public void noCountingOnTheFirstTickNorInTheBackground() {
        // The first run counts nothing and background runs count nothing, so 3 foreground runs
        // make 3 s.
        mLimit.playTime = 90;
        NormalTimeTask task = newTask("u7", "2026-12-17 12:00");
        task.run();
        assertEquals(0, task.getCurOnLineTime());
        ChenMiManager.getInstance().setBackGround(true);
        tick(task, 5);
        assertEquals(0, task.getCurOnLineTime());
        ChenMiManager.getInstance().setBackGround(false);
        tick(task, 3);
        assertEquals(3, task.getCurOnLineTime());
    }

    @Test
    public void reportTimeOfZeroFallsBackTo300Seconds() {
        // A report time of 0 means 300 s. 300 runs (299 counted seconds) make only the query; run
        // 301 makes the report.
        mLimit.playTime = 90;
        NormalTimeTask task = newTask("u8", "2026-12-17 12:00");
        task.setReportTime(0);
        tick(task, 300);
        assertEquals(1, mCalls.size());
        tick(task, 1);
        assertEquals(Arrays.asList("0", "1"), Arrays.asList(mCalls.get(0).get("isRecord"), mCalls.get(1).get("isRecord")));
    }
}
