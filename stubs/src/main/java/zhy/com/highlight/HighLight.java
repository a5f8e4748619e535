// Stand-in for the HighLight library's zhy.com.highlight.HighLight: a dimmed layer over the activity's content
// with a hole over each anchor view and the tip layout (inflated from the layout id given) placed by its
// OnPosCallback. With enableNext() the tips show one at a time and next() moves on; after the last one the
// layer is removed. A tap on the layer calls the click callback (and removes the layer when autoRemove is on).
package zhy.com.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.interfaces.HighLightInterface;

/**
 * show adds a full-size layer to android.R.id.content. showTips then finds each shown tip's anchor
 * by id, takes the anchor's rectangle relative to content, and lets its OnPosCallback fill the
 * margins. It inflates the tip layout with those margins, using right or bottom gravity when that
 * margin is non-zero. dispatchDraw darkens the layer and clears each shown tip's shape before it
 * draws the tips. mShown holds every tip, or with enableNext only the one at mPosition. Anchors
 * must exist and be laid out when show runs, as they are after setOnLayoutCallback's single call.
 */
public class HighLight {

    /** Sets the tip's margins in its layer from the anchor's rectangle (in the layer) and its right/bottom gaps. */
    public interface OnPosCallback {
        void getPos(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
    }

    /** Cuts the hole over the anchor's rectangle with the given (clearing) paint. */
    public interface LightShape {
        void shape(Canvas canvas, RectF rectF, Paint paint);
    }

    /** A tip's margins; a non-zero right (bottom) margin places it from the right (bottom) edge. */
    public static class MarginInfo {
        public float topMargin;
        public float leftMargin;
        public float rightMargin;
        public float bottomMargin;
    }

    private static class Tip {
        int viewId;
        int layoutId;
        OnPosCallback onPosCallback;
        LightShape lightShape;
        RectF rectF;
    }

    private Activity mActivity;
    private List<Tip> mTips = new ArrayList<Tip>();
    private List<Tip> mShown = new ArrayList<Tip>();
    private boolean mAutoRemove = true;
    private boolean mNext;
    private int mPosition;
    private HighLightInterface.OnClickCallback mClickCallback;
    private FrameLayout mLayer;
    private Paint mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HighLight(Context context) {
        mActivity = (Activity) context;
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public HighLight autoRemove(boolean autoRemove) {
        mAutoRemove = autoRemove;
        return this;
    }

    public HighLight enableNext() {
        mNext = true;
        return this;
    }

    public HighLight setOnLayoutCallback(final HighLightInterface.OnLayoutCallback callback) {
        final View content = mActivity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                callback.onLayouted();
            }
        });
        return this;
    }

    public HighLight setClickCallback(HighLightInterface.OnClickCallback clickCallback) {
        mClickCallback = clickCallback;
        return this;
    }

    public HighLight addHighLight(int viewId, int decorLayoutId, OnPosCallback onPosCallback, LightShape lightShape) {
        Tip tip = new Tip();
        tip.viewId = viewId;
        tip.layoutId = decorLayoutId;
        tip.onPosCallback = onPosCallback;
        tip.lightShape = lightShape;
        mTips.add(tip);
        return this;
    }

    public void show() {
        mLayer = new FrameLayout(mActivity) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
                canvas.drawColor(0xCC000000);
                for (Tip tip : mShown) {
                    tip.lightShape.shape(canvas, tip.rectF, mClearPaint);
                }
                canvas.restoreToCount(save);
                super.dispatchDraw(canvas);
            }
        };
        mLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickCallback != null) {
                    mClickCallback.onClick();
                }
                if (mAutoRemove) {
                    remove();
                }
            }
        });
        content().addView(mLayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mPosition = 0;
        showTips();
    }

    public void next() {
        mPosition++;
        if (!mNext || mPosition >= mTips.size()) {
            remove();
        } else {
            showTips();
        }
    }

    public void remove() {
        if (mLayer != null) {
            content().removeView(mLayer);
            mLayer = null;
        }
    }

    private ViewGroup content() {
        return (ViewGroup) mActivity.findViewById(android.R.id.content);
    }

    private void showTips() {
        ViewGroup content = content();
        mLayer.removeAllViews();
        mShown = mNext ? mTips.subList(mPosition, mPosition + 1) : mTips;
        int[] parentLoc = new int[2];
        content.getLocationInWindow(parentLoc);
        for (Tip tip : mShown) {
            View anchor = mActivity.findViewById(tip.viewId);
            int[] loc = new int[2];
            anchor.getLocationInWindow(loc);
            float left = loc[0] - parentLoc[0];
            float top = loc[1] - parentLoc[1];
            tip.rectF = new RectF(left, top, left + anchor.getWidth(), top + anchor.getHeight());
            MarginInfo marginInfo = new MarginInfo();
            tip.onPosCallback.getPos(content.getWidth() - tip.rectF.right, content.getHeight() - tip.rectF.bottom,
                    tip.rectF, marginInfo);
            View tipView = LayoutInflater.from(mActivity).inflate(tip.layoutId, mLayer, false);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tipView.getLayoutParams();
            lp.leftMargin = (int) marginInfo.leftMargin;
            lp.topMargin = (int) marginInfo.topMargin;
            lp.rightMargin = (int) marginInfo.rightMargin;
            lp.bottomMargin = (int) marginInfo.bottomMargin;
            lp.gravity = (marginInfo.rightMargin != 0 ? Gravity.RIGHT : Gravity.LEFT)
                    | (marginInfo.bottomMargin != 0 ? Gravity.BOTTOM : Gravity.TOP);
            mLayer.addView(tipView, lp);
        }
        mLayer.invalidate();
    }
}
