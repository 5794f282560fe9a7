/*
 * Sign-in streak data. Day counts and points arrive as strings, and the int getters parse them
 * with a fallback of 0.
 */
package com.hihonor.community.bean;

public class SignInInfo {
    private String continuousDays;
    private String continuousString;
    private String integralVal;
    private String loginDayBegin;
    private String loginDayEnd;
    private String loginType;
    private String signFlag;

    public SignInInfo() {
    }

    /**
     * Null reads as "0". Any other value, numeric or not, is returned unchanged.
     */
    public String getContinuousDays() {
        return this.continuousDays == null ? "0" : this.continuousDays;
    }

    public String getContinuousString() {
        return this.continuousString;
    }

    /**
     * parseInt throws on null, empty or non-numeric text, and the catch turns that into 0. So "15"
     * gives 15, while "abc" or null give 0. The two login-day getters follow the same rule.
     */
    public int getIntegralVal() {
        try {
            return Integer.parseInt(this.integralVal);
        } catch (Exception e) {
            return 0;
        }
    }

    public int getLoginDayBegin() {
        try {
            return Integer.parseInt(this.loginDayBegin);
        } catch (Exception e) {
            return 0;
        }
    }

    public int getLoginDayEnd() {
        try {
            return Integer.parseInt(this.loginDayEnd);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * "0" when the user's run has not reached this tile yet, "1" when it has.
     */
    public String getSignFlag() {
        return this.signFlag;
    }

    public void setContinuousString(String continuousString) {
        this.continuousString = continuousString;
    }
}
