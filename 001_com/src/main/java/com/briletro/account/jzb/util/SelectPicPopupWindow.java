/*
 * Popup built from select_pic_popup whose four option views all share one click listener supplied
 * by the caller.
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
 * 分享方式的弹出框：weixin、pengyouq、weibo、kongjian 交给 itemsOnClick
 */
public class SelectPicPopupWindow extends PopupWindow {

    /**
     * itemsOnClick must tell the options apart by view id, since weixin, pengyouq, weibo and
     * kongjian all get the same instance; the window does not dismiss itself on these clicks.
     */
    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.select_pic_popup, null);
        view.findViewById(R.id.weixin).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.pengyouq).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.weibo).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.kongjian).setOnClickListener(itemsOnClick);
        setContentView(view);
        // Full screen width and the height of its content; focusable and outside-touchable with a
        // transparent background, so outside taps close it.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
