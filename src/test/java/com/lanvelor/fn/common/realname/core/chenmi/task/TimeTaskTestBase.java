/*
 * Shared fixture for the timer tests. Before each test it creates an Activity, clears the
 * background flag and installs a provider on the ChenMiManager singleton. That provider records
 * each request and replies with JSON built from the test's fields, and it is removed after each
 * test. Helpers turn clock strings into seconds, attach a recording listener, run a task
 * repeatedly on the calling thread and open the tasks' preference file.
 */
package com.lanvelor.fn.common.realname.core.chenmi.task;

import android.app.Activity;
import android.content.SharedPreferences;

import com.lanvelor.fn.common.realname.core.RealNameConfigAbs;
import com.lanvelor.fn.common.realname.core.chenmi.ChenMiManager;
import com.lanvelor.fn.common.realname.core.chenmi.IChenMiListener;
import com.lanvelor.fn.common.realname.utils.TimeUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A game's side of the timers: an Activity, a provider that answers from the test and a listener
 * that records its calls.
 */
abstract class TimeTaskTestBase {
    Activity mActivity;
    RealNameConfigAbs.TimeLimit mLimit = new RealNameConfigAbs.TimeLimit();
    /**
     * Each params map passed to the provider, in call order.
     */
    final List<Map<String, String>> mCalls = new ArrayList<>();
    /**
     * Listener calls as "play" or "ban" followed by the user type.
     */
    final List<String> mExcess = new ArrayList<>();
    long mServerTime;
    String mOnlineMinutes = "0";
    /**
     * When set, only record requests (isRecord "1") fail, with code 500; queries still succeed.
     */
    boolean mFailRecord;

    @Before
    public void setUpGame() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // ChenMiManager is process-wide, so a flag left true by one test would stop counting in
        // the next.
        ChenMiManager.getInstance().setBackGround(false);
        ChenMiManager.getInstance().setRealNameDataProvider((dataType, params, callback) -> {
            mCalls.add(params);
            if (mFailRecord && "1".equals(params.get("isRecord"))) {
                callback.onFail(500, "down");
            } else {
                callback.onSuccess(0, "ok", dataType,
                        "{\"server_time\":" + mServerTime + ",\"online_time\":\"" + mOnlineMinutes + "\"}");
            }
        });
    }

    @After
    public void tearDownGame() {
        ChenMiManager.getInstance().setRealNameDataProvider(null);
    }

    /**
     * Converts a date-and-minute string to epoch seconds, the unit the tasks take; getTime is in
     * milliseconds.
     */
    static long at(String dateTime) {
        return TimeUtils.strToDateMinute(dateTime).getTime() / 1000;
    }

    <T extends BaseTimeTask> T listen(T task) {
        task.setIChenMiListener(new IChenMiListener() {
            @Override
            public void onExcessPlayTime(String userType, String reason) {
                mExcess.add("play " + userType);
            }

            @Override
            public void onExcessBanTime(String userType, String reason) {
                mExcess.add("ban " + userType);
            }
        });
        return task;
    }

    /**
     * Calls run directly, so each call is one task second, with no Timer thread and no waiting.
     */
    static void tick(BaseTimeTask task, int times) {
        for (int i = 0; i < times; i++) {
            task.run();
        }
    }

    SharedPreferences prefs() {
        // The preference file where the tasks store their per-uid keys; mode 0 is private.
        return mActivity.getSharedPreferences("ssjj_rn", 0);
    }
}
