/*
 * Picasso transformation that scales each image to 200 pixels wide while keeping its aspect ratio;
 * for example, 400×300 becomes 200×150.
 */
package com.briletro.account.jzb.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.squareup.picasso.Transformation;

/**
 * 保持图片的原始比例
 */
public class ScaleTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {

        int width   = source.getWidth();
        int height  = source.getHeight();

        Matrix matrix = new Matrix();

        // 按照固定大小对图片进行缩放

        float scaleRatio = 200 / (float)width;
        int newHeight   = (int) (height * scaleRatio);
        matrix.postScale(scaleRatio, scaleRatio);

        Bitmap bmp = Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);

        // Picasso expects the input to be recycled when a different bitmap is returned. The equals
        // check covers the case where createBitmap hands back the source itself.
        if (source != null && !source.equals(bmp) && !source.isRecycled()) {
            source.recycle();
        }

        return bmp;
    }

    @Override
    public String key() {
        // Picasso uses this key to cache the transformed results.
        return "roundcorner";
    }
}
