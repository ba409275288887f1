/*
 * Stand-in for the SwipeMenuListView library (not served by any reachable registry), written from
 * the app's calls: a ListView whose rows show a menu of buttons after a left swipe.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One menu button: its background, width in pixels and icon.
 */
public class SwipeMenuItem {
    final Context context;
    Drawable background;
    int width;
    int icon;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
