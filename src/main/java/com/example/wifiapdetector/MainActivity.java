/*
 * Hosts a two-tab screen: one fragment container that shows either the home or the info fragment,
 * and a bottom bar whose styling mirrors which fragment is shown. onCreate applies the language
 * and night-mode settings, inflates the layout, pads the root for the system bars and wires both
 * tabs. Each tab click swaps in a new fragment and restyles the bar, and onResume restyles it
 * again from whatever fragment is in the container.
 */
package com.example.wifiapdetector;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;

public class MainActivity extends AppCompatActivity {

    /**
     * Tab containers and their labels, always restyled together by updateTabSelection.
     */
    private LinearLayout tabHome, tabInfo;
    private TextView tvTabHome, tvTabInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate and setContentView, so whatever these calls apply is already
        // in place when the layout is inflated.
        LanguageHelper.applyLanguage(this);
        ThemePrefs.applySavedNightMode(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        UiStyleHelper.applySystemBars(this);

        View rootLayout = findViewById(R.id.mainRootLayout);

        // Pads the root by the system bar insets so the content sits between the status and
        // navigation bars; the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(0, systemBars.top, 0, systemBars.bottom);
            return insets;
        });

        tabHome = findViewById(R.id.tabHome);
        tabInfo = findViewById(R.id.tabInfo);
        tvTabHome = findViewById(R.id.tvTabHome);
        tvTabInfo = findViewById(R.id.tvTabInfo);

        // On recreation the fragment manager restores the previous fragment itself, so adding one
        // here would replace it; onResume sets the tab styling in that case.
        if (savedInstanceState == null) {
            switchFragment(new HomeFragment());
            updateTabSelection(true);
        }

        // Each click builds a new fragment and replaces the current one, even when that tab is
        // already showing.
        tabHome.setOnClickListener(v -> {
            switchFragment(new HomeFragment());
            updateTabSelection(true);
        });

        tabInfo.setOnClickListener(v -> {
            switchFragment(new InfoFragment());
            updateTabSelection(false);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The selected tab follows the fragment shown, which also survives recreation.
        // Re-applying refreshes the accent after returning from settings.
        boolean homeSelected = !(getSupportFragmentManager()
                .findFragmentById(R.id.fragmentContainer) instanceof InfoFragment);
        // With an empty container findFragmentById gives null, which is not an InfoFragment, so
        // the home tab is styled as selected.
        updateTabSelection(homeSelected);
    }

    private void switchFragment(Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragmentContainer, fragment)
                .commit();
    }

    /**
     * The selected tab gets the tab background tinted with the accent at 14% alpha, full opacity
     * and accent text; the other tab gets a transparent background, 0.7 opacity and secondary
     * text.
     */
    private void updateTabSelection(boolean isHomeSelected) {
        int accent = ThemePrefs.getAccentColorInt(this);
        if (isHomeSelected) {
            tabHome.setBackgroundResource(R.drawable.bg_tab_selected);
            tabHome.setBackgroundTintList(
                    ColorStateList.valueOf(withAlpha(accent, 0.14f)));
            tabInfo.setBackgroundColor(Color.TRANSPARENT);

            tabHome.setAlpha(1.0f);
            tabInfo.setAlpha(0.7f);

            tvTabHome.setTextColor(accent);
            tvTabInfo.setTextColor(getColor(R.color.text_secondary));

        } else {
            tabInfo.setBackgroundResource(R.drawable.bg_tab_selected);
            tabInfo.setBackgroundTintList(
                    ColorStateList.valueOf(withAlpha(accent, 0.14f)));
            tabHome.setBackgroundColor(Color.TRANSPARENT);

            tabInfo.setAlpha(1.0f);
            tabHome.setAlpha(0.7f);

            tvTabInfo.setTextColor(accent);
            tvTabHome.setTextColor(getColor(R.color.text_secondary));
        }
    }

    /**
     * Replaces the alpha byte of an ARGB colour and keeps its RGB bits; fraction is expected
     * between 0 and 1. Example: 0.14 gives round(35.7) = 36 = 0x24, so 0xFF112233 becomes
     * 0x24112233.
     */
    private int withAlpha(int color, float fraction) {
        int alpha = Math.round(255 * fraction);
        return (alpha << 24) | (color & 0x00FFFFFF);
    }
}
