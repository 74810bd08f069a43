/*
 * Volley callbacks that copy a catalog JSON array into the game list fragment that kind selects
 * and hide its loading indicator, or report a failed request. Each entry becomes a GameItem
 * through gameItem, with the raw entry kept beside it, and the first entry also carries the
 * list-wide mdirect, msa and mopen values.
 */
package listeners;

import android.util.Log;

import app.gamelist.ActionGamesFragment;
import app.gamelist.ArcadeFragment;
import app.gamelist.GameItem;
import app.gamelist.GamesFragment;
import app.gamelist.SportsFragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley listener for several game list fragments.<br/><br/>
 *
 * <p>{@link #onResponse(Object)} fills the fragment selected by the type (3 ArcadeFragment,
 * 4 GamesFragment, any other value SportsFragment), {@link #onErrorResponse} handles a request
 * error for an {@link ActionGamesFragment}.<br/>
 */
public final class GamesResponseListener implements Response.Listener, Response.ErrorListener {
    /**
     * Each callback casts this to the class that kind selects, so a mismatched pair throws
     * ClassCastException.
     */
    public final Object target;
    public final int kind;

    public GamesResponseListener(final Object frag, final int type) {
        this.kind = type;
        this.target = frag;
    }

    /**
     * Reads one game of the array into a GameItem, or throws for an entry missing a key.
     */
    public static GameItem gameItem(final JSONObject object) throws JSONException {
        final GameItem gameItem = new GameItem();
        gameItem.imageUrl = object.getString("image_path");
        gameItem.title = object.getString("name");
        gameItem.subtitle = object.getString("description");
        // getJSONArray throws when categories is missing or not an array, so such an entry is
        // rejected just like one without a name.
        final JSONArray categories = object.getJSONArray("categories");
        for (int k = 0; k < categories.length(); k++) {
            final String category = categories.getString(k);
        }
        return gameItem;
    }

    @Override
    public final void onResponse(final Object object) {
        final JSONArray array = (JSONArray) object;
        switch (this.kind) {
            case 3:
                final ArcadeFragment arcade = (ArcadeFragment) this.target;
                // Both lists are reset first, so a reload replaces the list rather than appending
                // to it; an empty array leaves them empty while mainDirect, mainSa and mainOpen
                // keep their earlier values.
                arcade.games.clear();
                arcade.gameEntries = new JSONArray();
                for (int i = 0; i < array.length(); i++) {
                    try {
                        final JSONObject entry = array.getJSONObject(i);
                        // Only entry 0 sets the list-wide values; if one of them is missing, the
                        // values read before it stay set and entry 0 is skipped.
                        if (i == 0) {
                            arcade.mainDirect = entry.getString("mdirect");
                            arcade.mainSa = entry.getString("msa");
                            arcade.mainOpen = entry.getString("mopen");
                        }
                        // An entry goes into both lists only after gameItem succeeds, which keeps
                        // them equal in length and order; three entries with the second lacking
                        // description give two items and one logLoadError call.
                        arcade.games.add(gameItem(entry));
                        arcade.gameEntries.put(entry);
                    } catch (final JSONException exception) {
                        exception.printStackTrace();
                        arcade.loadingIndicator.hide();
                        arcade.logLoadError();
                    }
                }
                // The adapter is notified once, after the loop, for the whole batch.
                arcade.adapter.notifyDataSetChanged();
                arcade.loadingIndicator.hide();
                break;
            case 4:
                // The array is serialized back to text for parseGames; a JSONException there is
                // only printed and leaves the indicator as it is.
                try {
                    ((GamesFragment) this.target).parseGames(array.toString());
                } catch (final JSONException exception) {
                    exception.printStackTrace();
                }
                break;
            default:
                // Every kind other than 3 and 4 lands here and repeats the case 3 steps on the
                // sports fields.
                final SportsFragment sports = (SportsFragment) this.target;
                sports.games.clear();
                sports.gamesArray = new JSONArray();
                for (int i = 0; i < array.length(); i++) {
                    try {
                        final JSONObject entry = array.getJSONObject(i);
                        if (i == 0) {
                            sports.directMode = entry.getString("mdirect");
                            sports.msaCode = entry.getString("msa");
                            sports.openMode = entry.getString("mopen");
                        }
                        sports.games.add(gameItem(entry));
                        sports.gamesArray.put(entry);
                    } catch (final JSONException exception) {
                        exception.printStackTrace();
                        sports.loadingIndicator.hide();
                        sports.logLoadError();
                    }
                }
                sports.gameAdapter.notifyDataSetChanged();
                sports.loadingIndicator.hide();
        }
    }

    @Override
    public final void onErrorResponse(final VolleyError error) {
        // Treats target as an ActionGamesFragment, whatever kind is.
        final ActionGamesFragment fragment = (ActionGamesFragment) this.target;
        Log.e("Volley", error.toString());
        fragment.loadingIndicator.hide();
        fragment.logLoadError();
    }
}
