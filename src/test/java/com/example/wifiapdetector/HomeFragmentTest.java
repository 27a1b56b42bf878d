/*
 * Runs the home screen's scan end to end with Radio.scanFromHome. That helper builds MainActivity,
 * taps scan, waits 1.5 s and returns the intent that was started. The results come back as the
 * serialized "feature_list" extra. The tests cover: per-access-point rule and model scoring, RTT
 * ranging through Robolectric's WifiRttManager shadow, fragment view rebuilds and tab switches
 * while a scan is pending, fallback to the rule result when the model cannot load, and the three
 * scan error paths. Settings are set through ThemePrefs and ModelPrefs before each scan.
 */
package com.example.wifiapdetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.MacAddress;
import android.net.wifi.rtt.RangingResult;
import android.net.wifi.rtt.WifiRttManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.RangingResultBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Resolves a string in the app's current language, so the checks follow whatever language the
     * resources use.
     */
    private static String text(int resId) {
        return Radio.app().getString(resId);
    }

    @Test
    public void scanOpensResultsWithOneScoredFeaturePerAp() {
        Radio.grant();
        // The first and third access points share the SSID "HomeNet", which gives the same-SSID
        // count of 2 checked below. The first BSSID is given in upper case and expected back in
        // lower case. The last one has capabilities of only [ESS], which is checked as an open
        // network.
        Radio.hear(Radio.ap("HomeNet", "A4:2B:B0:12:34:56", "[WPA2-PSK-CCMP][ESS]", -52, 2437),
                Radio.ap("Free WiFi", "00:00:00:aa:bb:01", "[WEP][ESS]", -40, 2412),
                Radio.ap("HomeNet", "a4:2b:b0:12:34:57", "[WPA2-PSK-CCMP][ESS]", -70, 5180),
                Radio.ap("Cafe", "c8:3a:35:10:20:30", "[ESS]", -70, 2462));

        Intent opened = Radio.scanFromHome();

        assertEquals(ResultActivity.class.getName(), opened.getComponent().getClassName());
        // The checks index the features in the order the scan listed them.
        List<WifiFeature> features = Radio.features(opened);
        assertEquals(4, features.size());
        WifiFeature home = features.get(0);
        assertEquals("a4:2b:b0:12:34:56", home.getBssid());
        assertFalse(home.isEncryptionAbnormal());
        assertTrue("open network", features.get(3).isEncryptionAbnormal());
        assertEquals(2, home.getSameSsidCount());
        assertTrue(home.isOuiTrusted());
        assertEquals(1, home.getScanCount());
        WifiFeature free = features.get(1);
        assertTrue(free.isEncryptionAbnormal());
        assertTrue(free.isSuspiciousSsid());
        assertFalse(free.isOuiTrusted());
        for (WifiFeature f : features) {
            assertTrue(f.isModelUsed());
            // Every reason string must end with one of the three model reason texts, so the
            // model's reason comes last.
            assertTrue(f.getRiskReasons(), f.getRiskReasons().matches(".*(" + text(R.string.risk_reason_ml_high)
                    + "|" + text(R.string.risk_reason_ml_medium) + "|" + text(R.string.risk_reason_ml_normal) + ")$"));
        }
        // Different scores for HomeNet and Free WiFi show that the model received different inputs
        // for them.
        assertNotEquals(features.get(0).getModelScore(), features.get(1).getModelScore(), 1e-6);
    }

    @Test
    public void rttDeepDetectGivesRespondersTheirRangedDistance() {
        Radio.grant();
        ThemePrefs.setRttDeepDetectEnabled(Radio.app(), true);
        // Ranging needs both the saved switch and the device's RTT feature, so both are set.
        shadowOf(Radio.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_WIFI_RTT, true);
        // The last argument true marks only the first access point as an 802.11mc responder.
        // Radio.ap always passes false.
        Radio.hear(ShadowScanResult.newInstance("Lab", "a4:2b:b0:00:00:01", "[WPA2-PSK-CCMP][ESS]", -80, 5180, true),
                Radio.ap("Other", "a4:2b:b0:00:00:02", "[WPA2-PSK-CCMP][ESS]", -80, 5180));
        // A successful ranging result for the responder's MAC address, which the test expects back
        // as a distance of 1500 mm.
        RangingResult ranged = new RangingResultBuilder(RangingResult.STATUS_SUCCESS,
                MacAddress.fromString("a4:2b:b0:00:00:01"), 0, 1500).build();
        shadowOf(Radio.app().getSystemService(WifiRttManager.class))
                .setRangeResults(Collections.singletonList(ranged));

        List<WifiFeature> features = Radio.features(Radio.scanFromHome());

        assertTrue(features.get(0).isRttMeasured());
        assertEquals(1500.0, features.get(0).getDistanceMm(), 0);
        assertTrue(features.get(0).getRiskReasons().contains(text(R.string.risk_reason_rtt_close)));
        // The non-responder is not ranged, so it gets no distance and no close-range reason.
        assertFalse(features.get(1).isRttMeasured());
        assertFalse(features.get(1).getRiskReasons().contains(text(R.string.risk_reason_rtt_close)));
    }

    @Test
    public void leavingHomeMidScanNeitherLocksTheButtonNorCrashes() {
        Radio.grant();
        Radio.hear(ShadowScanResult.newInstance("Lab", "a4:2b:b0:00:00:01", "[WPA2-PSK-CCMP][ESS]", -80, 5180, true));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager fragments = main.getSupportFragmentManager();
        Fragment home = fragments.findFragmentById(R.id.fragmentContainer);

        // the kept fragment's view is rebuilt during the 1.5 s wait: the next tap still scans
        main.findViewById(R.id.scanButtonContainer).performClick();
        // Detaching and re-attaching with commitNow destroys and rebuilds the fragment's view at
        // once, while the first scan's delayed work is still pending.
        fragments.beginTransaction().detach(home).commitNow();
        fragments.beginTransaction().attach(home).commitNow();
        Radio.idle(1500);
        main.findViewById(R.id.scanButtonContainer).performClick();
        Radio.idle(1500);
        // A results screen opened on the second tap, so the first scan's late callback left the
        // button usable.
        assertNotNull(shadowOf(main).getNextStartedActivity());

        // the Info tab opens while ranging is pending: its answer opens nothing
        ThemePrefs.setRttDeepDetectEnabled(Radio.app(), true);
        shadowOf(Radio.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_WIFI_RTT, true);
        main.findViewById(R.id.scanButtonContainer).performClick();
        // The tab switch is posted for the same 1.5 s as the wait below, so it runs as the scan
        // ends and ranging starts.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            main.findViewById(R.id.tabInfo).performClick();
            fragments.executePendingTransactions();
        }, 1500);
        Radio.idle(1500);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void modelFailureKeepsTheRuleResult() {
        Radio.grant();
        ModelPrefs.setSelectedModel(Radio.app(), ModelPrefs.MODEL_AWID); // its file is not shipped
        Radio.hear(Radio.ap("HomeNet", "a4:2b:b0:12:34:56", "[WPA2-PSK-CCMP][ESS]", -52, 2437));

        WifiFeature feature = Radio.features(Radio.scanFromHome()).get(0);

        assertFalse(feature.isModelUsed());
        // With the model unused, the score and level come from the rules alone.
        assertEquals(40, feature.getRiskScore());
        assertEquals(text(R.string.risk_level_suspicious), feature.getRiskLevel());
    }

    @Test
    public void scanErrorsAreShownAndOpenNothing() {
        // No permissions are granted here, so the first tap asks for them.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView status = main.findViewById(R.id.tvHomeStatus);

        // permission denied
        main.findViewById(R.id.scanButtonContainer).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Every requested permission is denied, with one result per requested name.
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        assertEquals(text(R.string.permission_denied_scan), ShadowToast.getTextOfLatestToast());
        assertEquals(text(R.string.permission_denied), status.getText().toString());
        // Robolectric records the permission prompt as a started activity. Taking it here keeps
        // the final assertNull about scan results only.
        shadowOf(main).getNextStartedActivity(); // the permission prompt

        // Wi-Fi off
        Radio.grant();
        Radio.wifi().setWifiEnabled(false);
        main.findViewById(R.id.scanButtonContainer).performClick();
        Radio.idle(1500);
        assertEquals(text(R.string.wifi_not_enabled), status.getText().toString());

        // no access points
        Radio.hear();
        // Radio.hear() with no arguments turns Wi-Fi back on with an empty result list.
        main.findViewById(R.id.scanButtonContainer).performClick();
        Radio.idle(1500);
        assertEquals(text(R.string.no_scan_results), status.getText().toString());
        // After a scan that finds nothing, the button label is back to its start text.
        assertEquals(text(R.string.start_scan_wifi),
                ((TextView) main.findViewById(R.id.btnScanWifiText)).getText().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
