package app.gamelist;

import android.view.View;

import com.norravio.games.FullscreenActivity;

/**
 * Click listener for the dismiss button
 * in the full screen activity.<br/><br/>
 *
 * <p>The {@link DismissClickListener} class implements the {@link View.OnClickListener}
 * interface by overriding its {@link #onClick(View)} method.<br/><br/>
 *
 * <p>Arguments:<br/>
 * <b>activity</b> The {@link FullscreenActivity} instance.<br/>
 */

public final class DismissClickListener implements View.OnClickListener {

    /**
     * The activity reference.<br/>
     */
    public final FullscreenActivity activity;

    /**
     * Constructor.<br/>
     */
    public DismissClickListener(final FullscreenActivity act) {
        this.activity = act;
    }

    /**
     * This method closes the popup window and sets the
     * WebView's system UI visibility flags again.<br/>
     */
    @Override
    public final void onClick(final View v) {
        // Unlike the reload button, the page is left as it is.
        this.activity.popupWindow.dismiss();
        // Same 775 value as ReloadClickListener. The two must stay in step so that closing with or
        // without a reload restores the same UI state.
        this.activity.webView.setSystemUiVisibility(775);
    }
}
