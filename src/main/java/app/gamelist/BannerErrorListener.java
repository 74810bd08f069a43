package app.gamelist;

import android.os.Bundle;
import android.util.Log;

/**
 * Callback for featured games banner errors.<br/><br/>
 *
 * <p>{@link #onErrorResponse} logs the request error
 * and a "games_banner" event.<br/><br/>
 *
 * <p>Arguments:<br/>
 * <b>object</b> The fragment object instance.<br/>
 */

public final class BannerErrorListener implements com.android.volley.Response.ErrorListener {

    /**
     * The fragment reference.<br/>
     */
    public final FeaturedGamesFragment fragment;

    /**
     * Constructor.<br/>
     */
    public BannerErrorListener(final FeaturedGamesFragment object) {
        this.fragment = object;
    }

    /**
     * Only logs. The banner layout is left as it is, and the event is sent only while the fragment
     * has an activity.
     */
    @Override
    public final void onErrorResponse(final com.android.volley.VolleyError error) {
        Log.e("Volley", error.toString());
        final Bundle bundle = new Bundle();
        bundle.putString("ghb_show", "No Error");
        if (this.fragment.mActivity != null)
            this.fragment.analytics.logEvent("games_banner", bundle);
    }
}
