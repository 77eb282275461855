/*
 * Opens the activity that the manifest marks as the launcher and prints the screen shown after it,
 * then checks that this screen is LoginActivity.
 */
package com.c.coise;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.c.coise.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {
    /**
     * Starts the app as the phone's launcher does, and prints the screen that shows:
     * `mvn -q test -Dtest=StartTest`.
     */
    @Test
    public void launcherWithNobodySignedInShowsSignIn() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Looks up the launcher activity in the manifest, so the test does not name that
        // activity's class.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity main = open((Class<Activity>) Class.forName(info.activityInfo.name), launcher);

        // If the launcher activity finishes while it opens, as one that hands off to another
        // screen would, the screen checked is the one openNext returns.
        Activity shown = main.isFinishing() ? openNext() : main;
        System.out.println("Screen: " + shown.getClass().getName());
        System.out.println("Texts: " + visibleTexts(shown.getWindow().getDecorView()));
        assertEquals(LoginActivity.class, shown.getClass());
    }
}
