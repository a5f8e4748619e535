/*
 * Callbacks of SkinManager.loadSkin: onStart, then either onSuccess or onFailed with the exception
 * text.
 */
package account.huancheng.com.library.solid.skinlibrary;

public interface SkinLoaderListener {
    void onStart();

    void onSuccess();

    void onFailed(String errMsg);

    void onProgress(int progress);
}
