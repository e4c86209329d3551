/*
 * Runs the periodic anti-addiction timer for regular accounts on top of BaseTimeTask. Each counted
 * tick uploads play time when due, saves progress locally and checks for a ban. checkPlayBanTime
 * uses today's configured start and end times to decide whether the current server time lies in a
 * no-play window. It also shows a single warning when a window starts within ten minutes.
 */
package com.lanvelor.fn.common.realname.core.chenmi.task;

import android.content.Context;
import android.text.TextUtils;

import com.lanvelor.fn.common.realname.core.RealNameConfigAbs;
import com.lanvelor.fn.common.realname.core.RealNameControl;
import com.lanvelor.fn.common.realname.utils.LogUtil;
import com.lanvelor.fn.common.realname.utils.TimeUtils;

public class NormalTimeTask extends BaseTimeTask {
    /**
     * This flag is set after the first warning and never cleared here, so each task instance shows
     * the warning at most once.
     */
    private boolean isShowBanTimeTipDialog = false;

    public NormalTimeTask(Context mContext, RealNameConfigAbs.TimeLimit timeLimit, String uid, long curSerTime) {
        super(mContext, timeLimit, uid, curSerTime);
        // playTime is multiplied by 60, so 90 gives a budget of 5400 seconds.
        setUserCanPlayTime(timeLimit.playTime * 60L);
        LogUtil.i(TAG, "===============普通模式防沉迷 :" + uid + "===============");
    }

    @Override
    protected String getUserType() {
        return "normal";
    }

    @Override
    protected boolean checkPlayBanTime(RealNameConfigAbs.TimeLimit timeLimit) {
        String startTime = timeLimit.startTime;
        String endTime = timeLimit.endTime;
        // Without a start time, or if parsing throws, the method falls through to true and play is
        // allowed.
        if (!TextUtils.isEmpty(startTime)) {
            try {
                String curDayStr = TimeUtils.getDateString(getCurTime() * 1000L);
                String banPlayStartTimeStr = curDayStr + " " + startTime;
                String banPlayEndTimeStr = curDayStr + " " + endTime;
                long banPlayStartTime = TimeUtils.strToDateMinute(banPlayStartTimeStr).getTime() / 1000;
                long banPlayEndTime = TimeUtils.strToDateMinute(banPlayEndTimeStr).getTime() / 1000;
                // An end earlier than the start means the window wraps past midnight, as with
                // 22:00 to 08:00. It is then split into today 00:00 to 08:00 and today 22:00 to
                // tomorrow 00:00.
                if (banPlayEndTime - banPlayStartTime < 0) {
                    //这里应该是跨0点的
                    banPlayEndTime = banPlayEndTime + 24 * 60 * 60L;//加一天
                    String tomorrowTimeStr = TimeUtils.getDateString(banPlayEndTime * 1000L);
                    String canBanStartTimeOne = curDayStr + " " + "00:00";
                    String canBanEndTimeOne = curDayStr + " " + endTime;
                    String canBanStartTimeTwo = curDayStr + " " + startTime;
                    String canBanEndTimeTwo = tomorrowTimeStr + " " + "00:00";
                    long banPlayStartTime1 = TimeUtils.strToDateMinute(canBanStartTimeOne).getTime() / 1000;
                    long banPlayEndTime1 = TimeUtils.strToDateMinute(canBanEndTimeOne).getTime() / 1000;
                    long banPlayStartTime2 = TimeUtils.strToDateMinute(canBanStartTimeTwo).getTime() / 1000;
                    long banPlayEndTime2 = TimeUtils.strToDateMinute(canBanEndTimeTwo).getTime() / 1000;
                    LogUtil.i(TAG, "禁止时间段1：" + canBanStartTimeOne + "," + banPlayStartTime1 + "，结束时间：" +
                            TimeUtils.getDateString(banPlayEndTime1) + "," + banPlayEndTime1);
                    LogUtil.i(TAG, "禁止时间段2:" + canBanStartTimeTwo + "," + banPlayStartTime2 + ",结束时间：" + TimeUtils.getDateString(banPlayEndTime2) +
                            "," + banPlayEndTime2);
                    long curSerTime = getCurTime();
                    // Both bounds are inclusive. At 23:00, using the example above, the time falls
                    // in the second part and play is refused.
                    if ((curSerTime >= banPlayStartTime1 && curSerTime <= banPlayEndTime1) || (curSerTime >= banPlayStartTime2 && curSerTime <= banPlayEndTime2)) {
                        LogUtil.e(TAG, "不在规定时间玩游戏:" + TimeUtils.getTimeToString(curSerTime));
                        return false;
                    }
                    // A start between 1 and 600 seconds ahead triggers the warning. At 21:52 the
                    // gap to 22:00 is 480, so it fires.
                    if ((banPlayStartTime1 - curSerTime) <= 600 && (banPlayStartTime1 - curSerTime) > 0) {
                        showBanTimeTipDialog(mContext);
                    }
                    if ((banPlayStartTime2 - curSerTime) <= 600 && (banPlayStartTime2 - curSerTime) > 0) {
                        showBanTimeTipDialog(mContext);
                    }
                } else {
                    LogUtil.i(TAG, "禁止玩时间段开始时间：" + banPlayStartTimeStr + "," + banPlayStartTime + ",结束时间：" + TimeUtils.getDateString(banPlayEndTime) +
                            "," + banPlayEndTime);
                    long curSerTime = getCurTime();
                    // In a same-day window such as 12:00 to 14:00, play is refused inside it.
                    // Otherwise true is returned after the same ten-minute warning check.
                    if (curSerTime >= banPlayStartTime && curSerTime <= banPlayEndTime) {
                        LogUtil.e(TAG, "不在规定时间玩游戏:" + TimeUtils.getTimeToString(curSerTime));
                        return false;
                    } else {
                        if (((banPlayStartTime - curSerTime) <= 600 && (banPlayStartTime - curSerTime) > 0)) {
                            showBanTimeTipDialog(mContext);
                        }
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public void run() {
        super.run();
        if (!isFirstEnterRun) {
            if (isNeedCountPlayTime()) {
                //计时状态，刷新各种时间
                refreshCount();
                if (mUserCanPlayTime <= 0) {
                    LogUtil.e(TAG, "服务器可玩时长有误，不启动防沉迷" + mCurRemainPlayTime);
                } else {
                    if (isNeedReportPlayTime()) {
                        upLoadPlayGameTime();
                        // The counter is cleared before the local save, so the stored report
                        // counter restarts from zero after each upload.
                        mReportCount = 0;
                    }
                    if (isNeedRecordTime()) {
                        recordTime(mContext, mUid, getCurTime(), getRemainPlayGameTime(), mReportCount, mReportFailedCount, getCurOnLineTime());
                        mRecordLocalTime = 0;
                    }
                    checkIfNeedBanPlay(true);
                }
            } else {
                LogUtil.i(TAG, "不用计时状态.." + mBackgroundCount);
                refreshBackgroundCount();
            }
        } else {
            LogUtil.e(TAG, "首次进入计时器，判断当前游戏时间和时段是否非法");
            queryServerTime();
            // Unlike the guest timer, the first tick asks for the server time before checking, and
            // it passes false instead of true.
            checkIfNeedBanPlay(false);
            isFirstEnterRun = false;
        }
    }

    private void showBanTimeTipDialog(Context context) {
        if (!isShowBanTimeTipDialog) {
            LogUtil.e(TAG, "提示玩家游戏时间段仅剩下10分钟 2");
            showTipDialog(context, RealNameControl.getInstance().getTipByIndex(4));
            isShowBanTimeTipDialog = true;
        }
    }
}
