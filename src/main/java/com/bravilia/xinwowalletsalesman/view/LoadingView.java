/*
 * Overlay that shows a progress layout or a failure layout, or hides itself, according to a state
 * code. setState switches the visibility of the two inflated layouts and remembers the code, so a
 * repeated call with the same code does nothing. Clicks on the failure layout go to a
 * RetryClickListener that is given this view, which gives it access to retryListener.
 */
package com.bravilia.xinwowalletsalesman.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bravilia.xinwowalletsalesman.R;

public class LoadingView extends LinearLayout {
    private View loadingLayout;
    private View failureLayout;
    private ProgressBar progressBar;
    View.OnClickListener retryListener;
    /**
     * Starts at 10, the hidden code, so the first setState with 0 or 1 always applies.
     */
    int state;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        state = 10;
        initView(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        state = 10;
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.loading, null);
        progressBar = (ProgressBar) view.findViewById(R.id.loadingView_Bar);
        loadingLayout = view.findViewById(R.id.loadingLayout);
        failureLayout = view.findViewById(R.id.failureLayout);
        failureLayout.setOnClickListener(new RetryClickListener(this));
        view.setOnTouchListener(new LoadingTouchListener(this));
        android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(view, layoutParams);
    }

    public final void setRetryListener(android.view.View.OnClickListener listener) {
        retryListener = listener;
    }

    public final void hide() {
        setVisibility(View.GONE);
        // Resetting to 10 lets the next showing setState apply even when it equals the state from
        // before hiding.
        state = 10;
    }

    // 10 hides the view, 1 shows the failure layout, anything else shows the loading layout
    public final void setState(int newState) {
        if (newState == 10) {
            hide();
            return;
        }
        // An equal state is skipped entirely, including the visibility check, so a view hidden
        // some other way is not shown again by repeating the same code.
        if (state != newState) {
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }
            switch (newState) {
                default:
                    loadingLayout.setVisibility(View.VISIBLE);
                    failureLayout.setVisibility(View.GONE);
                    break;
                case 0:
                    loadingLayout.setVisibility(View.VISIBLE);
                    failureLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    loadingLayout.setVisibility(View.GONE);
                    failureLayout.setVisibility(View.VISIBLE);
                    break;
            }
            state = newState;
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Colours the inflated child rather than this layout, so the loading and failure layouts
        // sit on that colour.
        getChildAt(0).setBackgroundColor(color);
    }
}
