/*
 * Creates and migrates book.db, whose book table holds one row per account book, including budget
 * fields. onCreate builds the original columns and then runs the same 1000-to-1001 step that
 * existing databases go through. New and upgraded databases therefore end with the same columns in
 * the same order.
 */
package com.briletro.account.jzb.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbBook extends SQLiteOpenHelper {

    /**
     * 数据库的名字
     */
    public static final String DBAPP_NAME = "book.db";

    /**
     * 数据库的版本
     */
    public static final int DBVERSION = 1001;

    String id = "id integer primary key autoincrement,";
    String hx_id = "hx_id    varchar(10)  ,";
    String hx_tel = "hx_tel varchar(30),";
    String hx_countProperty = "hx_countProperty varchar(100),";
    String hx_countName = "hx_countName varchar(30)  ,";
    String hx_countPwd = "hx_countPwd varchar(30) ,";
    String hx_countDate = "hx_countDate varchar(100)  ,";
    String hx_countMark = "hx_countMark varchar(225)  ,";
    /**
     * Last column of the create list, hence no trailing comma.
     */
    String hx_status = "hx_status   integer";


    /**
     * No trailing comma, because this fragment and budget_money are each used alone in ALTER TABLE
     * rather than in the create list.
     */
    String budget_status = "budget_status   integer";

    String budget_money = "budget_money varchar(30)";


    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public DbBook(Context context) {
        super(context, DBAPP_NAME, null, DBVERSION);
    }

    /**
     * 创建表后执行 1000 到 1001 的升级，补上预算字段
     */
    @Override
    public void onCreate(SQLiteDatabase sdb) {
        //创建数据库
        sdb.execSQL("create table book(" + id + hx_id + hx_tel + hx_countProperty
                + hx_countName + hx_countPwd + hx_countDate
                + hx_countMark + hx_status
                + ")");
        // Running the upgrade here is what adds budget_status and budget_money to freshly created
        // databases.
        onUpgrade(sdb,1000,1001);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Steps through each version from old to new. For example, old 1000 and new 1001 run one
        // pass with i = 1000, which adds the budget columns; versions below 1000 fall through the
        // default case until they reach 1000.
        for (int i = oldVersion; i < newVersion; ++i) {
            switch (i) {
                case 1000:
                    upgradeToVersion1001(db);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 修改字段
     *
     * @param db
     */
    private void upgradeToVersion1001(SQLiteDatabase db) {
        // ALTER TABLE appends columns at the end, which places them at cursor positions 9 and 10.
        String sql1 = "ALTER TABLE book ADD COLUMN " + budget_status;
        String sql2 = "ALTER TABLE book ADD COLUMN " + budget_money;
        db.execSQL(sql1);
        db.execSQL(sql2);
    }

    /**
     * 清除数据库
     *
     * @param context
     * @return
     */
    public boolean deleteDatabase(Context context) {
        return context.deleteDatabase(DBAPP_NAME);
    }


}
