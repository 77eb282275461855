/*
 * Initialises PrefHelper with the application context once, when the process starts and before any
 * screen runs.
 */
package com.c.coise;

import android.app.Application;

import khangtran.preferenceshelper.PrefHelper;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        PrefHelper.init(this);
    }
}
