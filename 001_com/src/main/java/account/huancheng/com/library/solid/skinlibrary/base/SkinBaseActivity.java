/*
 * Activity base whose dynamicAddView registers views for re-skinning. On destroy the list detaches
 * from SkinManager and is emptied, so no destroyed view is updated later.
 */
package account.huancheng.com.library.solid.skinlibrary.base;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class SkinBaseActivity extends AppCompatActivity {

    private SkinViews skinViews = new SkinViews();

    public void dynamicAddView(View view, String attrName, int resId) {
        skinViews.add(view, attrName, resId);
    }

    @Override
    protected void onDestroy() {
        skinViews.clear();
        super.onDestroy();
    }
}
