/*
 * Robolectric tests of the main screen: they start MainActivity, check that its tab strip has ten
 * tabs with the expected titles and an icon each, and then wait for the first fragment's list to
 * show rows loaded from the local catalog server. The server is installed before every test but
 * starts only once per JVM, and its failing flag is reset each time. await and rows are public
 * static helpers: await pumps the main looper until a condition holds, and rows lays a list out so
 * that its bound rows exist as child views.
 */
package com.norravio.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import catalog.CatalogServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * install starts the server only on its first call in the JVM; later calls return the known
     * port, which is ignored here. The failing flag is a JVM-wide system property, so it is reset
     * here in case an earlier test left it set to true.
     */
    @Before
    public void catalog() {
        CatalogServer.install();
        CatalogServer.setFailing(false);
    }

    /** Runs the main looper until the condition holds or ten seconds pass. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            // Posted results reach the list only when the main looper runs its queued tasks, so
            // the looper is idled before every check.
            shadowOf(Looper.getMainLooper()).idle();
            // The check comes after the idle, so a condition that is already met returns on the
            // first pass without sleeping.
            if (condition.getAsBoolean()) return true;
            // The sleep gives other threads, such as the catalog fetch, time to finish; the loop
            // runs at most about 10000 / 20 = 500 times.
            Thread.sleep(20);
        }
        // Returning false instead of throwing lets the caller's assertTrue report the failure.
        return false;
    }

    /** The row titles that a list shows, laid out at 1080x1920. */
    public static List<String> rows(RecyclerView list) {
        // A RecyclerView creates its row views only during layout, so the list is measured and
        // laid out at a fixed 1080x1920 on every call; without this, getChildCount would stay 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> titles = new ArrayList<>();
        // Only rows laid out within the 1920 px height are children here, not every item in the
        // adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every child row must hold a TextView with id tvRecipeName, or the cast or getText
            // call throws.
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tvRecipeName)).getText().toString());
        }
        return titles;
    }

    @Test
    public void startShowsTenTitledTabsAndTheFeaturedGames() throws InterruptedException {
        // setup() takes the activity through create, start, resume and visible, so its views and
        // fragments exist before the lookups below.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        String[] titles = {"Featured", "Arcade", "Sports", "Adventure", "Puzzle", "Action", "Strategy",
                "Racing", "Multiplayer", "Latest"};
        // The count is checked first, so the loop's getTabAt calls stay in range.
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            assertTrue(tabs.getTabAt(i).getIcon() != null);
        }
        // Assumes the first fragment the manager holds is the one for the first tab; requireView
        // throws if that fragment has no view yet.
        RecyclerView featured = activity.getSupportFragmentManager().getFragments().get(0)
                .requireView().findViewById(R.id.rvRecipes);
        // The list fills only after the catalog request completes, so the test polls. contains
        // passes wherever the row sits among the visible rows.
        assertTrue(await(() -> rows(featured).contains("Network Featured One")));
        // Reads the first child row, which is the one at the top after rows() laid the list out.
        assertEquals("Featured game one, served by the local catalog stand-in.",
                ((TextView) featured.getChildAt(0).findViewById(R.id.tvDescription)).getText().toString());
    }
}
