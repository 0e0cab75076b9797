/*
 * ScrollView subclass that forwards each vertical scroll change to a single optional listener.
 */
package jksb.com.jiankangshibao;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A ScrollView that reports the scroll direction: 1 up, 2 down. */
public class My2ScrollView extends ScrollView {
    public interface Back { void back(int type); }

    private Back listener;

    public My2ScrollView(Context context) {
        super(context);
    }

    public My2ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Back listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A smaller t means the content moved back toward the top, which reports 1.
        // Horizontal-only changes, where t equals oldt, are not reported.
        if (listener != null && t != oldt) listener.back(t < oldt ? 1 : 2);
    }
}
