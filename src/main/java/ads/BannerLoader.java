/*
 * Creates a standard-size banner for the activity, adds it to the layout and starts its load, all
 * in the constructor, so constructing the object is the only call needed; the banner stays public
 * for later handling.
 */
package ads;

import android.app.Activity;
import android.widget.LinearLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

/**
 * Puts an ad banner from the ad SDK into the given layout and loads it.
 */
public final class BannerLoader {
    public final IronSourceBannerLayout banner;

    public BannerLoader(final Activity activity, final LinearLayout layout) {
        this.banner = IronSource.createBanner(activity, ISBannerSize.BANNER);
        layout.addView(this.banner);
        IronSource.loadBanner(this.banner);
    }
}
