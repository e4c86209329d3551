package com.lanvelor.fn.common.realname.core.chenmi;

import com.lanvelor.fn.common.realname.IRealNameDataProvider;

/**
 * What the game hands in for the timers: the data provider, read by each new task, and the
 * background flag, read on the timer's thread every tick.
 */
public class ChenMiManager {

    private static ChenMiManager SInstance = new ChenMiManager();

    private volatile IRealNameDataProvider mRealNameDataProvider;

    /**
     * Set by the game from its Activity's onPause (true) and onResume (false).
     */
    private volatile boolean isBackGround = false;

    private ChenMiManager() {
    }

    public static ChenMiManager getInstance() {
        return SInstance;
    }

    public void setRealNameDataProvider(IRealNameDataProvider provider) {
        mRealNameDataProvider = provider;
    }

    public IRealNameDataProvider getRealNameDataProvider() {
        return mRealNameDataProvider;
    }

    public void setBackGround(boolean backGround) {
        isBackGround = backGround;
    }

    public boolean isBackGround() {
        return isBackGround;
    }
}
