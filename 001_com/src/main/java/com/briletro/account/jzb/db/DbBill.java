/*
 * Declares and creates bill.db, whose single bill table holds one row per transaction.
 */
package com.briletro.account.jzb.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbBill extends SQLiteOpenHelper {

    /**
     * 数据库的名字
     */
    public static final String DBAPP_NAME = "bill.db";

    /**
     * 数据库的版本
     */
    public static final int DBVERSION = 1;

    //hx_countName:账本名称
    //hx_tel :账号
    //hx_billProperty   收入或者支出
    //hx_billMoney    金额
    //hx_billDate  账单交易的时间
    //hx_Mark    交易的描述
    //hx_sysDate  交易的时间

    String id = "id integer primary key autoincrement,";
    /**
     * Every fragment ends with a comma except the last, so onCreate can join them into the column
     * list. Their order fixes the cursor positions that BillTools reads.
     */
    String hx_countName = "hx_countName varchar(30)  ,";
    String hx_tel = "hx_tel    varchar(30)  ,";
    String hx_subtotal = "hx_subtotal   integer  ,";
    String hx_billProperty = "hx_billProperty varchar(30) ,";
    String hx_billMoney = "hx_billMoney varchar(30) ,";
    String hx_billDate = "hx_billDate varchar(30)  ,";
    String hx_Mark = "hx_Mark varchar(255) ,";
    String hx_imgMark = "hx_imgMark varchar(10),";
    String hx_sysDate = "hx_sysDate varchar(30)";


    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public DbBill(Context context) {
        super(context, DBAPP_NAME, null, DBVERSION);
    }

    /**
     * Runs only when bill.db does not exist yet.
     */
    @Override
    public void onCreate(SQLiteDatabase sdb) {
        //创建数据库
        sdb.execSQL("create table bill(" + id + hx_countName + hx_tel + hx_subtotal
                + hx_billProperty + hx_billMoney + hx_billDate
                + hx_Mark + hx_imgMark + hx_sysDate
                + ")");
    }

    /**
     * The version stays at 1 and this method is empty, so changes to the create statement reach
     * only newly created databases.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {

    }

    /**
     * 清除数据库
     *
     * @param context
     * @return
     */
    public boolean deleteDatabase(Context context) {
        // Deletes the bill.db file through the Context and returns false if nothing was deleted.
        return context.deleteDatabase(DBAPP_NAME);
    }


}
