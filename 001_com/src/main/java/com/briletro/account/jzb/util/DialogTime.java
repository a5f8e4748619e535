/*
 * Shows a dialog holding the sign layout with the given image resource, then dismisses it on its
 * own two seconds later; callers pass only an activity and a drawable id.
 */
package com.briletro.account.jzb.util;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.briletro.account.jzb.R;

/**
 * 签到图标闪烁
 */

public class DialogTime {

    public static void showDialog(Activity activity,int ResId) {
        View view = LayoutInflater.from(activity).inflate(R.layout.sign, null);
        ImageView imageView =(ImageView)view.findViewById(R.id.signimg);
        imageView.setImageResource(ResId);
        final AlertDialog dialog = new AlertDialog.Builder(activity,R.style.AlertDialog).setView(view).show();
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 两秒内界面已关闭时，窗口已随界面移除
                if (dialog.getWindow().getDecorView().getWindowToken() != null) {
                    dialog.dismiss();
                }
            }
        },2000);//两秒后消失
    }

}
