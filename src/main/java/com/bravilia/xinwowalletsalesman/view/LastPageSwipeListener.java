/*
 * Single callback; PointViewPager decides when a swipe counts.
 */
package com.bravilia.xinwowalletsalesman.view;

/**
 * Told by PointViewPager when the user swipes left on its last page.
 */
public interface LastPageSwipeListener {
    void onLastPageSwipe();
}
