package app.gamelist;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley listener for the game list fragments.<br/><br/>
 *
 * <p>{@link #onResponse(Object)} fills an {@link ActionGamesFragment} with the games of a JSON response,
 * {@link #onErrorResponse} handles a request error for the fragment selected by the type.<br/><br/>
 *
 * <p>Arguments:<br/>
 * <b>frag</b> The fragment that receives the callbacks.<br/>
 * <b>type</b> Selects the fragment handled on error.<br/>
 */

public final class GameListCallback implements com.android.volley.Response.Listener, com.android.volley.Response.ErrorListener {

    /**
     * The fragment reference.<br/>
     */
    public final androidx.fragment.app.Fragment target;

    /**
     * Flag for the response type.<br/>
     */
    public final int kind;

    /**
     * Constructor.<br/>
     */
    public GameListCallback (final androidx.fragment.app.Fragment frag, final int type) {
        this.kind = type;
        this.target = frag;
    }

    /**
     * Always casts the target to ActionGamesFragment, whatever kind holds. The games of the
     * response replace the listed ones, and gamesArray gets each entry that becomes a row. An
     * empty array keeps the old flags, yet still refreshes the adapter and hides the indicator.
     */
    @Override
    public final void onResponse(final Object object) {
        final ActionGamesFragment fragment0 = (ActionGamesFragment) this.target;
        final JSONArray array0 = (JSONArray) object;
        fragment0.games.clear();
        fragment0.gamesArray = new JSONArray();
        for (int i = 0; i < array0.length(); i++) {
            try {
                final JSONObject object0 = array0.getJSONObject(i);
                // Flags come from the first element only. If one of its keys is missing, the flags
                // read before it stay set.
                if(i == 0) {
                    fragment0.direct = object0.getString("mdirect");
                    fragment0.sa = object0.getString("msa");
                    fragment0.open = object0.getString("mopen");
                }
                final GameItem gameItem0 = new GameItem();
                gameItem0.imageUrl = object0.getString("image_path");
                gameItem0.title = object0.getString("name");
                gameItem0.subtitle = object0.getString("description");
                final JSONArray jsonArray0 = object0.getJSONArray("categories");
                final List<String> categoryList0 = new ArrayList<>();
                for (int k = 0; k < jsonArray0.length(); k++) {
                    categoryList0.add(jsonArray0.getString(k));
                }
                fragment0.games.add(gameItem0);
                fragment0.gamesArray.put(object0);
            } catch ( final JSONException exception) {
                // A failing element is skipped and the loop goes on, so logLoadError may run once
                // per bad element.
                exception.printStackTrace();
                fragment0.loadingIndicator.hide();
                fragment0.logLoadError();
            }
        }
        fragment0.adapter.notifyDataSetChanged();
        fragment0.loadingIndicator.hide();
    }

    @Override
    public final void onErrorResponse(final com.android.volley.VolleyError error) {
        // 1 selects FeaturedGamesFragment, 2 PuzzleFragment and any other value StrategyFragment.
        // A target of another type makes the cast throw.
        switch(this.kind) {

            case 1:

                final FeaturedGamesFragment fragment = (FeaturedGamesFragment) this.target;
                Log.e("Volley", error.toString());
                fragment.loadingIndicator.hide();
                // Only the featured list falls back to offline games.
                fragment.loadOfflineGames();
                break;

            case 2:

                final PuzzleFragment fragment2 = (PuzzleFragment) this.target;
                Log.e("Volley", error.toString());
                fragment2.loadingIndicator.hide();
                fragment2.logLoadError();
                break;

            default:

                final StrategyFragment fragment3 = (StrategyFragment) this.target;
                Log.e("Volley", error.toString());
                fragment3.loadingIndicator.hide();
                fragment3.reportLoadError();
                break;
        }
    }
}
