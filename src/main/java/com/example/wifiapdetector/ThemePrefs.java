/*
 * Static helpers that read and write the app's display and detection settings in one private
 * SharedPreferences file. They also turn stored strings into platform values: an AppCompat night
 * mode, a colour resource and int, and a Locale. Each getter supplies a default when its key is
 * absent, and the mapping methods send unknown strings to that same default. Writes use apply(),
 * which updates the in-memory values at once and saves to disk in the background.
 */
package com.example.wifiapdetector;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import java.util.Locale;

public class ThemePrefs {

    /**
     * Every key below lives in this one file; a different name here would make each setting read
     * as its default.
     */
    private static final String PREF_NAME = "wifi_guard_settings";

    private static final String KEY_THEME_MODE = "theme_mode";
    private static final String KEY_ACCENT_COLOR = "accent_color";
    private static final String KEY_LANGUAGE = "language";

    private static final String KEY_MODEL_TYPE = "key_model_type";
    private static final String KEY_RTT_DEEP_DETECT = "key_rtt_deep_detect";

    public static final String MODE_SYSTEM = "system";
    public static final String MODE_LIGHT = "light";
    public static final String MODE_DARK = "dark";

    public static final String COLOR_PURPLE = "purple";
    public static final String COLOR_BLUE = "blue";
    public static final String COLOR_GREEN = "green";

    public static final String LANG_ZH = "zh";
    public static final String LANG_EN = "en";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void saveThemeMode(Context context, String mode) {
        getPrefs(context).edit().putString(KEY_THEME_MODE, mode).apply();
    }

    public static String getThemeMode(Context context) {
        return getPrefs(context).getString(KEY_THEME_MODE, MODE_SYSTEM);
    }

    public static void saveAccentColor(Context context, String color) {
        getPrefs(context).edit().putString(KEY_ACCENT_COLOR, color).apply();
    }

    public static String getAccentColor(Context context) {
        return getPrefs(context).getString(KEY_ACCENT_COLOR, COLOR_PURPLE);
    }

    public static void saveLanguage(Context context, String language) {
        getPrefs(context).edit().putString(KEY_LANGUAGE, language).apply();
    }

    public static String getLanguage(Context context) {
        return getPrefs(context).getString(KEY_LANGUAGE, LANG_ZH);
    }

    /**
     * Sets AppCompat's app-wide default night mode; anything other than light or dark follows the
     * system.
     */
    public static void applySavedNightMode(Context context) {
        String mode = getThemeMode(context);

        switch (mode) {
            case MODE_LIGHT:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case MODE_DARK:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case MODE_SYSTEM:
            default:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
        }
    }

    /**
     * Purple and any unrecognised value both map to accent_primary, the same colour
     * SettingsActivity previews for its default.
     */
    public static int getAccentColorRes(Context context) {
        String color = getAccentColor(context);

        switch (color) {
            case COLOR_BLUE:
                return R.color.accent_blue;
            case COLOR_GREEN:
                return R.color.accent_green;
            case COLOR_PURPLE:
            default:
                return R.color.accent_primary;
        }
    }

    public static int getAccentColorInt(Context context) {
        return ContextCompat.getColor(context, getAccentColorRes(context));
    }

    /**
     * Only en gives English; zh and any other stored value give Simplified Chinese.
     */
    public static Locale getSavedLocale(Context context) {
        String lang = getLanguage(context);
        if (LANG_EN.equals(lang)) {
            return Locale.ENGLISH;
        }
        return Locale.SIMPLIFIED_CHINESE;
    }

    public static void setRttDeepDetectEnabled(Context context, boolean enabled) {
        getPrefs(context).edit().putBoolean(KEY_RTT_DEEP_DETECT, enabled).apply();
    }

    /**
     * Defaults to off when never set.
     */
    public static boolean isRttDeepDetectEnabled(Context context) {
        return getPrefs(context).getBoolean(KEY_RTT_DEEP_DETECT, false);
    }

    public static void setModelType(Context context, String modelType) {
        getPrefs(context).edit().putString(KEY_MODEL_TYPE, modelType).apply();
    }

    /**
     * Falls back to ModelPrefs.MODEL_FUSION when no type has been stored.
     */
    public static String getModelType(Context context) {
        return getPrefs(context).getString(KEY_MODEL_TYPE, ModelPrefs.MODEL_FUSION);
    }
}
