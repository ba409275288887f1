package com.soldalia.materiallogindemo.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.soldalia.materiallogindemo.AppTest;
import com.soldalia.materiallogindemo.activity.AboutActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppUtilsTest extends AppTest {

    private static final String MISSING = "com.example.missing";

    @Test
    public void packageQueriesAndTheirNotFoundAnswers() {
        Activity activity = Robolectric.setupActivity(AboutActivity.class);
        String self = activity.getPackageName();
        assertEquals("1.0", AppUtils.getAppVersionToString(self, activity));
        assertEquals("", AppUtils.getAppVersionToString(MISSING, activity));
        assertEquals(1, AppUtils.getAppVersionToInt(self, activity));
        assertEquals(-1, AppUtils.getAppVersionToInt(MISSING, activity));
        assertTrue(AppUtils.isAppInstall(self, activity));
        assertFalse(AppUtils.isAppInstall(MISSING, activity));
        assertNotNull(AppUtils.getAppInstallPath(activity, self));
        assertNull(AppUtils.getAppInstallPath(activity, MISSING));

        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(self, AboutActivity.class.getName());
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        assertTrue(AppUtils.isTopActivity(activity, "AboutActivity"));
        assertFalse(AppUtils.isTopActivity(activity, "LoginActivity"));
    }

    @Test
    public void openInstallAndUninstallIntents() {
        Activity activity = Robolectric.setupActivity(AboutActivity.class);
        AppUtils.openApp(MISSING, activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
        AppUtils.openApp(activity.getPackageName(), activity);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS, open.getFlags());

        AppUtils.installApp("/sdcard/app.apk", activity);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("file:///sdcard/app.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());

        AppUtils.deleteApp(MISSING, activity);
        Intent delete = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:" + MISSING, delete.getDataString());
    }

    @Test
    public void silentInstallAndUninstallThroughPm() throws Exception {
        assertFalse(AppUtils.installAppSilent(null));
        assertFalse(AppUtils.installAppSilent("/no/such/app.apk"));
        File empty = File.createTempFile("empty", ".apk");
        assertFalse(AppUtils.installAppSilent(empty.getPath()));
        File apk = File.createTempFile("app", ".apk");
        Files.write(apk.toPath(), new byte[]{1});
        // No pm on this machine: the command fails, which is reported as false.
        assertFalse(AppUtils.installAppSilent(apk.getPath()));
        // With a pm in place, as on a device, its exit status is the answer.
        File pm = new File("system/bin/pm");
        pm.getParentFile().mkdirs();
        try {
            Files.write(pm.toPath(), "#!/bin/sh\necho Failure\nexit 1\n".getBytes());
            pm.setExecutable(true);
            assertFalse(AppUtils.installAppSilent(apk.getPath()));
            Files.write(pm.toPath(), "#!/bin/sh\necho Success\n".getBytes());
            assertTrue(AppUtils.installAppSilent(apk.getPath()));
        } finally {
            pm.delete();
            pm.getParentFile().delete();
            new File("system").delete();
        }

        Set<String> list = new HashSet<>(Collections.singleton(MISSING));
        Map<String, String> map = new HashMap<>(Collections.singletonMap(MISSING, "x"));
        assertFalse(AppUtils.deleteAppSilent(MISSING, list, map));
        assertTrue(list.isEmpty());
        assertTrue(map.isEmpty());
    }
}
