/*
 * Sets up process-wide services before any activity starts: OneSignal gets the context and then
 * the app id, and the shared ImageLoader singleton is initialised with default settings.
 */
package com.norravio.games;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.onesignal.OneSignal;

public class Application extends android.app.Application {
    @Override
    public void onCreate() {
        super.onCreate();
        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");

        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
                .build();
        ImageLoader.getInstance().init(configuration);
    }

}
