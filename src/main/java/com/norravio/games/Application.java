package com.norravio.games;

import base.BaseApplication;

import com.onesignal.g3_2;

import setup.Configuration;
import setup.Initializer;

public class Application extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        g3_2.A(this);
        g3_2.R("YOUR_ONESIGNAL_APP_ID");

        // Runs once per process, after the base class and the push setup above.
        Configuration configuration = new Configuration.Builder(this)
                .build();
        Initializer.getInstance().init(configuration);
    }

}
