/*
 * Crops the camera photo held in tempFile by sending a crop intent from the given context, which
 * must be an Activity for the cast below to work.
 */
package com.briletro.account.jzb.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 头像：拍照后的图片文件，以及对它的裁剪
 */
public class BitmapUtil {
    private Context context;
    /**
     * Public and not set by the constructor; callers assign the photo file before calling
     * cropImageByCamera.
     */
    public File tempFile;

    public BitmapUtil(Context context) {
        this.context = context;
    }

    /**
     * 裁剪拍照得到的 tempFile，结果写回 tempFile，回到请求码 1007
     */
    public void cropImageByCamera() {
        // The same uri is both source and output, so the crop overwrites the photo: a 1:1 aspect
        // scaled to 200 by 200.
        Uri uri = Uri.fromFile(tempFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("output", uri);
        ((Activity) context).startActivityForResult(intent, 1007);
    }
}
