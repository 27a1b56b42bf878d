/*
 * Opens MainActivity, switches to the Info tab and exercises its cards. The cards show the
 * update-log dialog tinted with the saved accent, open an external profile or show a toast when
 * nothing can handle the intent, open SettingsActivity, and open RttConfigActivity. The main field
 * is set by infoTab and read by click, so infoTab must run first in each test. The settings test
 * changes the process-wide default night mode, which the @After method puts back.
 */
package com.example.wifiapdetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfoFragmentTest {

    /**
     * Set by infoTab and used by click.
     */
    private MainActivity main;

    private MainActivity infoTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tabInfo).performClick();
        // Idling for zero time runs the posted fragment transaction, so the Info cards exist
        // before lookup.
        Radio.idle(0);
        return main;
    }

    /**
     * Returns the next activity intent Robolectric recorded, or null if the click started none.
     */
    private Intent click(int cardId) {
        main.findViewById(cardId).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * AppCompatDelegate's default night mode is static and would outlive this test, so it is reset
     * after each one.
     */
    @After
    public void followSystemAgain() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void versionCardShowsTheUpdateLog() {
        // The green accent is saved before the screen is built, so the dialog's positive button
        // should pick it up.
        ThemePrefs.saveAccentColor(Radio.app(), ThemePrefs.COLOR_GREEN);
        infoTab().findViewById(R.id.cardVersion).performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getTitle().toString().contains("更新日志"));
        assertEquals(main.getColor(R.color.accent_green),
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).getCurrentTextColor());
    }

    @Test
    public void authorCardOpensTheProfileOrSaysItCannot() {
        infoTab();
        Intent view = click(R.id.cardAuthor);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("mqqapi", view.getData().getScheme());
        assertEquals("123456789", view.getData().getQueryParameter("uin"));

        // With activity checking on, startActivity throws ActivityNotFoundException when nothing
        // resolves the intent. The second click therefore takes the failure path and shows the
        // toast.
        shadowOf(Radio.app()).checkActivities(true);
        click(R.id.cardAuthor);
        assertEquals(main.getString(R.string.qq_open_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsSaveStoresAndRestartsAndResetRestoresDefaults() {
        infoTab();
        Intent open = click(R.id.cardSettings);
        assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        // With nothing saved, purple is the checked accent.
        assertTrue(((RadioButton) settings.findViewById(R.id.rbColorPurple)).isChecked());

        ((RadioButton) settings.findViewById(R.id.rbColorBlue)).setChecked(true);
        Button save = settings.findViewById(R.id.btnSaveSettings);
        // The save button's tint follows the checked color at once, before anything is stored.
        assertEquals(settings.getColor(R.color.accent_blue), save.getBackgroundTintList().getDefaultColor());
        assertEquals(ThemePrefs.COLOR_PURPLE, ThemePrefs.getAccentColor(settings)); // preview only
        ((RadioButton) settings.findViewById(R.id.rbThemeDark)).setChecked(true);
        ((RadioButton) settings.findViewById(R.id.rbLangEn)).setChecked(true);
        // Save stores all three choices, applies dark mode, shows its toast in the newly saved
        // English, and restarts MainActivity with CLEAR_TOP while finishing itself.
        save.performClick();

        assertEquals(ThemePrefs.COLOR_BLUE, ThemePrefs.getAccentColor(settings));
        assertEquals(ThemePrefs.MODE_DARK, ThemePrefs.getThemeMode(settings));
        assertEquals(ThemePrefs.LANG_EN, ThemePrefs.getLanguage(settings));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals("Settings saved", ShadowToast.getTextOfLatestToast());
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(settings.isFinishing());

        // A fresh screen reads the stored choices back, so dark mode shows as checked.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(((RadioButton) settings.findViewById(R.id.rbThemeDark)).isChecked());
        // Reset restores purple, follow-system and Chinese, and its toast is in Chinese again.
        settings.findViewById(R.id.btnResetSettings).performClick();
        assertEquals(ThemePrefs.COLOR_PURPLE, ThemePrefs.getAccentColor(settings));
        assertEquals(ThemePrefs.MODE_SYSTEM, ThemePrefs.getThemeMode(settings));
        assertEquals(ThemePrefs.LANG_ZH, ThemePrefs.getLanguage(settings));
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
        assertEquals("已恢复默认设置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rttSwitchShowsAndStoresTheFlagAtOnce() {
        infoTab();
        Intent open = click(R.id.cardConfig);
        assertEquals(RttConfigActivity.class.getName(), open.getComponent().getClassName());
        RttConfigActivity config = Robolectric.buildActivity(RttConfigActivity.class, open).setup().get();
        // The cast also checks that the view really is a SwitchCompat.
        CompoundButton rttSwitch = (SwitchCompat) config.findViewById(R.id.switchRttDeepDetect);
        assertFalse(rttSwitch.isChecked());

        // Each click stores the flag at once, without a save step.
        rttSwitch.performClick();
        assertTrue(ThemePrefs.isRttDeepDetectEnabled(config));
        rttSwitch.performClick();
        assertFalse(ThemePrefs.isRttDeepDetectEnabled(config));

        // The flag is stored directly, and a newly built screen must show it as checked.
        ThemePrefs.setRttDeepDetectEnabled(config, true);
        config = Robolectric.buildActivity(RttConfigActivity.class).setup().get();
        assertTrue(((CompoundButton) config.findViewById(R.id.switchRttDeepDetect)).isChecked());
    }
}
