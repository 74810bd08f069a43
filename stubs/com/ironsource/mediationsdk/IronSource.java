// Stand-in for the ironSource ads SDK: a local, static ad state with no network.
// A load makes an interstitial ready and tells the listener; showing a ready one opens,
// succeeds and closes it through the listener, on the caller's thread. Nothing is fetched.
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {

    public static String appKey;
    public static boolean interstitialReady;
    public static InterstitialListener listener;
    public static String placement;
    public static int shown;
    public static boolean resumed;

    /**
     * Only the key is stored here, whereas ironSource's init starts the SDK for that app key.
     */
    public static void init(Activity activity, String key) {
        appKey = key;
    }

    public static void setInterstitialListener(InterstitialListener l) {
        listener = l;
    }

    public static void loadInterstitial() {
        interstitialReady = true;
        if (listener != null) {
            listener.onInterstitialAdReady();
        }
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial(String placementName) {
        placement = placementName;
        if (!interstitialReady) {
            if (listener != null) {
                listener.onInterstitialAdShowFailed(new IronSourceError(509, "No interstitial ready to show"));
            }
            return;
        }
        interstitialReady = false;
        shown++;
        if (listener != null) {
            listener.onInterstitialAdOpened();
            listener.onInterstitialAdShowSucceeded();
            listener.onInterstitialAdClosed();
        }
    }

    public static void onResume(Activity activity) {
        resumed = true;
    }

    public static void onPause(Activity activity) {
        resumed = false;
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        banner.loaded = true;
    }
}
