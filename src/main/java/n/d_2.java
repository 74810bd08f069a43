package n;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

/**
 * The Custom Tabs intent under the short names that the screens call.
 */
public final class d_2 {
    public final CustomTabsIntent tabs;
    public final Intent a;

    public d_2(CustomTabsIntent tabs) {
        this.tabs = tabs;
        this.a = tabs.intent;
    }

    public final void a(Context context, Uri url) {
        tabs.launchUrl(context, url);
    }

    public static final class b_2 {
        public final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

        public final b_2 e(int color) {
            builder.setToolbarColor(color);
            return this;
        }

        public final b_2 b() {
            builder.setShowTitle(true);
            return this;
        }

        public final b_2 c(Bitmap icon) {
            builder.setCloseButtonIcon(icon);
            return this;
        }

        public final d_2 a() {
            return new d_2(builder.build());
        }
    }
}
