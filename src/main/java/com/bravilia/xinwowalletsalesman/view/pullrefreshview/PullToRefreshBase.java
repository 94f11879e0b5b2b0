/*
 * Turns downward drags on a subclass's view into a pull-to-refresh gesture. The header is stacked
 * above the wrapped view and hidden by negative top padding. The touch methods scroll the whole
 * layout by half the finger travel to reveal it, switching the header's label as the pull crosses
 * the header height. A release past that height holds the header in view and calls the listener,
 * and touches are ignored until onRefreshComplete slides back to 0. All slides run through one
 * Scroller, driven frame by frame from computeScroll.
 */
package com.bravilia.xinwowalletsalesman.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.bravilia.xinwowalletsalesman.view.pullrefreshview.internal.LoadingLayout;

/**
 * Wraps a scrolling view (the refreshable view) under a header LoadingLayout that sits above the
 * top edge. Pulling down while the view is at its top scrolls the header in; releasing once it is
 * fully shown refreshes and tells the listener, and onRefreshComplete hides the header again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    // The header follows the finger at half its speed.
    private static final float FRICTION = 2.0F;
    private static final int SMOOTH_SCROLL_MILLIS = 250;

    private T refreshableView;
    private LoadingLayout headerLayout;
    /**
     * Header height in pixels. It is both the pull threshold and the scroll offset that keeps the
     * header shown while refreshing.
     */
    private int headerHeight;
    private boolean refreshing;
    /**
     * True from the moment a drag starts until the finger lifts or the gesture is cancelled.
     */
    private boolean dragging;
    private float downX;
    private float downY;
    /**
     * Finger y when the drag began, so the slop already travelled does not count toward the pull.
     */
    private float dragStartY;
    private int touchSlop;
    private Scroller scroller;
    private OnPullRefreshListener refreshListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
        headerLayout = new LoadingLayout(context, Mode.PULL_FROM_START, Orientation.VERTICAL, null);
        // Taken from LoadingLayout's fixed dp size, e.g. 120 px at density 2.
        headerHeight = headerLayout.getContentSize();
        addView(headerLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerHeight));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1F));
        // The header is kept above the top edge until a pull scrolls it in.
        setPadding(0, -headerHeight, 0, 0);
    }

    /**
     * Makes the wrapped view. Called from the constructor, before the subclass's own fields are
     * initialised.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnPullRefreshListener onPullRefreshListener) {
        refreshListener = onPullRefreshListener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Ends a refresh: the header scrolls away and returns to its pull look.
     */
    public final void onRefreshComplete() {
        if (refreshing) {
            refreshing = false;
            headerLayout.reset();
            smoothScrollTo(0);
        }
    }

    /**
     * A pull may start only while the wrapped view can scroll no further up.
     */
    protected boolean isReadyForPull() {
        return !refreshableView.canScrollVertically(-1);
    }

    private boolean checkStartDrag(float x, float y) {
        float dx = x - downX;
        float dy = y - downY;
        // Only downward movement counts, and it must exceed the slop and be more vertical than
        // horizontal. With a slop of 16, dy 20 and dx 5 start a drag; dy 20 and dx 25 do not.
        if (dy > touchSlop && dy > Math.abs(dx) && isReadyForPull()) {
            dragging = true;
            dragStartY = y;
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing neither touch method handles events, so the wrapped view can scroll
        // while the header is shown.
        if (!isEnabled() || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    checkStartDrag(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Returning true takes the rest of the gesture from the wrapped view. Later moves arrive
        // at onTouchEvent with dragging already set.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                // Returning false when not at the top means this view gets no more events of the
                // gesture.
                return isReadyForPull();
            case MotionEvent.ACTION_MOVE: {
                if (!dragging && !checkStartDrag(event.getX(), event.getY())) {
                    return true;
                }
                // Half the finger travel since the drag began, never negative. For example, 300 px
                // down gives pull 150, and scrolling to -150 brings the hidden header into view.
                int pull = (int) Math.max((event.getY() - dragStartY) / FRICTION, 0F);
                scrollTo(0, -pull);
                // With a 120 px header, a pull of 150 shows the release look and a pull of 100 the
                // pull look.
                if (pull >= headerHeight) {
                    headerLayout.releaseToRefresh();
                } else {
                    headerLayout.pullToRefresh();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Only a real lift at or past the header height refreshes, judged by the
                    // scroll that the last move applied. A cancel always slides back.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && -getScrollY() >= headerHeight) {
                        startRefresh();
                    } else {
                        headerLayout.reset();
                        smoothScrollTo(0);
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    /**
     * refreshing is set before the listener runs, so the listener may call onRefreshComplete at
     * once.
     */
    private void startRefresh() {
        refreshing = true;
        headerLayout.refreshing();
        // Slides to -headerHeight, so exactly the header stays visible while refreshing.
        smoothScrollTo(-headerHeight);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void smoothScrollTo(int y) {
        // Stops any running slide so the new one starts from the current position. For example, a
        // slide from -150 to -120 moves 30 px.
        scroller.forceFinished(true);
        scroller.startScroll(0, getScrollY(), 0, y - getScrollY(), SMOOTH_SCROLL_MILLIS);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the Scroller's current y and asks for another frame until the slide
        // ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }
}
