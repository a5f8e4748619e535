/*
 * Test screen that shows the ceshi layout and prints the "ccc" string extra and the intent to
 * standard output, then prints a marker telling whether that extra was absent.
 */
package com.briletro.account.jzb.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.briletro.account.jzb.R;

/**
 * 获取Intent中发送的字符串
 */
public class JiActivity extends Activity{
    Intent intent;
    String receiveName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ceshi);
        intent = getIntent();
        receiveName =  intent.getStringExtra("ccc");
        System.out.println("receiveName"+receiveName);
        System.out.println(""+intent);
        // getStringExtra yields null when the key is missing.
        if (receiveName == null){
            System.out.println("cccccccc");
        }else {
            System.out.println("bbbbbbbbb");
        }

    }
}
