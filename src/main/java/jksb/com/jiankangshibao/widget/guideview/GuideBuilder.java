/*
 * Collects the guide's settings through chained setters and hands itself to the Guide it creates.
 * The Guide reads these package-private fields only when show runs, so changes made after
 * createGuide still take effect until then.
 */
package jksb.com.jiankangshibao.widget.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuideBuilder {
    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }

    View target;
    /**
     * alpha defaults to 150 of 255. graphStyle and corner default to 0, which gives a rectangle
     * with square corners.
     */
    int alpha = 150, graphStyle, corner;
    /**
     * Both are false by default: a hole is cut over the target, and the mask consumes every touch.
     */
    boolean overlayTarget, outsideTouchable;
    OnVisibilityChangedListener listener;
    /**
     * Hint views are added in this order, so later components lie on top of earlier ones.
     */
    final List<Component> components = new ArrayList<>();

    public GuideBuilder setTargetView(View target) {
        this.target = target;
        return this;
    }

    /** Dimming of the screen, 0-255. */
    public GuideBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    /** 0: the target is shown as a (rounded) rectangle, 1: as an oval. */
    public GuideBuilder setHighTargetGraphStyle(int style) {
        graphStyle = style;
        return this;
    }

    /** Corner radius of the target's rectangle, in dp. */
    public GuideBuilder setHighTargetCorner(int corner) {
        this.corner = corner;
        return this;
    }

    public GuideBuilder setOverlayTarget(boolean overlayTarget) {
        this.overlayTarget = overlayTarget;
        return this;
    }

    public GuideBuilder setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        components.add(component);
        return this;
    }

    public Guide createGuide() {
        return new Guide(this);
    }
}
