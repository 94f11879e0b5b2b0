/*
 * Page-change listener that PhotoPagerActivity attaches to its image pager; all three callbacks
 * have empty bodies, so scrolling and page selection trigger nothing here.
 */
package com.bravilia.xinwowalletsalesman.photopicker;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final PhotoPagerActivity activity;

    PageChangeListener(PhotoPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
