// Stand-in for the ironSource ads SDK's banner view: a plain placeholder, the word "Ad" on a
// solid background sized to the banner; IronSource.loadBanner marks it loaded.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class IronSourceBannerLayout extends FrameLayout {

    public final ISBannerSize size;
    public boolean loaded;

    IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        this.size = size;
        float density = activity.getResources().getDisplayMetrics().density;
        TextView label = new TextView(activity);
        label.setText("Ad");
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(Color.DKGRAY);
        addView(label, new FrameLayout.LayoutParams(Math.round(size.width * density), Math.round(size.height * density)));
    }
}
