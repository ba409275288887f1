/*
 * Stand-in for the SwipeMenuListView library (not served by any reachable registry), written from
 * the app's calls: a ListView whose rows show a menu of buttons after a left swipe.
 */
package com.baoyz.swipemenulistview;

/**
 * Fills the menu of each row.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
