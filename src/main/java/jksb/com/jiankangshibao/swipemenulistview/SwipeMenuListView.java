/*
 * Wraps the given adapter so that each row view becomes a Row: the adapter's view plus a button
 * strip laid out just past its right edge. Scrolling a Row left by up to its menu width reveals
 * the strip. dispatchTouchEvent turns horizontal drags into such scrolls and snaps the row open or
 * shut on release. It tracks at most one open row, by adapter position, in openPos. While a row is
 * open, a touch outside its visible menu closes it and the rest of that gesture is swallowed.
 */
package jksb.com.jiankangshibao.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import jksb.com.jiankangshibao.widget.ListViewWithFooter;

/** A list whose rows swipe left to show a menu built by the SwipeMenuCreator. */
public class SwipeMenuListView extends ListViewWithFooter {
    public interface OnMenuItemClickListener { void onMenuItemClick(int position, SwipeMenu menu, int index); }
    public interface OnSwipeListener { void onSwipeStart(int position); void onSwipeEnd(int position); }

    private SwipeMenuCreator creator;
    private OnMenuItemClickListener menuListener;
    private OnSwipeListener swipeListener;
    /**
     * The system touch slop in pixels; horizontal travel up to this distance does not start a
     * swipe.
     */
    private final int slop;
    /**
     * Adapter position of the open row, or -1 when none is open; it survives that row scrolling
     * off screen.
     */
    private int openPos = -1;
    private float downX, downY;
    /**
     * The Row under the finger at ACTION_DOWN, or null when the touch misses every Row; a swipe
     * needs it non-null.
     */
    private Row touched;
    /**
     * blocked stays set from the closing ACTION_DOWN through that gesture's ACTION_UP or
     * ACTION_CANCEL.
     */
    private boolean swiping, blocked;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.creator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener l) {
        menuListener = l;
    }

    public void setOnSwipeListener(OnSwipeListener l) {
        swipeListener = l;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    private Row rowAt(int position) {
        // Converts an adapter position to a child index. An invalid position, such as -1 from
        // pointToPosition, matches no child and gives null.
        View v = getChildAt(position - getFirstVisiblePosition());
        return v instanceof Row ? (Row) v : null;
    }

    /**
     * Searches only the visible children, so it returns null once the open row has scrolled out of
     * view.
     */
    private Row openRow() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof Row && ((Row) v).position == openPos) return (Row) v;
        }
        return null;
    }

    private void close() {
        Row r = openRow();
        // openPos is cleared even when the open row is off screen; MenuAdapter then binds that row
        // closed when it returns.
        if (r != null) r.scrollTo(0, 0);
        openPos = -1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        float x = e.getX(), y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                swiping = false;
                touched = rowAt(pointToPosition((int) x, (int) y));
                Row open = openRow();
                // The touch passes only when it lands on the open row inside its revealed menu,
                // the last menuWidth pixels of that row. E.g. with a row right of 1080 and a
                // menuWidth of 200, x = 900 passes but x = 500 is blocked. Any other touch while a
                // row is open closes that row, including when the open row is off screen.
                blocked = openPos >= 0 && !(open != null && open == touched && x > open.getRight() - open.menuWidth);
                if (blocked) {
                    close();
                    // Returning true consumes the event, so neither the list nor the row sees this
                    // gesture.
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (blocked) return true;
                // A swipe starts only once per gesture, when the row has a menu and the horizontal
                // travel exceeds both the slop and the vertical travel.
                if (!swiping && touched != null && touched.menuWidth > 0
                        && Math.abs(x - downX) > slop && Math.abs(x - downX) > Math.abs(y - downY)) {
                    swiping = true;
                    // A synthetic ACTION_CANCEL makes the list and the row drop their press, click
                    // and scroll tracking before the row starts to move.
                    MotionEvent cancel = MotionEvent.obtain(e);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    if (swipeListener != null) swipeListener.onSwipeStart(touched.position);
                }
                if (swiping) {
                    // An open row starts from menuWidth. The offset is base plus leftward travel,
                    // clamped to 0..menuWidth. E.g. with menuWidth 200, a closed row with downX
                    // 600 and x 480 gives 120; dragging an open row 50 pixels right gives 150.
                    int base = touched.position == openPos ? touched.menuWidth : 0;
                    touched.scrollTo((int) Math.max(0, Math.min(touched.menuWidth, base + downX - x)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (blocked) return true;
                if (swiping) {
                    swiping = false;
                    // The row snaps open only past half its menu width. With integer division and
                    // menuWidth 200, an offset of 101 opens and 100 closes.
                    boolean opened = touched.getScrollX() > touched.menuWidth / 2;
                    touched.scrollTo(opened ? touched.menuWidth : 0, 0);
                    // Opening makes this the only open row, because any other open row was already
                    // closed at ACTION_DOWN.
                    openPos = opened ? touched.position : -1;
                    if (swipeListener != null) swipeListener.onSwipeEnd(touched.position);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    /** A row: the adapter's view, with the menu laid out beyond its right edge. */
    private class Row extends ViewGroup {
        final View content;
        final SwipeMenu menu = new SwipeMenu();
        final LinearLayout menuView;
        /**
         * MenuAdapter rewrites position on every bind. menuWidth is the sum of the item widths,
         * fixed at construction.
         */
        int position, menuWidth;

        Row(View content) {
            super(SwipeMenuListView.this.getContext());
            this.content = content;
            setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // Each Row gets its own SwipeMenu from the creator. With no creator the menu stays
            // empty, menuWidth stays 0 and the row never swipes.
            if (creator != null) creator.create(menu);
            menuView = new LinearLayout(getContext());
            for (int i = 0; i < menu.items.size(); i++) {
                final int index = i;
                SwipeMenuItem item = menu.items.get(i);
                TextView t = new TextView(getContext());
                t.setGravity(Gravity.CENTER);
                t.setBackground(item.background);
                t.setText(item.title);
                t.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
                t.setTextColor(item.titleColor);
                t.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is read at click time, so a recycled Row reports its current
                        // adapter position. The row is closed before the listener runs.
                        close();
                        if (menuListener != null) menuListener.onMenuItemClick(position, menu, index);
                    }
                });
                menuView.addView(t, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
                menuWidth += item.width;
            }
            // A View can have only one parent, so the content is detached from any earlier parent
            // before it is added here.
            if (content.getParent() != null) ((ViewGroup) content.getParent()).removeView(content);
            addView(content);
            addView(menuView);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int w = MeasureSpec.getSize(widthMeasureSpec);
            LayoutParams lp = content.getLayoutParams();
            // Content is forced to the row width. A fixed layout height is honoured; wrap or match
            // parent measures the content at its natural height.
            content.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), lp != null && lp.height >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = content.getMeasuredHeight();
            // The row takes the content's height, and the menu is sized to menuWidth by that
            // height.
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            setMeasuredDimension(w, h);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            content.layout(0, 0, r - l, b - t);
            // The menu lies wholly outside the row's bounds, so it shows only while the row is
            // scrolled left.
            menuView.layout(r - l, 0, r - l + menuWidth, b - t);
        }
    }

    private class MenuAdapter implements ListAdapter {
        final ListAdapter a;

        MenuAdapter(ListAdapter a) {
            this.a = a;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = convertView instanceof Row ? (Row) convertView : null;
            // The wrapped adapter gets back its own view from a recycled Row, never the Row
            // itself.
            View v = a.getView(position, row == null ? null : row.content, parent);
            // When the adapter returns a different view, a new Row is built around it, and that
            // runs the creator again.
            if (row == null || row.content != v) row = new Row(v);
            row.position = position;
            // The open offset is restored by position, because a recycled Row may have been open
            // for another position.
            row.scrollTo(position == openPos ? row.menuWidth : 0, 0);
            return row;
        }

        /**
         * The remaining calls delegate unchanged, so view types and recycling follow the wrapped
         * adapter.
         */
        @Override public boolean areAllItemsEnabled() { return a.areAllItemsEnabled(); }
        @Override public boolean isEnabled(int position) { return a.isEnabled(position); }
        @Override public void registerDataSetObserver(DataSetObserver o) { a.registerDataSetObserver(o); }
        @Override public void unregisterDataSetObserver(DataSetObserver o) { a.unregisterDataSetObserver(o); }
        @Override public int getCount() { return a.getCount(); }
        @Override public Object getItem(int position) { return a.getItem(position); }
        @Override public long getItemId(int position) { return a.getItemId(position); }
        @Override public boolean hasStableIds() { return a.hasStableIds(); }
        @Override public int getItemViewType(int position) { return a.getItemViewType(position); }
        @Override public int getViewTypeCount() { return a.getViewTypeCount(); }
        @Override public boolean isEmpty() { return a.isEmpty(); }
    }
}
