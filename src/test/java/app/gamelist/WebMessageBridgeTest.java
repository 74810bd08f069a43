/*
 * Robolectric tests that two listeners forward onPostMessage to the ad SDK's bridge:
 * GamesErrorListener with kind 1 goes to onHandleInvocation and WebViewCallbackBridge with kind 0
 * to onHandleCallback. Each passes all five arguments unchanged and leaves the other method
 * uncalled.
 */
package app.gamelist;

import static org.junit.Assert.assertArrayEquals;

import android.net.Uri;
import android.webkit.WebView;

import androidx.webkit.JavaScriptReplyProxy;
import androidx.webkit.WebMessageCompat;

import com.unity3d.services.core.webview.bridge.WebViewBridgeInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Robolectric runner supplies working Android classes such as WebView and Uri on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class WebMessageBridgeTest {
    /** The ad SDK's bridge, recording which of its methods got which arguments. */
    static final class Bridge implements WebViewBridgeInterface {
        /**
         * Both stay null until their method runs, so a null array proves that method was never
         * called.
         */
        Object[] invocation, callback;

        @Override
        public void onHandleInvocation(WebView view, WebMessageCompat message, Uri origin, boolean isMainFrame, JavaScriptReplyProxy reply) {
            invocation = new Object[] {view, message, origin, isMainFrame, reply};
        }

        @Override
        public void onHandleCallback(WebView view, WebMessageCompat message, Uri origin, boolean isMainFrame, JavaScriptReplyProxy reply) {
            callback = new Object[] {view, message, origin, isMainFrame, reply};
        }
    }

    /**
     * JUnit creates a fresh test object for each test method, so each test gets its own fixtures.
     */
    final WebView view = new WebView(RuntimeEnvironment.getApplication());
    final WebMessageCompat message = new WebMessageCompat("{\"id\":1}");
    final Uri origin = Uri.parse("https://ads.example");
    final JavaScriptReplyProxy reply = new JavaScriptReplyProxy() {
        @Override
        public void postMessage(String message) {
        }
    };

    @Test
    public void gamesErrorListenerHandsTheMessageToOnHandleInvocation() {
        Bridge bridge = new Bridge();
        new GamesErrorListener(bridge, 1).onPostMessage(view, message, origin, true, reply);
        // isMainFrame is true here and false in the other test, so a forwarding that fixed the
        // flag to one value would fail one of them.
        assertArrayEquals(new Object[] {view, message, origin, true, reply}, bridge.invocation);
        assertArrayEquals(null, bridge.callback);
    }

    @Test
    public void webViewCallbackBridgeHandsTheMessageToOnHandleCallback() {
        Bridge bridge = new Bridge();
        new WebViewCallbackBridge(bridge, 0).onPostMessage(view, message, origin, false, reply);
        assertArrayEquals(new Object[] {view, message, origin, false, reply}, bridge.callback);
        assertArrayEquals(null, bridge.invocation);
    }
}
