/*
 * PullToRefreshBase always passes VERTICAL when it builds its header.
 */
package com.bravilia.xinwowalletsalesman.view.pullrefreshview;

/**
 * The scrolling direction of the list a loading layout sits in.
 */
public enum Orientation {
    VERTICAL,
    HORIZONTAL
}
