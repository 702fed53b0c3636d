/*
 * Application subclass that, when the process starts, keeps a reference to itself and creates the
 * Firebase Analytics instance that the static logging helper uses.
 */
package com.solvavik.customer;

import android.app.Application;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class GlobalApp extends Application
{
    private static FirebaseAnalytics firebaseAnalytics;

    public void onCreate()
    {
        super.onCreate();
        this.app = this;
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    public GlobalApp app;

    /**
     * Reads the static field set in onCreate, so calling it before onCreate throws
     * NullPointerException.
     */
    public static void initiatAnalytics()
    {
        Bundle bundle = new Bundle();
        bundle.putString("value", "SolvaVik-Customer");
        firebaseAnalytics.logEvent("Home_Screen", bundle);
    }

    public GlobalApp getInstance()
    {
        return this.app;
    }


}
