package com.lanvelor.fn.common.realname.example;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanvelor.fn.common.realname.core.RealNameConfigAbs;
import com.lanvelor.fn.common.realname.core.chenmi.ChenMiManager;
import com.lanvelor.fn.common.realname.core.chenmi.IChenMiListener;
import com.lanvelor.fn.common.realname.core.chenmi.task.NormalTimeTask;
import com.lanvelor.fn.common.realname.core.ui.RealNameDialog;
import com.lanvelor.fn.common.realname.core.ui.SdkDialog;
import com.lanvelor.fn.common.realname.core.ui.SdkDialogRealNameTip;
import com.lanvelor.fn.common.realname.stubs.GameServerStub;
import com.lanvelor.fn.common.realname.utils.AppUtils;
import com.lanvelor.fn.common.realname.utils.LogUtil;
import com.lanvelor.fn.common.realname.utils.MsgUtil;

import java.util.Timer;

/**
 * A game's Activity as it wires the library: it hands in its server (here the stand-in), tells the
 * library when it goes to the background, asks for the real name and then runs the minor's play
 * timer once a second.
 */
public class ExampleGameActivity extends Activity {

    /**
     * What the game's server hands down: 90 minutes a day, banned from 22:00 to 08:00. The
     * stand-in has already recorded all 90 minutes today, so the first tick runs out of time.
     */
    static final int PLAY_MINUTES = 90;

    RealNameDialog mForm;
    private Timer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.init(this);
        ChenMiManager.getInstance().setRealNameDataProvider(new GameServerStub(PLAY_MINUTES));

        mForm = new RealNameDialog(this);
        mForm.setType(2);
        mForm.setOnRealNameListener(new RealNameDialog.OnRealNameListener() {
            @Override
            public void onCancel() {
                System.out.println("game: real-name form cancelled");
            }

            @Override
            public void onClickSave(RealNameDialog dialog, String name, String id) {
                System.out.println("game: saved name=\"" + name + "\" id=\"" + id + "\"");
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(id)) {
                    MsgUtil.toastClear(ExampleGameActivity.this, "请输入真实姓名和身份证号码");
                    return;
                }
                dialog.dismiss();
                startPlayTimer(id);
            }
        });
        mForm.show();
    }

    private void startPlayTimer(String uid) {
        RealNameConfigAbs.TimeLimit timeLimit = new RealNameConfigAbs.TimeLimit();
        timeLimit.playTime = PLAY_MINUTES;
        timeLimit.startTime = "22:00";
        timeLimit.endTime = "08:00";
        NormalTimeTask task = new NormalTimeTask(this, timeLimit, uid, System.currentTimeMillis() / 1000);
        task.setIChenMiListener(new IChenMiListener() {
            @Override
            public void onExcessPlayTime(String userType, String reason) {
                stop("onExcessPlayTime", userType, reason);
            }

            @Override
            public void onExcessBanTime(String userType, String reason) {
                stop("onExcessBanTime", userType, reason);
            }
        });
        mTimer = new Timer("chenmi");
        mTimer.schedule(task, 0, 1000);
    }

    /**
     * Called on the timer's thread: the game stops the timer and tells the player why.
     */
    private void stop(String call, String userType, final String reason) {
        System.out.println("game: " + call + "(" + userType + ", " + reason + ")");
        mTimer.cancel();
        AppUtils.runOnMainThread(this, new Runnable() {
            @Override
            public void run() {
                SdkDialogRealNameTip tip = new SdkDialogRealNameTip(ExampleGameActivity.this);
                tip.setTitle("防沉迷提示").setMessage(reason).switchMode(SdkDialogRealNameTip.MODE_NO_BUTTON);
                tip.show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ChenMiManager.getInstance().setBackGround(false);
    }

    @Override
    protected void onPause() {
        ChenMiManager.getInstance().setBackGround(true);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        SdkDialog.onActivityDestroy();
        super.onDestroy();
    }
}
