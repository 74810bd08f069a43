package app.gamelist;

import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;

import com.unity3d.services.core.webview.bridge.WebViewBridgeInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single listener for error callbacks.<br/><br/>
 *
 * <p>{@link #onErrorResponse} handles a request error for the fragment selected by the type,
 * {@link #onResponse(Object)} fills a {@link GameListFragment2} with the games of a JSON response and
 * {@link #onPostMessage} passes a WebView message
 * to {@link WebViewBridgeInterface#onHandleInvocation}.<br/><br/>
 *
 * <p>Arguments:<br/>
 * <b>frag</b> The object that receives the callbacks.<br/>
 * <b>type</b> The type of code behavior on response.<br/>
 */

public final class GamesErrorListener implements com.android.volley.Response.ErrorListener, com.android.volley.Response.Listener, androidx.webkit.WebViewCompat.WebMessageListener {

    /**
     * The fragment reference.<br/>
     */
    public final Object target;

    /**
     * Flag for the response type.<br/>
     */
    public final int kind;

    /**
     * Constructor.<br/>
     */
    public GamesErrorListener(final Object frag, final int type) {
        this.kind = type;
        this.target = frag;
    }

    @Override
    public final void onErrorResponse(final com.android.volley.VolleyError error) {

        // 0 selects ArcadeFragment, 1 GamesFragment and any other value SportsFragment.
        // RetryClickListener passes 0 and 3.
        switch(this.kind) {

            case 0:

                final ArcadeFragment fragment0 = (ArcadeFragment) this.target;
                Log.e("Volley", error.toString());
                fragment0.loadingIndicator.hide();
                fragment0.logLoadError();
                break;

            case 1:

                final GamesFragment fragment = (GamesFragment) this.target;
                Log.e("Volley", error.toString());
                fragment.loadingIndicator.hide();
                // Only GamesFragment falls back to offline games. The other kinds log a load
                // error.
                fragment.loadOfflineGames();
                break;

            default:

                final SportsFragment fragment2 = (SportsFragment) this.target;
                Log.e("Volley", error.toString());
                fragment2.loadingIndicator.hide();
                fragment2.logLoadError();

        }
    }

    /**
     * Ignores kind and always fills a GameListFragment2. A listener built for the Arcade, Games or
     * Sports fragment fails this cast if it receives a response.
     */
    @Override
    public final void onResponse(final Object object) {

        final GameListFragment2 fragment4 = (GameListFragment2) this.target;
        final JSONArray fragment4GamesArray = (JSONArray) object;
        fragment4.games.clear();
        fragment4.gameArray = new JSONArray();
        for (int i = 0; i < fragment4GamesArray.length(); i++) {
            try {
                //gets the current game object
                final JSONObject fragment4Object = fragment4GamesArray.getJSONObject(i);
                // Flags come from element 0 only. An empty array keeps the previous flags but
                // still refreshes the adapter.
                if (i == 0) {
                    //retrieves the flags values
                    fragment4.directMode = fragment4Object.getString("mdirect");
                    fragment4.mainSa = fragment4Object.getString("msa");
                    fragment4.mainOpen = fragment4Object.getString("mopen");
                }
                //creates a game item object
                final GameItem gameItem = new GameItem();
                //populates it with the response values
                gameItem.imageUrl = fragment4Object.getString("image_path");
                gameItem.title = fragment4Object.getString("name");
                gameItem.subtitle = fragment4Object.getString("description");
                //converts the array to a list
                final JSONArray jsonArray = fragment4Object.getJSONArray("categories");
                final List<String> categoryList = new ArrayList<>();
                for (int k = 0; k < jsonArray.length(); k++) {
                    categoryList.add(jsonArray.getString(k));
                }
                //adds the object to the game items list
                fragment4.games.add(gameItem);
                fragment4.gameArray.put(fragment4Object);
            } catch (final JSONException exception) {
                // Only this element is dropped and the loop continues, so logLoadError may run
                // several times per response.
                exception.printStackTrace();
                fragment4.loadingIndicator.hide();
                fragment4.logLoadError();
            }
        }
        fragment4.adapter.notifyDataSetChanged();
        fragment4.loadingIndicator.hide();
    }

    /**
     * Casts target to WebViewBridgeInterface regardless of kind and forwards to
     * onHandleInvocation, not onHandleCallback as WebViewCallbackBridge does.
     */
    @Override
    public final void onPostMessage(final WebView view, final androidx.webkit.WebMessageCompat request, final Uri uriParam, final boolean boolParam, final androidx.webkit.JavaScriptReplyProxy callback) {
        ((WebViewBridgeInterface)this.target).onHandleInvocation(view, request, uriParam, boolParam, callback);
    }
}
