/*
 * Click listener whose kind picks both the target class and the action; reload is the shared path
 * for every list retry, including those of the other retry listeners. Each retry passes the
 * fragment's indicator, error layout and activity, a catalog list name and the two listeners that
 * receive the response or the failure.
 */
package listeners;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import app.gamelist.ActionGamesFragment;
import app.gamelist.GameListCallback;
import app.gamelist.GameListFragment;
import app.gamelist.GameListSwitchCallback;
import app.gamelist.WebViewCallbackBridge;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.norravio.games.SettingsActivity;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Click listener whose type selects the action: 1 reloads the adventure list, 2 the action list
 * and 3 clears the cache from the settings.
 */
public final class RetryClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public RetryClickListener(final Object object, final int type) {
        this.kind = type;
        this.target = object;
    }

    /**
     * Shows the indicator, hides the error layout and queues the catalog list request; with no
     * activity nothing is queued.
     */
    public static void reload(final AVLoadingIndicatorView indicator, final LinearLayout errorLayout,
                              final FragmentActivity activity, final String name,
                              final Response.Listener listener, final Response.ErrorListener errorListener) {
        // The indicator and the error layout change before the activity check, so they change even
        // when nothing is queued.
        indicator.show();
        errorLayout.setVisibility(View.GONE);
        // The list name becomes the JSON file name in the request path; a JsonArrayRequest without
        // a body is sent as a GET.
        final Request request = new JsonArrayRequest("https://catalog.example/games/" + name + ".json", listener, errorListener);
        // 2000 ms timeout, no retries and no backoff, so one slow attempt goes straight to the
        // error listener.
        request.setRetryPolicy(new DefaultRetryPolicy(2000, 0, 0.0f));
        if (activity != null)
            Volley.newRequestQueue(activity).add(request);
    }

    @Override
    public final void onClick(final View v) {
        switch (this.kind) {
            case 1:
                final GameListFragment adventure = (GameListFragment) this.target;
                reload(adventure.loadingIndicator, adventure.errorLayout, adventure.activity, "adventure",
                        new WebViewCallbackBridge(adventure, 0), new GameListSwitchCallback(adventure, 0));
                break;
            case 2:
                final ActionGamesFragment action = (ActionGamesFragment) this.target;
                // GamesResponseListener(action, 2) handles the failure, and its onErrorResponse
                // treats its target as this ActionGamesFragment.
                reload(action.loadingIndicator, action.errorLayout, action.activity, "action",
                        new GameListCallback(action, 0), new GamesResponseListener(action, 2));
                break;
            default:
                // Any kind other than 1 and 2 clears the internal and external cache folders, then
                // refreshes the shown cache size.
                final SettingsActivity settings = (SettingsActivity) this.target;
                SettingsActivity.deleteRecursively(settings.getCacheDir());
                SettingsActivity.deleteRecursively(settings.getExternalCacheDir());
                settings.updateCacheSize();
        }
    }
}
