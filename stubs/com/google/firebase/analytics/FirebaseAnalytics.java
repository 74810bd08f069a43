// Stand-in for Firebase Analytics: one shared instance that records, in call order, the events
// and screens it is told about, and sends nothing.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    public final List<String> events = new ArrayList<>();
    public final List<Bundle> params = new ArrayList<>();
    public final List<String> screens = new ArrayList<>();
    public String currentScreen;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * The activity and the class override are ignored here, whereas Firebase Analytics records the
     * override as the screen class.
     */
    public synchronized void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        currentScreen = screenName;
        screens.add(screenName);
    }

    public synchronized void logEvent(String name, Bundle bundle) {
        events.add(name);
        params.add(bundle == null ? null : new Bundle(bundle));
    }
}
