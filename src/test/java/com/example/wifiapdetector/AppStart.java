/*
 * Sets up the fake radio through Radio: permissions granted and scan results taken from a CSV
 * file. It then resolves and builds whatever activity the launch intent names and prints its
 * visible texts with a depth-first walk. After the scan tap it advances the main looper by 1.5 s.
 * Robolectric records started activities instead of opening them, so the recorded intent is built
 * into the results screen by hand. Each list row is then printed through the adapter.
 */
package com.example.wifiapdetector;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The start, not a test (the test command leaves it out): runs the app in Robolectric, its host
 * here, as a user would. The launcher intent opens the app with Wi-Fi on and the scan permissions
 * granted; the radio hears the access points in stubs/access-points.csv. It prints the home
 * screen, taps the scan button, waits out the scan and prints the results screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = Radio.app();
        Radio.grant();
        Radio.hear(readAccessPoints("stubs/access-points.csv"));

        // The launcher class comes from the manifest's launch intent, not a fixed class, so the
        // printout follows whichever activity the manifest names.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("== " + home.getClass().getSimpleName());
        printTexts(home.getWindow().getDecorView(), "");

        home.findViewById(R.id.scanButtonContainer).performClick();
        // Advancing the fake clock lets the scan's delayed work run before the started intent is
        // checked.
        Radio.idle(1500);

        Intent opened = shadowOf(home).getNextStartedActivity();
        // No recorded intent means the scan ended without a results screen, and the home status
        // text gives the reason.
        if (opened == null) {
            System.out.println("(no results screen) " + ((TextView) home.findViewById(R.id.tvHomeStatus)).getText());
            return;
        }
        // The results screen is built from the recorded intent, so it gets the same extras the
        // home screen put in.
        Activity result = Robolectric.buildActivity(ResultActivity.class, opened).setup().get();
        System.out.println("== " + result.getClass().getSimpleName());
        printTexts(result.getWindow().getDecorView(), "");
        ListView list = result.findViewById(R.id.listViewResult);
        // Rows are inflated with getView and a null convertView, so each row is printed from its
        // own fresh view. printTexts skips the ListView itself, so rows are not printed twice.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println("-- row " + (i + 1));
            printTexts(list.getAdapter().getView(i, null, list), "   ");
        }
    }

    /**
     * Each line holds ssid,bssid,capabilities,rssi,frequency, for example
     * "Cafe,c8:3a:35:10:20:30,[ESS],-70,2462". The -1 limit keeps trailing empty fields, so an
     * empty capabilities field still leaves five columns. Blank lines and lines starting with #
     * are skipped. A non-numeric rssi or frequency throws NumberFormatException.
     */
    private static ScanResult[] readAccessPoints(String file) throws Exception {
        List<ScanResult> results = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(file))) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split(",", -1);
            results.add(Radio.ap(f[0], f[1], f[2], Integer.parseInt(f[3].trim()), Integer.parseInt(f[4].trim())));
        }
        return results.toArray(new ScanResult[0]);
    }

    /**
     * Prints visible TextViews with text, which includes buttons, and recurses into every group
     * except ListView.
     */
    private static void printTexts(View view, String indent) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup && !(view instanceof ListView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
