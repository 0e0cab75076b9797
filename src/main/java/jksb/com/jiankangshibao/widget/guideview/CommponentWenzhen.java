/*
 * Supplies a guide hint as an 18sp white text. The guide places it below the target and lowers it
 * a further 10 dp.
 */
package jksb.com.jiankangshibao.widget.guideview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/** Hint under the 提问 button of the 问诊 screen. */
public class CommponentWenzhen implements Component {
    @Override
    public View getView(Context context) {
        TextView t = new TextView(context);
        t.setText("点这里，向医生提问");
        t.setTextColor(Color.WHITE);
        t.setTextSize(18);
        return t;
    }

    @Override
    public int getAnchor() {
        return ANCHOR_BOTTOM;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        // A positive value moves the hint down. Guide multiplies it by density, so at density 3 it
        // becomes 30 px.
        return 10;
    }
}
