/*
 * Initializes the SkinManager singleton with the application when the process starts, before any
 * activity runs.
 */
package com.briletro.account.jzb;

import account.huancheng.com.library.solid.skinlibrary.loader.SkinManager;

import android.app.Application;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SkinManager.getInstance().init(this);
    }
}
