// Stand-in for the HighLight library's zhy.com.highlight.position.OnBottomPosCallback: places a tip below its
// anchor (offset pixels lower), its right edge on the anchor's right edge.
package zhy.com.highlight.position;

import android.graphics.RectF;

import zhy.com.highlight.HighLight;

public class OnBottomPosCallback implements HighLight.OnPosCallback {

    private float mOffset;

    public OnBottomPosCallback() {
    }

    public OnBottomPosCallback(float offset) {
        mOffset = offset;
    }

    @Override
    public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
        marginInfo.rightMargin = rightMargin;
        marginInfo.topMargin = rectF.bottom + mOffset;
    }
}
