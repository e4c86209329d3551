/*
 * Counts a user's play time in seconds, keeps per-user counters in shared preferences, syncs them
 * with a server and raises limit events through IChenMiListener. The constructor works out the
 * day's allowance and resets stale cached counters before loading them. The clock is the last
 * accepted server time plus foreground and background second counters, and server replies replace
 * that base and the online total. run here only logs, while counting, limit checks, saving and
 * server sync are separate methods for other code in the package to call. The user type and the
 * permitted-period test come from subclasses.
 */
package com.lanvelor.fn.common.realname.core.chenmi.task;

import android.app.Activity;
import android.content.Context;

import com.lanvelor.fn.common.realname.IRealNameDataProvider;
import com.lanvelor.fn.common.realname.IRealResultCallback;
import com.lanvelor.fn.common.realname.core.RealNameConfigAbs;
import com.lanvelor.fn.common.realname.core.RealNameControl;
import com.lanvelor.fn.common.realname.core.chenmi.ChenMiManager;
import com.lanvelor.fn.common.realname.core.chenmi.IChenMiListener;
import com.lanvelor.fn.common.realname.core.chenmi.data.RecordTimeEntry;
import com.lanvelor.fn.common.realname.core.ui.dialog.ChenMiTipDialog;
import com.lanvelor.fn.common.realname.utils.LogUtil;
import com.lanvelor.fn.common.realname.utils.SharePrefUtils;
import com.lanvelor.fn.common.realname.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

public abstract class BaseTimeTask extends TimerTask {
    static final String TAG = "chenMiTask";
    Context mContext;
    String mUid;
    /**
     * Last accepted server time; getCurTime adds the foreground and background counters to it, and
     * refreshServerTime replaces it and zeroes both counters.
     */
    private volatile long mCurServerTime;
    volatile long mCurRemainPlayTime = 0;          //当前用户累计可玩的时长
    volatile long mCurPlayOnlineTime = 0;         //当前用户累计在线时长
    /**
     * 后台累计时间
     */
    volatile long mBackgroundCount = 0;
    /**
     * 前台累计时间
     */
    volatile long mForegroundCount = 0;

    /**
     * Seconds counted toward the next report; isNeedReportPlayTime compares it with
     * mReportPeriodTime, and it is saved under report_time.
     */
    long mReportCount = 0;   // 缓存在线时长到指定时间然后上报数据

    volatile long mRecordLocalTime = 0;  //缓存2分钟记录一次

    /**
     * Failed uploads; refreshGameTime charges 300 seconds of play per failure on top of the
     * server's figure, and the count is saved with the other counters.
     */
    long mReportFailedCount = 0;

    /**
     * Limits the ten-minute tip to one dialog per task instance.
     */
    private boolean isShowExcessTimeTipDialog = false;

    private long mReportPeriodTime = 300;        //上报时间间隔，默认5分钟上报一次
    private IChenMiListener mIChenMiListener;

    boolean isFirstEnterRun = true;
    long mPeriodTime = 1;  //每次执行1秒
    /**
     * The day's allowance in seconds; getRemainPlayGameTime returns this minus mCurPlayOnlineTime.
     */
    long mUserCanPlayTime = 0;
    private IRealNameDataProvider mIRealNameDataProvider;
    private RealNameConfigAbs.TimeLimit mTimeLimit;

    BaseTimeTask(Context context, RealNameConfigAbs.TimeLimit timeLimit, String uid, long curTime) {
        this.mContext = context;
        this.mUid = uid;
        this.mForegroundCount = 0;
        mTimeLimit = timeLimit;

        // Guests get visitorPlayTime in hours and others get playTime in minutes, both turned into
        // seconds: 1.5 hours and 90 minutes each give 5400. Only non-guests go through the
        // one-time cache wipe.
        if ("guest".equals(getUserType())) {
            mUserCanPlayTime = (long) (timeLimit.visitorPlayTime * 60.0 * 60.0);
        } else {
            mUserCanPlayTime = timeLimit.playTime * 60L;
            cleanBeforeCache(context, uid);
        }
        mCurServerTime = curTime;
        // Counters saved on an earlier day are reset before the four reads below, so a new day
        // starts from zero online time and the full allowance.
        cleanDirtyCache(context, mTimeLimit, curTime, uid);

        mReportFailedCount = getLocalReportFailedCount(context, uid);
        mReportCount = getLocalReportTime(context, uid);
        mCurPlayOnlineTime = getLocalOnLineTime(context, uid);   //缓存在线时间
        mCurRemainPlayTime = getRemainCanPlayTimeFromCache(context, mUserCanPlayTime, uid);   //查询本地缓存

        LogUtil.i(TAG, "服务器下发时间配置：" + timeLimit.toString());
        LogUtil.i(TAG, "当前服务器时间：" + TimeUtils.getTimeToString(mCurServerTime) + ",在线时间：" + mCurPlayOnlineTime + ",剩余可玩时间：" + mCurRemainPlayTime + ",上次记录上报时间：" + mReportCount);
        mIRealNameDataProvider = ChenMiManager.getInstance().getRealNameDataProvider();
        isFirstEnterRun = true;
    }

    @Override
    public void run() {
        LogUtil.i(TAG, "===============进入计时===============");
        LogUtil.i(TAG, "当前本地时间：" + TimeUtils.getTimeToString(getCurTime()) + ",时间戳：" + getCurTime());
    }

    /**
     * 设置定时间隔(秒)
     */
    public void setTimerPeriod(int time) {
        // Each tick adds this many seconds to the counters, so the counts match real time only
        // when it equals the interval the task runs at.
        this.mPeriodTime = time;
    }

    /**
     * 设置上报服务器间间隔时间（分钟）
     * @param time 上报时间
     */
    public void setReportTime(long time) {
        // Minutes become seconds, so 10 gives 600; zero or negative keeps the 300-second default.
        if (time > 0) {
            this.mReportPeriodTime = time * 60;
        } else {
            this.mReportPeriodTime = 300;
        }
    }

    public void setIChenMiListener(IChenMiListener listener) {
        this.mIChenMiListener = listener;
    }

    void setUserCanPlayTime(long userCanPlayTime) {
        mUserCanPlayTime = userCanPlayTime;
    }

    /**
     * 手机游戏距离上限时间不足10分钟提示
     */
    private void showRemainPlayTimeTip() {
        if (getRemainPlayGameTime() <= 600) {
            showExcessTimeTipDialog(mContext);
        }
    }

    /**
     * A stored -1 (the default, or left by a cache wipe) becomes the full allowance, 0 stays 0 so
     * a user who ran out stays out, and a value above the allowance is clamped: with 5400 allowed,
     * -1 gives 5400 and 7000 gives 5400.
     */
    private long getRemainCanPlayTimeFromCache(Context context, long canPlayTime, String uid) {
        long remainPlayTime = getLocalRemainTime(context, uid);
        LogUtil.i("剩余可玩时间：" + remainPlayTime);
        if (remainPlayTime <= 0 || remainPlayTime > canPlayTime) {
            if (remainPlayTime == 0) {
                remainPlayTime = 0;
            } else {
                remainPlayTime = canPlayTime;
            }
        }
        return remainPlayTime;
    }

    /**
     * 判断缓存服务器是否在同一天，如果不是清缓存，反之不清（如app退后台上次缓存剩余可玩时间）
     */
    void cleanDirtyCache(Context context, RealNameConfigAbs.TimeLimit timeLimit, long curSerTime, String uid) {
        // Reads the time last saved by recordTime; on a day change only the remaining, online,
        // report and failure values are reset, and the saved server time is left for recordTime to
        // overwrite.
        long lastExitServerTime = getLocalServerTime(context, uid);
        LogUtil.e(TAG, lastExitServerTime + ",进入清除数据函数，缓存上次服务器时间:" + TimeUtils.getDateString(lastExitServerTime) + ",当前服务器时间：" + TimeUtils.getDateString(curSerTime));

        if (!TimeUtils.isSameDay(TimeUtils.getDate(curSerTime), TimeUtils.getDate(lastExitServerTime))) {
            LogUtil.e(TAG, "清除无效缓存");
            SharePrefUtils.setLongParam(context, "ssjj_rn", getSpKey(uid, "remain_play_time"), -1L);
            SharePrefUtils.setLongParam(context, "ssjj_rn", getSpKey(uid, "oneline_time"), 0L);
            SharePrefUtils.setLongParam(context, "ssjj_rn", getSpKey(uid, "report_time"), 0L);
            SharePrefUtils.setLongParam(context, "ssjj_rn", getSpKey(uid, "report_failed_count"), 0L);
        }
    }

    /**
     * One foreground tick advances the online total, the clock, and the report and local-save
     * counters by mPeriodTime.
     */
    void refreshCount() {
        this.mCurPlayOnlineTime += mPeriodTime;
        this.mForegroundCount += mPeriodTime;
        this.mReportCount += mPeriodTime;
        this.mRecordLocalTime += mPeriodTime;
    }

    void refreshBackgroundCount() {
        // Background ticks move only the clock forward, so time passes for the day and period
        // checks without counting as play.
        this.mBackgroundCount += mPeriodTime;    //                上报到达服务器后会用服务器时间做更新
    }

    /**
     * 检测禁忌时间段是否可玩
     * @param isNeedShowTip : 是否需要提前 10 分钟提醒
     */
    void checkIfNeedBanPlay(boolean isNeedShowTip) {
            // With no time limit configured, nothing is checked or saved.
            if (null != mTimeLimit) {
                if (checkPlayBanTime(mTimeLimit)) {   //不在禁忌时间段
                    if (!checkOnlinePayTime(isNeedShowTip)) {
                        LogUtil.e(TAG, "超过游戏时间:" + getUserType());
                        // Saves 0 as remaining time alongside the online total, so a later
                        // construction on the same day loads 0 rather than the full allowance.
                        recordTime(mContext, mUid, getCurTime(), 0, mReportCount, mReportFailedCount, getCurOnLineTime());
                        if (null != mIChenMiListener) {
                            mIChenMiListener.onExcessPlayTime(getUserType(), "超过游戏时间");
                        }
                    }
                } else {
                    LogUtil.e(TAG, "不在规定时间段");
                    // Outside the permitted period the real remaining time is saved, so the
                    // allowance is kept for later in the day.
                    recordTime(mContext, mUid, getCurTime(), getRemainPlayGameTime(), mReportCount, mReportFailedCount, getCurOnLineTime());
                    if (null != mIChenMiListener) {
                        mIChenMiListener.onExcessBanTime(getUserType(), "不在规定时间段");
                    }
                }
            }
    }

    private boolean checkOnlinePayTime(boolean isNeedShowTip) {
        // Returns false once the remaining time reaches 0 or below; only normal users, and only
        // when asked, get the tip with under 600 seconds left: 5400 allowed with 4900 online
        // leaves 500 and shows it.
        boolean isCanPlay = true;
        long remainTime = getRemainPlayGameTime();
        LogUtil.i(TAG, "游戏剩余时间：" + remainTime + "，当前玩家在线时间： " + getCurOnLineTime());
        if (remainTime <= 0) {           //禁玩当前时间
            isCanPlay = false;
        } else {        //可玩
            if (isNeedShowTip && remainTime < 600 && "normal".equals(getUserType())) {      //距离上限游戏时间不足10分钟
                showRemainPlayTimeTip();
            }
        }
        return isCanPlay;
    }

    /**
     *  查询服务器时间
     */
    void queryServerTime() {
        LogUtil.i(TAG, "查询服务器时间");
        Map<String, String> map = new HashMap<>();
        // isRecord 0 only fetches the server's figures; unlike the upload, a failure here is only
        // logged and does not raise mReportFailedCount, and no day check follows a success.
        map.put("isRecord", "0");
        if (null != mIRealNameDataProvider) {
            mIRealNameDataProvider.getData("record_online_time", map, new IRealResultCallback<String>() {
                @Override
                public void onSuccess(int i, String msg, String dataType, String data) {
                    if ("record_online_time".equals(dataType)) {
                        RecordTimeEntry timeEntry = new RecordTimeEntry().parse(data);
                        if (null != timeEntry) {
                            LogUtil.i(TAG, "查询服务器时间成功，刷新时间，" + timeEntry.getServerTime() + ",在线时间：" + timeEntry.getOnlineTime());
                            refreshServerTime(timeEntry.getServerTime());
                            refreshGameTime(timeEntry.getOnlineTime(), mUserCanPlayTime);
                        }
                    }
                }

                @Override
                public void onFail(int i, String msg) {
                    LogUtil.e(TAG, "查询统计时长接口失败：code" + i + ",msg:" + msg + ",ReportFailCount:" + mReportFailedCount);
                }
            });
        } else {
            LogUtil.e(TAG, "查询统计时长失败mIRealNameDataProvider == null");
        }
    }


    void upLoadPlayGameTime() {
        LogUtil.e(TAG, "上报服务器玩家在线时间");
        if (null != mIRealNameDataProvider) {
            Map<String, String> map = new HashMap<>();
            // isRecord 1 sends the report; the reply has the same format as in queryServerTime and
            // is applied the same way.
            map.put("isRecord", "1");
            mIRealNameDataProvider.getData("record_online_time", map, new IRealResultCallback<String>() {
                @Override
                public void onSuccess(int i, String msg, String dataType, String data) {
                    if ("record_online_time".equals(dataType)) {
                        RecordTimeEntry timeEntry = new RecordTimeEntry().parse(data);
                        if (null != timeEntry) {
                            LogUtil.i(TAG, "上传服务器成功，刷新时间，" + timeEntry.getServerTime() + "," + timeEntry.getOnlineTime());
                            // Runs with the new server time, or the local clock when the reply's
                            // time is not valid, so a day change seen by the server resets the
                            // stored counters.
                            refreshServerTime(timeEntry.getServerTime());
                            cleanDirtyCache(mContext, mTimeLimit, getCurTime(), mUid);

                            // Runs after the day check, so the server's online total replaces any
                            // counts that were just reset.
                            refreshGameTime(timeEntry.getOnlineTime(), mUserCanPlayTime);
                        }
                    }
                }

                @Override
                public void onFail(int i, String msg) {
                    // Counted so that refreshGameTime later charges 300 seconds per failed report.
                    mReportFailedCount += 1;
                    LogUtil.e(TAG, "请求统计时长接口失败：code" + i + ",msg:" + msg + ",ReportFailCount:" + mReportFailedCount);
                }
            });
        }
    }

    boolean isNeedReportPlayTime() {
        // With the default 300, this turns true after five minutes of counted foreground play.
        return mReportCount >= mReportPeriodTime;
    }

    boolean isNeedRecordTime() {
        // True once mRecordLocalTime reaches 120 seconds of foreground ticks.
        return mRecordLocalTime >= 120L;
    }

    /**
     * 刷新服务器本地时间，并且重置计时
     */
    private boolean refreshServerTime(String serTime) {
        try {
            // Non-numeric text throws and is caught, and a value that fails the validity check is
            // skipped; either way false is returned and the clock keeps running from its old base.
            long serverTime = Long.valueOf(serTime);
            LogUtil.i(TAG, "刷新计时器时间：" + TimeUtils.getTimeToString(getCurTime()) + ",当前服务器时间：" + TimeUtils.getTimeToString(serverTime));
            if (TimeUtils.checkCurTimeValid(serverTime)) {
                mCurServerTime = serverTime;
                // The server time becomes the new base, so both counters restart from 0 and
                // elapsed time is counted from it.
                mForegroundCount = 0;
                mBackgroundCount = 0;
                return true;
            }
        } catch (Exception e) {
            // 无效的服务器时间，保持当前计时
        }
        return false;
    }

    /**
     * 上报服务器后刷新剩余时间
     */
    private boolean refreshGameTime(String curPlayGameTime, long userPlayCanGameTime) {
        try {
            // The server's value is in minutes. Values of 0 or less and the exact text "1440", the
            // parse default for a missing field, leave local counts untouched. For example, 5400
            // allowed, 30 minutes from the server and 2 failed reports give 3000 remaining and
            // 2400 online.
            long curPlayTime = Long.valueOf(curPlayGameTime);
            if (curPlayTime > 0 && !"1440".equals(curPlayGameTime)) {
                mCurRemainPlayTime = userPlayCanGameTime - curPlayTime * 60 - mReportFailedCount * 300;
                mCurPlayOnlineTime = curPlayTime * 60 + mReportFailedCount * 300;
                LogUtil.i(TAG, "===============刷新剩余时间：" + mCurRemainPlayTime + ",服务器玩家游戏时长时间：" + curPlayGameTime + "===============");
                mForegroundCount = 0;
                return true;
            }
        } catch (Exception e) {
            // 无效的在线时长，保持当前计时
        }
        return false;
    }


    protected abstract boolean checkPlayBanTime(RealNameConfigAbs.TimeLimit timeLimit);

    protected abstract String getUserType();

    long getCurTime() {
        // For example, a base of 1000 with 30 foreground and 10 background seconds gives 1040.
        return mCurServerTime + mForegroundCount + mBackgroundCount;
    }

    /**
     * 获取当前游戏剩余时间
     */
    long getRemainPlayGameTime() {
        // Goes negative once play exceeds the allowance, which checkOnlinePayTime treats as out of
        // time.
        return mUserCanPlayTime - getCurOnLineTime();
    }

    long getCurOnLineTime() {
        return mCurPlayOnlineTime;
    }

    private void cleanBeforeCache(Context context, String uid) {
        // A per-user flag makes this wipe happen once; after it is set to true, later
        // constructions skip it.
        boolean cleanFirst = SharePrefUtils.getBooleanParam(context, "ssjj_rn", getSpKey(uid, "before_cache"), false);

        if (!cleanFirst) {
            LogUtil.e(TAG, "热更清除首次缓存");
            SharePrefUtils.setLongParam(context, "ssjj_rn", getSpKey(uid, "remain_play_time"), -1L);
            SharePrefUtils.setLongParam(context, "ssjj_rn", getSpKey(uid, "report_failed_count"), 0L);
            SharePrefUtils.setLongParam(context, "ssjj_rn", getSpKey(uid, "oneline_time"), 0L);
            SharePrefUtils.setLongParam(context, "ssjj_rn", getSpKey(uid, "report_time"), 0L);
            SharePrefUtils.setBooleanParam(context, "ssjj_rn", getSpKey(uid, "before_cache"), true);
        }
    }

    void recordTime(Context context, String uid, long curTime, long remainTime, long reportCount, long reportFailedCount, long onlineTime) {
        LogUtil.e(TAG, "===============存储当前游戏时间：" + TimeUtils.getTimeToString(curTime) + ",当前玩家游戏事件：" + onlineTime + "，当前游戏剩余时间：" + remainTime + ",需要上报时间：" + reportCount + "上报服务端失败次数：" + mReportFailedCount + "===============");
        // The cur_server_time saved here is what cleanDirtyCache compares on the next
        // construction, and the other values feed the loaders the constructor reads.
        SharePrefUtils.setLongParam(context, "ssjj_rn", getSpKey(uid, "cur_server_time"), curTime);
        SharePrefUtils.setLongParam(context, "ssjj_rn", getSpKey(uid, "remain_play_time"), remainTime);
        SharePrefUtils.setLongParam(context, "ssjj_rn", getSpKey(uid, "report_time"), reportCount);
        SharePrefUtils.setLongParam(context, "ssjj_rn", getSpKey(uid, "report_failed_count"), reportFailedCount);
        SharePrefUtils.setLongParam(context, "ssjj_rn", getSpKey(uid, "oneline_time"), onlineTime);
    }

    private long getLocalReportTime(Context context, String uid) {
        return SharePrefUtils.getLongParam(context, "ssjj_rn", getSpKey(uid, "report_time"), 0L);
    }

    private long getLocalServerTime(Context context, String uid) {
        // A default of -1 for server time and remaining time marks a value never saved; the other
        // loaders default to 0.
        return SharePrefUtils.getLongParam(context, "ssjj_rn", getSpKey(uid, "cur_server_time"), -1L);
    }

    private long getLocalRemainTime(Context context, String uid) {
        return SharePrefUtils.getLongParam(context, "ssjj_rn", getSpKey(uid, "remain_play_time"), -1L);
    }

    private long getLocalReportFailedCount(Context context, String uid) {
        return SharePrefUtils.getLongParam(context, "ssjj_rn", getSpKey(uid, "report_failed_count"), 0L);
    }

    private long getLocalOnLineTime(Context context, String uid) {
        return SharePrefUtils.getLongParam(context, "ssjj_rn", getSpKey(uid, "oneline_time"), 0L);
    }

    String getSpKey(String uid, String key) {
        // Plain concatenation with no separator, so uid 42 and report_time give 42report_time.
        return uid + key;
    }

    private void showExcessTimeTipDialog(Context context) {
        if (!isShowExcessTimeTipDialog) {
            LogUtil.e(TAG, "提示玩家游戏时长仅剩下10分钟 1 : " + RealNameControl.getInstance().getTipByIndex(6));
            showTipDialog(context, RealNameControl.getInstance().getTipByIndex(6));
            isShowExcessTimeTipDialog = true;
        }
    }

    boolean isNeedCountPlayTime() {
        boolean isPlay = true;
        // False while ChenMiManager reports the app in the background.
        if (ChenMiManager.getInstance().isBackGround()) {
            LogUtil.i(TAG, "应用在后台，或者锁屏状态...");
            isPlay = false;
        }
        return isPlay;
    }

    void showTipDialog(final Context context, final String content) {
        // Only an Activity context can show the dialog, and any other or null context shows
        // nothing. The dialog is built and shown on the UI thread because the caller may be the
        // timer thread.
        if (null != context && context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ChenMiTipDialog dialog = new ChenMiTipDialog.Builder()
                            .context(context)
                            .closeText("知道了")
                            .content(content)
                            .tip("还有10分钟即将下线")
                            .disTime(5000)
                            .build();
                    dialog.show();
                }
            });

        }
    }
}
