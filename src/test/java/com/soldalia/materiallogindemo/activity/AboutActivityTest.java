/*
 * Checks the about screen: the version text, the web row opening a view intent for the site, and
 * the back button finishing the activity.
 */
package com.soldalia.materiallogindemo.activity;

import android.content.Intent;
import android.widget.TextView;

import com.soldalia.materiallogindemo.AppTest;
import com.soldalia.materiallogindemo.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AboutActivityTest extends AppTest {

    @Test
    public void showsVersionAndOpensSite() {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());

        click(activity, R.id.rl_web);
        // click has already run the looper, so the started intent is recorded by the time it is
        // read here.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://site.example", web.getDataString());

        click(activity, R.id.btn_back);
        assertTrue(activity.isFinishing());
    }
}
