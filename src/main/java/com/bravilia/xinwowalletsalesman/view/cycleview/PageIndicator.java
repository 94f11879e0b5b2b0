/*
 * PagedView calls setPageCount and then setCurrentPage on each full update, and calls
 * setCurrentPage alone after each page turn.
 */
package com.bravilia.xinwowalletsalesman.view.cycleview;

/**
 * Shows which page of a paged view is current, for example as a row of dots.
 */
public interface PageIndicator {
    void setCurrentPage(int currentPage);

    void setPageCount(int pageCount);
}
