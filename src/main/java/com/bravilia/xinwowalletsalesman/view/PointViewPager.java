/*
 * Image banner made of a ViewPager with a row of page indicator points along its bottom. setData
 * passes the collection to an ImagePagerAdapter and builds one point per item, and updatePoints
 * repaints the points for a selected page. AutoScrollHandler, AutoScrollTask, PageChangeListener
 * and ImagePagerAdapter are each given this view, so they can reach its package fields. A long
 * left swipe on the last page is reported to a LastPageSwipeListener.
 */
package com.bravilia.xinwowalletsalesman.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bravilia.xinwowalletsalesman.R;

import java.util.Collection;

public class PointViewPager extends RelativeLayout {
    private Context context;
    ViewPager viewPager;
    int pageCount;
    ImageView pointViews[];
    /**
     * Drawable ids for the points; -1 selects the built-in banner_page_focus and
     * banner_page_normal drawables.
     */
    int focusedPointRes;
    int normalPointRes;
    private boolean autoPlay;
    boolean paused;
    boolean scrolling;
    /**
     * Grows by 100 with each addScrollOffset call and returns to 0 on resetScrollOffset.
     */
    int scrollOffset;
    long lastScrollTime;
    int currentPage;
    boolean autoScrollEnabled;
    Handler handler;
    Runnable scrollTask;
    private LinearLayout pointsLayout;
    private PagerAdapter adapter;
    /**
     * -1 while no touch is down. onInterceptTouchEvent sets it on ACTION_DOWN and clears it on
     * ACTION_UP.
     */
    private float touchDownX;
    private LastPageSwipeListener listener;

    // Highlights the point of the selected page and resets the others
    static void updatePoints(PointViewPager pager, int selected) {
        // Does nothing while there are no points, which is the state after setData with fewer than
        // two items or with autoPlay off.
        if (pager.pointViews != null) {
            for (int j = 0; j < pager.pointViews.length; j++) {
                // For example, with three points and selected = 1, points 0 and 2 get the normal
                // drawable and point 1 the focused one.
                if (selected != j) {
                    if (pager.normalPointRes == -1) {
                        pager.pointViews[j].setBackgroundResource(R.drawable.banner_page_normal);
                    } else {
                        pager.pointViews[j].setBackgroundResource(pager.normalPointRes);
                    }
                } else if (pager.focusedPointRes == -1) {
                    pager.pointViews[selected].setBackgroundResource(R.drawable.banner_page_focus);
                } else {
                    pager.pointViews[selected].setBackgroundResource(pager.focusedPointRes);
                }
            }
        }
    }

    static int resetScrollOffset(PointViewPager pager) {
        pager.scrollOffset = 0;
        return 0;
    }

    static int addScrollOffset(PointViewPager pager) {
        // Returns the offset after adding, for example 200 when it was 100.
        return pager.scrollOffset += 100;
    }

    public PointViewPager(Context context) {
        super(context);
        focusedPointRes = -1;
        normalPointRes = -1;
        autoPlay = true;
        paused = false;
        scrolling = false;
        scrollOffset = 0;
        lastScrollTime = 0L;
        currentPage = 0;
        autoScrollEnabled = true;
        handler = new AutoScrollHandler(this);
        scrollTask = new AutoScrollTask(this);
        touchDownX = -1F;
        this.context = context;
        initView(context);
    }

    public PointViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        focusedPointRes = -1;
        normalPointRes = -1;
        autoPlay = true;
        paused = false;
        scrolling = false;
        scrollOffset = 0;
        lastScrollTime = 0L;
        currentPage = 0;
        autoScrollEnabled = true;
        handler = new AutoScrollHandler(this);
        scrollTask = new AutoScrollTask(this);
        touchDownX = -1F;
        this.context = context;
        initView(context);
    }

    public PointViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        focusedPointRes = -1;
        normalPointRes = -1;
        autoPlay = true;
        paused = false;
        scrolling = false;
        scrollOffset = 0;
        lastScrollTime = 0L;
        currentPage = 0;
        autoScrollEnabled = true;
        handler = new AutoScrollHandler(this);
        scrollTask = new AutoScrollTask(this);
        touchDownX = -1F;
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        Resources resources = context.getResources();
        viewPager = new ViewPager(context);
        android.widget.RelativeLayout.LayoutParams pagerParams = new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        viewPager.setLayoutParams(pagerParams);
        viewPager.setId(R.id.view_scroller_pager);
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        addView(viewPager);
        pointsLayout = new LinearLayout(context);
        android.widget.RelativeLayout.LayoutParams pointsParams = new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The points row overlays the pager's bottom and is inset by the same dimension at the
        // bottom, left and right.
        pointsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pointsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        pointsParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.view_scroller_points_bottom);
        pointsParams.rightMargin = resources.getDimensionPixelSize(R.dimen.view_scroller_points_bottom);
        pointsParams.leftMargin = resources.getDimensionPixelSize(R.dimen.view_scroller_points_bottom);
        pointsLayout.setLayoutParams(pointsParams);
        pointsLayout.setId(R.id.view_scroller_points);
        pointsLayout.setGravity(Gravity.CENTER);
        pointsLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(pointsLayout);
    }

    public final void setData(Collection collection) {
        // The adapter is created once and refilled on later calls, so the same ImagePagerAdapter
        // instance is kept.
        if (adapter == null) {
            adapter = new ImagePagerAdapter(this, collection);
        } else {
            ((ImagePagerAdapter) adapter).setData(collection);
        }
        int size = collection.size();
        pageCount = size;
        // Setting the adapter again makes the pager reload its pages for the new data.
        viewPager.setAdapter(adapter);
        // Points exist only for two or more items while autoPlay is true. Otherwise old points are
        // removed and pointViews becomes null, which turns off updatePoints and the last-page
        // swipe check.
        if (autoPlay && size > 1) {
            if (pointViews != null && pointViews.length == size) {
                // With the same count, the existing points and their current highlight are kept,
                // so the points are not reset to the first page.
                return;
            }
            pointsLayout.removeAllViews();
            pointViews = new ImageView[size];
            for (int j = 0; j < size; j++) {
                android.widget.LinearLayout.LayoutParams pointParams = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // A 10-pixel left margin separates neighbouring points. addView applies these
                // params, which replace the 15 by 15 ones set on the view below.
                pointParams.setMargins(10, 0, 0, 0);
                ImageView pointView = new ImageView(context);
                pointView.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(15, 15));
                pointViews[j] = pointView;
                // The first point starts highlighted.
                if (j == 0) {
                    if (focusedPointRes == -1) {
                        pointViews[j].setBackgroundResource(R.drawable.banner_page_focus);
                    } else {
                        pointViews[j].setBackgroundResource(focusedPointRes);
                    }
                } else if (normalPointRes == -1) {
                    pointViews[j].setBackgroundResource(R.drawable.banner_page_normal);
                } else {
                    pointViews[j].setBackgroundResource(normalPointRes);
                }
                pointsLayout.addView(pointViews[j], pointParams);
            }

        } else {
            pointsLayout.removeAllViews();
            pointViews = null;
        }
    }

    public final void setCurrentPage(int page) {
        viewPager.setCurrentItem(page);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        switch (action) {
            default:
                break;
            case MotionEvent.ACTION_DOWN:
                touchDownX = x;
                break;
            case MotionEvent.ACTION_UP:
                touchDownX = -1F;
                break;
            case MotionEvent.ACTION_MOVE:
                // Swiping left on the last page notifies the listener
                float dx = touchDownX - x;
                // currentPage must equal the last point's index, so this never fires without
                // points. For example, a down at x = 300 and a move to x = 240 give dx = 60, which
                // is above 50. Returning true takes the rest of the gesture away from the
                // ViewPager; otherwise the superclass decides.
                if (pointViews != null && currentPage == pointViews.length - 1 && dx > 50F && listener != null) {
                    listener.onLastPageSwipe();
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    public final void setOnLastPageListener(LastPageSwipeListener lastPageSwipeListener) {
        listener = lastPageSwipeListener;
    }
}
