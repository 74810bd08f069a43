/*
 * Checks GameInfo, the details screen opened by a Featured tap or by a built intent. It must show
 * the intent's name, description, info, icon and button text, log analytics events and load its
 * banner. Its Play button opens FullscreenActivity, an ACTION_VIEW intent or a custom tab
 * according to the mopen and open extras, and msa and sa decide whether an interstitial is
 * preloaded. Back, the toolbar's up button and a return from a game ended by a URL rule must show
 * a ready ad and finish. tapFeatured is also used by FullscreenActivityTest, and reset() clears
 * IronSource's static fields, CatalogServer's failing mode and the analytics lists shared by all
 * tests.
 */
package com.norravio.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import catalog.CatalogServer;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameInfoTest {

    /**
     * The analytics lists are parallel: params.get(i) holds the parameters logged with
     * events.get(i).
     */
    static FirebaseAnalytics analytics() {
        return FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
    }

    @Before
    public void reset() {
        CatalogServer.install();
        CatalogServer.setFailing(false);
        IronSource.interstitialReady = false;
        IronSource.shown = 0;
        analytics().events.clear();
        analytics().params.clear();
    }

    /** Starts the app, waits for the network Featured list and taps its row; returns the Intent started. */
    static Intent tapFeatured(int row) throws InterruptedException {
        // A real MainActivity is built, so the tapped row comes from the catalog's answer rather
        // than from a hand-made intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.getSupportFragmentManager().getFragments().get(0)
                .requireView().findViewById(R.id.rvRecipes);
        // The list fills asynchronously, so the wait is for the catalog's first row name before
        // any tap.
        assertTrue(MainActivityTest.await(() -> MainActivityTest.rows(list).contains("Network Featured One")));
        // The child index matches the row index only while rows are laid out from the top; the
        // returned Intent is null when the tap started nothing.
        list.getChildAt(row).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Name is always "Game" and orient "land"; the other extras come from the caller in the order
     * (url, open, mopen, msa, sa).
     */
    static Intent info(String url, String open, String mopen, String msa, String sa) {
        return new Intent(RuntimeEnvironment.getApplication(), GameInfo.class).putExtra("name", "Game")
                .putExtra("url", url).putExtra("orient", "land").putExtra("open", open).putExtra("sa", sa)
                .putExtra("mopen", mopen).putExtra("msa", msa);
    }

    @Test
    public void featuredTapShowsDetailsBannerAndPlaysTheGame() throws InterruptedException {
        // Row 0 of the Featured list opens GameInfo, whereas row 1 launches the game directly.
        Intent tapped = tapFeatured(0);
        assertEquals(GameInfo.class.getName(), tapped.getComponent().getClassName());
        GameInfo info = Robolectric.buildActivity(GameInfo.class, tapped).setup().get();
        assertEquals("Network Featured One", ((TextView) info.findViewById(R.id.tvname)).getText().toString());
        assertEquals(tapped.getStringExtra("description"), ((TextView) info.findViewById(R.id.description)).getText().toString());
        assertEquals(tapped.getStringExtra("info"), ((TextView) info.findViewById(R.id.tvInfo)).getText().toString());
        assertEquals("Play", ((TextView) info.findViewById(R.id.tvbutton)).getText().toString());
        // Compared by prefix, so anything appended after the icon URL in the loading URI still
        // passes.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) info.findViewById(R.id.icon))
                .startsWith(tapped.getStringExtra("icon")));
        assertTrue(analytics().events.contains("game_info"));
        // The game_name parameter is read at the index of the game_info event, which works because
        // events and params are parallel.
        assertEquals("Network Featured One", analytics().params.get(analytics().events.indexOf("game_info")).getString("game_name"));
        LinearLayout bannerRow = info.findViewById(R.id.linearLayout);
        // The banner layout is the first child of the banner row and must have been loaded during
        // setup.
        assertTrue(((IronSourceBannerLayout) bannerRow.getChildAt(0)).loaded);

        // Play must log games_played as the latest event and pass url, orient, sa and msa on to
        // FullscreenActivity.
        info.findViewById(R.id.tvbutton).performClick();
        assertEquals("games_played", analytics().events.get(analytics().events.size() - 1));
        Intent game = shadowOf(info).getNextStartedActivity();
        assertEquals(FullscreenActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("https://games.example/net/featured/1/", game.getStringExtra("url"));
        assertEquals("land", game.getStringExtra("orient"));
        assertEquals("0", game.getStringExtra("sa"));
        assertEquals("1", game.getStringExtra("msa"));
    }

    @Test
    public void buttonOpensByMopenAndOpen() {
        // {mopen, open, url, chrome installed, what opens}
        String[][] cases = {
                {"1", "3", "https://www.gamezop.com/g/1", "", "full"},
                {"1", "3", "https://games.example/1/", "", "view"},
                {"4", "9", "https://games.example/1/", "", "full"},
                {"10", "3", "https://www.gamezop.com/g/1", "", "view"},
                {"x", "9", "https://games.example/1/", "", null},
                {"2", "2", "https://play.famobi.com/1", "chrome", "tab"}, // last: Chrome stays installed
        };
        // Worked through the table: mopen "1" opens the first host fullscreen but another host by
        // ACTION_VIEW, and mopen "4" always opens fullscreen. mopen "10" opens by ACTION_VIEW, and
        // "x" starts nothing though games_played is still logged. mopen "2" with open "2" uses a
        // custom tab once com.android.chrome is installed.
        for (String[] c : cases) {
            // Only the last case installs the package, so the earlier cases run without it.
            if (!c[3].isEmpty()) GameListsTest.installChrome(true);
            GameInfo info = Robolectric.buildActivity(GameInfo.class, info(c[2], c[1], c[0], "0", "0")).setup().get();
            // Cleared after setup so events.get(0) is the click's event and not the game_info
            // logged while the screen opened.
            analytics().events.clear();
            info.findViewById(R.id.tvbutton).performClick();
            assertEquals(c[0], "games_played", analytics().events.get(0));
            Intent started = shadowOf(info).getNextStartedActivity();
            if (c[4] == null) {
                assertNull(c[0], started);
                continue;
            }
            // A fullscreen launch carries the URL as the "url" extra, while view and custom tab
            // intents carry it as data.
            assertEquals(c[0], c[2], "full".equals(c[4]) ? started.getStringExtra("url") : started.getDataString());
            if ("full".equals(c[4])) {
                assertEquals(FullscreenActivity.class.getName(), started.getComponent().getClassName());
                assertEquals("land", started.getStringExtra("orient"));
            } else {
                assertEquals(Intent.ACTION_VIEW, started.getAction());
                // A custom tab is told apart from a plain view intent only by its package,
                // com.android.chrome; the plain one has none.
                assertEquals(c[0], "tab".equals(c[4]) ? "com.android.chrome" : null, started.getPackage());
            }
        }
    }

    @Test
    public void interstitialPreloadsByMsaAndSa() {
        // {msa, sa, url, ready}
        String[][] cases = {
                {"2", "0", "https://m.shtoss.com/g/1", "true"},
                {"2", "0", "https://play.famobi.com/1", "false"},
                {"3", "0", "https://play.famobi.com/1", "true"},
                {"5", "0", "https://games.example/1/", "true"},
                {"9", "1", "https://games.example/1/", "true"},
                {"9", "0", "https://games.example/1/", "false"},
                {null, "1", "https://games.example/1/", "false"},
        };
        // Worked through the table: msa "5" preloads on its own, and msa "9" preloads only with sa
        // "1". A null msa preloads nothing even with sa "1".
        for (String[] c : cases) {
            IronSource.interstitialReady = false;
            // Setup alone is enough, because the preload decision is made while the activity
            // starts.
            Robolectric.buildActivity(GameInfo.class, info(c[2], "1", "1", c[0], c[1])).setup();
            assertEquals(c[0] + "/" + c[2], Boolean.parseBoolean(c[3]), IronSource.isInterstitialReady());
        }
    }

    @Test
    public void backAndUpShowAReadyAdAndFinishWhenItCloses() {
        // msa "9" with sa "0" preloads nothing, so back finishes at once and shown stays 0.
        GameInfo noAd = Robolectric.buildActivity(GameInfo.class, info("https://games.example/1/", "1", "1", "9", "0")).setup().get();
        noAd.onBackPressed();
        assertTrue(noAd.isFinishing());
        assertEquals(0, IronSource.shown);

        // msa "5" preloads, so back shows the ad once under "Game_Over" and finishes.
        GameInfo withAd = Robolectric.buildActivity(GameInfo.class, info("https://games.example/1/", "1", "1", "5", "0")).setup().get();
        withAd.onBackPressed();
        assertEquals(1, IronSource.shown);
        assertEquals("Game_Over", IronSource.placement);
        assertTrue(withAd.isFinishing());

        GameInfo up = Robolectric.buildActivity(GameInfo.class, info("https://games.example/1/", "1", "1", "5", "0")).setup().get();
        Toolbar toolbar = up.findViewById(R.id.toolbar);
        // The up button is found as the toolbar's ImageButton child, and every such child is
        // clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        // shown counts across the test: one ad from withAd and one from up.
        assertEquals(2, IronSource.shown);
        assertTrue(up.isFinishing());
        // Showing the ad consumes it, so the ready flag is false again.
        assertFalse(IronSource.isInterstitialReady());
    }

    @Test
    public void backAfterAGameEndsByAUrlRuleStillFinishesOnTheAd() {
        // msa "1" with sa "0" preloads an interstitial while GameInfo starts.
        ActivityController<GameInfo> screen = Robolectric.buildActivity(GameInfo.class,
                info("https://games.example/1/", "1", "1", "1", "0")).setup();
        screen.get().findViewById(R.id.tvbutton).performClick();
        // GameInfo is paused and stopped, as it would be behind the game it just launched.
        screen.pause().stop();
        ActivityController<FullscreenActivity> game = Robolectric.buildActivity(FullscreenActivity.class,
                shadowOf(screen.get()).getNextStartedActivity()).setup();
        assertTrue(IronSource.isInterstitialReady());
        // The contest URL is one of the rules that finish FullscreenActivity; the game is then
        // destroyed.
        shadowOf(game.get().webView).getWebViewClient().shouldOverrideUrlLoading(game.get().webView, "https://games.example/contest/");
        game.pause().stop().destroy();
        // Bringing GameInfo back to the front must keep the ad preloaded before the game ran, so
        // back shows it once and finishes.
        screen.restart().start().resume();
        screen.get().onBackPressed();
        assertEquals(1, IronSource.shown);
        assertTrue(screen.get().isFinishing());
    }
}
