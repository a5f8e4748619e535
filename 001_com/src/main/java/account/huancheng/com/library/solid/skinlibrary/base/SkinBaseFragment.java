/*
 * Fragment counterpart of SkinBaseActivity: views added through dynamicAddView follow skin changes
 * until onDestroyView detaches and clears the list.
 */
package account.huancheng.com.library.solid.skinlibrary.base;

import android.support.v4.app.Fragment;
import android.view.View;

public class SkinBaseFragment extends Fragment {

    private SkinViews skinViews = new SkinViews();

    public void dynamicAddView(View view, String attrName, int resId) {
        skinViews.add(view, attrName, resId);
    }

    @Override
    public void onDestroyView() {
        skinViews.clear();
        super.onDestroyView();
    }
}
