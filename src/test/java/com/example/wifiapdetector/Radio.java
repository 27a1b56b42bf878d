/*
 * Static test helpers used by every test here. Wi-Fi state and scan results are set on the
 * WifiManager shadow, and permissions are granted on the Application shadow. Waits advance the
 * main looper's fake clock. A pull calls the SwipeRefreshLayout listener directly. scanFromHome
 * chains building, tapping and waiting, and features reads the scan results from the intent that
 * was started.
 */
package com.example.wifiapdetector;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** Test fixture: Robolectric's Wi-Fi shadows stand for the radio, and a few user gestures. */
final class Radio {
    private Radio() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static WifiManager wifi() {
        return (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
    }

    static ScanResult ap(String ssid, String bssid, String caps, int rssi, int frequency) {
        // The final false means the access point is not an 802.11mc responder. Tests that need a
        // responder call ShadowScanResult directly.
        return ShadowScanResult.newInstance(ssid, bssid, caps, rssi, frequency, false);
    }

    /** Wi-Fi on, and these access points in the next scan's results. */
    static void hear(ScanResult... aps) {
        wifi().setWifiEnabled(true);
        // The list is a mutable copy of the arguments. With no arguments, Wi-Fi is on and the scan
        // returns nothing.
        shadowOf(wifi()).setScanResults(new ArrayList<>(Arrays.asList(aps)));
    }

    static void grant() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.NEARBY_WIFI_DEVICES);
    }

    static void idle(long millis) {
        // Runs every main-looper task due within the window and moves the fake clock forward by
        // that much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void pull(SwipeRefreshLayout layout) {
        // Reads the private mListener field and calls it, as a finished pull gesture would. It
        // does not set the spinner itself.
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(layout, "mListener");
        listener.onRefresh();
    }

    /** Opens the app, taps the scan button and waits out the scan; the intent that opened, if any. */
    static Intent scanFromHome() {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.scanButtonContainer).performClick();
        idle(1500);
        return shadowOf(home).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    static ArrayList<WifiFeature> features(Intent resultIntent) {
        // The unchecked cast reads the list stored under "feature_list". It returns null if the
        // extra is absent.
        return (ArrayList<WifiFeature>) resultIntent.getSerializableExtra("feature_list");
    }
}
