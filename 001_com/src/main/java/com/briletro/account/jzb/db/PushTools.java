/*
 * Saves, deletes and lists pushed messages in the push table that DbPush creates. Each method
 * opens the database, runs one statement and closes it again. findAllPush waits ten milliseconds
 * before opening and returns null if opening fails, otherwise a list that may be empty.
 */
package com.briletro.account.jzb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.briletro.account.jzb.bean.login.push.Push;

import java.util.LinkedList;
import java.util.List;

public class PushTools {

    DbPush helper;

    public PushTools(Context context) {
        helper = new DbPush(context);
    }

    /**
     * 将推送插入数据库
     */
    public void add(Push info) {

        // id is left out, so SQLite assigns it from the autoincrement key.
        SQLiteDatabase db = helper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("imageUrl", info.getImageUrl());
        values.put("title", info.getTitle());
        values.put("content", info.getContent());
        values.put("time", info.getTime());
        values.put("htmlPath", info.getHtmlPath());
        db.insert("push", null, values);
        db.close();
    }

    /**
     *  删除数据
     * @param id
     */
    public void delete(String id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Matches the id as text; an unknown id deletes nothing.
        db.delete("push", "id = ?", new String[]{id});
        db.close();
    }

    /**
     *  查询所有的推送
     * @return
     */
    public List<Push> findAllPush() {
        List<Push> infos = null;

        try {
            Thread.sleep(10);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        SQLiteDatabase db = null;
        try {
            db = helper.getReadableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (db != null) {
            String spl = "select  *  from  push";

            Cursor cursor = db.rawQuery(spl, null);
            infos = new LinkedList<Push>();
            while (cursor.moveToNext()) {
                Push pushInfo = new Push();
                // Positions follow DbPush: 0 id, 1 imageUrl, 2 title, 3 content, 4 time, 5
                // htmlPath. Unlike the bill and book readers, the strings are not appended to "",
                // so NULL columns stay null.
                pushInfo.setId(cursor.getInt(0) + "");
                pushInfo.setImageUrl(cursor.getString(1));
                pushInfo.setTitle(cursor.getString(2));
                pushInfo.setContent(cursor.getString(3));
                pushInfo.setTime(cursor.getString(4));
                pushInfo.setHtmlPath(cursor.getString(5));

                infos.add(pushInfo);
            }
            cursor.close();
            db.close();
        }
        return infos;
    }
}
