/*
 * Adapts the footer list for use inside a scrolling parent. It measures itself to its full content
 * height, so its own scroll callbacks no longer show when the footer comes into view. Instead it
 * listens to the view tree's scroll changes and calls check, which asks whether the footer is
 * actually visible on the screen.
 */
package jksb.com.jiankangshibao.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

/** A ListViewWithFooter measured to its full height, for use inside a scroll view. */
public class ListViewForScrollViewWithFooter extends ListViewWithFooter implements ViewTreeObserver.OnScrollChangedListener {
    public ListViewForScrollViewWithFooter(Context context) {
        super(context);
    }

    public ListViewForScrollViewWithFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its mode in the top two bits, so the size is shifted right by two to
        // fit. AT_MOST then lets the list lay out every row.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    protected boolean footerInView() {
        // The footer counts as in view only while it is attached to this list and some part of it
        // is on screen. getGlobalVisibleRect returns false when the scrolling parent clips it
        // entirely.
        return footer.getParent() == this && footer.getGlobalVisibleRect(new Rect());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before detaching so the tree observer stops calling a list that has left the
        // window.
        getViewTreeObserver().removeOnScrollChangedListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onScrollChanged() {
        check();
    }
}
