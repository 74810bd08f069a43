// Stand-in for the Start.io (StartApp) ads SDK: showAd only counts the ads it was asked to show.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd {

    public static int shown;

    public static void showAd(Context context) {
        shown++;
    }
}
