package com.lanvelor.fn.common.realname;

import java.util.Map;

/**
 * Handed in by the game, which asks its own server for the data and answers through the callback.
 * The timers ask for "record_online_time" with isRecord "0" (read the server time and today's
 * online minutes) or "1" (record the play time first).
 */
public interface IRealNameDataProvider {
    void getData(String dataType, Map<String, String> params, IRealResultCallback<String> callback);
}
