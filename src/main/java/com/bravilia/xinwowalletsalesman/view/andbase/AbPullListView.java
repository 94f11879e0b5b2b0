/*
 * Builds a ListView whose header grows with a downward drag at the top of the list and whose
 * footer loads further pages on tap, reporting both through a PullListener. initView creates the
 * header and footer rows once. onTouchEvent feeds drag distance into setVisibleHeight, switches
 * the header label through setHeaderState, and on release decides whether a refresh starts. The
 * refreshing and loading flags are set here and cleared only by stopRefresh and stopLoadMore,
 * which the listener's owner must call when its work ends; until then no further refresh or load
 * begins.
 */
package com.bravilia.xinwowalletsalesman.view.andbase;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.view.andbase.listener.PullListener;

/**
 * ListView whose first row is a pull header: pulling down at the top of the list opens it, and
 * releasing once it is fully open refreshes. Its last row is a "load more" footer that loads the
 * next page when tapped, while that is enabled. Both rows are not selectable, so item positions
 * start at 1.
 */
public class AbPullListView extends ListView {
    // The header opens at a little over half the finger's speed.
    private static final float FRICTION = 1.8F;
    /**
     * Height in dp of the header and footer content. At density 2 it becomes 120 px, which is also
     * how far the header must be pulled before a release refreshes.
     */
    private static final int CONTENT_HEIGHT = 60;

    private PullListener listener;
    private LinearLayout headerContainer;
    private ProgressBar headerProgress;
    private TextView headerText;
    /**
     * CONTENT_HEIGHT in pixels: the pull distance that arms a refresh, and the height the header
     * keeps while refreshing.
     */
    private int headerContentHeight;
    /**
     * Current height of headerContainer in pixels, never below 0; 0 means the header row takes no
     * space.
     */
    private int visibleHeight;
    private LinearLayout footerContent;
    private ProgressBar footerProgress;
    private TextView footerText;
    private boolean pullLoadEnable;
    private boolean refreshing;
    /**
     * True from startLoadMore until stopLoadMore; while it is set, footer taps are ignored.
     */
    boolean loading;
    /**
     * Raw Y of the previous touch event, or -1 when no gesture is tracked, so the next event seeds
     * it.
     */
    private float lastY;

    public AbPullListView(Context context) {
        super(context);
        initView(context);
    }

    public AbPullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AbPullListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        float density = getResources().getDisplayMetrics().density;
        // For example, 60 dp at density 1.5 gives 90 px; the cast truncates any fraction.
        headerContentHeight = (int) (CONTENT_HEIGHT * density);
        lastY = -1F;

        LinearLayout headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerContainer = new LinearLayout(context);
        // The content stays at the bottom, so a half-open header shows its lower part.
        headerContainer.setGravity(Gravity.BOTTOM);
        LinearLayout headerContent = new LinearLayout(context);
        headerContent.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerProgress.setVisibility(View.GONE);
        headerContent.addView(headerProgress);
        headerText = newLabel(context, density);
        headerContent.addView(headerText);
        headerContainer.addView(headerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerContentHeight));
        // The container starts at height 0, so the header row stays closed until a pull;
        // setVisibleHeight later changes this same LayoutParams height.
        headerView.addView(headerContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // The header is row 0, so getFirstVisiblePosition() == 0 in onTouchEvent means the top of
        // the list has been reached.
        addHeaderView(headerView, null, false);
        setHeaderState(false);

        LinearLayout footerView = new LinearLayout(context);
        footerView.setOrientation(LinearLayout.VERTICAL);
        footerContent = new LinearLayout(context);
        footerContent.setGravity(Gravity.CENTER);
        footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footerProgress.setVisibility(View.GONE);
        footerContent.addView(footerProgress);
        footerText = newLabel(context, density);
        footerText.setText("加载更多");
        footerContent.addView(footerText);
        // The footer content gets the same pixel height as the header content.
        footerView.addView(footerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerContentHeight));
        addFooterView(footerView, null, false);
        // The footer starts enabled, which also installs its click listener.
        setPullLoadEnable(true);
    }

    private static TextView newLabel(Context context, float density) {
        TextView label = new TextView(context);
        label.setTextColor(Color.rgb(0x66, 0x66, 0x66));
        label.setTextSize(14F);
        // The 8 dp left padding separates the label from the spinner beside it.
        label.setPadding((int) (8 * density), 0, 0, 0);
        return label;
    }

    public final void setPullListener(PullListener pullListener) {
        listener = pullListener;
    }

    /**
     * Shows or hides the "load more" footer. A hidden footer takes no space and loads nothing.
     */
    public final void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (enable) {
            footerContent.setVisibility(View.VISIBLE);
            // A new FooterClickListener is made on each enable; it calls startLoadMore, which
            // checks pullLoadEnable and loading again.
            footerContent.setOnClickListener(new FooterClickListener(this));
        } else {
            // GONE takes the content out of layout, and the null listener keeps taps from starting
            // a load.
            footerContent.setVisibility(View.GONE);
            footerContent.setOnClickListener(null);
        }
    }

    /**
     * Ends a refresh and closes the header. Does nothing while no refresh is running.
     */
    public final void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            setHeaderState(false);
            // With refreshing now false, resetHeaderHeight closes the header to 0.
            resetHeaderHeight();
        }
    }

    /**
     * Ends a page load and puts the footer back to "load more". Does nothing while no load is
     * running.
     */
    public final void stopLoadMore() {
        if (loading) {
            loading = false;
            footerProgress.setVisibility(View.GONE);
            footerText.setText("加载更多");
        }
    }

    final void startLoadMore() {
        // Blocks a load while disabled, and a second load before stopLoadMore has been called.
        if (!pullLoadEnable || loading) {
            return;
        }
        loading = true;
        footerProgress.setVisibility(View.VISIBLE);
        footerText.setText("正在加载...");
        if (listener != null) {
            // Runs after the footer shows its loading state; until the listener calls
            // stopLoadMore, later taps are ignored.
            listener.onLoadMore();
        }
    }

    /**
     * release picks between the release label and the pull label. While refreshing the argument is
     * ignored, and the spinner with the refreshing label is shown instead.
     */
    private void setHeaderState(boolean release) {
        if (refreshing) {
            headerProgress.setVisibility(View.VISIBLE);
            headerText.setText("正在刷新...");
        } else {
            headerProgress.setVisibility(View.GONE);
            headerText.setText(release ? "松开刷新" : "下拉刷新");
        }
    }

    private void setVisibleHeight(int height) {
        // Upward drags can push the height below 0, so it is clamped; for example 20 px plus a
        // move of -45 px (-25 after friction) gives 0.
        visibleHeight = Math.max(height, 0);
        LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) headerContainer.getLayoutParams();
        layoutparams.height = visibleHeight;
        headerContainer.setLayoutParams(layoutparams);
    }

    private void resetHeaderHeight() {
        // While refreshing the header stays fully open; otherwise it closes.
        if (refreshing && visibleHeight <= headerContentHeight) {
            // If the user pushed a refreshing header partly shut, it keeps that height rather than
            // reopening.
            return;
        }
        // A refreshing header pulled taller shrinks back to exactly the content height; otherwise
        // the header closes.
        setVisibleHeight(refreshing ? headerContentHeight : 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no ACTION_DOWN seen (lastY still -1), the position is seeded so the first delta is
        // 0.
        if (lastY == -1F) {
            lastY = event.getRawY();
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE: {
                // Finger movement since the last event; positive when moving down.
                float dy = event.getRawY() - lastY;
                lastY = event.getRawY();
                // Acts only at the top of the list, and only while the header is already open or
                // the finger moves down; an upward drag on a closed header just scrolls the list.
                if (getFirstVisiblePosition() == 0 && (visibleHeight > 0 || dy > 0)) {
                    // For example, dy of 90 px adds 50 px. At density 2 the 120 px threshold is
                    // crossed after about 216 px of finger travel from closed.
                    setVisibleHeight(visibleHeight + (int) (dy / FRICTION));
                    if (!refreshing) {
                        // The label switches to release once the header is taller than its
                        // content, and back if dragged below that.
                        setHeaderState(visibleHeight > headerContentHeight);
                    }
                    // Keeps row 0 at the top of the list while the header resizes.
                    setSelection(0);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the gesture, so the next event re-seeds lastY.
                lastY = -1F;
                if (getFirstVisiblePosition() == 0) {
                    // A release with the header taller than its content starts one refresh; a
                    // release during a refresh starts nothing.
                    if (!refreshing && visibleHeight > headerContentHeight) {
                        refreshing = true;
                        // With refreshing set, this shows the spinner and the refreshing label;
                        // the false argument has no effect.
                        setHeaderState(false);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    }
                    // Snaps a new refresh to content height, or closes a pull released too early.
                    resetHeaderHeight();
                }
                break;
        }
        // Every event still reaches ListView, so scrolling and item clicks keep working during a
        // pull.
        return super.onTouchEvent(event);
    }
}
