// Stands in for the SwipeMenuListView library's list view: a row swiped sideways shows its menu items, and a tap
// on one calls OnMenuItemClickListener with (position, menu, index). Each adapter row is wrapped in a MenuRow that
// holds the row and, to its right, the menu's item views; the swipe scrolls the MenuRow.
package com.briletro.account.jzb.util.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * At most one row is open at a time. mOpenRow is the row left showing its menu, and mTouchRow is
 * the row under the latest ACTION_DOWN. mSwiping is true from the moment a drag is taken as a
 * swipe until the finger lifts.
 */
public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private int mTouchSlop;
    /**
     * Where the finger went down. mStartScroll is the touched row's scroll at that moment, so a
     * drag on an open row continues from its open position.
     */
    private float mDownX, mDownY;
    private int mStartScroll;
    private boolean mSwiping;
    private MenuRow mTouchRow, mOpenRow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Drags no longer than the system touch slop are not taken as swipes.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Every row the caller's adapter makes is wrapped in a MenuRow, so getAdapter returns the
        // wrapper and not the adapter passed in.
        super.setAdapter(new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mSwiping = false;
            int position = pointToPosition((int) mDownX, (int) mDownY);
            // pointToPosition gives an adapter position, and subtracting the first visible
            // position turns it into a child index. Children that are not MenuRows leave mTouchRow
            // null and cannot be swiped.
            View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            mTouchRow = child instanceof MenuRow ? (MenuRow) child : null;
            mStartScroll = mTouchRow == null ? 0 : mTouchRow.getScrollX();
            // Touching any other row, or empty space, closes the open row at once.
            if (mOpenRow != null && mOpenRow != mTouchRow) {
                mOpenRow.scrollTo(0, 0);
                mOpenRow = null;
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
            // Once a swipe starts, the list takes the rest of the gesture, so later moves reach
            // onTouchEvent instead of the row's children.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // mTouchRow is non-null here, since startSwipe sets mSwiping only for a row with a
                // menu.
                if (mSwiping || startSwipe(ev)) {
                    // Dragging left grows the scroll. With mStartScroll 0 and the finger 60 px
                    // left of mDownX, x is 60; from an open 200 px menu, a 50 px drag right gives
                    // 150. The clamp keeps the scroll between closed (0) and fully open (the menu
                    // width).
                    int x = (int) (mStartScroll - (ev.getX() - mDownX));
                    mTouchRow.scrollTo(Math.max(0, Math.min(x, mTouchRow.menuWidth())), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    // Snaps to the nearer end: with a 200 px menu, a scroll of 120 opens it fully
                    // and one of 90 closes it. CANCEL snaps the same way as UP.
                    boolean open = mTouchRow.getScrollX() > mTouchRow.menuWidth() / 2;
                    mTouchRow.scrollTo(open ? mTouchRow.menuWidth() : 0, 0);
                    mOpenRow = open ? mTouchRow : null;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** A sideways move past the touch slop on a row with a menu starts a swipe; the list's own touch is cancelled. */
    private boolean startSwipe(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        // Returns mSwiping unchanged when the move is too short, more vertical than horizontal, or
        // on a row without a menu. A swipe that has started stays started for the rest of the
        // gesture.
        if (mSwiping || mTouchRow == null || mTouchRow.menuWidth() == 0
                || Math.abs(dx) <= mTouchSlop || Math.abs(dx) <= Math.abs(ev.getY() - mDownY)) {
            return mSwiping;
        }
        mSwiping = true;
        // A copy of the move event is turned into CANCEL and given to ListView's own handling,
        // which ends any press or scroll it had begun. recycle then frees the copy.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        return true;
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /** Hands on the caller's adapter, each row wrapped in a MenuRow. */
    private class MenuAdapter extends BaseAdapter {
        private ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Forwards the caller's change notifications, so the list refreshes when the wrapped
            // adapter's data changes.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A non-null convertView is a MenuRow made here. Its first child is the content view
            // the caller made before, and it is handed back to the caller for reuse.
            MenuRow row = (MenuRow) convertView;
            View content = adapter.getView(position, row == null ? null : row.getChildAt(0), parent);
            if (row == null) {
                row = new MenuRow(getContext());
            }
            row.bind(position, content);
            return row;
        }
    }

    /** One list row: the adapter's view at full width, then the menu item views to its right. */
    private class MenuRow extends ViewGroup {
        private int position;
        private SwipeMenu menu;

        MenuRow(Context context) {
            super(context);
        }

        void bind(int position, View content) {
            this.position = position;
            // The content is swapped only when the caller returned a different view; the menu item
            // views after it stay.
            if (getChildCount() == 0 || getChildAt(0) != content) {
                if (getChildCount() > 0) {
                    removeViewAt(0);
                }
                addView(content, 0);
            }
            // The menu is created once per MenuRow, on its first bind with a creator set, so it is
            // the same for every position the row is reused for. A creator set later reaches only
            // rows not yet bound.
            if (menu == null && mMenuCreator != null) {
                menu = new SwipeMenu(getContext());
                mMenuCreator.create(menu);
                for (int i = 0; i < menu.getMenuItems().size(); i++) {
                    addView(itemView(menu.getMenuItems().get(i), i));
                }
            }
            // A recycled row always comes back closed.
            scrollTo(0, 0);
        }

        private View itemView(SwipeMenuItem item, final int index) {
            TextView view = new TextView(getContext());
            view.setText(item.getTitle());
            view.setTextSize(item.getTitleSize());
            view.setTextColor(item.getTitleColor());
            view.setBackgroundDrawable(item.getBackground());
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnMenuItemClickListener != null) {
                        // position is read at click time, so the report names the position the row
                        // is currently bound to, not the one it had when the view was built.
                        mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
                    }
                    // Closes the row after reporting the click.
                    scrollTo(0, 0);
                }
            });
            return view;
        }

        /**
         * The sum of the item widths. It is 0 when there is no menu, and startSwipe then ignores
         * the row.
         */
        int menuWidth() {
            int width = 0;
            if (menu != null) {
                for (SwipeMenuItem item : menu.getMenuItems()) {
                    width += item.getWidth();
                }
            }
            return width;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            View content = getChildAt(0);
            LayoutParams lp = content.getLayoutParams();
            // The content is forced to the list's full width, so the menu items start exactly at
            // the right edge.
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
            int height = content.getMeasuredHeight();
            for (int i = 1; i < getChildCount(); i++) {
                // Child i holds menu item i - 1, measured at that item's width and at the
                // content's height.
                getChildAt(i).measure(
                        MeasureSpec.makeMeasureSpec(menu.getMenuItems().get(i - 1).getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // For example, a 1080 px row with two items 180 px wide places them at 1080 to 1260
            // and 1260 to 1440. They become visible only when the row scrolls, by up to menuWidth,
            // here 360.
            int x = r - l;
            getChildAt(0).layout(0, 0, x, b - t);
            for (int i = 1; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.layout(x, 0, x + child.getMeasuredWidth(), b - t);
                x += child.getMeasuredWidth();
            }
        }
    }
}
