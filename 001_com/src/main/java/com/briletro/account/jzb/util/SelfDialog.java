/*
 * Dialog whose layout and title depend on the type string given at construction. Callers set the
 * message, button texts and listeners first, and onCreate copies them into the views when the
 * dialog is first shown, so later setter calls do not change them. The yes button runs the
 * caller's yes listener and then the PriorityListener; the no button runs the no listener. Neither
 * button closes the dialog itself.
 */
package com.briletro.account.jzb.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.briletro.account.jzb.R;

/**
 * 自定义对话框：type "1" 确认提示，"2" 修改账本名称，"3" 新建账本（输入框 R.id.message）
 */
public class SelfDialog extends Dialog {
    private String type;
    private String messageStr;
    private String yesStr, noStr;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;
    private PriorityListener priorityListener;

    public SelfDialog(Context context, String type) {
        super(context);
        this.type = type;
    }

    public void setMessage(String message) {
        messageStr = message;
    }

    /**
     * The PriorityListener is set together with the yes listener; either may be null and is then
     * skipped.
     */
    public void setYesOnclickListener(String str, onYesOnclickListener listener, PriorityListener priorityListener) {
        yesStr = str;
        yesOnclickListener = listener;
        this.priorityListener = priorityListener;
    }

    public void setNoOnclickListener(String str, onNoOnclickListener listener) {
        noStr = str;
        noOnclickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which fixes the window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Any type other than "1", including "2", "3" or null, gets the edit layout.
        setContentView("1".equals(type) ? R.layout.self_dialog : R.layout.self_dialog_edit);
        // Tapping outside does nothing; the back key can still cancel.
        setCanceledOnTouchOutside(false);
        TextView message = (TextView) findViewById(R.id.message);
        if ("2".equals(type)) {
            ((TextView) findViewById(R.id.title)).setText("修改账本名称");
        } else if ("3".equals(type)) {
            ((TextView) findViewById(R.id.title)).setText("新建账本");
            message.setHint("请输入账本名称");
        }
        // Text from setMessage fills the field; with type "3" and no message the hint shows
        // instead.
        if (messageStr != null) {
            message.setText(messageStr);
        }
        Button yes = (Button) findViewById(R.id.yes);
        Button no = (Button) findViewById(R.id.no);
        yes.setText(yesStr);
        no.setText(noStr);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The yes listener runs before refreshPriorityUI, so the caller's UI refresh sees
                // whatever the yes action changed.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
                if (priorityListener != null) {
                    priorityListener.refreshPriorityUI();
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    /**
     * 点击确定后通知调用者刷新界面
     */
    public interface PriorityListener {
        void refreshPriorityUI();
    }
}
