package com.lanvelor.fn.common.realname.core;

/**
 * Settings that the game's server hands down; the game sets the public fields.
 */
public class RealNameConfigAbs {
    /**
     * Never null.
     */
    public AuthInfo mAuthInfo = new AuthInfo();

    public static class TimeLimit {
        /**
         * Whole minutes a real-named minor may play a day.
         */
        public int playTime;
        /**
         * Hours a guest may play, may be fractional such as 1.5.
         */
        public double visitorPlayTime;
        /**
         * "HH:mm"; the banned window from startTime to endTime may cross midnight.
         */
        public String startTime;
        public String endTime;
        /**
         * Days after a guest's first play before the stored time is cleared.
         */
        public int visitorGap;
    }

    public static class AuthInfo {
        /**
         * 1 shows the ID format hint on the real-name form.
         */
        public int guideChange;
    }
}
