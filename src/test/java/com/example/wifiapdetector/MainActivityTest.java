/*
 * Checks MainActivity's language, accent and tabs. The launch intent must open MainActivity with
 * the home fragment in fragmentContainer, showing the saved accent and language. Tapping a tab
 * swaps the fragment and colors that tab's label with the accent, and the other label with
 * text_secondary. The Info tab stays selected after the activity is recreated. The last test saves
 * each language in turn and builds every screen fresh to read one label in it.
 */
package com.example.wifiapdetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static Object shownFragment(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /**
     * Passes only when the Info fragment is shown and just the Info label carries the accent.
     */
    private static void assertInfoSelected(MainActivity main, int accent) {
        assertTrue(shownFragment(main) instanceof InfoFragment);
        assertEquals(accent, ((TextView) main.findViewById(R.id.tvTabInfo)).getCurrentTextColor());
        assertEquals(main.getColor(R.color.text_secondary),
                ((TextView) main.findViewById(R.id.tvTabHome)).getCurrentTextColor());
    }

    @Test
    public void launcherOpensHomeWithSavedAccentAndLanguage() {
        ThemePrefs.saveAccentColor(Radio.app(), ThemePrefs.COLOR_BLUE);
        ThemePrefs.saveLanguage(Radio.app(), ThemePrefs.LANG_EN);
        // The manifest's launch intent must name MainActivity.
        Intent launch = Radio.app().getPackageManager().getLaunchIntentForPackage(Radio.app().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        assertTrue(shownFragment(main) instanceof HomeFragment);
        TextView tabHome = main.findViewById(R.id.tvTabHome);
        assertEquals("Home", tabHome.getText().toString());
        assertEquals(main.getColor(R.color.accent_blue), tabHome.getCurrentTextColor());
        assertEquals("Start Scan", ((TextView) main.findViewById(R.id.btnScanWifiText)).getText().toString());
    }

    @Test
    public void tabsSwapFragmentsAndAccent() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // accent_primary is the color expected when no accent has been saved.
        int accent = main.getColor(R.color.accent_primary);

        main.findViewById(R.id.tabInfo).performClick();
        Radio.idle(0);
        assertInfoSelected(main, accent);
        // a rebuilt screen (rotation, language or theme change) keeps the Info tab selected
        main = controller.recreate().get();
        assertInfoSelected(main, accent);

        main.findViewById(R.id.tabHome).performClick();
        Radio.idle(0);
        assertTrue(shownFragment(main) instanceof HomeFragment);
        assertEquals(accent, ((TextView) main.findViewById(R.id.tvTabHome)).getCurrentTextColor());
    }

    @Test
    public void everyScreenShowsTheSavedLanguage() {
        // Each row holds an activity class, a view id, its Chinese text and its English text.
        Object[][] screens = {
                {MainActivity.class, R.id.tvTabHome, "首页", "Home"},
                {ResultActivity.class, R.id.tvResultSubtitle, "下拉刷新，点击热点查看详情",
                        "Pull to refresh, tap an access point for details"},
                {DetailActivity.class, R.id.tvDetailRiskScore, "风险分数：0", "Risk score: 0"},
                {SettingsActivity.class, R.id.btnSaveSettings, "保存设置", "Save"},
                {RttConfigActivity.class, R.id.switchRttDeepDetect, "启用 RTT 深度检测", "Enable RTT deep detection"},
        };
        // Every screen is built after the language is saved, so it reads the language when it is
        // created.
        for (String language : new String[]{ThemePrefs.LANG_ZH, ThemePrefs.LANG_EN}) {
            ThemePrefs.saveLanguage(Radio.app(), language);
            for (Object[] screen : screens) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) screen[0];
                // Every screen gets an empty WifiFeature under "feature_item", so one intent shape
                // also serves DetailActivity.
                Intent intent = new Intent(Radio.app(), type).putExtra("feature_item", new WifiFeature());
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                TextView view = activity.findViewById((Integer) screen[1]);
                // The message names the language and the screen, so a failure points to its row.
                // Column 2 holds the Chinese text and column 3 the English.
                assertEquals(language + " " + type.getSimpleName(),
                        screen[language.equals(ThemePrefs.LANG_ZH) ? 2 : 3], view.getText().toString());
            }
        }
    }
}
