package app.gamelist;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for featured games banners.<br/><br/>
 *
 * <p>{@link #onResponse(Object)} fills the banner list of the fragment with the games
 * of a JSON response, shows the banner when the "msb" flag is "1"
 * and logs a "games_banner" event.<br/><br/>
 *
 * <p>Arguments:<br/>
 * <b>object</b> The fragment object instance.<br/>
 */

public final class BannerResponseListener implements com.android.volley.Response.Listener {

    /**
     * The fragment reference.<br/>
     */
    public final FeaturedGamesFragment fragment;

    /**
     * Constructor.<br/>
     */
    public BannerResponseListener(final FeaturedGamesFragment object) {
        this.fragment = object;
    }

    @Override
    public final void onResponse(final Object object) {
        final JSONArray featured = (JSONArray) object;
        // jsonArray gets each entry that becomes a banner, so it stays in step with bannerItems.
        this.fragment.bannerItems.clear();
        this.fragment.jsonArray = new JSONArray();
        for (int i = 0; i < featured.length(); i++) {
            try {
                //gets the current game object
                final JSONObject object1 = featured.getJSONObject(i);
                // Only element 0 carries the flags and the banner switch, so the games_banner
                // Yes/No event is logged at most once per response.
                if (i == 0) {
                    //retrieves the flags values
                    this.fragment.defaultDirect = object1.getString("mdirect");
                    this.fragment.defaultSa = object1.getString("msa");
                    this.fragment.defaultOpen = object1.getString("mopen");
                    this.fragment.pendingUrl = object1.getString("msb");
                    // Only the exact string "1" shows the banner. The else branch logs "No" but
                    // leaves the layout's visibility as it was.
                    if (this.fragment.pendingUrl.equals("1")) {
                        this.fragment.bannerLayout.setVisibility(View.VISIBLE);
                        final Bundle bundle = new Bundle();
                        bundle.putString("ghb_show", "Yes");
                        // Analytics is skipped while the fragment has no activity.
                        if (this.fragment.mActivity != null)
                            this.fragment.analytics.logEvent("games_banner", bundle);
                    } else {
                        final Bundle bundle = new Bundle();
                        bundle.putString("ghb_show", "No");
                        if (this.fragment.mActivity != null)
                            this.fragment.analytics.logEvent("games_banner", bundle);
                    }
                }
                //creates a game item object
                final GameItem gameItem = new GameItem();
                //populates it with the response values
                gameItem.imageUrl = object1.getString("image_path");
                gameItem.title = object1.getString("name");
                gameItem.subtitle = object1.getString("description");
                // The value is not kept, but a missing "url" key throws here and drops this item.
                object1.getString("url");
                //converts the array to a list
                final JSONArray jsonArray = object1.getJSONArray("categories");
                final List<String> categoryList = new ArrayList<>();
                for (int k = 0; k < jsonArray.length(); k++) {
                    categoryList.add(jsonArray.getString(k));
                }
                //adds the object to the game items list
                this.fragment.bannerItems.add(gameItem);
                this.fragment.jsonArray.put(object1);
            } catch (final JSONException exception) {
                exception.printStackTrace();
                final Bundle bundle = new Bundle();
                // Logged once per failing element. The loop continues, and the banner layout is
                // not touched.
                bundle.putString("ghb_show", "No Exception");
                if (this.fragment.mActivity != null)
                    this.fragment.analytics.logEvent("games_banner", bundle);
            }
        }
        // The banner list is refreshed even when every element failed.
        this.fragment.bannerAdapter.notifyDataSetChanged();
    }
}
