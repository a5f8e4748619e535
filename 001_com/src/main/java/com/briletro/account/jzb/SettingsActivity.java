/*
 * Settings screen whose clicks open feedback, log out, or go back. Back, by button or key, starts
 * HostActivity with extra "ceshi" set to "1" and finishes this screen. Logout blanks the stored
 * token and user name, resets the saved "lastPosition" index to 0, and opens LoginActivity in a
 * fresh task.
 */
package com.briletro.account.jzb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.briletro.account.jzb.util.SharedXmlUtil;
import com.briletro.account.jzb.util.key;

public class SettingsActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ((TextView) findViewById(R.id.topTitle)).setText("设置");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                Intent intent = new Intent(SettingsActivity.this, HostActivity.class);
                intent.putExtra("ceshi", "1");
                startActivity(intent);
                finish();
                break;
            case R.id.settings_feedback:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.settings_logout:
                // Blank strings, not removals, mark the user as logged out; later reads of both
                // keys get "".
                SharedXmlUtil.getInstance(this).write(key.TOKEN, "");
                SharedXmlUtil.getInstance(this).write(key.USERNAME, "");
                getSharedPreferences("lastPosition", MODE_PRIVATE).edit().putInt("position", 0).commit();
                Intent login = new Intent(this, LoginActivity.class);
                // NEW_TASK with CLEAR_TASK drops every activity below, so back cannot return into
                // the old session.
                login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(login);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(SettingsActivity.this, HostActivity.class);
            intent.putExtra("ceshi", "1");
            startActivity(intent);
            finish();
        }
        // False is returned for every key, including back after it has been handled here.
        return false;
    }
}
