package com.lanvelor.fn.common.realname.core;

/**
 * Holds the one current config and the texts that the screens show.
 */
public class RealNameControl {

    private static RealNameControl SInstance = new RealNameControl();

    private final RealNameConfigAbs mConfig = new RealNameConfigAbs();

    private RealNameControl() {
    }

    public static RealNameControl getInstance() {
        return SInstance;
    }

    public RealNameConfigAbs getConfig() {
        return mConfig;
    }

    /**
     * 0: close label of the tip dialog (read as HTML); 4: banner ten minutes before the banned
     * hours; 6: banner when under ten minutes of the day's allowance remain; "" for any other.
     */
    public String getTipByIndex(int index) {
        switch (index) {
            case 0:
                return "关闭";
            case 4:
                return "根据国家相关政策规定，距离未成年人禁止游戏的时段已不足10分钟，届时将无法继续游戏，请您合理安排游戏时间。";
            case 6:
                return "根据国家相关政策规定，您今日的游戏时长已不足10分钟，用完后将无法继续游戏，请您合理安排游戏时间。";
            default:
                return "";
        }
    }
}
