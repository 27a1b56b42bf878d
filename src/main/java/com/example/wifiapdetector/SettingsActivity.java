/*
 * Lets the user pick theme mode, accent colour and language through three radio groups backed by
 * ThemePrefs. onCreate fills the groups from the stored values, tints the controls, then binds the
 * listeners. Accent radios preview their colour at once, but nothing is stored until Save, which
 * writes all three choices and restarts MainActivity. Reset writes the defaults straight away and
 * recreates this screen.
 */
package com.example.wifiapdetector;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class SettingsActivity extends AppCompatActivity {

    private ImageButton btnBack;

    private RadioGroup rgThemeMode;
    private RadioButton rbThemeSystem;
    private RadioButton rbThemeLight;
    private RadioButton rbThemeDark;

    private RadioGroup rgAccentColor;
    private RadioButton rbColorPurple;
    private RadioButton rbColorBlue;
    private RadioButton rbColorGreen;

    private RadioGroup rgLanguage;
    private RadioButton rbLangZh;
    private RadioButton rbLangEn;

    private Button btnSave;
    private Button btnReset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LanguageHelper.applyLanguage(this);
        ThemePrefs.applySavedNightMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        UiStyleHelper.applySystemBars(this);

        View rootLayout = findViewById(R.id.settingsRootLayout);
        // Only vertical padding from the system bars is added; horizontal padding is set to zero
        // here.
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(0, insets.top, 0, insets.bottom);
            return windowInsets;
        });

        // Order matters: views are found before loading, radios are checked before the preview
        // reads the selected colour, and listeners are bound last so the programmatic checks at
        // startup do not fire the accent listener.
        initViews();
        loadCurrentSettings();
        applyAccentPreview();
        bindEvents();
    }

    private void initViews() {
        btnBack = findViewById(R.id.btnSettingsBack);

        rgThemeMode = findViewById(R.id.rgThemeMode);
        rbThemeSystem = findViewById(R.id.rbThemeSystem);
        rbThemeLight = findViewById(R.id.rbThemeLight);
        rbThemeDark = findViewById(R.id.rbThemeDark);

        rgAccentColor = findViewById(R.id.rgAccentColor);
        rbColorPurple = findViewById(R.id.rbColorPurple);
        rbColorBlue = findViewById(R.id.rbColorBlue);
        rbColorGreen = findViewById(R.id.rbColorGreen);

        rgLanguage = findViewById(R.id.rgLanguage);
        rbLangZh = findViewById(R.id.rbLangZh);
        rbLangEn = findViewById(R.id.rbLangEn);

        btnSave = findViewById(R.id.btnSaveSettings);
        btnReset = findViewById(R.id.btnResetSettings);
    }

    /**
     * Unknown stored theme or colour values fall to the default branches, so one radio in each
     * group ends up checked; any language other than en selects Chinese.
     */
    private void loadCurrentSettings() {
        String themeMode = ThemePrefs.getThemeMode(this);
        switch (themeMode) {
            case ThemePrefs.MODE_LIGHT:
                rbThemeLight.setChecked(true);
                break;
            case ThemePrefs.MODE_DARK:
                rbThemeDark.setChecked(true);
                break;
            case ThemePrefs.MODE_SYSTEM:
            default:
                rbThemeSystem.setChecked(true);
                break;
        }

        String accentColor = ThemePrefs.getAccentColor(this);
        switch (accentColor) {
            case ThemePrefs.COLOR_BLUE:
                rbColorBlue.setChecked(true);
                break;
            case ThemePrefs.COLOR_GREEN:
                rbColorGreen.setChecked(true);
                break;
            case ThemePrefs.COLOR_PURPLE:
            default:
                rbColorPurple.setChecked(true);
                break;
        }

        String language = ThemePrefs.getLanguage(this);
        if (ThemePrefs.LANG_EN.equals(language)) {
            rbLangEn.setChecked(true);
        } else {
            rbLangZh.setChecked(true);
        }
    }

    private void bindEvents() {
        btnBack.setOnClickListener(v ->
                v.animate()
                        .scaleX(0.92f)
                        .scaleY(0.92f)
                        .setDuration(70)
                        .withEndAction(() -> {
                            v.animate().scaleX(1f).scaleY(1f).setDuration(100).start();
                            finish();
                        })
                        .start()
        );

        // Saves, applies the new night mode and language, then starts MainActivity with CLEAR_TOP
        // so activities above an existing MainActivity are closed. It then finishes this screen so
        // back does not return to it.
        btnSave.setOnClickListener(v -> {
            saveSettings();
            applyAccentPreview();
            ThemePrefs.applySavedNightMode(this);
            LanguageHelper.applyLanguage(this);

            Toast.makeText(this, getString(R.string.settings_saved), Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        });

        // Reset stores the defaults immediately, without Save: system theme, purple accent,
        // Chinese. loadCurrentSettings re-checks the radios, which also fires the accent listener,
        // and recreate rebuilds this screen under the restored language and theme.
        btnReset.setOnClickListener(v -> {
            ThemePrefs.saveThemeMode(this, ThemePrefs.MODE_SYSTEM);
            ThemePrefs.saveAccentColor(this, ThemePrefs.COLOR_PURPLE);
            ThemePrefs.saveLanguage(this, ThemePrefs.LANG_ZH);
            loadCurrentSettings();
            applyAccentPreview();
            ThemePrefs.applySavedNightMode(this);
            LanguageHelper.applyLanguage(this);

            Toast.makeText(this, getString(R.string.settings_reset), Toast.LENGTH_SHORT).show();

            recreate();
        });

        // Previews an accent choice before it is saved; the stored accent changes only on Save or
        // Reset.
        rgAccentColor.setOnCheckedChangeListener((group, checkedId) -> applyAccentPreview());
    }

    /**
     * Each group maps its checked id to a stored value; an unrecognised id or no selection (-1)
     * stores the default: system, purple or zh.
     */
    private void saveSettings() {
        String themeMode = ThemePrefs.MODE_SYSTEM;
        int checkedThemeId = rgThemeMode.getCheckedRadioButtonId();
        if (checkedThemeId == R.id.rbThemeLight) {
            themeMode = ThemePrefs.MODE_LIGHT;
        } else if (checkedThemeId == R.id.rbThemeDark) {
            themeMode = ThemePrefs.MODE_DARK;
        }
        ThemePrefs.saveThemeMode(this, themeMode);

        String accentColor = ThemePrefs.COLOR_PURPLE;
        int checkedColorId = rgAccentColor.getCheckedRadioButtonId();
        if (checkedColorId == R.id.rbColorBlue) {
            accentColor = ThemePrefs.COLOR_BLUE;
        } else if (checkedColorId == R.id.rbColorGreen) {
            accentColor = ThemePrefs.COLOR_GREEN;
        }
        ThemePrefs.saveAccentColor(this, accentColor);

        String language = ThemePrefs.LANG_ZH;
        int checkedLangId = rgLanguage.getCheckedRadioButtonId();
        if (checkedLangId == R.id.rbLangEn) {
            language = ThemePrefs.LANG_EN;
        }
        ThemePrefs.saveLanguage(this, language);
    }

    /**
     * Tints the save button, the back icon and all eight radio buttons with the colour currently
     * selected, saved or not.
     */
    private void applyAccentPreview() {
        int accent = getPreviewAccentColor();

        btnSave.setBackgroundTintList(ColorStateList.valueOf(accent));
        btnBack.setColorFilter(accent);

        applyRadioTint(rbThemeSystem, accent);
        applyRadioTint(rbThemeLight, accent);
        applyRadioTint(rbThemeDark, accent);

        applyRadioTint(rbColorPurple, accent);
        applyRadioTint(rbColorBlue, accent);
        applyRadioTint(rbColorGreen, accent);

        applyRadioTint(rbLangZh, accent);
        applyRadioTint(rbLangEn, accent);
    }

    private void applyRadioTint(RadioButton radioButton, int accent) {
        radioButton.setButtonTintList(ColorStateList.valueOf(accent));
    }

    /**
     * The colour comes from the checked radio, not from ThemePrefs, so unsaved choices show up.
     * Blue and green map to their own colours, and anything else maps to accent_primary, matching
     * the purple default.
     */
    private int getPreviewAccentColor() {
        int checkedColorId = rgAccentColor.getCheckedRadioButtonId();
        if (checkedColorId == R.id.rbColorBlue) {
            return getColor(R.color.accent_blue);
        } else if (checkedColorId == R.id.rbColorGreen) {
            return getColor(R.color.accent_green);
        }
        return getColor(R.color.accent_primary);
    }
}
