package app.gamelist;

import android.os.Bundle;
import android.util.Log;

/**
 * Callback for featured games banner errors.<br/><br/>
 *
 * <p>{@link #c(h2.u_2)} logs the request error
 * and a "games_banner" event.<br/><br/>
 *
 * <p>Arguments:<br/>
 * <b>object</b> The fragment object instance.<br/>
 */

public final class BannerErrorListener implements h2.q_2.a_2 {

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
    public final void c(final h2.u_2 error) {
        Log.e("Volley", error.toString());
        final Bundle bundle = new Bundle();
        bundle.putString("ghb_show", "No Error");
        if (this.fragment.activity != null)
            this.fragment.analytics.a("games_banner", bundle);
    }
}
