/*
 * Robolectric entry point that boots the real launcher against the data StandIn serves, then
 * prints the toolbar title and each on-screen news row.
 */
package com.on.odianews;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a user would, and prints what its first screen shows: the stand-in server, then
 * the manifest's launcher activity. Not a test, and left out of the default run:
 * mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        StandIn.serve();
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the package manager, so this follows whichever activity the
        // manifest marks as launcher rather than naming one.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and becoming visible.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Rows arrive asynchronously, so the looper is pumped until at least one is laid out.
        StandIn.waitFor(() -> list.getChildCount() > 0);

        System.out.println("Toolbar: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        // getChildCount counts only the row views currently laid out, not every item in the
        // adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("Row " + (i + 1) + ": " + text(row, R.id.news_title) + " | " + text(row, R.id.vendor_name) + " | " + text(row, R.id.news_adddate));
        }
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
