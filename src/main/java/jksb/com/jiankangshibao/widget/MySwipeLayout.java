/*
 * Subclasses SwipeRefreshLayout with only its two constructors and adds no behaviour, so layouts
 * can name it in place of the base class.
 */
package jksb.com.jiankangshibao.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class MySwipeLayout extends SwipeRefreshLayout {
    public MySwipeLayout(Context context) {
        super(context);
    }

    public MySwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
