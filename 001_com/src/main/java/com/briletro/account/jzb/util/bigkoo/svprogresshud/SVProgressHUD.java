// Stands in for the SVProgressHUD library's class of the same name: a plain progress dialog kept per context.
package com.briletro.account.jzb.util.bigkoo.svprogresshud;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

public class SVProgressHUD {
    private static Map<Context, ProgressDialog> dialogs = new WeakHashMap<>();

    public static void show(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        dialog.setCancelable(false);
        dialog.show();
        dialogs.put(context, dialog);
    }

    public static void dismiss(Context context) {
        ProgressDialog dialog = dialogs.remove(context);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
