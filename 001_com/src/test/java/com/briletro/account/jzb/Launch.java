/*
 * Starts LoginActivity with ACTION_MAIN as the launcher would, lets it settle for 500 ms, then
 * saves a PNG of its window to target/launch.png and prints its visible texts. NATIVE graphics
 * mode lets draw render real pixels into the bitmap.
 */
package com.briletro.account.jzb;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The program's start (README): the stand-in server on this machine, the launcher under Robolectric,
 * a picture of its screen in target/launch.png and the texts on it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends AppTestBase {
    @Test
    public void open() throws Exception {
        LoginActivity activity = start(LoginActivity.class, new Intent(Intent.ACTION_MAIN));
        idleFor(500);
        View root = activity.getWindow().getDecorView();
        System.out.println("screen saved to " + save(root, "target/launch.png"));
        print(root);
    }

    static String save(View root, String path) throws Exception {
        // The bitmap takes the decor view's laid-out size. createBitmap throws if the width or
        // height is zero, which happens if the window was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(path);
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return path;
    }

    static void print(View v) {
        // A hidden view stops the walk, so nothing inside it is printed.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // An empty field prints its hint in parentheses, showing what the input asks for.
            String s = t.getText().length() > 0 ? t.getText().toString() : "(" + t.getHint() + ")";
            System.out.println(s);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
