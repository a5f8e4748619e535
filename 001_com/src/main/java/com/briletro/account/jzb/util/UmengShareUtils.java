package com.briletro.account.jzb.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Stands in for the Umeng share helper: shares the title, text and link through the system share sheet.
 */
public class UmengShareUtils {
    private Activity activity;
    private String title;
    private String text;
    private String url;

    public UmengShareUtils(Activity activity, String title, String text, String url) {
        this.activity = activity;
        this.title = title;
        this.text = text;
        this.url = url;
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
