/*
 * Holds one process-wide hide flag and maps it to image file names, a title string and view
 * visibility. Each file-name getter returns the variant ending in 2 while the flag is set. setHide
 * must run before views read these values, since changing the flag does not update views that are
 * already built.
 */
package com.lanvelor.fn.common.realname.core.ui;

import android.view.View;

/**
 * logo隐藏方案
 */
public class LogoHideManager {

    private static LogoHideManager SInstance = new LogoHideManager();
    /**
     * Static and volatile, so every caller shares one value and a write on one thread is seen by
     * reads on others.
     */
    private static volatile boolean SIsNeedHide = false;

    private LogoHideManager() {
    }

    public static LogoHideManager getInstance() {
        return SInstance;
    }

    public void setHide(boolean isHide) {
        SIsNeedHide = isHide;
    }

    public String getLoginViewBindTitlePNG() {
        return (SIsNeedHide ? "base_login_title_bind2.png" : "base_login_title_bind.png");
    }


    public String getLoginViewLoginTitlePNG() {
        return (SIsNeedHide ? "base_login_title_login2.png" : "base_login_title_login.png");
    }

    public String getLoginViewRegTitlePNG() {
        return (SIsNeedHide ? "base_login_title_reg2.png" : "base_login_title_reg.png");
    }

    public String getLoginViewLoadingTxtPNG() {
        return (SIsNeedHide ? "base_login_loading_text2.png" : "base_login_loading_text.png");
    }

    /**
     * 需要隐藏时设为不可见，但仍保留占位
     * @param view
     */
    public void ctrlVisiable(View view) {
        if (view != null) {
            view.setVisibility(SIsNeedHide ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public boolean isNeedHide() {
        return LogoHideManager.SIsNeedHide;
    }

    public String getPayViewTitleTxt() {
        // Hidden mode returns the shorter title without the prefix.
        return (SIsNeedHide ? "游戏充值" : "Acme游戏充值");
    }
}
