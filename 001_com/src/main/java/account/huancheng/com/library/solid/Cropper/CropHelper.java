/*
 * Turns a CropParams into gallery, camera and crop intents, then maps their activity results onto
 * CropHandler callbacks. The caller starts an intent with REQUEST_CROP or REQUEST_CAMERA and
 * passes the result to handleResult. A camera shot with params.enable set goes through a second
 * round, for cropping. A picture is reported only once a non-empty file exists at params.uri, and
 * may be followed by a JPEG copy in the shared cache folder.
 */
package account.huancheng.com.library.solid.Cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CropHelper {

    /**
     * Only these two request codes are handled; handleResult ignores results that carry any other
     * code.
     */
    public static final int REQUEST_CROP = 127;
    public static final int REQUEST_CAMERA = 128;

    /**
     * Each CropParams constructor sets this; it is null until the first one exists, and while null
     * clearCacheDir does nothing.
     */
    static File cacheDir;

    /** Picks a picture from the gallery; with params.enable it is cropped into params.uri. */
    public static Intent buildGalleryIntent(CropParams params) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        if (params.enable) {
            putCropExtras(intent, params);
        }
        return intent;
    }

    /** Takes a photo into params.uri. */
    public static Intent buildCameraIntent(CropParams params) {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
    }

    /**
     * Asks the crop activity for a 1:1 crop scaled to 300x300 pixels, saved as JPEG into
     * params.uri rather than returned as bitmap data in the result.
     */
    private static void putCropExtras(Intent intent, CropParams params) {
        intent.putExtra("crop", "true")
                .putExtra("aspectX", 1)
                .putExtra("aspectY", 1)
                .putExtra("outputX", 300)
                .putExtra("outputY", 300)
                .putExtra("scale", true)
                .putExtra("return-data", false)
                .putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
                .putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
    }

    public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CROP && requestCode != REQUEST_CAMERA) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            handler.onCancel();
            return;
        }
        CropParams params = handler.getCropParams();
        // The camera wrote its photo to params.uri, and the system crop action gets that same file
        // as both input and output; its result comes back here as REQUEST_CROP.
        if (requestCode == REQUEST_CAMERA && params.enable) {
            Intent intent = new Intent("com.android.camera.action.CROP").setDataAndType(params.uri, "image/*");
            putCropExtras(intent, params);
            handler.handleIntent(intent, REQUEST_CROP);
            return;
        }
        File file = new File(params.uri.getPath());
        try {
            // A picker that did not crop hands back the picked picture: copy it into params.uri.
            if (data != null && data.getData() != null && !params.uri.equals(data.getData())) {
                copy(params.context.getContentResolver().openInputStream(data.getData()), file);
            }
            // Only a non-empty file counts as a picture, so an OK result that wrote nothing is
            // reported as a failure.
            if (!file.exists() || file.length() == 0) {
                handler.onFailed("no picture");
                return;
            }
            // This is reported before compressing, so a later compression error reaches onFailed
            // after onPhotoCropped has already run.
            handler.onPhotoCropped(params.uri);
            if (params.compress) {
                // The copy keeps the source name with a prefix; for example, crop_42.jpg becomes
                // compress_crop_42.jpg in the cache folder.
                File small = new File(cacheDir, "compress_" + file.getName());
                OutputStream out = new FileOutputStream(small);
                BitmapUtil.decodeUriAsBitmap(params.context, params.uri).compress(Bitmap.CompressFormat.JPEG, 70, out);
                out.close();
                handler.onCompressed(Uri.fromFile(small));
            }
        } catch (Exception e) {
            handler.onFailed(e.toString());
        }
    }

    private static void copy(InputStream in, File file) throws Exception {
        OutputStream out = new FileOutputStream(file);
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        out.close();
        in.close();
    }

    public static void clearCacheDir() {
        if (cacheDir != null && cacheDir.listFiles() != null) {
            for (File file : cacheDir.listFiles()) {
                file.delete();
            }
        }
    }
}
