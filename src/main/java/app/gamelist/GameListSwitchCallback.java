package app.gamelist;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley listener for several game list fragments.<br/><br/>
 *
 * <p>{@link #onResponse(Object)} fills the fragment selected by the type with the games of a JSON response,
 * {@link #onErrorResponse} handles a request error for the fragment selected by the type.<br/><br/>
 *
 * <p>Arguments:<br/>
 * <b>frag</b> The fragment that receives the callbacks.<br/>
 * <b>type</b> The type of code behavior on response.<br/>
 */

public final class GameListSwitchCallback implements com.android.volley.Response.ErrorListener, com.android.volley.Response.Listener {


    /**
     * Flag for the response type.<br/>
     */
    public final int kind;

    /**
     * The fragment reference.<br/>
     */
    public final androidx.fragment.app.Fragment target;

    /**
     * Constructor.<br/>
     */
    public GameListSwitchCallback(final androidx.fragment.app.Fragment frag, final int type) {
        this.target = frag;
        this.kind = type;
    }

    /**
     * Here 1 selects FeaturedGamesFragment, 3 PuzzleFragment and any other value, including 0 and
     * 2, StrategyFragment. c maps kinds differently, so an instance used for both callbacks needs
     * a kind that fits each.
     */
    @Override
    public final void onResponse(final Object object) {

        switch (this.kind) {

            case 1:

                // The cast throws ClassCastException when target is not a FeaturedGamesFragment,
                // so kind 1 must be paired with that fragment.
                final FeaturedGamesFragment fragment1 = (FeaturedGamesFragment) this.target;
                final JSONArray gamesArray = (JSONArray) object;
                // The response replaces the listed games; fjsonArray gets each entry that
                // becomes a row, so it stays in step with the list.
                fragment1.mGameItems.clear();
                fragment1.fjsonArray = new JSONArray();
                for (int i = 0; i < gamesArray.length(); i++) {
                    try {
                        //gets the current game object
                        final JSONObject object1 = gamesArray.getJSONObject(i);

                        // Only element 0 supplies the flags. With an empty array the flags keep
                        // their previous values, since they are set only inside the loop.
                        if (i == 0) {
                            //retrieves the flags values
                            fragment1.mainDirect = object1.getString("mdirect");
                            fragment1.mainSa = object1.getString("msa");
                            fragment1.mainOpen = object1.getString("mopen");

                        }
                        //creates a game item object
                        final GameItem gameItem = new GameItem();
                        //populates it with the response values
                        gameItem.imageUrl = object1.getString("image_path");
                        gameItem.title = object1.getString("name");
                        gameItem.subtitle = object1.getString("description");
                        //converts the array to a list
                        final JSONArray jsonArray = object1.getJSONArray("categories");
                        final List<String> categoryList = new ArrayList<>();
                        for (int k = 0; k < jsonArray.length(); k++) {
                            categoryList.add(jsonArray.getString(k));
                        }
                        //adds the object to the game items list
                        fragment1.mGameItems.add(gameItem);
                        fragment1.fjsonArray.put(object1);
                    } catch (final JSONException exception) {
                        // Only this element is dropped. getString threw before the add, so no
                        // half-filled item enters gameItems. The offline fallback runs once per
                        // failing element while the loop continues.
                        exception.printStackTrace();
                        fragment1.loadingIndicator.hide();
                        fragment1.loadOfflineGames();
                    }
                }
                // Also runs for an empty or fully failed array, so the list is refreshed and the
                // indicator hidden in those cases too.
                fragment1.mNetworkAdapter.notifyDataSetChanged();
                fragment1.loadingIndicator.hide();
                break;

            case 3:

                final PuzzleFragment fragment3 = (PuzzleFragment) this.target;
                final JSONArray array2 = (JSONArray) object;
                fragment3.gameList.clear();
                fragment3.puzzleArray = new JSONArray();
                for (int i = 0; i < array2.length(); i++) {

                    try {
                        //gets the current game object
                        final JSONObject object3 = array2.getJSONObject(i);

                        // As in the featured case, flags come from element 0 only and keep earlier
                        // values when the array is empty.
                        if (i == 0) {
                            //retrieves the flags values
                            fragment3.mDirectFlag = object3.getString("mdirect");
                            fragment3.mSaFlag = object3.getString("msa");
                            fragment3.mOpenFlag = object3.getString("mopen");

                        }
                        //creates a game item object
                        final GameItem gameItem = new GameItem();
                        //populates it with the response values
                        gameItem.imageUrl = object3.getString("image_path");
                        gameItem.title = object3.getString("name");
                        gameItem.subtitle = object3.getString("description");
                        //converts the array to a list
                        final JSONArray jsonArray = object3.getJSONArray("categories");
                        final List<String> categoryList = new ArrayList<>();
                        for (int k = 0; k < jsonArray.length(); k++) {
                            categoryList.add(jsonArray.getString(k));
                        }
                        //adds the object to the game items list
                        fragment3.gameList.add(gameItem);
                        fragment3.puzzleArray.put(object3);
                    } catch (final JSONException exception) {
                        // Only this element is dropped, and logLoadError can run once per bad
                        // element.
                        exception.printStackTrace();
                        fragment3.loadingIndicator.hide();
                        fragment3.logLoadError();
                    }
                }
                fragment3.adapter.notifyDataSetChanged();
                fragment3.loadingIndicator.hide();
                break;

            default:

                final StrategyFragment fragment4 = (StrategyFragment) this.target;
                final JSONArray array3 = (JSONArray) object;
                fragment4.items.clear();
                fragment4.strategies = new JSONArray();
                for (int i = 0; i < array3.length(); i++) {

                    try {
                        //gets the current game object
                        final JSONObject object4 = array3.getJSONObject(i);

                        if (i == 0) {
                            //retrieves the flags values
                            fragment4.mainDirect = object4.getString("mdirect");
                            fragment4.mainSa = object4.getString("msa");
                            fragment4.mainOpen = object4.getString("mopen");

                        }
                        //creates a game item object
                        final GameItem GameItem = new GameItem();
                        //populates it with the response values
                        GameItem.imageUrl = object4.getString("image_path");
                        GameItem.title = object4.getString("name");
                        GameItem.subtitle = object4.getString("description");
                        //converts the array to a list
                        final JSONArray jsonArray = object4.getJSONArray("categories");
                        final List<String> categoryList = new ArrayList<>();
                        for (int k = 0; k < jsonArray.length(); k++) {
                            categoryList.add(jsonArray.getString(k));
                        }
                        //adds the object to the game items list
                        fragment4.items.add(GameItem);
                        fragment4.strategies.put(object4);
                    } catch (final JSONException exception) {
                        // Unlike the featured case, a bad element here reports through
                        // reportLoadError rather than an offline fallback.
                        exception.printStackTrace();
                        fragment4.loadingIndicator.hide();
                        fragment4.reportLoadError();
                    }
                }
                fragment4.adapter.notifyDataSetChanged();
                fragment4.loadingIndicator.hide();
                break;
        }
    }

    @Override
    public final void onErrorResponse(final com.android.volley.VolleyError error) {
        // 0 selects GameListFragment and any other value MultiplayerFragment, so kinds 1 and 3,
        // which a uses for other fragments, reach MultiplayerFragment here.
        switch (this.kind) {

            case 0:
                final GameListFragment fragment0 = (GameListFragment) this.target;
                Log.e("Volley", error.toString());
                fragment0.loadingIndicator.hide();
                fragment0.logLoadError();
                break;

            default:

                final MultiplayerFragment fragment = (MultiplayerFragment) this.target;
                Log.e("Volley", error.toString());
                fragment.loadingIndicator.hide();
                fragment.logLoadError();
                break;
        }
    }
}
