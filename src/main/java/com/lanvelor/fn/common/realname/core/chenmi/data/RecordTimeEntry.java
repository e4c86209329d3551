/*
 * Parses a server JSON reply into its server time and online time strings, returning itself on
 * success and null for null or malformed input.
 */
package com.lanvelor.fn.common.realname.core.chenmi.data;

import com.lanvelor.fn.common.realname.core.ui.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordTimeEntry {
    private String mServerTime;
    private String mOnlineTime;
    public RecordTimeEntry parse(String data) {
        if (data != null) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                mServerTime = JsonUtils.getString(jsonObject, "server_time", "0");
                // A missing online_time falls back to "1440", which BaseTimeTask.refreshGameTime
                // treats as no update.
                mOnlineTime = JsonUtils.getString(jsonObject, "online_time", "1440");
                return this;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    public String getServerTime() {
        return mServerTime;
    }
    public String getOnlineTime() {
        return mOnlineTime;
    }
}
