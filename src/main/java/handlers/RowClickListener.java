/*
 * Opens a fixed web page by starting an ACTION_VIEW intent from the Activity stored in target; the
 * system picks the app that shows it.
 */
package handlers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Settings row listener (type 3): opens the privacy policy page in a viewer.
 */
public final class RowClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public RowClickListener(final Object object, final int type) {
        this.kind = type;
        this.target = object;
    }

    /**
     * The cast throws unless target is an Activity, and startActivity throws
     * ActivityNotFoundException when no installed app handles the intent.
     */
    @Override
    public final void onClick(final View v) {
        ((Activity) this.target).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://games.example/privacy-policy/")));
    }
}
