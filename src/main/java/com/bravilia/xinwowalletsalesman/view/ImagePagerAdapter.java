/*
 * Shows a fixed list of ready-made views as pages. Each page is the view itself, added to and
 * removed from the ViewPager's container, and setData swaps the list and asks the pager to
 * re-check positions.
 */
package com.bravilia.xinwowalletsalesman.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Pager adapter of PointViewPager: one page per view of the data.
 */
final class ImagePagerAdapter extends PagerAdapter {
    final PointViewPager pager;
    private List<View> views;

    ImagePagerAdapter(PointViewPager pager, Collection collection) {
        this.pager = pager;
        // The collection is copied, so later changes to it are seen only after setData.
        views = new ArrayList<View>(collection);
    }

    /**
     * Replaces the pages with the views of the collection.
     */
    final void setData(Collection collection) {
        views = new ArrayList<View>(collection);
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return views.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // addView throws if the view still has a parent, so each view belongs in the data only
        // once.
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    // A page no longer in the data is dropped on the next update.
    @Override
    public final int getItemPosition(Object object) {
        // A view that stays keeps its page at its new index; a removed view gets POSITION_NONE and
        // is destroyed.
        int position = views.indexOf(object);
        return position >= 0 ? position : POSITION_NONE;
    }
}
