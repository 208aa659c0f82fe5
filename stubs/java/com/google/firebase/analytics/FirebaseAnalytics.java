package com.google.firebase.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Firebase Analytics (firebase-analytics is not served here): user id and user
 * properties go to the system log instead of an analytics service.
 */
public class FirebaseAnalytics {
    public static FirebaseAnalytics getInstance(Context context) {
        // A new object each call, unlike Firebase's one shared instance.
        return new FirebaseAnalytics();
    }

    public void setUserId(String id) {
        Log.i("FirebaseAnalytics", "user id " + id);
    }

    public void setUserProperty(String name, String value) {
        Log.i("FirebaseAnalytics", name + " = " + value);
    }
}
