/*
 * Draws a vertical A to Z index strip and reports the letter under the finger. dispatchTouchEvent
 * maps the touch's y position to a letter index. On each change, showLetter notifies the
 * LetterChangeListener and shows the letter in a centred popup, and onDraw repaints the strip with
 * that index highlighted. On lift or cancel the highlight clears and dismissTask is posted after a
 * delay. showLetter removes any pending dismissTask first, so a new touch keeps the popup up.
 */
package com.bravilia.xinwowalletsalesman.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.R;

public class BladeView extends View {
    /**
     * Letters in display order. Both the touch mapping and the row layout divide by this array's
     * length, so the length sets the number of rows.
     */
    String[] bladeUnitStrs;
    PopupWindow popupWindow;
    /**
     * True between a down event and the next up or cancel; onDraw uses it to choose the grey or
     * the white background.
     */
    boolean touching;

    public BladeView(Context context) {
        super(context);
        bladeUnitStrs = (new String[]{
                "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", 
                "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"
        });
        // -1 means nothing is selected, so no letter is highlighted and the first in-range touch
        // always counts as a change.
        selectedIndex = -1;
        paint = new Paint();
        touching = false;
        handler = new Handler();
        dismissTask = new DismissTask(this);
    }

    public BladeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bladeUnitStrs = (new String[]{
                "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", 
                "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"
        });
        selectedIndex = -1;
        paint = new Paint();
        touching = false;
        handler = new Handler();
        dismissTask = new DismissTask(this);
    }

    public BladeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        bladeUnitStrs = (new String[]{
                "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", 
                "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"
        });
        selectedIndex = -1;
        paint = new Paint();
        touching = false;
        handler = new Handler();
        dismissTask = new DismissTask(this);
    }

    /**
     * Does nothing, not even the popup, until a listener is set. The popup and its TextView are
     * built on first use and then reused; later calls only change the text and either update the
     * popup or show it.
     */
    private void showLetter(int index) {
        if (listener == null) {
            return;
        }
        listener.onLetterChanged(bladeUnitStrs[index]);
        handler.removeCallbacks(dismissTask);
        if (popupWindow == null) {
            popupText = new TextView(getContext());
            popupText.setBackgroundColor(Color.GRAY);
            popupText.setTextColor(Color.WHITE);
            popupText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.h_popup_fontsize));
            popupText.setGravity(Gravity.CENTER);
            int popupSize = getResources().getDimensionPixelSize(R.dimen.bladeview_popup_height);
            popupWindow = new PopupWindow(popupText, popupSize, popupSize);
        }
        // This equals bladeUnitStrs[index] only while the array holds A–Z in order, for example index 2
        // gives "C".
        String letter = Character.toString((char) (index + 65));
        popupText.setText(letter);
        if (popupWindow.isShowing()) {
            popupWindow.update();
        } else {
            View view = getRootView();
            // Anchoring to the root view centres the popup over the whole window, not next to the
            // strip.
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (touching) {
            canvas.drawColor(Color.parseColor("#AAAAAA"));
        } else {
            canvas.drawColor(Color.parseColor("#ffffff"));
        }
        int height = getHeight();
        int width = getWidth();
        // Integer division: a height of 530 gives 20 pixels per row, leaving 10 pixels unused at
        // the bottom.
        int itemHeight = height / bladeUnitStrs.length;
        for (int index = 0; index < bladeUnitStrs.length; index++) {
            paint.setColor(Color.parseColor("#ffcccccc"));
            paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.l_fontsize));
            paint.setFakeBoldText(true);
            paint.setAntiAlias(true);
            if (index == selectedIndex) {
                paint.setColor(Color.parseColor("#3399ff"));
            }
            // Centres each letter horizontally by subtracting half its measured width from the
            // middle of the view.
            float x = (float) (width / 2) - paint.measureText(bladeUnitStrs[index]) / 2.0F;
            // Each baseline sits at the bottom of its row, so row 0 draws at y = itemHeight.
            float y = index * itemHeight + itemHeight;
            canvas.drawText(bladeUnitStrs[index], x, y, paint);
            // Resetting clears the colour, size and flags, so every letter starts from the same
            // settings.
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        int oldIndex = selectedIndex;
        int height = getHeight();
        // Scales y to a letter index: on a 520-pixel view, y = 130 gives (130 / 520) * 26 = 6.5,
        // which truncates to 6 ("G"). Truncation toward zero maps small negative values to 0.
        // Touches far enough outside the view give indexes beyond the array, and the range checks
        // below ignore them.
        int index = (int) ((y / (float) height) * (float) bladeUnitStrs.length);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // The popup and highlight change only when the index differs from the last one and
                // lies inside the array.
                if (oldIndex != index && index >= 0 && index < bladeUnitStrs.length) {
                    showLetter(index);
                    selectedIndex = index;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                selectedIndex = -1;
                // The popup is dismissed 800 ms after the finger lifts or the gesture is cancelled.
                handler.postDelayed(dismissTask, 800L);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (oldIndex != index && index >= 0 && index < bladeUnitStrs.length) {
                    showLetter(index);
                    selectedIndex = index;
                    invalidate();
                }
                break;
        }
        // Consuming every event keeps the rest of the gesture's move and up events coming to this
        // view.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public final void setOnLetterChangedListener(LetterChangeListener letterChangeListener) {
        listener = letterChangeListener;
    }

    int selectedIndex;
    Paint paint;
    private Handler handler;
    Runnable dismissTask;
    private LetterChangeListener listener;
    private TextView popupText;
}
