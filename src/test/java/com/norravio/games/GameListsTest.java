/*
 * Starts MainActivity with catalog requests served by CatalogServer and reaches each of the ten
 * list fragments through its tab. The tests check bundled and catalog rows, try-again reloads with
 * load_error logging, and the Featured banner strip. They also check where a tap goes: GameInfo,
 * FullscreenActivity, ACTION_VIEW, a custom tab or nothing. Each game's own direct and open decide
 * this, together with the list-wide mdirect, mopen and msa flags carried by entry 0. route() feeds
 * JSON through each fragment's own parse method and then calls its click handler, so routing is
 * checked without waiting on network answers. app, the analytics lists and CatalogServer's failing
 * mode are shared, and reset() clears the last two before every test.
 */
package com.norravio.games;

import static com.norravio.games.MainActivityTest.await;
import static com.norravio.games.MainActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.gamelist.ActionGamesFragment;
import app.gamelist.ArcadeFragment;
import app.gamelist.BannerResponseListener;
import app.gamelist.FeaturedGamesFragment;
import app.gamelist.GameAdapter;
import app.gamelist.GameListFragment;
import app.gamelist.GameListFragment2;
import app.gamelist.GamesFragment;
import app.gamelist.MultiplayerFragment;
import app.gamelist.PuzzleFragment;
import app.gamelist.SportsFragment;
import app.gamelist.StrategyFragment;

import catalog.CatalogServer;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Arrays;

import listeners.GamesResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ten game lists, started from MainActivity and reached through their tabs. */
@RunWith(RobolectricTestRunner.class)
public class GameListsTest {
    /** Per tab, in order: the word in the names of its games. */
    private static final String[] KINDS = {"Featured", "Arcade", "Sports", "Adventure", "Puzzle", "Action",
            "Strategy", "Racing", "Multiplayer", "Other"};
    /**
     * An intent carrying this extra is a custom tab intent rather than a plain view intent with a
     * package set.
     */
    private static final String CUSTOM_TABS_SESSION = "android.support.customtabs.extra.SESSION";

    /**
     * Events and params are parallel lists: params.get(i) belongs to events.get(i), and lastParam
     * relies on this.
     */
    private final FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(null);
    /**
     * Set by start(). A second start() replaces it, and tap and route read started activities from
     * the current one.
     */
    private MainActivity app;

    @Before
    public void reset() {
        CatalogServer.install();
        CatalogServer.setFailing(false);
        analytics.events.clear();
        analytics.params.clear();
    }

    private void start() {
        app = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Selects tab i in the TabLayout and returns the pager's page for it, of the given class. */
    private <T extends Fragment> T tab(int i, Class<T> type) {
        ((TabLayout) app.findViewById(R.id.tabs)).getTabAt(i).select();
        // Idling the main looper lets the pager create and attach the selected page before the
        // fragments are searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment page : app.getSupportFragmentManager().getFragments()) {
            // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>".
            // type.cast throws if the page is of another class.
            if (("android:switcher:" + R.id.view_pager + ":" + i).equals(page.getTag())) return type.cast(page);
        }
        throw new AssertionError("no page for tab " + i);
    }

    private static void assertRows(Fragment page, String... titles) throws InterruptedException {
        RecyclerView list = page.requireView().findViewById(R.id.rvRecipes);
        // await's result is ignored; on a timeout the assertEquals that follows reports the rows
        // actually shown.
        await(() -> rows(list).equals(Arrays.asList(titles)));
        assertEquals(Arrays.asList(titles), rows(list));
        // Once rows have arrived the avi loading indicator must be gone.
        assertEquals(View.GONE, page.requireView().findViewById(R.id.avi).getVisibility());
    }

    /**
     * Offline lists hold three games per kind and catalog lists two, as the name sets below spell
     * out.
     */
    private static String[] bundled(String kind) {
        return new String[] {"Offline " + kind + " One", "Offline " + kind + " Two", "Offline " + kind + " Three"};
    }

    private static String[] network(String kind) {
        return new String[] {"Network " + kind + " One", "Network " + kind + " Two"};
    }

    private Intent tap(Fragment page, int row) {
        RecyclerView list = page.requireView().findViewById(R.id.rvRecipes);
        rows(list); // lays the rows out
        // Rows were just laid out from the top, so child index equals row index.
        list.getChildAt(row).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    private String lastParam(String event, String key) {
        // Searched from the end, so the latest logging of the event wins; null when it was never
        // logged.
        for (int i = analytics.events.size() - 1; i >= 0; i--) {
            if (analytics.events.get(i).equals(event)) return analytics.params.get(i).getString(key);
        }
        return null;
    }

    /**
     * Every field a list reads is set. sa is always "0" and categories holds one string, so tests
     * override only what they vary.
     */
    private static JSONObject game(String name, String url, String direct, String open) throws JSONException {
        return new JSONObject().put("name", name).put("description", name + " text").put("url", url)
                .put("orientation", "land").put("info", "How to play").put("open", open).put("sa", "0")
                .put("image_path", "https://static.example/img.png").put("button", "Play").put("direct", direct)
                .put("categories", new JSONArray().put("Test"));
    }

    /**
     * Lists one game (also entry 0, so it carries the global flags) through the page's own parse,
     * then routes it as a tap on the first row does.
     */
    private Intent route(Fragment page, String mdirect, String mopen, String url, String direct, String open)
            throws JSONException {
        // Entry 0 has its sa overridden to "5" and gains msa "7", which is why routed launches
        // expect sa "5" and msa "7".
        return route(page, new JSONArray().put(game("Routed", url, direct, open).put("sa", "5")
                .put("mdirect", mdirect).put("msa", "7").put("mopen", mopen)), 0);
    }

    /** Lists the games through the page's own parse, then routes a tap on the given row. */
    private Intent route(Fragment page, JSONArray games, int row) throws JSONException {
        String json = games.toString();
        // Every page must implement OnGameClickListener, or this cast throws.
        GameAdapter.OnGameClickListener rows = (GameAdapter.OnGameClickListener) page;
        // Each page class names its parse method differently. The final else casts to
        // GamesFragment, so a page of any other class throws ClassCastException.
        if (page instanceof FeaturedGamesFragment) ((FeaturedGamesFragment) page).parseGameList(json);
        else if (page instanceof ArcadeFragment) ((ArcadeFragment) page).parseGames(json);
        else if (page instanceof SportsFragment) ((SportsFragment) page).parseGames(json);
        else if (page instanceof GameListFragment) ((GameListFragment) page).parseGames(json);
        else if (page instanceof PuzzleFragment) ((PuzzleFragment) page).parseGames(json);
        else if (page instanceof ActionGamesFragment) ((ActionGamesFragment) page).parseGames(json);
        else if (page instanceof StrategyFragment) ((StrategyFragment) page).parseStrategies(json);
        else if (page instanceof GameListFragment2) ((GameListFragment2) page).parseGames(json);
        else if (page instanceof MultiplayerFragment) ((MultiplayerFragment) page).parseGames(json);
        else ((GamesFragment) page).parseGames(json);
        // The click goes through the page's own handler, as a tap on that row would.
        rows.onItemClick(row);
        return shadowOf(app).getNextStartedActivity();
    }

    private void assertFullscreen(String tab, Intent launch, String url, String orient, String sa, String msa) {
        // The component is compared with a null guard first, so a launch that never happened fails
        // with the tab's message rather than a NullPointerException.
        assertEquals(tab, new ComponentName(app, FullscreenActivity.class), launch == null ? null : launch.getComponent());
        // Exactly four extras, so nothing beyond url, orient, sa and msa may travel with a direct
        // launch.
        assertEquals(tab, 4, launch.getExtras().size());
        assertEquals(tab, url, launch.getStringExtra("url"));
        assertEquals(tab, orient, launch.getStringExtra("orient"));
        assertEquals(tab, sa, launch.getStringExtra("sa"));
        assertEquals(tab, msa, launch.getStringExtra("msa"));
    }

    /**
     * Registers com.android.chrome with the given enabled flag, so a test can check that a
     * disabled install is treated like none.
     */
    static void installChrome(boolean enabled) {
        PackageInfo chrome = new PackageInfo();
        chrome.packageName = "com.android.chrome";
        chrome.applicationInfo = new ApplicationInfo();
        chrome.applicationInfo.packageName = chrome.packageName;
        chrome.applicationInfo.enabled = enabled;
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(chrome);
    }

    @Test
    public void arcadeListsItsBundledGames() throws Exception {
        // Tabs 1 to 8 list their three bundled games without any catalog rows.
        start();
        assertRows(tab(1, ArcadeFragment.class), bundled("Arcade"));
    }

    @Test
    public void sportsListsItsBundledGames() throws Exception {
        start();
        assertRows(tab(2, SportsFragment.class), bundled("Sports"));
    }

    @Test
    public void adventureListsItsBundledGames() throws Exception {
        start();
        assertRows(tab(3, GameListFragment.class), bundled("Adventure"));
    }

    @Test
    public void puzzleListsItsBundledGames() throws Exception {
        start();
        assertRows(tab(4, PuzzleFragment.class), bundled("Puzzle"));
    }

    @Test
    public void actionListsItsBundledGames() throws Exception {
        start();
        assertRows(tab(5, ActionGamesFragment.class), bundled("Action"));
    }

    @Test
    public void strategyListsItsBundledGames() throws Exception {
        start();
        assertRows(tab(6, StrategyFragment.class), bundled("Strategy"));
    }

    @Test
    public void racingListsItsBundledGames() throws Exception {
        start();
        assertRows(tab(7, GameListFragment2.class), bundled("Racing"));
    }

    @Test
    public void multiplayerListsItsBundledGames() throws Exception {
        start();
        assertRows(tab(8, MultiplayerFragment.class), bundled("Multiplayer"));
    }

    @Test
    public void latestListsTheCatalogGames() throws Exception {
        // Tab 9 is the Latest tab. Its KINDS word is "Other", and it lists the catalog's two
        // games.
        start();
        assertRows(tab(9, GamesFragment.class), network("Other"));
    }

    // Featured's catalog list is checked from the start in MainActivityTest.
    @Test
    public void failingCatalogFallsBackToTheBundledFeaturedAndLatestLists() throws Exception {
        // Set before start(), so the first requests already fail and both lists fall back to their
        // bundled games.
        CatalogServer.setFailing(true);
        start();
        assertRows(tab(0, FeaturedGamesFragment.class), bundled("Featured"));
        assertTrue(analytics.events.contains("load_error"));
        // Cleared so that the second check needs a load_error logged for the Latest tab itself.
        analytics.events.clear();
        assertRows(tab(9, GamesFragment.class), bundled("Other"));
        assertTrue(analytics.events.contains("load_error"));
    }

    @Test
    public void tryAgainReloadsEachTabFromTheCatalogAndAFailedReloadLogsLoadError() throws Exception {
        start();
        for (int i = 0; i < KINDS.length; i++) {
            // Each iteration ends in failing mode, so it is switched back off before the next tab
            // loads.
            CatalogServer.setFailing(false);
            Fragment page = tab(i, Fragment.class);
            RecyclerView list = page.requireView().findViewById(R.id.rvRecipes);
            View indicator = page.requireView().findViewById(R.id.avi);
            View tryAgain = page.requireView().findViewById(R.id.button_try_again);
            java.util.List<String> catalog = Arrays.asList(network(KINDS[i]));
            // The first load finishes before try again is clicked, so the reload has to replace a
            // filled list.
            await(() -> !rows(list).isEmpty());
            tryAgain.performClick();
            // The indicator shows as soon as the reload starts, before any answer arrives.
            assertEquals(KINDS[i], View.VISIBLE, indicator.getVisibility());
            // The catalog's games replace the listed ones: none is listed twice.
            assertTrue(KINDS[i], await(() -> rows(list).equals(catalog)));

            // A failing reload must hide the indicator again and log load_error.
            CatalogServer.setFailing(true);
            analytics.events.clear();
            tryAgain.performClick();
            assertTrue(KINDS[i], await(() -> indicator.getVisibility() == View.GONE
                    && analytics.events.contains("load_error")));
        }
    }

    @Test
    public void bannerStripShowsForMsbOneAndATapOpensItsGame() throws Exception {
        start();
        FeaturedGamesFragment featured = tab(0, FeaturedGamesFragment.class);
        RecyclerView strip = featured.requireView().findViewById(R.id.rvBanner);
        // The catalog's banner answer fills the strip with two rows, shows banner_ll and logs
        // ghb_show "Yes".
        assertTrue(await(() -> rows(strip).equals(Arrays.asList("Network Banner One", "Network Banner Two"))));
        assertEquals(View.VISIBLE, featured.requireView().findViewById(R.id.banner_ll).getVisibility());
        assertEquals("Yes", lastParam("games_banner", "ghb_show"));

        // The second banner row launches fullscreen in portrait with sa "0" and msa "1".
        strip.getChildAt(1).performClick();
        assertFullscreen("Banner", shadowOf(app).getNextStartedActivity(), "https://games.example/net/banner/2/", "port", "0", "1");
        assertEquals("Network Banner Two", lastParam("gb_clicked", "game_name"));
    }

    @Test
    public void bannerStaysHiddenUnlessMsbIsOneAndItsTapsUseTheBannerDefaults() throws Exception {
        // With the catalog failing, only the banner answer fed by hand below fills the strip, and
        // the failed request logs ghb_show "No Error".
        CatalogServer.setFailing(true);
        start();
        FeaturedGamesFragment featured = tab(0, FeaturedGamesFragment.class);
        assertRows(featured, bundled("Featured"));
        assertTrue(await(() -> "No Error".equals(lastParam("games_banner", "ghb_show"))));
        // Entry 0 carries msb "0", which keeps banner_ll gone and logs ghb_show "No".
        JSONObject first = game("Banner Direct", "https://games.example/b/1/", "0", "3")
                .put("mdirect", "1").put("msa", "7").put("mopen", "4").put("msb", "0");
        new BannerResponseListener(featured).onResponse(new JSONArray().put(first)
                .put(game("Banner Settings", "https://games.example/settings/", "1", "1")));
        assertEquals(View.GONE, featured.requireView().findViewById(R.id.banner_ll).getVisibility());
        assertEquals("No", lastParam("games_banner", "ghb_show"));

        RecyclerView strip = featured.requireView().findViewById(R.id.rvBanner);
        assertEquals(Arrays.asList("Banner Direct", "Banner Settings"), rows(strip));
        // The banner's mdirect "1" and mopen "4" launch it directly, over its own direct and open.
        strip.getChildAt(0).performClick();
        // sa "0" is the game's own and msa "7" comes from entry 0.
        assertFullscreen("Banner", shadowOf(app).getNextStartedActivity(), "https://games.example/b/1/", "land", "0", "7");
        assertEquals("Banner Direct", lastParam("gb_clicked", "game_name"));
        // The second banner row must open SettingsActivity.
        strip.getChildAt(1).performClick();
        assertEquals(new ComponentName(app, SettingsActivity.class), shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void aGameWithoutDirectOpensGameInfoWithItsExtrasOnEveryTab() throws Exception {
        start();
        for (int i = 0; i < KINDS.length; i++) {
            // With neither mdirect nor the game's direct set to "1", every tab opens GameInfo.
            Intent info = route(tab(i, Fragment.class), "0", "3", "https://games.example/i/", "0", "2");
            assertEquals(KINDS[i], new ComponentName(app, GameInfo.class), info.getComponent());
            String[] extras = {"name", "Routed", "description", "Routed text", "url", "https://games.example/i/",
                    "orient", "land", "info", "How to play", "open", "2", "sa", "5",
                    "icon", "https://static.example/img.png", "button", "Play", "mopen", "3", "msa", "7"};
            // Eleven name and value pairs, 22 strings halved, so no extra beyond these may be set.
            assertEquals(extras.length / 2, info.getExtras().size());
            for (int e = 0; e < extras.length; e += 2) {
                assertEquals(KINDS[i] + " " + extras[e], extras[e + 1], info.getStringExtra(extras[e]));
            }
        }
    }

    @Test
    public void aTappedDirectRowFollowsItsOwnOpenOnEveryTab() throws Exception {
        start();
        // Tabs 1 to 8: bundled row 1 launches fullscreen, and row 2 starts ACTION_VIEW with no
        // component.
        for (int i = 1; i < 9; i++) {
            Fragment page = tab(i, Fragment.class);
            assertRows(page, bundled(KINDS[i]));
            String lower = KINDS[i].toLowerCase();
            assertFullscreen(KINDS[i], tap(page, 1), "https://games.example/" + lower + "/2/", "land", "0", "1");
            Intent view = tap(page, 2);
            assertEquals(KINDS[i], Intent.ACTION_VIEW, view.getAction());
            assertNull(view.getComponent());
            assertEquals(Uri.parse("https://games.example/" + lower + "/3/"), view.getData());
        }
        // Featured and Latest list catalog games, whose game two has direct "1" and open "1".
        for (int i : new int[] {0, 9}) {
            Fragment page = tab(i, Fragment.class);
            assertRows(page, network(KINDS[i]));
            assertFullscreen(KINDS[i], tap(page, 1), "https://games.example/net/" + KINDS[i].toLowerCase() + "/2/", "port", "0", "1");
        }
    }

    @Test
    public void directGamesRouteByTheGlobalOpenModeOnEveryTab() throws Exception {
        start();
        for (int i = 0; i < KINDS.length; i++) {
            Fragment page = tab(i, Fragment.class);
            // mdirect "1" launches every game directly: mode 4 always, without Chrome in a
            // fullscreen WebView, over the game's own direct "0" and open "3".
            assertFullscreen(KINDS[i], route(page, "1", "4", "https://games.example/a/", "0", "3"), "https://games.example/a/", "land", "5", "7");
            // Mode 1 launches gamezop and famobi URLs directly, mode 2 only gamezop ones; others follow open.
            assertFullscreen(KINDS[i], route(page, "1", "1", "https://gamezop.example/a/", "0", "3"), "https://gamezop.example/a/", "land", "5", "7");
            // mode 2 does not take this URL, so it follows open "3", which here yields an
            // ACTION_VIEW intent.
            assertEquals(KINDS[i], Intent.ACTION_VIEW, route(page, "1", "2", "https://famobi.example/a/", "0", "3").getAction());
            // Without mdirect, a game's own direct "1" uses the same table: mode 3 takes famobi URLs.
            assertFullscreen(KINDS[i], route(page, "0", "3", "https://famobi.example/a/", "1", "9"), "https://famobi.example/a/", "land", "5", "7");
            // From API level 21 mode 11 follows open, and an unknown open launches nothing.
            assertNull(KINDS[i], route(page, "0", "11", "https://games.example/a/", "1", "9"));
        }
    }

    @Test
    public void openTwoUsesACustomTabOnlyWithChromeInstalledAndEnabled() throws Exception {
        // Installed before start(), so the package is present when the lists route their games.
        installChrome(true);
        start();
        for (int i = 0; i < KINDS.length; i++) {
            // mopen "1" does not take this URL, so it follows open "2". That gives ACTION_VIEW
            // aimed at com.android.chrome, carrying the URL as data and a session extra.
            Intent custom = route(tab(i, Fragment.class), "0", "1", "https://games.example/c/", "1", "2");
            assertEquals(KINDS[i], Intent.ACTION_VIEW, custom.getAction());
            assertEquals("com.android.chrome", custom.getPackage());
            assertEquals(Uri.parse("https://games.example/c/"), custom.getData());
            assertTrue(custom.hasExtra(CUSTOM_TABS_SESSION));
        }
        // A disabled install replaces the enabled one. A fresh start() then routes the same open
        // "2" to fullscreen.
        installChrome(false);
        start();
        for (int i = 0; i < KINDS.length; i++) {
            assertFullscreen(KINDS[i], route(tab(i, Fragment.class), "0", "1", "https://games.example/c/", "1", "2"),
                    "https://games.example/c/", "land", "5", "7");
        }
    }

    @Test
    public void aMalformedEntryShowsTheErrorLayoutWhileTheOtherEntriesStillListAndOpen() throws Exception {
        start();
        GamesFragment latest = tab(9, GamesFragment.class);
        assertRows(latest, network("Other"));
        // The first entry supplies the list-wide flags mdirect "0", msa "1" and mopen "1".
        JSONObject first = game("Good One", "https://games.example/g/1/", "0", "1")
                .put("mdirect", "0").put("msa", "1").put("mopen", "1");
        JSONObject malformed = game("Bad", "https://games.example/g/2/", "0", "1");
        // Without its name the middle entry is malformed.
        malformed.remove("name");
        new GamesResponseListener(latest, 4).onResponse(new JSONArray().put(first).put(malformed)
                .put(game("Good Two", "https://games.example/g/3/", "1", "1")));
        // The error layout shows, yet both good entries still list.
        assertEquals(View.VISIBLE, latest.requireView().findViewById(R.id.linear_layout_page_error).getVisibility());
        assertRows(latest, "Good One", "Good Two");
        // Row 1 is Good Two, since the malformed entry got no row. direct "1" with open "1"
        // launches it fullscreen with its own sa "0" and entry 0's msa "1".
        assertFullscreen("Latest", tap(latest, 1), "https://games.example/g/3/", "land", "0", "1");
    }

    /** Each list, fed one bad entry between two good ones, opens the game of the row that is tapped. */
    @Test
    public void aTapOpensTheGameOfItsRowAfterASkippedEntryOnEveryTab() throws Exception {
        start();
        for (int i = 0; i < KINDS.length; i++) {
            Fragment page = tab(i, Fragment.class);
            JSONObject malformed = game("Bad", "https://games.example/bad/", "1", "1");
            // Without categories the middle entry is skipped.
            malformed.remove("categories");
            JSONObject first = game("First", "https://games.example/first/", "0", "1")
                    .put("mdirect", "0").put("msa", "7").put("mopen", "1");
            // A category written as a number still lists its game.
            Intent launch = route(page, new JSONArray().put(first).put(malformed).put(
                    game("After", "https://games.example/after/", "1", "1").put("categories", new JSONArray().put(7))), 1);
            // Row 1 must be After and not the skipped entry: sa "0" is its own, msa "7" comes from
            // First.
            assertFullscreen(KINDS[i], launch, "https://games.example/after/", "land", "0", "7");
        }
    }

    /** Until entry 0 gives the global flags, each game's own direct and open decide. */
    @Test
    public void aListWhoseFirstEntryLacksTheGlobalFlagsRoutesByEachGame() throws Exception {
        // Both entries set direct "1" and open "1" and neither carries mdirect, mopen or msa.
        JSONObject noFlags = game("No Flags", "https://games.example/n/1/", "1", "1");
        JSONObject second = game("Second", "https://games.example/n/2/", "1", "1");
        // The Latest tab, before the main looper delivers the catalog's own answer.
        start();
        ((TabLayout) app.findViewById(R.id.tabs)).getTabAt(9).select();
        // Looked up by tag directly, because tab() would idle the looper and let the catalog
        // answer replace the fed list.
        GamesFragment latest = (GamesFragment) app.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":9");
        new GamesResponseListener(latest, 4).onResponse(new JSONArray().put(noFlags).put(second));
        // Row 0 opens Second's URL, so No Flags gets no row of its own. msa is "" because no entry
        // gave one.
        latest.onItemClick(0);
        assertFullscreen("Latest", shadowOf(app).getNextStartedActivity(), "https://games.example/n/2/", "land", "0", "");

        // The banner strip, whose own request failed.
        CatalogServer.setFailing(true);
        start();
        FeaturedGamesFragment featured = tab(0, FeaturedGamesFragment.class);
        new BannerResponseListener(featured).onResponse(new JSONArray().put(noFlags).put(second));
        // The banner strip routes row 0 the same way: Second's URL, sa "0" and an empty msa.
        featured.onGameItemClick(0);
        assertFullscreen("Banner", shadowOf(app).getNextStartedActivity(), "https://games.example/n/2/", "land", "0", "");
    }
}
