/*
 * Holds a GuideBuilder's settings. show adds a full-screen FrameLayout to the activity's decor
 * view. The frame paints a translucent black layer with a hole cut over the target, places each
 * component's view around the target's bounds, and consumes touches; the end of a tap removes it
 * through dismiss. The builder's listener gets onShown after the frame is added and onDismiss
 * after it is removed. show reads the sizes and position of the target and the decor view once, so
 * it needs both laid out first.
 */
package jksb.com.jiankangshibao.widget.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A first-run overlay: dims the screen except the target and shows the components' hints; a tap removes it. */
public class Guide {
    private final GuideBuilder b;
    /**
     * False by default, so show uses screen coordinates unless this is set.
     */
    private boolean inWindow;
    private View mask;

    Guide(GuideBuilder b) {
        this.b = b;
    }

    /** true: place by the target's location in the window, false: on the screen. */
    public void setShouldCheckLocInWindow(boolean inWindow) {
        this.inWindow = inWindow;
    }

    public void show(Activity activity) {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final float d = activity.getResources().getDisplayMetrics().density;
        int[] loc = new int[2];
        if (inWindow) b.target.getLocationInWindow(loc);
        else b.target.getLocationOnScreen(loc);
        // The target's bounds are fixed when show runs, so if the target moves later the hole and
        // the hints stay where they were.
        final RectF rect = new RectF(loc[0], loc[1], loc[0] + b.target.getWidth(), loc[1] + b.target.getHeight());
        FrameLayout m = new FrameLayout(activity) {
            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            protected void onDraw(Canvas canvas) {
                Path p = new Path();
                // EVEN_ODD turns the inner shape into a hole: pixels inside both the full
                // rectangle and the target shape are left unfilled.
                p.setFillType(Path.FillType.EVEN_ODD);
                p.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
                // Without overlayTarget a hole is cut: an oval for style 1, otherwise a rounded
                // rectangle. The corner is in dp and is turned into pixels, so 8 at density 2
                // gives a 16 px radius.
                if (!b.overlayTarget) {
                    if (b.graphStyle == 1) p.addOval(rect, Path.Direction.CW);
                    else p.addRoundRect(rect, b.corner * d, b.corner * d, Path.Direction.CW);
                }
                paint.setColor(Color.argb(b.alpha, 0, 0, 0));
                canvas.drawPath(p, paint);
            }

            @Override
            public boolean onTouchEvent(MotionEvent e) {
                // With outsideTouchable, touches outside the target fall through to the views
                // below. Every other touch is consumed, and its ACTION_UP dismisses the guide.
                if (b.outsideTouchable && !rect.contains(e.getX(), e.getY())) return false;
                if (e.getActionMasked() == MotionEvent.ACTION_UP) dismiss();
                return true;
            }
        };
        // A FrameLayout skips onDraw by default; clearing this flag makes the dim layer draw.
        m.setWillNotDraw(false);
        int w = decor.getWidth(), h = decor.getHeight();
        for (Component c : b.components) {
            View v = c.getView(activity);
            // Each hint is measured first, with the decor width as its limit, so its size is known
            // before its margins are chosen.
            v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int vw = v.getMeasuredWidth(), vh = v.getMeasuredHeight();
            // A hint starts centred on the target, and the anchor then overrides one axis. For
            // example, ANCHOR_TOP keeps the horizontal centre and moves the hint up so its bottom
            // meets the target's top. Any anchor other than LEFT, RIGHT or TOP is treated as
            // BOTTOM.
            float x = rect.centerX() - vw / 2f, y = rect.centerY() - vh / 2f;
            switch (c.getAnchor()) {
                case Component.ANCHOR_LEFT: x = rect.left - vw; break;
                case Component.ANCHOR_RIGHT: x = rect.right; break;
                case Component.ANCHOR_TOP: y = rect.top - vh; break;
                default: y = rect.bottom;
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The offsets are in dp and are scaled by density, then each margin is clamped inside
            // the decor. On a 720 px screen, a 100 px wide hint at x = -30 gets leftMargin 0, and
            // one at x = 650 gets 620.
            lp.leftMargin = (int) Math.max(0, Math.min(w - vw, x + c.getXOffset() * d));
            lp.topMargin = (int) Math.max(0, Math.min(h - vh, y + c.getYOffset() * d));
            m.addView(v, lp);
        }
        mask = m;
        decor.addView(m, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (b.listener != null) b.listener.onShown();
    }

    private void dismiss() {
        // A repeated ACTION_UP or dismiss call after removal returns here, so onDismiss is not
        // called again.
        if (mask == null) return;
        ((ViewGroup) mask.getParent()).removeView(mask);
        mask = null;
        if (b.listener != null) b.listener.onDismiss();
    }
}
