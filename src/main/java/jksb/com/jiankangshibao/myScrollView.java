/*
 * Calls the registered Back listener whenever the view scrolls downward and can scroll no further
 * down.
 */
package jksb.com.jiankangshibao;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A ScrollView that reports when it is scrolled down to the bottom. */
public class myScrollView extends ScrollView {
    public interface Back { void back(); }

    private Back listener;

    public myScrollView(Context context) {
        super(context);
    }

    public myScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Back listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // t > oldt limits the call to downward movement. canScrollVertically(1) returning false
        // means the bottom is reached. Each further downward change at the bottom calls back
        // again.
        if (listener != null && t > oldt && !canScrollVertically(1)) listener.back();
    }
}
