/*
 * Holds the target URI and the enable and compress flags that CropHelper reads. Constructing one
 * points CropHelper's shared cache folder at "cropper" in the external cache and picks a fresh
 * timestamp-named target.
 */
package account.huancheng.com.library.solid.Cropper;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class CropParams {

    public Uri uri;
    public boolean enable;
    public boolean compress;
    Context context;

    public CropParams(Context context) {
        this.context = context;
        CropHelper.cacheDir = new File(context.getExternalCacheDir(), "cropper");
        refreshUri();
    }

    /** A new file in the cache folder for the next picture. */
    public void refreshUri() {
        CropHelper.cacheDir.mkdirs();
        uri = Uri.fromFile(new File(CropHelper.cacheDir, "crop_" + System.currentTimeMillis() + ".jpg"));
    }
}
