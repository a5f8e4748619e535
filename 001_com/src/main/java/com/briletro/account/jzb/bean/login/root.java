/*
 * Wraps one Result of the login package behind a getter and setter.
 */
package com.briletro.account.jzb.bean.login;

public class root {
    private Result result;

    public void setResult(Result result) {
        this.result = result;
    }

    public Result getResult() {
        return result;
    }
}
