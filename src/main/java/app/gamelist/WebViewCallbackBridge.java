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
 * Single listener for various callbacks.<br/><br/>
 *
 * <p> 1. {@link #onResponse(Object)} fills the fragment selected by the type with the games of a JSON response,
 * {@link #onErrorResponse} handles a request error for a {@link GameListFragment2}.<br/>
 *
 * <p> 2. {@link #onPostMessage} passes a WebView message
 * to {@link WebViewBridgeInterface#onHandleCallback}. <br/> <br/>
 *
 * <p>Arguments:<br/>
 * <b>frag</b> The object that receives the callbacks.<br/>
 * <b>type</b> The type of code behavior on response.<br/>
 */

public final class WebViewCallbackBridge implements com.android.volley.Response.Listener, com.android.volley.Response.ErrorListener, androidx.webkit.WebViewCompat.WebMessageListener {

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
    public WebViewCallbackBridge(final Object frag, final int type) {
        // target is an Object and each callback casts it to its own type, so a mismatched target
        // fails only when that callback runs.
        this.target = frag;
        this.kind = type;
    }

    /**
     * 0 selects GameListFragment and any other value MultiplayerFragment. The games of the
     * response replace the listed ones. Flags come from element 0 only. An empty array keeps the
     * previous flags but still refreshes the adapter.
     */
    @Override
    public final void onResponse(final Object object) {

        switch (this.kind) {

            case 0:

                final GameListFragment fragment0 = (GameListFragment) this.target;
                final JSONArray fragment0Response = (JSONArray) object;
                fragment0.games.clear();
                fragment0.jsonGames = new JSONArray();
                for (int i = 0; i < fragment0Response.length(); i++) {

                    try {
                        //gets the current game object
                        final JSONObject object0 = fragment0Response.getJSONObject(i);

                        if ( i == 0) {

                            //retrieves the flags values
                            fragment0.mainDirect = object0.getString("mdirect");
                            fragment0.mainSa = object0.getString("msa");
                            fragment0.mainOpen = object0.getString("mopen");

                        }
                        //creates a game item object
                        final GameItem gameItem = new GameItem();
                        //populates it with the response values
                        gameItem.imageUrl = object0.getString("image_path");
                        gameItem.title = object0.getString("name");
                        gameItem.subtitle = object0.getString("description");
                        //converts the array to a list
                        final JSONArray jsonArray = object0.getJSONArray("categories");
                        final List<String> categoryList = new ArrayList<>();
                        for (int k = 0; k < jsonArray.length(); k++) {
                            categoryList.add( jsonArray.getString(k) );
                        }
                        //adds the object to the game items list
                        fragment0.games.add(gameItem);
                        fragment0.jsonGames.put(object0);
                    } catch (final JSONException exception) {
                        // The bad element is skipped and the loop continues, so logLoadError may
                        // run once per failing element.
                        exception.printStackTrace();
                        fragment0.loadingIndicator.hide();
                        fragment0.logLoadError();
                    }
                }
                // Runs after the loop even if every element failed, so the indicator is hidden a
                // second time in that case.
                fragment0.adapter.notifyDataSetChanged();
                fragment0.loadingIndicator.hide();
                break;

            // This branch has no break; it is the last one, so nothing falls through.
            default:

                final MultiplayerFragment multiplayerFrag = (MultiplayerFragment) this.target;
                final JSONArray multiplayerFragResponse = (JSONArray) object;
                multiplayerFrag.games.clear();
                multiplayerFrag.gameArray = new JSONArray();
                for (int i = 0; i < multiplayerFragResponse.length(); i++) {

                    try {
                        //gets the current game object
                        final JSONObject object0 = multiplayerFragResponse.getJSONObject(i);

                        // Only element 0 supplies mainDirect, mainSa and mainOpen for the
                        // multiplayer list.
                        if ( i == 0) {

                            //retrieves the flags values
                            multiplayerFrag.mainDirect = object0.getString("mdirect");
                            multiplayerFrag.mainSa = object0.getString("msa");
                            multiplayerFrag.mainOpen = object0.getString("mopen");

                        }
                        //creates a game item object
                        final GameItem gameItem = new GameItem();
                        //populates it with the response values
                        gameItem.imageUrl = object0.getString("image_path");
                        gameItem.title = object0.getString("name");
                        gameItem.subtitle = object0.getString("description");
                        //converts the array to a list
                        final JSONArray jsonArray = object0.getJSONArray("categories");
                        final List<String> categoryList = new ArrayList<>();
                        for (int k = 0; k < jsonArray.length(); k++) {
                            categoryList.add( jsonArray.getString(k) );
                        }
                        //adds the object to the game items list
                        multiplayerFrag.games.add(gameItem);
                        multiplayerFrag.gameArray.put(object0);
                    } catch (final JSONException exception) {
                        exception.printStackTrace();
                        multiplayerFrag.loadingIndicator.hide();
                        multiplayerFrag.logLoadError();
                    }
                }
                multiplayerFrag.adapter.notifyDataSetChanged();
                multiplayerFrag.loadingIndicator.hide();
        }
    }

    /**
     * Ignores kind. Errors always go to a GameListFragment2, a type that a never fills, so the
     * target must match whichever callback fires.
     */
    @Override
    public final void onErrorResponse(final com.android.volley.VolleyError error) {
        final GameListFragment2 fragment = (GameListFragment2) this.target;
        Log.e("Volley", error.toString());
        fragment.loadingIndicator.hide();
        fragment.logLoadError();
    }

    /**
     * Casts target to WebViewBridgeInterface regardless of kind and passes every argument on to
     * onHandleCallback.
     */
    @Override
    public final void onPostMessage(final WebView view, final androidx.webkit.WebMessageCompat request, final Uri uriParam, final boolean boolParam, final androidx.webkit.JavaScriptReplyProxy callback) {
        ((WebViewBridgeInterface)this.target).onHandleCallback(view, request, uriParam, boolParam, callback);
    }
}
