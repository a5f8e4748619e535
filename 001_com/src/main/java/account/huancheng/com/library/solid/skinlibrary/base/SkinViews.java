/*
 * Keeps view, attribute and resource entries for one screen and, as a SkinManager observer,
 * re-applies all of them on each skin change. add applies the current skin at once and registers
 * the observer; clear unregisters it.
 */
package account.huancheng.com.library.solid.skinlibrary.base;

import account.huancheng.com.library.solid.skinlibrary.loader.SkinManager;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The views a skin-aware activity or fragment registered, re-applied at each skin change. */
class SkinViews implements SkinManager.SkinObserver {

    private static class Item {
        View view;
        String attrName;
        int resId;
    }

    private List<Item> items = new ArrayList<Item>();

    void add(View view, String attrName, int resId) {
        Iterator<Item> it = items.iterator();
        while (it.hasNext()) {
            Item old = it.next();
            // The same view object with the same attribute name counts as a replacement, so
            // re-adding background for a view keeps only the newest resource id.
            if (old.view == view && old.attrName.equals(attrName)) {
                it.remove();
            }
        }
        Item item = new Item();
        item.view = view;
        item.attrName = attrName;
        item.resId = resId;
        items.add(item);
        // attach skips an observer that is already present, so repeated adds register it only
        // once.
        SkinManager.getInstance().attach(this);
        SkinManager.getInstance().apply(view, attrName, resId);
    }

    void clear() {
        SkinManager.getInstance().detach(this);
        items.clear();
    }

    @Override
    public void onThemeUpdate() {
        for (Item item : items) {
            SkinManager.getInstance().apply(item.view, item.attrName, item.resId);
        }
    }
}
