/*
 * Turns horizontal touch drags into scroll offsets over three child views and settles them with a
 * Scroller. onInterceptTouchEvent and onTouchEvent decide when a drag starts; onTouchEvent moves
 * the scroll and, on release, picks a direction for snapTo. computeScroll then animates, and
 * completeSnap rotates the pages array, moves currentPage modulo pageCount and resets the scroll
 * to 0. dataChanged and bindPages rebind all three slots from currentPage. init() must run before
 * setAdapter or reset, since both use the Scroller it creates.
 */
package com.bravilia.xinwowalletsalesman.view.cycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * Horizontal pager over a CyclePagerAdapter that pages on swipe and cycles: after the last page
 * comes the first again. It keeps three reused pages, the previous, the current and the next,
 * laid out side by side with the current one in view; a swipe past half a page (or a fling)
 * turns to the neighbour, and the page that left is rebound as the new neighbour. Taps reach the
 * pages' own listeners; only horizontal drags are taken.
 */
public class PagedView extends ViewGroup {
    /**
     * Every snap takes this long in milliseconds, whatever the distance.
     */
    private static final int SNAP_MILLIS = 300;
    // A fling faster than this (dp per second) turns the page even when moved less than half.
    private static final int FLING_VELOCITY = 400;

    /**
     * While true, the next layout jumps straight to the current page, ending any page turn.
     */
    protected boolean firstLayout = true;
    /**
     * With a single page (nothing to cycle to), whether it may still be dragged a little and
     * springs back.
     */
    protected boolean allowOverScroll = true;

    private CyclePagerAdapter adapter;
    private PageIndicator indicator;
    // The reused pages: [0] previous, [1] current, [2] next.
    private View[] pages;
    /**
     * Data position shown in pages[1]; it lies in 0 to pageCount - 1 whenever pageCount > 0.
     */
    private int currentPage;
    /**
     * Adapter count cached by dataChanged; 0 turns off touch handling.
     */
    private int pageCount;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    /**
     * FLING_VELOCITY in px per second; for example, 400 dp/s at density 3 gives 1200.
     */
    private int flingVelocity;
    private float downX;
    private float downY;
    private float lastX;
    /**
     * Set once a move passes canStartDrag in this gesture; onInterceptTouchEvent returns it to
     * take the events from the children.
     */
    private boolean dragging;
    /**
     * True from snapTo until completeSnap; snapDirection holds the direction completeSnap will
     * apply.
     */
    private boolean snapping;
    private int snapDirection;

    public PagedView(Context context) {
        this(context, null);
    }

    public PagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Subclasses call init() themselves once they are set up.
     */
    public PagedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void init() {
        // DecelerateInterpolator makes a snap start fast and slow down into place.
        scroller = new Scroller(getContext(), new DecelerateInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        flingVelocity = (int) (FLING_VELOCITY * getResources().getDisplayMetrics().density);
        currentPage = 0;
        allowOverScroll = true;
    }

    /**
     * The indicator is given the page count and the current page now and whenever they change.
     */
    public void setIndicator(PageIndicator pageIndicator) {
        indicator = pageIndicator;
        updateIndicator();
    }

    private void updateIndicator() {
        if (indicator != null) {
            indicator.setPageCount(pageCount);
            indicator.setCurrentPage(currentPage);
        }
    }

    /**
     * Back to page 0 with no scroll offset; the adapter and its pages are dropped.
     */
    public void reset() {
        // Stops the animation without a later completeSnap, so the pending direction is never
        // applied.
        scroller.forceFinished(true);
        snapping = false;
        snapDirection = 0;
        dragging = false;
        if (adapter != null) {
            // Detaches the old adapter, so its notifyDataChanged no longer reaches this view.
            adapter.cycleView = null;
        }
        adapter = null;
        removeAllViews();
        pages = null;
        pageCount = 0;
        currentPage = 0;
        scrollTo(0, 0);
        updateIndicator();
    }

    /**
     * Makes the three reused pages with the adapter and shows its first item.
     */
    public void setAdapter(CyclePagerAdapter cyclePagerAdapter) {
        scroller.forceFinished(true);
        snapping = false;
        snapDirection = 0;
        if (adapter != null) {
            adapter.cycleView = null;
        }
        adapter = cyclePagerAdapter;
        removeAllViews();
        pages = null;
        // Starts from item 0, even when the same adapter is set again.
        currentPage = 0;
        scrollTo(0, 0);
        if (adapter != null) {
            adapter.cycleView = this;
            pages = new View[3];
            for (int i = 0; i < pages.length; i++) {
                // createView runs exactly three times per setAdapter; these three pages are the
                // only ones used until the next setAdapter.
                pages[i] = adapter.createView();
                addView(pages[i]);
            }
        }
        // Reads the count, binds the pages and updates the indicator; with a null adapter this
        // sets pageCount to 0.
        dataChanged();
    }

    /**
     * Rebinds the three pages to the adapter's data; a current page past the new count goes
     * back to 0.
     */
    void dataChanged() {
        // A page turn in progress is completed first, so currentPage and the page order are final
        // before rebinding.
        if (snapping) {
            scroller.abortAnimation();
            completeSnap();
        }
        pageCount = adapter == null ? 0 : adapter.getCount();
        // For example, on page 4 when the count drops to 3, the view returns to page 0.
        if (currentPage >= pageCount) {
            currentPage = 0;
        }
        bindPages();
        updateIndicator();
    }

    private void bindPages() {
        if (pages == null) {
            return;
        }
        // With no data, all three slots stay in place but are hidden.
        if (pageCount == 0) {
            for (View page : pages) {
                page.setVisibility(View.INVISIBLE);
            }
            return;
        }
        pages[1].setVisibility(View.VISIBLE);
        adapter.instantiateItem(pages[1], currentPage);
        if (pageCount > 1) {
            pages[0].setVisibility(View.VISIBLE);
            // Neighbours wrap around: with 5 items and currentPage 0, the previous slot gets item
            // 4 and the next slot item 1.
            adapter.instantiateItem(pages[0], (currentPage - 1 + pageCount) % pageCount);
            pages[2].setVisibility(View.VISIBLE);
            adapter.instantiateItem(pages[2], (currentPage + 1) % pageCount);
        } else {
            // A single item has no neighbours, so the side slots are hidden and a single-page drag
            // shows empty space at the edges.
            pages[0].setVisibility(View.INVISIBLE);
            pages[2].setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the size the parent offers; with an UNSPECIFIED spec it falls back to the
        // suggested minimum.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Every page is measured to exactly the inner size, clamped to 0 when the padding exceeds
        // the size.
        int childWidth = MeasureSpec.makeMeasureSpec(Math.max(width - getPaddingLeft() - getPaddingRight(), 0), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(Math.max(height - getPaddingTop() - getPaddingBottom(), 0), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutPages();
        // firstLayout is true for the first layout and whenever it is set again; such a layout
        // ends any turn and centres the current page.
        if (firstLayout) {
            if (snapping) {
                scroller.abortAnimation();
                completeSnap();
            }
            scrollTo(0, 0);
            firstLayout = false;
        }
    }

    // The current page fills the view at scroll 0; the previous page lies one width to the left,
    // the next one width to the right.
    private void layoutPages() {
        if (pages == null) {
            return;
        }
        // The step is the full view width including padding. For example, width 1080 with 20 px
        // padding on each side puts the previous page at left -1060, the current at 20 and the
        // next at 1100.
        int step = getWidth();
        for (int i = 0; i < pages.length; i++) {
            int left = getPaddingLeft() + (i - 1) * step;
            pages[i].layout(left, getPaddingTop(), left + pages[i].getMeasuredWidth(), getPaddingTop() + pages[i].getMeasuredHeight());
        }
    }

    /**
     * A drag starts only past touchSlop, when the move is more sideways than vertical, and when
     * there is more than one page or over-scroll is allowed. For example, with a slop of 24, dx 30
     * and dy 10 starts a drag, but dx 30 and dy 40 does not.
     */
    private boolean canStartDrag(float x, float y) {
        float dx = Math.abs(x - downX);
        float dy = Math.abs(y - downY);
        return dx > touchSlop && dx > dy && (pageCount > 1 || allowOverScroll);
    }

    private void startDrag(float x) {
        dragging = true;
        lastX = x;
        // From here on the swipe is this view's: lists around it must not take it over.
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With nothing to show, touches go straight to the children and to the parent.
        if (pages == null || pageCount == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Down positions are recorded here too, because when a child takes the down event
                // this view's onTouchEvent never sees it.
                downX = event.getX();
                downY = event.getY();
                lastX = downX;
                dragging = false;
                // A touch during a page turn finishes the turn at once.
                if (snapping) {
                    scroller.abortAnimation();
                    completeSnap();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canStartDrag(event.getX(), event.getY())) {
                    startDrag(event.getX());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Once this returns true the child gets a cancel, and the rest of the gesture comes to
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pages == null || pageCount == 0) {
            return false;
        }
        // One tracker per gesture, released by endTouch.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float x = event.getX();
        switch (event.getActionMasked()) {
            // Reached when no child took the down event.
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = event.getY();
                lastX = x;
                dragging = false;
                if (snapping) {
                    scroller.abortAnimation();
                    completeSnap();
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                if (!dragging) {
                    if (!canStartDrag(x, event.getY())) {
                        // Movement still within the slop, or mostly vertical, is ignored for now.
                        break;
                    }
                    startDrag(x);
                }
                // Positive for a leftward finger move, which scrolls towards the next page.
                float delta = lastX - x;
                lastX = x;
                int width = getWidth();
                float newX;
                if (pageCount > 1) {
                    // Clamped to one page width either way, since only the two neighbours exist;
                    // for example, width 1000, scroll 950 and delta 100 gives 1000.
                    newX = Math.max(-width, Math.min(width, getScrollX() + delta));
                } else {
                    // A single page moves at half speed and at most half a width.
                    newX = Math.max(-width / 2F, Math.min(width / 2F, getScrollX() + delta / 2F));
                }
                // For a single page at width 1000, a 300 px finger move shifts the scroll by 150
                // px, capped at ±500.
                scrollTo((int) newX, 0);
                break;
            }
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Velocity is in px per second; negative means the finger moved left.
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    int scrollX = getScrollX();
                    int width = getWidth();
                    int direction = 0;
                    if (pageCount > 1) {
                        // Turns to the next page when more than half of it is in view, or on a
                        // fast left fling while the scroll already leans right. For example, width
                        // 1000, scrollX 200 and velocity -800 with flingVelocity 600 turns to the
                        // next page.
                        if (scrollX > width / 2 || (velocity < -flingVelocity && scrollX > 0)) {
                            direction = 1;
                        } else if (scrollX < -width / 2 || (velocity > flingVelocity && scrollX < 0)) {
                            direction = -1;
                        }
                    }
                    // direction 0 also covers a single-page over-scroll, which springs back.
                    snapTo(direction);
                }
                endTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // A cancelled drag always springs back without turning.
                    snapTo(0);
                }
                endTouch();
                break;
        }
        // Takes every event while there are pages, so the gesture stays with this view.
        return true;
    }

    private void endTouch() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    // direction 1 turns to the next page, -1 to the previous one, 0 springs back.
    private void snapTo(int direction) {
        snapDirection = direction;
        snapping = true;
        // Distance to the target: direction 1 at width 1000 from scrollX 600 gives 400, and
        // direction 0 gives -scrollX.
        int dx = direction * getWidth() - getScrollX();
        scroller.startScroll(getScrollX(), 0, dx, 0, SNAP_MILLIS);
        // Makes computeScroll run on the next frame.
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller == null) {
            return;
        }
        // Each frame moves the scroll and schedules the next frame until the Scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        } else if (snapping) {
            completeSnap();
        }
    }

    /**
     * Ends a page turn: the neighbour becomes the current page, the page that left is rebound as
     * the new neighbour on the other side, and the scroll goes back to 0.
     */
    private void completeSnap() {
        snapping = false;
        int direction = snapDirection;
        snapDirection = 0;
        if (direction != 0 && pages != null && pageCount > 1) {
            // Wraps around: with 5 items, 4 + 1 gives 0 and 0 - 1 gives 4.
            currentPage = (currentPage + direction + pageCount) % pageCount;
            View recycled;
            if (direction > 0) {
                // Going forward, the old previous page, now two widths left of view, becomes the
                // new next page.
                recycled = pages[0];
                pages[0] = pages[1];
                pages[1] = pages[2];
                pages[2] = recycled;
                adapter.instantiateItem(recycled, (currentPage + 1) % pageCount);
            } else {
                // Going back, the old next page becomes the new previous page.
                recycled = pages[2];
                pages[2] = pages[1];
                pages[1] = pages[0];
                pages[0] = recycled;
                adapter.instantiateItem(recycled, (currentPage - 1 + pageCount) % pageCount);
            }
            // Repositions the rotated pages around scroll 0 to match the scrollTo below.
            layoutPages();
            if (indicator != null) {
                // Only the current page changes here, so the page count is not sent again.
                indicator.setCurrentPage(currentPage);
            }
        }
        // At scroll 0 the new current page sits where the neighbour was just shown, so the swap
        // does not move anything on screen.
        scrollTo(0, 0);
    }
}
