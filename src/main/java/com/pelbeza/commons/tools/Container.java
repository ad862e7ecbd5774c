/*
 * Keeps one Context in a static field and hands it out, with its SharedPreferences, to code that
 * has no context of its own. Before init, getContext returns null and both getPreference forms
 * fail on the null field.
 */
package com.pelbeza.commons.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the application context for code that has none at hand. init must run first, in
 * Application.onCreate.
 */
public class Container {
    private static Context context;

    public static void init(Context context) {
        // Prefers the application context so that a stored Activity is not kept alive. Falls back
        // to the given context when it has none.
        Container.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return context;
    }

    public static SharedPreferences getPreference() {
        // The default preferences file is named after the package and is private to the app.
        return getPreference(context.getPackageName());
    }

    public static SharedPreferences getPreference(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
