/*
 * Creates one PrefManager when the process starts and hands it out statically; getPrefManager
 * returns null before onCreate runs.
 */
package com.rennetix.altawhid;

import android.app.Application;

import com.rennetix.altawhid.helper.PrefManager;

public class App extends Application {

    private static PrefManager prefManager;

    @Override
    public void onCreate() {
        super.onCreate();
        prefManager = new PrefManager(this);
    }

    public static PrefManager getPrefManager() {
        return prefManager;
    }
}
