/*
 * Receives the user type and a reason when a play-time or permitted-period limit is exceeded.
 */
package com.lanvelor.fn.common.realname.core.chenmi;

public interface IChenMiListener {
    void onExcessPlayTime(String userType, String reason);
    void onExcessBanTime(String userType, String reason);
}
