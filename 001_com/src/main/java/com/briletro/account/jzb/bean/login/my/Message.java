/*
 * Mutable holder for four String profile values. integral and signDay are Strings rather than
 * numbers, so a caller must parse them before any arithmetic. Every field is null until its setter
 * is called.
 */
package com.briletro.account.jzb.bean.login.my;

public class Message {
    private String nick;
    private String gxSign;
    private String integral;
    private String signDay;

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getNick() {
        return nick;
    }

    public void setGxSign(String gxSign) {
        this.gxSign = gxSign;
    }

    public String getGxSign() {
        return gxSign;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getIntegral() {
        return integral;
    }

    public void setSignDay(String signDay) {
        this.signDay = signDay;
    }

    public String getSignDay() {
        return signDay;
    }

}
