package app.gamelist;

import android.view.View;

import com.norravio.games.FullscreenActivity;

/**
 * Click listener for the reload button
 * in the full screen activity.<br/><br/>
 *
 * <p>The {@link ReloadClickListener} class implements the {@link View.OnClickListener}
 * interface by overriding its {@link #onClick(View)} method.<br/><br/>
 *
 * <p>Arguments:<br/>
 * <b>activity</b> The {@link FullscreenActivity} instance.<br/>
 */

public final class ReloadClickListener implements View.OnClickListener {

    /**
     * The activity reference.<br/>
     */
    public final FullscreenActivity activity;

    /**
     * Constructor.<br/>
     */
    public ReloadClickListener(final FullscreenActivity act) {
        this.activity = act;
    }

    /**
     * Loads the activity's URL again in the WebView,
     * dismisses the popup window and sets the WebView's
     * system UI visibility flags again.<br/>
     */
    @Override
    public final void onClick(final View v) {
        // Reads activity.url at click time, so it reloads whatever URL the activity holds then.
        this.activity.webView.loadUrl(this.activity.url);
        this.activity.popupWindow.dismiss();
        // 775 is reapplied after the popup closes and matches DismissClickListener, so both
        // buttons leave the same system UI state. Change them together.
        this.activity.webView.setSystemUiVisibility(775);
    }
}
