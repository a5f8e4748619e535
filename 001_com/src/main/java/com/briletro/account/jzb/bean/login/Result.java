/*
 * Holds four string fields, message, token, memberStatus and skin, each behind a plain getter and
 * setter with no checks; root in the same package wraps one instance.
 */
package com.briletro.account.jzb.bean.login;

public class Result {
    private String message;
    private String token;
    private String memberStatus;
    private String skin;

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setMemberStatus(String memberStatus) {
        this.memberStatus = memberStatus;
    }

    public String getMemberStatus() {
        return memberStatus;
    }

    public void setSkin(String skin) {
        this.skin = skin;
    }

    public String getSkin() {
        return skin;
    }
}
