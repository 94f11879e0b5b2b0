/*
 * LoadingLayout picks its labels and content gravity from this. PullToRefreshBase only builds a
 * PULL_FROM_START header.
 */
package com.bravilia.xinwowalletsalesman.view.pullrefreshview;

/**
 * The end of the list a loading layout belongs to: PULL_FROM_START is the header shown by a pull
 * down, PULL_FROM_END the footer that loads more.
 */
public enum Mode {
    PULL_FROM_START,
    PULL_FROM_END
}
