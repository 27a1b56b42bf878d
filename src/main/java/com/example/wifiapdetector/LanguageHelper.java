package com.example.wifiapdetector;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Puts the saved language into a context's resources, so a screen that calls this before
 * super.onCreate inflates in that language.
 */
public final class LanguageHelper {
    private LanguageHelper() {
    }

    public static void applyLanguage(Context context) {
        Locale locale = ThemePrefs.getSavedLocale(context);
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
