/*
 * Singleton that loads a skin APK shipped in the app's assets, looks up resources in it by name,
 * and tells registered observers when the skin changes. init must run before anything else,
 * because it sets the context and reloads the skin name saved in preferences. apply maps an app
 * resource to the skin's resource of the same type and name. It falls back to the app's own
 * resource when no skin is loaded or the skin lacks that entry.
 */
package account.huancheng.com.library.solid.skinlibrary.loader;

import account.huancheng.com.library.solid.skinlibrary.SkinLoaderListener;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class SkinManager {

    public interface SkinObserver {
        void onThemeUpdate();
    }

    private static final String PREF_NAME = "skin_manager";
    private static final String KEY_SKIN = "skin_file";
    private static SkinManager instance;
    private Context context;
    /**
     * Both being null means the default theme; loadSkin sets them together and restoreDefaultTheme
     * clears them together.
     */
    private Resources skinResources;
    private String skinPackageName;
    private List<SkinObserver> observers = new ArrayList<SkinObserver>();

    public static SkinManager getInstance() {
        if (instance == null) {
            instance = new SkinManager();
        }
        return instance;
    }

    /** Called when the app starts: keeps the context and loads the skin saved last time. */
    public void init(Context ctx) {
        // Keeping the application context avoids holding an activity inside this long-lived
        // singleton.
        context = ctx.getApplicationContext();
        String skin = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(KEY_SKIN, null);
        if (skin != null) {
            // No listener is passed here, so a failed restore at startup is silent and the default
            // theme stays.
            loadSkin(skin, null);
        }
    }

    public void attach(SkinObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void detach(SkinObserver observer) {
        observers.remove(observer);
    }

    public void loadSkin(String skinFileName, SkinLoaderListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            // PackageManager and addAssetPath need a file path, so the asset is first copied to
            // internal storage, overwriting any earlier copy.
            File file = new File(context.getFilesDir(), skinFileName);
            InputStream in = context.getAssets().open(skinFileName);
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            String path = file.getAbsolutePath();
            String packageName = context.getPackageManager().getPackageArchiveInfo(path, 0).packageName;
            // addAssetPath is not public API, so reflection is used to reach it and make an
            // AssetManager that reads the skin file.
            AssetManager assetManager = AssetManager.class.newInstance();
            AssetManager.class.getMethod("addAssetPath", String.class).invoke(assetManager, path);
            Resources res = context.getResources();
            skinResources = new Resources(assetManager, res.getDisplayMetrics(), res.getConfiguration());
            skinPackageName = packageName;
            // The name is saved only after loading worked, so init reloads the last skin that
            // loaded. An exception thrown before the fields are replaced keeps the previous skin
            // and the saved name.
            context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(KEY_SKIN, skinFileName).commit();
            notifySkinUpdate();
            if (listener != null) {
                listener.onSuccess();
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onFailed(e.toString());
            }
        }
    }

    public void restoreDefaultTheme() {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().remove(KEY_SKIN).commit();
        skinResources = null;
        skinPackageName = null;
        notifySkinUpdate();
    }

    private void notifySkinUpdate() {
        // Looping over a copy lets an observer attach or detach during its update without a
        // ConcurrentModificationException.
        for (SkinObserver observer : new ArrayList<SkinObserver>(observers)) {
            observer.onThemeUpdate();
        }
    }

    /**
     * Gives 0 when no skin is loaded or the skin has no entry of that type and name; for example,
     * the app's color/title maps to color/title in the skin package.
     */
    private int skinId(int resId) {
        if (skinResources == null) {
            return 0;
        }
        Resources res = context.getResources();
        return skinResources.getIdentifier(res.getResourceEntryName(resId), res.getResourceTypeName(resId), skinPackageName);
    }

    private int getColor(int resId) {
        int id = skinId(resId);
        return id == 0 ? context.getResources().getColor(resId) : skinResources.getColor(id);
    }

    private Drawable getDrawable(int resId) {
        int id = skinId(resId);
        return id == 0 ? context.getResources().getDrawable(resId) : skinResources.getDrawable(id);
    }

    /** Gives the view the attribute ("textColor" or "background") from the current skin. */
    public void apply(View view, String attrName, int resId) {
        // textColor requires a TextView, and any attribute name other than these two is ignored.
        if ("textColor".equals(attrName)) {
            ((TextView) view).setTextColor(getColor(resId));
        } else if ("background".equals(attrName)) {
            view.setBackgroundDrawable(getDrawable(resId));
        }
    }
}
