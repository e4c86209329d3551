/*
 * Runs the periodic anti-addiction timer for guest accounts on top of BaseTimeTask. The
 * constructor turns the guest allowance into the play budget. Each later tick either adds one
 * period to the play counters, saves progress locally and checks for a ban, or counts background
 * time when play is not being timed. cleanDirtyCache resets a guest's stored progress once the
 * configured number of days has passed since the first recorded login.
 */
package com.lanvelor.fn.common.realname.core.chenmi.task;

import android.content.Context;

import com.lanvelor.fn.common.realname.core.RealNameConfigAbs;
import com.lanvelor.fn.common.realname.utils.LogUtil;
import com.lanvelor.fn.common.realname.utils.SharePrefUtils;
import com.lanvelor.fn.common.realname.utils.TimeUtils;

public class GuestTimeTask extends BaseTimeTask {

    public GuestTimeTask(Context mContext,
                         RealNameConfigAbs.TimeLimit timeLimit, String uid, long curSerTime) {
        super(mContext, timeLimit, uid, curSerTime);
        // visitorPlayTime is multiplied by 3600, so a value of 1.5 gives a budget of 5400.
        long guestCanPlayTime = (long) (timeLimit.visitorPlayTime * 60.0 * 60.0);
        setUserCanPlayTime(guestCanPlayTime);
        LogUtil.i(TAG, "===============游客模式防沉迷:" + uid + "===============");
    }

    @Override
    public void run() {
        super.run();
        // On the very first tick nothing is counted: the ban check runs at once, and clearing the
        // flag sends later ticks down the counting path.
        if (!isFirstEnterRun) {
            if (isNeedCountPlayTime()) {
                refreshCount();
                // A budget of zero or less is treated as bad server data, so time is still counted
                // but nothing is saved and no ban is checked.
                if (mUserCanPlayTime <= 0) {
                    LogUtil.e(TAG, "服务器可玩时长有误，不启动防沉迷" +
                            mCurRemainPlayTime);
                } else {
                    if (isNeedRecordTime()) {
                        recordTime(mContext, mUid, getCurTime(), getRemainPlayGameTime(), mReportCount, mReportFailedCount, getCurOnLineTime());
                        // Zeroing restarts the interval that refreshCount builds toward the next
                        // local save.
                        mRecordLocalTime = 0;
                    }
                    checkIfNeedBanPlay(true);
                }
            } else {
                LogUtil.i(TAG, "不用计时状态..." + mBackgroundCount);
                refreshBackgroundCount();
            }
        } else {
            LogUtil.e(TAG, "首次进入计时器，判断当前游戏时间和时段是否非法");
            checkIfNeedBanPlay(true);
            isFirstEnterRun = false;
        }
    }

    @Override
    protected String getUserType() {
        return "guest";
    }

    @Override
    protected boolean checkPlayBanTime(RealNameConfigAbs.TimeLimit timeLimit) {
        // Guests skip the time-of-day window, so this check never blocks play.
        return true;
    }

    @Override
    void cleanDirtyCache(Context context, RealNameConfigAbs.TimeLimit timeLimit, long curSerTime, String uid) {
        // A non-positive gap falls back to 15 days, and the value is written back into the shared
        // timeLimit.
        if (timeLimit.visitorGap <= 0) {
            LogUtil.e(TAG, "解析错误，使用默认游玩天数:" + timeLimit.visitorGap);
            timeLimit.visitorGap = 15;
        }
        LogUtil.e(TAG, "游玩天数:" + timeLimit.visitorGap);
        //游客首次登陆时间
        long firstGuestPlayTime = SharePrefUtils.getLongParam(mContext, "ssjj_rn",
                getSpKey(uid, "guest_first_play_time"), -1L);
        // With no stored first-play time (the read defaults to -1), the current server time starts
        // the window, but only if checkCurTimeValid accepts it.
        if (firstGuestPlayTime <= 0) {
            LogUtil.i(TAG, "首日游客登录，允许进入");
            if (TimeUtils.checkCurTimeValid(curSerTime)) {
                SharePrefUtils.setLongParam(mContext, "ssjj_rn", getSpKey(uid, "guest_first_play_time"),
                        curSerTime);
            }
        } else {
            LogUtil.i(TAG, "进入游客清缓存函数，当前时间：" + TimeUtils.getDateString(curSerTime) + "，首登时间：" + TimeUtils.getDateString(firstGuestPlayTime));
            // Times are in seconds, so a 15-day gap is 1,296,000. Past that, remaining time is
            // reset to -1, the window restarts now, and the online, report and failure counters
            // are zeroed.
            if ((curSerTime - firstGuestPlayTime) >= timeLimit.visitorGap * 24 * 60 * 60) {
                LogUtil.e(TAG, "游客登录超过15天，清除游客玩家游戏时间");
                SharePrefUtils.setLongParam(context, "ssjj_rn",
                        getSpKey(uid, "remain_play_time"), -1L);
                SharePrefUtils.setLongParam(context, "ssjj_rn", getSpKey(uid, "guest_first_play_time"),
                        curSerTime);
                SharePrefUtils.setLongParam(context, "ssjj_rn",
                        getSpKey(uid, "oneline_time"), 0L);
                SharePrefUtils.setLongParam(context, "ssjj_rn",
                        getSpKey(uid, "report_time"), 0L);
                SharePrefUtils.setLongParam(context, "ssjj_rn",
                        getSpKey(uid, "report_failed_count"), 0L);
            }
        }
    }

    @Override
    void refreshCount() {
        // Each tick adds one period to all four counters, so they advance together while play is
        // timed.
        mCurPlayOnlineTime = mCurPlayOnlineTime + mPeriodTime;
        mForegroundCount = mForegroundCount + mPeriodTime;
        mReportCount = mReportCount + mPeriodTime;
        mRecordLocalTime = mRecordLocalTime + mPeriodTime;
    }
}
