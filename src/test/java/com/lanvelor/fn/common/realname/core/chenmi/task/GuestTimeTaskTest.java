/*
 * Checks that the guest timer ends play once the hours in visitorPlayTime are used, and when it
 * wipes the stored play time.
 */
package com.lanvelor.fn.common.realname.core.chenmi.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GuestTimeTaskTest extends TimeTaskTestBase {

    private GuestTimeTask newTask(long now) {
        return listen(new GuestTimeTask(mActivity, mLimit, "g", now));
    }

    @Test
    public void guestTimerCountsHoursWithNoBannedHours() {
        // 0.01 hours is 36 seconds. The test expects nothing after 36 runs and the play call on
        // run 37. There is no ban call although 12:00 lies inside 00:00 to 23:59, and no request
        // reaches the provider.
        mLimit.visitorPlayTime = 0.01;
        mLimit.startTime = "00:00";
        mLimit.endTime = "23:59";
        GuestTimeTask task = newTask(at("2026-12-17 12:00"));
        tick(task, 36);
        assertTrue(mExcess.isEmpty());
        tick(task, 1);
        assertEquals(Collections.singletonList("play guest"), mExcess);
        assertTrue(mCalls.isEmpty());
    }

    @Test
    public void storedTimeIsClearedAfterVisitorGapDaysOr15WhenUnset() {
        // 121 runs store 120 seconds, which are still read 14 days later. An unset visitorGap
        // becomes 15, so 15 days on the time reads 0 and the first-play time moves to that day.
        // With visitorGap 3, the next wipe comes 3 days after that new first play.
        mLimit.visitorPlayTime = 1;
        long first = at("2026-12-01 12:00");
        tick(newTask(first), 121);
        long day = 24 * 60 * 60L;
        assertEquals(120, newTask(first + 14 * day).getCurOnLineTime());
        assertEquals(15, mLimit.visitorGap);
        assertEquals(0, newTask(first + 15 * day).getCurOnLineTime());
        assertEquals(first + 15 * day, prefs().getLong("gguest_first_play_time", 0));

        tick(newTask(first + 15 * day), 121);
        mLimit.visitorGap = 3;
        assertEquals(0, newTask(first + 18 * day).getCurOnLineTime());
    }
}
