/*
 * Handles a click by kind: 0 and any value other than 1 or 2 re-request the arcade or sports list
 * through Volley, 1 hands reloading to the games fragment, and 2 opens a store page. The target
 * must be of the class its kind casts to, or onClick throws ClassCastException.
 */
package app.gamelist;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.norravio.games.SettingsActivity;

/**
 * Click listener shared by several screens; the type selects the action:
 * reloading the arcade or sports list, reloading the games list
 * or opening the store page from the settings.<br/><br/>
 */

public final class RetryClickListener implements View.OnClickListener {
    public final Object target;
    /**
     * Fixed at construction, it selects the branch of onClick for every click.
     */
    public final int kind;

    /**
     * Constructor.<br/>
     */
    public RetryClickListener(final Object object, final int type) {
        this.kind = type;
        this.target = object;
    }

    @Override
    public final void onClick(final View v) {
        switch(this.kind) {

            case 0:
                final ArcadeFragment arcadeFrag = (ArcadeFragment) this.target;
                // Shows the indicator and hides the error panel before sending, so the retry
                // appears in progress.
                arcadeFrag.loadingIndicator.show();
                arcadeFrag.errorLayout.setVisibility(View.GONE);
                final String arcade_url = "https://catalog.example/games/arcade.json";
                // Error kind 0 routes failures back to ArcadeFragment, which hides the indicator
                // and logs the error.
                com.android.volley.Request arcadeRequest = new com.android.volley.toolbox.JsonArrayRequest(arcade_url, new listeners.GamesResponseListener(arcadeFrag, 3), new GamesErrorListener(arcadeFrag, 0));
                // Waits 2000 ms with zero retries and no backoff, so a failed attempt reports at
                // once.
                arcadeRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(2000, 0, 0.0f));
                // Without an activity nothing is queued, and each click builds a new request
                // queue.
                if(arcadeFrag.activity != null)
                    com.android.volley.toolbox.Volley.newRequestQueue(arcadeFrag.activity).add(arcadeRequest);
                break;

            case 1:
                final GamesFragment gamesFrag = (GamesFragment) this.target;
                gamesFrag.loadGames();
                break;

            case 2:
                final SettingsActivity settingsActivity = (SettingsActivity) this.target;
                settingsActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=com.example.games")));
                break;

            default:
                final SportsFragment sportsFragment = (SportsFragment) this.target;
                sportsFragment.loadingIndicator.show();
                sportsFragment.errorLayout.setVisibility(View.GONE);
                final String sports_url = "https://catalog.example/games/sports.json";
                // Error kind 3 falls into GamesErrorListener's default branch, which handles
                // SportsFragment.
                com.android.volley.Request sportsRequest = new com.android.volley.toolbox.JsonArrayRequest(sports_url, new listeners.GamesResponseListener(sportsFragment, 5), new GamesErrorListener(sportsFragment, 3));
                sportsRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(2000, 0, 0.0f));
                if(sportsFragment.activity != null)
                    com.android.volley.toolbox.Volley.newRequestQueue(sportsFragment.activity).add(sportsRequest);
        }
    }
}
