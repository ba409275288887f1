/*
 * Converts dp to pixels by the display density and rounds to the nearest pixel: 10 dp at density
 * 1.5 gives (int) 15.5 = 15.
 */
package com.soldalia.materiallogindemo.utils;

import android.content.Context;

public class ScreenUtils {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
