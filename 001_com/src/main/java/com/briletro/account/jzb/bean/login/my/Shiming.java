/*
 * Holds one message string behind a plain getter and setter.
 */
package com.briletro.account.jzb.bean.login.my;

public class Shiming {
    private String message;

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
