/*
 * Opens the URI through the context's content resolver and decodes the stream into a Bitmap; a URI
 * that cannot be opened gives null, as does data BitmapFactory cannot decode.
 */
package account.huancheng.com.library.solid.Cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;

public class BitmapUtil {

    public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
        try {
            return BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri));
        } catch (FileNotFoundException e) {
            return null;
        }
    }
}
