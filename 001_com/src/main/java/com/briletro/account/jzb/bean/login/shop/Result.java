/*
 * Holds an int count, a double amount and a list of BuyCount entries, each set and returned
 * unchanged. The two primitives read as 0 when never set, while the list reads as null.
 */
package com.briletro.account.jzb.bean.login.shop;

import java.util.List;

public class Result {
    private int commodityCount;
    /**
     * A double amount is binary floating point, so a value such as 0.1 is held only approximately.
     */
    private double commodityAcount;
    private List<BuyCount> buyCount;

    public void setCommodityCount(int commodityCount){
        this.commodityCount = commodityCount;
    }
    public int getCommodityCount(){
        return this.commodityCount;
    }

    public void setCommodityAcount(double commodityAcount){
        this.commodityAcount = commodityAcount;
    }
    public double getCommodityAcount(){
        return this.commodityAcount;
    }

    public void setBuyCount(List<BuyCount> buyCount){
        this.buyCount = buyCount;
    }
    public List<BuyCount> getBuyCount(){
        return this.buyCount;
    }
}
