/*
 * Starts the app the way a launcher would, resolving the package's launch intent and building that
 * activity with Robolectric after CatalogServer is installed. It then waits for the first tab's
 * list to fill, using MainActivityTest's await and rows helpers, and prints the tab titles and
 * each laid-out row's name and description to standard output. It asserts nothing, so it succeeds
 * whatever the screen holds.
 */
package com.norravio.games;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import catalog.CatalogServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: README's start command. Starts the manifest's launcher activity under Robolectric,
 * with the catalog stand-in serving the app's https URLs, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Installed before any activity exists, so the first list requests made during setup
        // already reach CatalogServer.
        CatalogServer.install();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The activity class is read from the resolved launch intent, so this follows whatever the
        // manifest declares as the launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // The first fragment in the manager is taken as the first tab's page; its rvRecipes list
        // is the one that gets printed.
        RecyclerView list = ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0)
                .requireView().findViewById(R.id.rvRecipes);
        // The list fills asynchronously. await's boolean result is ignored here, so on a timeout
        // the screen is still printed as it stands.
        MainActivityTest.await(() -> !MainActivityTest.rows(list).isEmpty());
        StringBuilder screen = new StringBuilder("Screen of " + launcher.getSimpleName() + "\nTabs:");
        TabLayout tabs = activity.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // The selected tab is wrapped in brackets. With tabs A and B and A selected, the line
            // reads "Tabs: [A] B".
            screen.append(i == tabs.getSelectedTabPosition() ? " [" : " ").append(tabs.getTabAt(i).getText())
                    .append(i == tabs.getSelectedTabPosition() ? "]" : "");
        }
        screen.append("\nRows of the first tab:");
        // getChildCount counts only attached row views, so rows scrolled out of the laid-out area
        // are not printed.
        for (int i = 0; i < list.getChildCount(); i++) {
            screen.append("\n  ").append(((TextView) list.getChildAt(i).findViewById(R.id.tvRecipeName)).getText())
                    .append(" - ").append(((TextView) list.getChildAt(i).findViewById(R.id.tvDescription)).getText());
        }
        System.out.println(screen);
    }
}
