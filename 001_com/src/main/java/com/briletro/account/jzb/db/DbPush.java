/*
 * Creates push.db with one push table: an autoincrement id followed by five text columns for a
 * pushed message.
 */
package com.briletro.account.jzb.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbPush extends SQLiteOpenHelper {


    /**
     * 数据库的名字
     */
    public static final String DBAPP_NAME = "push.db";

    /**
     * 数据库的版本
     */
    public static final int DBVERSION = 1;

    public DbPush(Context context) {
        super(context, DBAPP_NAME, null, DBVERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase sdb) {
        //创建数据库
        sdb.execSQL("create table push(" + "id integer primary key autoincrement,"
                + "imageUrl varchar(225),"
                + "title   varchar(225),"
                + "content  varchar(225),"
                + "time  varchar(225),"
                + "htmlPath   varchar(225)"
                + ")");
    }

    /**
     * Empty while the version stays at 1, so no migration runs for existing databases.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sdb, int i, int i1) {

    }
}
