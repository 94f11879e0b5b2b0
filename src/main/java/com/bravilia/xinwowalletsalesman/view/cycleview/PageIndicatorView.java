/*
 * Draws a centred row of round dots near the bottom of the view, one per page, with the current
 * page's dot in activePaint and the rest in inactivePaint. Callers pass the count through
 * setPageCount and the selected index through setCurrentPage. Only setCurrentPage calls
 * invalidate(). Nothing is drawn while the count is 0 or 1.
 */
package com.bravilia.xinwowalletsalesman.view.cycleview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 轮播的小页卡
 */
public class PageIndicatorView extends View implements
        PageIndicator {

    private Paint inactivePaint;
    private Paint activePaint;
    private Paint shadowPaint;

    private int pageCount = 0;
    private int currentPage = 0;

    /**
     * Both sizes start in sp and are turned into pixels in the constructor, so 7sp at a scale of 2
     * becomes 14px.
     */
    private float dotSize = 7F; //直径
    private float dotSpacing = 7F; //间距



    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Falls back to the system resources when no context is available.
        Resources r = getContext() == null ? Resources.getSystem() : getContext().getResources();
        dotSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dotSize, r.getDisplayMetrics());
        dotSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dotSpacing, r.getDisplayMetrics());

        inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        inactivePaint.setColor(Color.rgb(0xbb, 0xbb, 0xbb));
        activePaint.setColor(Color.rgb(71, 250, 101));
        shadowPaint.setColor(Color.argb(0x4d, 0xa9, 0xa9, 0xa9));

        inactivePaint.setAntiAlias(true);
        activePaint.setAntiAlias(true);
        shadowPaint.setAntiAlias(true);
    }

    @Override
    public final void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        invalidate();
    }

    @Override
    public final void setPageCount(int pageCount) {
        // No invalidate() here, so a new count shows only on the next redraw, for example the one
        // that setCurrentPage triggers.
        this.pageCount = pageCount;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A single page or no pages leaves the indicator blank.
        if (pageCount > 1) {
            RectF rectF = new RectF();
            int border = 2;

            rectF.bottom = getHeight()-dotSpacing+border;
            float rowWidth = 0;
            if (pageCount > 0) {
                // For 3 pages with 14px dots and 14px gaps the row is 3*14 + 2*14 = 70px wide, so
                // it starts at (width - 70) / 2.
                rowWidth = pageCount * dotSize;
                if (pageCount > 1) {
                    rowWidth += (pageCount - 1) * dotSpacing;
                }
            }

            rectF.left = (getWidth() - rowWidth) / 2f;
            // The rect is border (2px) tall, so every dot centre sits 1px above rectF.bottom.
            rectF.top = rectF.bottom - border;
            // The first slot is dotSpacing wide and later slots are dotSize wide; the two are
            // equal with the default values.
            rectF.right = rectF.left + dotSpacing;

            for (int i = 0; i < pageCount; i++) {
                // If currentPage is outside 0..pageCount-1, no dot is drawn as active.
                if (i == currentPage) {
                    canvas.drawCircle(rectF.right - (rectF.right - rectF.left) / 2, rectF.bottom - (rectF.bottom - rectF.top) / 2, dotSize / 2, activePaint);
                } else {
                    canvas.drawCircle(rectF.right - (rectF.right - rectF.left) / 2, rectF.bottom - (rectF.bottom - rectF.top) / 2, dotSize / 2, inactivePaint);
                    // Inactive dots also get a 2px bar filling their slot.
                    canvas.drawRect(rectF, inactivePaint);
                }
                // Moves to the next slot by leaving a gap of dotSpacing after the previous one.
                rectF.left = rectF.right + dotSpacing;
                rectF.right = rectF.left + dotSize;
            }
        }
    }
}
