package app.gamelist;

import android.view.View;

import com.ironsource.mediationsdk.IronSource;
import com.norravio.games.FullscreenActivity;

/**
 * Click listener for the exit button
 * in the full screen activity.<br/><br/>
 *
 * <p>The {@link ExitClickListener}
 * class implements the {@link View.OnClickListener} interface
 * by overriding its {@link #onClick(View)} method.<br/><br/>
 *
 * <p>Arguments:<br/>
 * <b>activity</b> The {@link FullscreenActivity} instance.<br/>
 */

public final class ExitClickListener implements View.OnClickListener {

    /**
     * The activity reference.<br/>
     */
    public final FullscreenActivity activity;

    /**
     * Constructor.<br/>
     */
    public ExitClickListener(final FullscreenActivity act) {
        this.activity = act;
    }

    /**
     * Dismisses the popup window; shows an interstitial when the
     * activity's flag is set and one is ready, otherwise finishes the activity.<br/>
     */
    @Override
    public final void onClick(final View v) {
        // The popup is dismissed on every path. The activity finishes unless the flag is set and
        // an interstitial is ready; in that case it stays open while the "Game_Over" placement is
        // shown.
        if(this.activity.interstitialOnExit) {
            if(IronSource.isInterstitialReady()) {
                this.activity.popupWindow.dismiss();
                IronSource.showInterstitial("Game_Over");
            } else {
                // A set flag without a ready interstitial falls back to finishing, the same as an
                // unset flag.
                this.activity.popupWindow.dismiss();
                this.activity.finish();
            }
        } else {
            this.activity.popupWindow.dismiss();
            this.activity.finish();
        }
    }
}
