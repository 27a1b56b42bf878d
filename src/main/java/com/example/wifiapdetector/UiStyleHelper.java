/*
 * Sets the activity's status and navigation bars to the app background colour. It then picks the
 * bar icon contrast from the night-mode flag: dark icons in light mode, light icons in dark mode.
 * The class has only a private constructor and one static method.
 */
package com.example.wifiapdetector;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public final class UiStyleHelper {
    private UiStyleHelper() {
    }

    public static void applySystemBars(Activity activity) {
        Window window = activity.getWindow();
        int bgColor = ContextCompat.getColor(activity, R.color.app_bg);
        window.setStatusBarColor(bgColor);
        window.setNavigationBarColor(bgColor);

        View decorView = window.getDecorView();
        WindowInsetsControllerCompat controller =
                WindowCompat.getInsetsController(window, decorView);
        if (controller != null) {
            // Only the night bits of uiMode are kept. Any value other than NIGHT_YES, including
            // the undefined value, counts as light mode and gives dark icons.
            int nightMode = activity.getResources()
                    .getConfiguration()
                    .uiMode & Configuration.UI_MODE_NIGHT_MASK;
            boolean isDarkMode = nightMode == Configuration.UI_MODE_NIGHT_YES;
            controller.setAppearanceLightStatusBars(!isDarkMode);
            controller.setAppearanceLightNavigationBars(!isDarkMode);
        }
    }
}
