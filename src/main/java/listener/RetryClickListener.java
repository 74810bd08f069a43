/*
 * Retry listener for the multiplayer list that reuses the shared reload of
 * listeners.RetryClickListener with the fragment's own indicator, error layout and activity.
 */
package listener;

import android.view.View;

import app.gamelist.GameListSwitchCallback;
import app.gamelist.MultiplayerFragment;
import app.gamelist.WebViewCallbackBridge;

/**
 * Try-again listener of the multiplayer list (type 2): reloads it from the catalog.
 */
public final class RetryClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public RetryClickListener(final Object object, final int type) {
        this.kind = type;
        this.target = object;
    }

    /**
     * target must be a MultiplayerFragment; by reload's parameter order,
     * WebViewCallbackBridge(fragment, 2) receives the response and
     * GameListSwitchCallback(fragment, 2) the failure.
     */
    @Override
    public final void onClick(final View v) {
        final MultiplayerFragment fragment = (MultiplayerFragment) this.target;
        listeners.RetryClickListener.reload(fragment.loadingIndicator, fragment.errorLayout, fragment.activity,
                "multiplayer", new WebViewCallbackBridge(fragment, 2), new GameListSwitchCallback(fragment, 2));
    }
}
