/*
 * Wraps one Result from the my package behind a getter and setter.
 */
package com.briletro.account.jzb.bean.login.my;

public class Root {
    private Result result;

    public void setResult(Result result) {
        this.result = result;
    }

    public Result getResult() {
        return result;
    }
}
