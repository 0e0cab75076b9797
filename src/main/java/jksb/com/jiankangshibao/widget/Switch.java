/*
 * Draws an on/off control itself rather than with drawables. It paints a pill-shaped track, green
 * when checked and grey otherwise, with a white knob at the right or left end.
 */
package jksb.com.jiankangshibao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/** An on/off switch drawn as a track with a round knob. */
public class Switch extends CompoundButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Switch(Context context) {
        this(context, null);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Redraws after every state change, because onDraw takes its whole look from isChecked.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // Asks for 50 by 30 dp, and resolveSize adjusts that to the parent's limits.
        setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec), resolveSize((int) (30 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), r = getHeight() / 2f;
        paint.setColor(isChecked() ? 0xFF4CD964 : 0xFFCCCCCC);
        canvas.drawRoundRect(0, 0, w, getHeight(), r, r, paint);
        paint.setColor(Color.WHITE);
        // The knob's centre sits one radius in from an end. Its radius is 85% of half the height,
        // which leaves a margin around it.
        canvas.drawCircle(isChecked() ? w - r : r, r, r * 0.85f, paint);
    }
}
