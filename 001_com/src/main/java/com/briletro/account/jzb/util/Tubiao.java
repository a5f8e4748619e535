/*
 * Holds an int image id and a name, both fixed at construction and read back unchanged through
 * getI and getS.
 */
package com.briletro.account.jzb.util;

/**
 * 记账分类：图标与名称
 */
public class Tubiao {
    private int imageId;
    private String name;

    public Tubiao(int imageId, String name) {
        this.imageId = imageId;
        this.name = name;
    }

    public int getI() {
        return imageId;
    }

    public String getS() {
        return name;
    }
}
