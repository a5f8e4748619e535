/*
 * Mutable holder for one bill line. It holds a date, a tel, an account name, a bill property, a
 * bill mark, an image mark, an int id and a BigDecimal money amount. Each setter stores its value
 * as given, and each getter returns it unchanged. The class is named List, so inside this package
 * a plain List means this class, not java.util.List.
 */
package com.briletro.account.jzb.bean.login.home_zhu;

import java.math.BigDecimal;

public class List {
    private String date;
    /**
     * BigDecimal keeps the amount as an exact decimal, so 0.10 plus 0.20 sums to exactly 0.30. The
     * other bean types here hold money as Strings or doubles instead.
     */
    private BigDecimal money;
    /**
     * Typed as String, unlike money, so no arithmetic is possible on it without parsing first.
     */
    private String subtatal;
    private String tel;
    private String countName;
    private String billProperty;
    private String billMark;
    private String imgMark;
    private int id;

    public void setDate(String date) {
        this.date = date;
    }
    public String getDate() {
        return date;
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }
    public BigDecimal getMoney() {
        return money;
    }

    public void setSubtatal(String subtatal) {
        this.subtatal = subtatal;
    }
    public String getSubtatal() {
        return subtatal;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
    public String getTel() {
        return tel;
    }

    /**
     * The accessors use Countname, Billproperty and Billmark, lowercasing the second word of the
     * field names.
     */
    public void setCountname(String countName) {
        this.countName = countName;
    }
    public String getCountname() {
        return countName;
    }

    public void setBillproperty(String billProperty) {
        this.billProperty = billProperty;
    }
    public String getBillproperty() {
        return billProperty;
    }

    public void setBillmark(String billMark) {
        this.billMark = billMark;
    }
    public String getBillmark() {
        return billMark;
    }

    public void setImgMark(String imgMark) {
        this.imgMark = imgMark;
    }
    public String getImgMark() {
        return imgMark;
    }

    public void setId(int id) {
        this.id = id;
    }
    public int getId() {
        return id;
    }

}
