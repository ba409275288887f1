/*
 * Stand-in for the SwipeMenuListView library (not served by any reachable registry), written from
 * the app's calls: a ListView whose rows show a menu of buttons after a left swipe.
 */
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons of one row's menu, in order; a button's index is its place here.
 */
public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
