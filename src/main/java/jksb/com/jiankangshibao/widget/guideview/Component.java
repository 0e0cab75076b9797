package jksb.com.jiankangshibao.widget.guideview;

import android.content.Context;
import android.view.View;

/** A hint shown beside the guide's target: its view, the side of the target it goes on, and offsets in dp. */
public interface Component {
    int ANCHOR_LEFT = 1, ANCHOR_TOP = 2, ANCHOR_RIGHT = 3, ANCHOR_BOTTOM = 4;

    View getView(Context context);

    int getAnchor();

    int getXOffset();

    int getYOffset();
}
