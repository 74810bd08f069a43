/*
 * Drives FullscreenActivity through intents carrying url, orient, sa and msa extras. The tests
 * check the page loaded into the WebView, the requested orientation, and whether an exit
 * interstitial was preloaded. They also cover how the activity's WebViewClient treats navigation
 * URLs: it may finish, hand the URL to another app, swallow it, or let it load. The remaining
 * checks are the offline page shown on a load error and the back popup's refresh, resume and exit
 * buttons. IronSource's static interstitialReady, shown and placement fields and CatalogServer's
 * failing mode are shared by every test, which is why reset() sets them before each one.
 */
package com.norravio.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebViewClient;

import catalog.CatalogServer;

import com.ironsource.mediationsdk.IronSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FullscreenActivityTest {

    @Before
    public void reset() {
        // Installed before any activity is built. Failing mode is switched off because a previous
        // test may have left it on.
        CatalogServer.install();
        CatalogServer.setFailing(false);
        IronSource.interstitialReady = false;
        IronSource.shown = 0;
    }

    /**
     * Orientation is always "land" here, so every case built through this helper expects
     * landscape.
     */
    static FullscreenActivity start(String url, String msa, String sa) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullscreenActivity.class)
                .putExtra("url", url).putExtra("orient", "land").putExtra("sa", sa).putExtra("msa", msa);
        return Robolectric.buildActivity(FullscreenActivity.class, intent).setup().get();
    }

    /**
     * The shadow exposes the client the activity installed, so tests call its callbacks directly
     * instead of loading real pages.
     */
    static WebViewClient client(FullscreenActivity a) {
        return shadowOf(a.webView).getWebViewClient();
    }

    @Test
    public void featuredTapLoadsTheGameFullscreen() throws InterruptedException {
        // Row 1 of the Featured list is a catalog game that launches FullscreenActivity directly,
        // with orient "port", sa "0" and msa "1" (see GameListsTest).
        Intent tapped = GameInfoTest.tapFeatured(1);
        assertEquals(FullscreenActivity.class.getName(), tapped.getComponent().getClassName());
        FullscreenActivity game = Robolectric.buildActivity(FullscreenActivity.class, tapped).setup().get();
        assertEquals("https://games.example/net/featured/2/", shadowOf(game.webView).getLastLoadedUrl());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());
        // With msa "1" the activity both marks the interstitial for exit and makes it ready at
        // start.
        assertTrue(game.interstitialOnExit);
        assertTrue(IronSource.isInterstitialReady());
        // The loading indicator must show when a page starts and hide when it finishes; both
        // callbacks are invoked by hand.
        client(game).onPageStarted(game.webView, "https://games.example/net/featured/2/", null);
        assertEquals(View.VISIBLE, game.loadingIndicator.getVisibility());
        client(game).onPageFinished(game.webView, "https://games.example/net/featured/2/");
        assertEquals(View.GONE, game.loadingIndicator.getVisibility());
    }

    @Test
    public void interstitialPreloadsByMsaSaAndHost() {
        // {msa, sa, url, interstitialOnExit and ready}
        String[][] cases = {
                {"2", "0", "https://gamesite.example/1/", "true"},
                {"2", "0", "https://play.famobi.com/1", "false"},
                {"3", "0", "https://play.famobi.com/1", "true"},
                {"9", "1", "https://games.example/1/", "true"},
                {"9", "0", "https://games.example/1/", "false"},
        };
        // Worked through the table: msa "2" with sa "0" preloads for the first host but not the
        // second, while msa "3" preloads for that second host. msa "9" preloads only when sa is
        // "1".
        for (String[] c : cases) {
            // Cleared per case because each start can set the flag, and a true left over would
            // hide a case that must stay false.
            IronSource.interstitialReady = false;
            FullscreenActivity game = start(c[2], c[0], c[1]);
            // The message "msa/url" names the failing row.
            assertEquals(c[0] + "/" + c[2], Boolean.parseBoolean(c[3]), game.interstitialOnExit);
            assertEquals(c[0] + "/" + c[2], Boolean.parseBoolean(c[3]), IronSource.isInterstitialReady());
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
        }
    }

    @Test
    public void urlRulesFinishOpenElsewhereOrStay() {
        // Each of these URLs makes the client return false while finishing the activity, without
        // starting another one.
        String[] finishing = {"https://www.nick.com/games/x", "https://google.com/nickname",
                "https://games.example/contest/1", "https://www.gamezop.com/?id=YOUR_GAMEZOP_ID#Portal",
                "https://www.gamezop.com/?id=YOUR_GAMEZOP_ID"};
        // A new activity per URL, since each of these URLs finishes the one it runs in.
        for (String url : finishing) {
            FullscreenActivity game = start("https://games.example/1/", "9", "0");
            assertFalse(url, client(game).shouldOverrideUrlLoading(game.webView, url));
            assertTrue(url, game.isFinishing());
            assertNull(url, shadowOf(game).getNextStartedActivity());
        }
        FullscreenActivity game = start("https://games.example/1/", "9", "0");
        // These URLs are handed off: the client returns true so the WebView does not load them,
        // and starts ACTION_VIEW with the same URL as data.
        for (String url : new String[]{"https://www.google.com/search?q=x", "https://www.facebook.com/sharer",
                "https://twitter.com/intent/tweet", "whatsapp://send?text=x"}) {
            assertTrue(url, client(game).shouldOverrideUrlLoading(game.webView, url));
            Intent view = shadowOf(game).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(url, view.getDataString());
        }
        // These hosts are swallowed: true is returned and no activity is started.
        // getNextStartedActivity pops each intent it reads, so the null check after the loop
        // covers them.
        for (String url : new String[]{"https://m.shtoss.com/", "https://gamegirl.co/", "https://www.yiv.com/"}) {
            assertTrue(url, client(game).shouldOverrideUrlLoading(game.webView, url));
        }
        // Any other URL returns false, loads in the WebView and leaves the activity running.
        assertFalse(client(game).shouldOverrideUrlLoading(game.webView, "https://games.example/2/"));
        assertNull(shadowOf(game).getNextStartedActivity());
        assertFalse(game.isFinishing());
    }

    @Test
    public void aShareLinkThatNoAppOpensKeepsThePage() {
        FullscreenActivity game = start("https://games.example/1/", "9", "0");
        // With checkActivities on, starting an intent that no activity resolves throws
        // ActivityNotFoundException. The activity must then still not be finishing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client(game).shouldOverrideUrlLoading(game.webView, "whatsapp://send?text=x"));
        assertFalse(game.isFinishing());
    }

    @Test
    public void loadErrorShowsTheOfflinePage() {
        FullscreenActivity game = start("https://games.example/1/", "9", "0");
        // The four-argument onReceivedError must switch the WebView to the bundled no.html asset.
        client(game).onReceivedError(game.webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", "https://games.example/1/");
        assertEquals("file:///android_asset/no.html", shadowOf(game.webView).getLastLoadedUrl());
    }

    @Test
    public void backPopupRefreshesResumesAndExits() {
        FullscreenActivity game = start("https://games.example/1/", "9", "0");
        // A different page is loaded first, so the refresh assertion shows the intent's URL being
        // reloaded rather than the last page simply remaining.
        game.webView.loadUrl("https://games.example/elsewhere/");
        // Back opens the popup rather than finishing, and each later back press reopens it.
        game.onBackPressed();
        assertTrue(game.popupWindow.isShowing());
        game.popupWindow.getContentView().findViewById(R.id.refresh).performClick();
        assertEquals("https://games.example/1/", shadowOf(game.webView).getLastLoadedUrl());
        assertFalse(game.popupWindow.isShowing());

        game.onBackPressed();
        game.popupWindow.getContentView().findViewById(R.id.resume).performClick();
        assertFalse(game.popupWindow.isShowing());
        assertFalse(game.isFinishing());

        game.onBackPressed();
        IronSource.loadInterstitial(); // ready, but interstitialOnExit is false: no ad
        game.popupWindow.getContentView().findViewById(R.id.exit).performClick();
        assertFalse(game.popupWindow.isShowing());
        assertTrue(game.isFinishing());
        assertEquals(0, IronSource.shown);
    }

    @Test
    public void exitShowsAReadyAdWhenInterstitialOnExitAndFinishesOnClose() {
        // msa "1" with sa "0" marks the interstitial for exit and preloads it. Exit then shows it
        // once under the "Game_Over" placement, and the activity is finishing right after the
        // click.
        FullscreenActivity withAd = start("https://games.example/1/", "1", "0");
        withAd.onBackPressed();
        withAd.popupWindow.getContentView().findViewById(R.id.exit).performClick();
        assertEquals(1, IronSource.shown);
        assertEquals("Game_Over", IronSource.placement);
        assertTrue(withAd.isFinishing());

        FullscreenActivity notReady = start("https://games.example/1/", "1", "0");
        // Clearing the ready flag after start leaves no ad to show: exit still finishes, and shown
        // stays 1 from the first activity.
        IronSource.interstitialReady = false;
        notReady.onBackPressed();
        notReady.popupWindow.getContentView().findViewById(R.id.exit).performClick();
        assertEquals(1, IronSource.shown);
        assertTrue(notReady.isFinishing());
    }
}
