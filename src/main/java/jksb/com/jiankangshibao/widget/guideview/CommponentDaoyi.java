/*
 * Supplies a guide hint as an 18sp white text. The guide places it above the target and raises it
 * a further 10 dp.
 */
package jksb.com.jiankangshibao.widget.guideview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/** Hint over the 康康导医 button of the 导医 screen. */
public class CommponentDaoyi implements Component {
    @Override
    public View getView(Context context) {
        TextView t = new TextView(context);
        t.setText("点这里，康康为您导医");
        t.setTextColor(Color.WHITE);
        t.setTextSize(18);
        return t;
    }

    @Override
    public int getAnchor() {
        return ANCHOR_TOP;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        // A negative value moves the hint up. Guide multiplies it by density, so at density 2 it
        // becomes 20 px.
        return -10;
    }
}
