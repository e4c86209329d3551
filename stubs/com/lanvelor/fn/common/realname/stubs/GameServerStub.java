package com.lanvelor.fn.common.realname.stubs;

import com.lanvelor.fn.common.realname.IRealNameDataProvider;
import com.lanvelor.fn.common.realname.IRealResultCallback;
import com.lanvelor.fn.common.realname.utils.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for the game's server, which can't be had here, written as the IRealNameDataProvider
 * that a game hands in. It keeps one user's play time for today on its own clock and answers
 * "record_online_time" with server_time (epoch seconds) and online_time (whole minutes recorded
 * today); isRecord "1" first adds the seconds since the previous recording call (or since it
 * started, or since its first call on a new day). Any other dataType fails. It prints each
 * answer, as a server would log it.
 */
public class GameServerStub implements IRealNameDataProvider {

    private long mRecordedSeconds;
    private long mLastRecordTime = now();

    /**
     * @param playedMinutesToday minutes this user already played today, before this run
     */
    public GameServerStub(int playedMinutesToday) {
        mRecordedSeconds = playedMinutesToday * 60L;
    }

    @Override
    public synchronized void getData(String dataType, Map<String, String> params, IRealResultCallback<String> callback) {
        if (!"record_online_time".equals(dataType)) {
            System.out.println("server: unknown dataType " + dataType);
            callback.onFail(-1, "unknown dataType " + dataType);
            return;
        }
        long now = now();
        if (!TimeUtils.isSameDay(TimeUtils.getDate(now), TimeUtils.getDate(mLastRecordTime))) {
            mRecordedSeconds = 0;
            mLastRecordTime = now;
        }
        if ("1".equals(params.get("isRecord"))) {
            mRecordedSeconds += now - mLastRecordTime;
            mLastRecordTime = now;
        }
        String data;
        try {
            data = new JSONObject().put("server_time", now).put("online_time", mRecordedSeconds / 60).toString();
        } catch (JSONException e) {
            callback.onFail(-2, e.getMessage());
            return;
        }
        System.out.println("server: " + dataType + " " + params + " -> " + data);
        callback.onSuccess(0, "ok", dataType, data);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
