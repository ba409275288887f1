package com.soldalia.materiallogindemo.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog for the whole app; showing a new one closes the last.
 */
public class SuccinctProgress {
    private static ProgressDialog pd;

    /**
     * @param theme one of AlertDialog's THEME_ constants
     */
    public static void showSuccinctProgress(Context context, String message, int theme, boolean isCanceledOnTouchOutside, boolean isCancelable) {
        // Any dialog still up is closed first, so only one ever shows.
        dismiss();
        pd = new ProgressDialog(context, theme);
        pd.setMessage(message);
        pd.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        pd.setCancelable(isCancelable);
        pd.show();
    }

    public static void dismiss() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        // Cleared even when not showing, so a second dismiss does nothing.
        pd = null;
    }
}
