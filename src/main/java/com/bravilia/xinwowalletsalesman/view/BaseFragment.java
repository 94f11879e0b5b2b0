/*
 * Fragment base. onAttach records the activity, and onCreateView inflates getLayoutId's layout
 * without attaching it, then calls initViews; findView searches that layout.
 */
package com.bravilia.xinwowalletsalesman.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment that inflates the layout named by getLayoutId and then lets the subclass set up its
 * views in initViews, looking them up with findView.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * The activity the fragment is attached to; set in onAttach.
     */
    public Activity activity;
    private View rootView;

    public BaseFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is assigned before initViews runs, so findView works inside it. attachToRoot is
        // false because the fragment manager adds the returned view itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews();
        return rootView;
    }

    /**
     * The view with the given id in the fragment's layout, or null.
     */
    protected final View findView(int id) {
        // Before onCreateView, rootView is null and this throws NullPointerException.
        return rootView.findViewById(id);
    }
}
