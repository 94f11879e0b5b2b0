/*
 * Builds a header or footer in code: a frame holding a centred row with a small indeterminate
 * spinner and a text label, its height fixed from a dp constant. The mode picks the three label
 * texts and where the row sits in the frame. The four state methods only switch the spinner's
 * visibility and the label text. PullToRefreshBase calls them as a pull crosses its threshold and
 * when a refresh starts or ends.
 */
package com.bravilia.xinwowalletsalesman.view.pullrefreshview.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.view.pullrefreshview.Mode;
import com.bravilia.xinwowalletsalesman.view.pullrefreshview.Orientation;

/**
 * The pull header (PULL_FROM_START) or load-more footer (PULL_FROM_END) of a list: a small
 * spinner next to a label that tells the state (pull, release, loading).
 */
public class LoadingLayout extends FrameLayout {
    // Height of the content in dp; a pull past it refreshes.
    private static final int CONTENT_SIZE = 60;

    /**
     * Fixed at construction and read through getMode.
     */
    private final Mode mode;
    private LinearLayout innerLayout;
    private ProgressBar progressBar;
    private TextView label;
    private String pullLabel;
    private String releaseLabel;
    private String refreshingLabel;
    private int contentSize;

    /**
     * attrs are the styled attributes of the list the layout belongs to and may be null; the
     * layout is built in code and reads none of them.
     */
    public LoadingLayout(Context context, Mode mode, Orientation orientation, TypedArray attrs) {
        super(context);
        this.mode = mode;
        float density = getResources().getDisplayMetrics().density;
        // Converts dp to pixels and truncates: 60 dp at density 2.75 gives 165 px.
        contentSize = (int) (CONTENT_SIZE * density);
        innerLayout = new LinearLayout(context);
        // In a vertical list the spinner sits beside the label, in a horizontal one above it.
        innerLayout.setOrientation(orientation == Orientation.VERTICAL ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        innerLayout.setGravity(Gravity.CENTER);
        // The row is never shorter than the content size, so spinner and label stay centred within
        // it.
        innerLayout.setMinimumHeight(contentSize);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setIndeterminate(true);
        innerLayout.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        label = new TextView(context);
        label.setTextColor(Color.rgb(0x66, 0x66, 0x66));
        label.setTextSize(14F);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // An 8 dp gap between spinner and label. It is applied as a left margin even when the row
        // is vertical.
        labelParams.leftMargin = (int) (8 * density);
        innerLayout.addView(label, labelParams);
        // A header is revealed from its bottom edge, so its content is kept at the bottom.
        int gravity = mode == Mode.PULL_FROM_START ? Gravity.BOTTOM : Gravity.CENTER;
        addView(innerLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, contentSize, gravity));
        // Header and footer differ only in these three texts.
        if (mode == Mode.PULL_FROM_START) {
            pullLabel = "下拉刷新";
            releaseLabel = "松开刷新";
            refreshingLabel = "正在刷新...";
        } else {
            pullLabel = "上拉加载更多";
            releaseLabel = "松开加载更多";
            refreshingLabel = "正在加载...";
        }
        // Starts in the pull look: spinner hidden, pull label shown.
        reset();
    }

    public final Mode getMode() {
        return mode;
    }

    /**
     * Height of the content in pixels.
     */
    public final int getContentSize() {
        return contentSize;
    }

    /**
     * Looks the same as reset. Used while a pull has not reached the threshold.
     */
    public void pullToRefresh() {
        progressBar.setVisibility(View.GONE);
        label.setText(pullLabel);
    }

    /**
     * Spinner hidden, release label shown. Used once a release would refresh.
     */
    public void releaseToRefresh() {
        progressBar.setVisibility(View.GONE);
        label.setText(releaseLabel);
    }

    /**
     * The only state that shows the spinner.
     */
    public void refreshing() {
        progressBar.setVisibility(View.VISIBLE);
        label.setText(refreshingLabel);
    }

    public void reset() {
        progressBar.setVisibility(View.GONE);
        label.setText(pullLabel);
    }
}
