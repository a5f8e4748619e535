package com.briletro.account.jzb.util;

/**
 * 记账分类：图标与名称
 */
public class Tubiao {
    private int i;
    private String s;

    public Tubiao(int i, String s) {
        this.i = i;
        this.s = s;
    }

    public int getI() {
        return i;
    }

    public String getS() {
        return s;
    }
}
