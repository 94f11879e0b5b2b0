/*
 * Draws its own spinner over one child rather than moving the child. onMeasure and onLayout give
 * the first child the whole padded area, and dispatchDraw paints a circle over it, placed by
 * pullDistance. The touch methods start a drag only at an allowed edge, turn finger travel into
 * pullDistance, and on release past the trigger distance enter the refreshing state and call the
 * listener. While refreshing, touches are ignored and dispatchDraw keeps redrawing to turn the arc
 * until setRefreshing(false).
 */
package com.bravilia.xinwowalletsalesman.view.swiperefreshview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

/**
 * Layout around one scrolling child (a list). Pulling down while the child is at its top reports
 * a TOP refresh; pulling up while it is at its end reports a BOTTOM refresh ("load more"), when
 * that direction is enabled. A round spinner slides in from the edge that was pulled and turns
 * while refreshing.
 */
public class SwipyRefreshLayout extends ViewGroup {
    // Finger travel is halved, so the spinner follows at half the speed of the finger.
    private static final float DRAG_RATE = 0.5F;
    /**
     * Both sizes are in dp and are turned into pixels once in the constructor.
     */
    private static final int CIRCLE_DIAMETER = 40;
    private static final int TRIGGER_DISTANCE = 64;
    // One turn of the spinner; the colour changes after each turn.
    private static final int TURN_MILLIS = 1000;

    /**
     * The first child, found lazily because children are added after construction. Once set, it is
     * never looked up again.
     */
    private View target;
    private OnRefreshListener listener;
    // The pulls that are allowed. Until init() enables both ends only TOP is.
    private RefreshDirection direction;
    // The edge the spinner is shown at: TOP or BOTTOM.
    private RefreshDirection currentDirection;
    private boolean refreshing;
    private boolean dragging;
    /**
     * -1 means no finger is tracked. A move whose tracked pointer is missing is ignored.
     */
    private int activePointerId;
    private float downX;
    private float downY;
    private float dragStartY;
    /**
     * How far the spinner has come in from its edge, in pixels, from 0 up to twice the trigger
     * distance.
     */
    private float pullDistance;
    /**
     * When the turning began. dispatchDraw derives the arc's angle, sweep and colour from the time
     * since then.
     */
    private long refreshStartTime;
    private int touchSlop;
    private float circleDiameter;
    private float triggerDistance;
    /**
     * Stays black until setColorSchemeResources gives at least one colour. It is never empty,
     * because dispatchDraw indexes it modulo its length.
     */
    private int[] colors;
    private Paint circlePaint;
    private Paint shadowPaint;
    private Paint arcPaint;
    private RectF arcRect;

    public SwipyRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        direction = RefreshDirection.TOP;
        currentDirection = RefreshDirection.TOP;
        refreshing = false;
        dragging = false;
        activePointerId = -1;
        pullDistance = 0F;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        // At density 2 the circle is 80 px wide and a pull of 128 px triggers.
        circleDiameter = CIRCLE_DIAMETER * density;
        triggerDistance = TRIGGER_DISTANCE * density;
        colors = new int[]{Color.BLACK};
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(0xFFFAFAFA);
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setColor(0x33000000);
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(3F * density);
        arcRect = new RectF();
    }

    /**
     * Enables pulling from both ends: a pull down refreshes (TOP) and a pull up loads more
     * (BOTTOM). Screens that want only one end call setDirection afterwards.
     */
    public void init() {
        direction = RefreshDirection.BOTH;
    }

    /**
     * The spinner colours, as colour resource ids. The spinner takes the next colour after each
     * turn.
     */
    public void setColorSchemeResources(int... colorResIds) {
        // Resolves each resource to a colour value. An empty argument list keeps the current
        // colours.
        int[] resolved = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            resolved[i] = getResources().getColor(colorResIds[i]);
        }
        if (resolved.length > 0) {
            colors = resolved;
        }
        invalidate();
    }

    public void setDirection(RefreshDirection refreshDirection) {
        direction = refreshDirection;
    }

    public RefreshDirection getDirection() {
        return direction;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        listener = onRefreshListener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * true shows the spinner without telling the listener (the caller loads the data itself);
     * false hides it. Setting the state it already has does nothing.
     */
    public void setRefreshing(boolean refresh) {
        if (refreshing == refresh) {
            return;
        }
        refreshing = refresh;
        // Any drag in progress is dropped.
        dragging = false;
        if (refresh) {
            // With BOTH the spinner shows at the top. It shows at the bottom only when direction
            // is BOTTOM.
            currentDirection = direction == RefreshDirection.BOTTOM ? RefreshDirection.BOTTOM : RefreshDirection.TOP;
            // Puts the spinner at its resting place, the same as after a released pull.
            pullDistance = triggerDistance;
            refreshStartTime = AnimationUtils.currentAnimationTimeMillis();
        } else {
            pullDistance = 0F;
        }
        invalidate();
    }

    private void ensureTarget() {
        if (target == null && getChildCount() > 0) {
            target = getChildAt(0);
        }
    }

    private boolean allows(RefreshDirection refreshDirection) {
        return direction == RefreshDirection.BOTH || direction == refreshDirection;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the size the parent offers; the child does not affect it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        ensureTarget();
        if (target != null) {
            int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            // The child is measured to exactly fill the area inside the padding, clamped at zero
            // if the padding is larger than the view.
            target.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(height, 0), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ensureTarget();
        if (target != null) {
            // Child bounds are relative to this view, hence r - l and b - t.
            target.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
        }
    }

    /**
     * Starts a drag once the finger has moved past the touch slop, mostly vertically, towards an
     * enabled end at which the child can scroll no further.
     */
    private boolean checkStartDrag(float x, float y) {
        float dx = x - downX;
        float dy = y - downY;
        // The movement must exceed the slop and be more vertical than horizontal. For example, dy
        // -30 and dx 10 with a slop of 16 go on to the edge checks.
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return false;
        }
        // A pull down counts only at the child's top, and a pull up only at its end. Otherwise
        // nothing starts, and the check repeats on the next move.
        if (dy > 0 && allows(RefreshDirection.TOP) && !target.canScrollVertically(-1)) {
            currentDirection = RefreshDirection.TOP;
        } else if (dy < 0 && allows(RefreshDirection.BOTTOM) && !target.canScrollVertically(1)) {
            currentDirection = RefreshDirection.BOTTOM;
        } else {
            return false;
        }
        dragging = true;
        dragStartY = y;
        pullDistance = 0F;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        ensureTarget();
        // While refreshing the layout takes no events, so the child scrolls freely under the
        // turning spinner.
        if (!isEnabled() || refreshing || target == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                // findPointerIndex gives a negative index when the tracked pointer is not in this
                // event.
                int index = event.findPointerIndex(activePointerId);
                if (index < 0) {
                    return false;
                }
                if (!dragging) {
                    checkStartDrag(event.getX(index), event.getY(index));
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                activePointerId = -1;
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent and cancels it for the
        // child.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ensureTarget();
        if (!isEnabled() || refreshing || target == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                // Claims the gesture even when the child did not, so later moves reach this
                // method.
                return true;
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(activePointerId);
                if (index < 0) {
                    return false;
                }
                float y = event.getY(index);
                if (!dragging && !checkStartDrag(event.getX(index), y)) {
                    return true;
                }
                // Travel inward from the pulled edge: down for TOP, up for BOTTOM. With a 128 px
                // trigger, 300 px of travel gives 150, past the trigger, and 600 px gives 300,
                // clamped to 256.
                float moved = currentDirection == RefreshDirection.TOP ? y - dragStartY : dragStartY - y;
                // The spinner stops at twice the trigger distance however far the finger goes.
                pullDistance = Math.min(Math.max(moved * DRAG_RATE, 0F), triggerDistance * 2F);
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // A new finger takes over the drag from where the spinner is now.
                int index = event.getActionIndex();
                activePointerId = event.getPointerId(index);
                float y = event.getY(index);
                // Works the start back out so pullDistance stays the same. For TOP, pullDistance
                // 100 with the new finger at y 400 gives dragStartY 200, and that finger's next
                // move continues from 100.
                dragStartY = currentDirection == RefreshDirection.TOP ? y - pullDistance / DRAG_RATE : y + pullDistance / DRAG_RATE;
                return true;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(event);
                return true;
            case MotionEvent.ACTION_UP:
                activePointerId = -1;
                if (dragging) {
                    dragging = false;
                    // Below the trigger the spinner vanishes at once, with no slide back.
                    if (pullDistance >= triggerDistance) {
                        startRefresh();
                    } else {
                        pullDistance = 0F;
                        invalidate();
                    }
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                activePointerId = -1;
                dragging = false;
                // A cancel never refreshes, however far the pull went.
                pullDistance = 0F;
                invalidate();
                return false;
        }
        return true;
    }

    private void onSecondaryPointerUp(MotionEvent event) {
        int index = event.getActionIndex();
        if (event.getPointerId(index) == activePointerId) {
            int newIndex = index == 0 ? 1 : 0;
            activePointerId = event.getPointerId(newIndex);
            float y = event.getY(newIndex);
            // The same back-calculation as for a new finger, so the spinner does not jump when the
            // active finger lifts.
            dragStartY = currentDirection == RefreshDirection.TOP ? y - pullDistance / DRAG_RATE : y + pullDistance / DRAG_RATE;
        }
    }

    /**
     * A pull released past the threshold: the spinner stays at its resting place and turns, and
     * the listener is told which end was pulled.
     */
    private void startRefresh() {
        refreshing = true;
        // Holds the spinner at the trigger distance while refreshing. For example, a release at
        // 200 px moves it back to 128.
        pullDistance = triggerDistance;
        refreshStartTime = AnimationUtils.currentAnimationTimeMillis();
        invalidate();
        if (listener != null) {
            // refreshing is already true here, so the listener may call setRefreshing(false) at
            // once.
            listener.onRefresh(currentDirection);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the spinner covers the child.
        super.dispatchDraw(canvas);
        if (!refreshing && pullDistance <= 0F) {
            return;
        }
        float radius = circleDiameter / 2F;
        float cx = getWidth() / 2F;
        float cy;
        if (currentDirection == RefreshDirection.BOTTOM) {
            // For TOP, the circle's lower edge sits pullDistance below the top. For BOTTOM, its
            // upper edge sits pullDistance above the bottom. At the 64 dp trigger the 40 dp circle
            // is fully in view with 24 dp to spare.
            cy = getHeight() - pullDistance + radius;
        } else {
            cy = pullDistance - radius;
        }
        // The shadow is a circle a twelfth larger, shifted down a twelfth of the radius and drawn
        // first, so the fill leaves only its rim showing.
        canvas.drawCircle(cx, cy + radius / 12F, radius + radius / 12F, shadowPaint);
        canvas.drawCircle(cx, cy, radius, circlePaint);
        float inset = radius / 2F;
        // The box is inset by half the radius, so the arc runs at half the circle's radius.
        arcRect.set(cx - radius + inset, cy - radius + inset, cx + radius - inset, cy + radius - inset);
        float startAngle;
        float sweepAngle;
        if (refreshing) {
            long elapsed = AnimationUtils.currentAnimationTimeMillis() - refreshStartTime;
            // The arc turns once per TURN_MILLIS from 12 o'clock, and its sweep grows from 30 to
            // 270 degrees and back within each turn. For example, at 2500 ms the start is 90, the
            // sweep 270 and the colour index 2 modulo the colour count.
            startAngle = (elapsed % TURN_MILLIS) * 360F / TURN_MILLIS - 90F;
            sweepAngle = 30F + 240F * (float) Math.abs(Math.sin(elapsed * Math.PI / TURN_MILLIS));
            arcPaint.setColor(colors[(int) ((elapsed / TURN_MILLIS) % colors.length)]);
            arcPaint.setAlpha(255);
            // Requests the next frame, so the spinner keeps turning for as long as refreshing
            // stays true.
            postInvalidateOnAnimation();
        } else {
            // While pulling the arc grows with the distance, and turns opaque once a release
            // would refresh.
            float progress = Math.min(pullDistance / triggerDistance, 1F);
            // The arc rotates one degree per pixel pulled. At 64 px of a 128 px trigger the start
            // is -26, the sweep 135 and the alpha 110.
            startAngle = -90F + pullDistance;
            sweepAngle = 270F * progress;
            arcPaint.setColor(colors[0]);
            arcPaint.setAlpha(progress >= 1F ? 255 : 110);
        }
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, arcPaint);
    }
}
