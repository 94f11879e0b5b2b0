/*
 * Check mark that either defers entirely to ImageView when a drawable is set, or measures and
 * draws itself. In the second case it uses a 20 dp default size and draws a ring plus an inner
 * dot, redrawn on every setSelected through invalidate.
 */
package com.bravilia.xinwowalletsalesman.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round check mark of a list row, switched with setSelected. With an image set from XML the
 * image's selected state shows the choice; without one it draws a ring, filled with a dot while
 * selected.
 */
public class RedioButton extends ImageView {
    // Size in dp when the layout leaves it to the view.
    private static final int DEFAULT_SIZE = 20;

    private Paint ringPaint;
    private Paint dotPaint;

    public RedioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        // 1.5 dp stroke, which is 3 pixels at density 2.0.
        ringPaint.setStrokeWidth(1.5F * density);
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(Color.parseColor("#3399ff"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getDrawable() != null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int size = (int) (DEFAULT_SIZE * getResources().getDisplayMetrics().density);
        // resolveSize keeps the default unless the parent's spec overrides it. At density 3.0 the
        // 60 px default becomes 40 under an AT_MOST 40 or EXACTLY 40 spec.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Redraws so the ring color and the dot follow the new state.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() != null) {
            return;
        }
        float cx = getWidth() / 2F;
        float cy = getHeight() / 2F;
        // The stroke is centered on the circle's path, so the radius is pulled in to keep it
        // inside the view: a 60 x 60 view with a 3 px stroke gets radius 27.
        float radius = Math.min(getWidth(), getHeight()) / 2F - ringPaint.getStrokeWidth();
        ringPaint.setColor(isSelected() ? dotPaint.getColor() : Color.parseColor("#cccccc"));
        canvas.drawCircle(cx, cy, radius, ringPaint);
        if (isSelected()) {
            canvas.drawCircle(cx, cy, radius / 2F, dotPaint);
        }
    }
}
