// Stand-in for the OneSignal push SDK: records the context and app id it is given, sends nothing.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    public static Context context;
    public static String appId;

    public static void initWithContext(Context c) {
        context = c;
    }

    public static void setAppId(String id) {
        appId = id;
    }
}
