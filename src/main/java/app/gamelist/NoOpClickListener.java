/*
 * Click listener that does nothing, offered as one shared static instance.
 */
package app.gamelist;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View v) {
    }
}
