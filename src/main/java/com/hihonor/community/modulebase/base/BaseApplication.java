/*
 * Publishes the application object through a static field set in onCreate, so getAppContext
 * returns null until onCreate has run.
 */
package com.hihonor.community.modulebase.base;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

public class BaseApplication extends MultiDexApplication {
    private static BaseApplication instance;

    public static Context getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }


}
