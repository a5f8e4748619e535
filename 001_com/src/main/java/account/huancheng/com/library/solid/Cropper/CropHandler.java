/*
 * CropHelper.handleResult reads the CropParams from the handler, reports each outcome to it, and
 * gives it the crop intent to start.
 */
package account.huancheng.com.library.solid.Cropper;

import android.content.Intent;
import android.net.Uri;

public interface CropHandler {
    void onPhotoCropped(Uri uri);

    void onCompressed(Uri uri);

    void onCancel();

    void onFailed(String message);

    void handleIntent(Intent intent, int requestCode);

    CropParams getCropParams();
}
