/*
 * Wraps one PopupWindow inflated from screen_popup, sized to its content, that its OK button
 * dismisses; showAtLocation simply forwards to it.
 */
package com.briletro.account.jzb.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.briletro.account.jzb.R;

/**
 * 每天第一次进入时弹出的签到提示。
 * 持有一个 PopupWindow 而不继承它：调用处传入 findViewById 的泛型结果，继承时 showAtLocation(View/IBinder) 会有歧义。
 */
public class ScreenPopupWindow {
    private PopupWindow popupWindow;

    public ScreenPopupWindow(Activity context) {
        View view = LayoutInflater.from(context).inflate(R.layout.screen_popup, null);
        // The last argument makes the window focusable, so it takes key and touch input, including
        // back, while shown.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // A fully transparent color; the background is set so that outside taps, enabled above,
        // can close the window.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        view.findViewById(R.id.screen_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }
}
