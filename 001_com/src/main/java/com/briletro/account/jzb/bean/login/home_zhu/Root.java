/*
 * Top-level holder pairing a list of On summaries with a list of this package's Result type. Both
 * lists are stored and returned by reference.
 */
package com.briletro.account.jzb.bean.login.home_zhu;

public class Root {
    /**
     * java.util.List is written out in full because a plain List in this package resolves to the
     * package's own List class.
     */
    private java.util.List<On> on;
    private java.util.List<Result> result;

    public void setResult(java.util.List<Result> result){
        this.result = result;
    }
    public java.util.List<Result> getResult(){
        return this.result;
    }

    public void setOn(java.util.List<On> on) {
        this.on = on;
    }

    public java.util.List<On> getOn() {
        return on;
    }

}
