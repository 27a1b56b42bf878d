/*
 * Shows the access points handed over by the launching screen and keeps a count of risk levels in
 * the summary header. It also lets the user re-scan, re-sort, or open one entry in DetailActivity.
 * featureList is the one list shared by the adapter, the click handler, the sort methods and
 * updateSummary. A pull-to-refresh starts a Wi-Fi scan and reads the results on the main thread
 * after a delay. It then rebuilds each entry in buildFeatureList, which links it to the previous
 * sighting of the same BSSID in historyMap before risk and model scoring.
 */
package com.example.wifiapdetector;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 结果页面 Activity。
 *
 * 它负责扫描摘要、刷新、排序、列表展示。
 */
public class ResultActivity extends AppCompatActivity {

    private SwipeRefreshLayout swipeRefreshResult;
    private ListView listView;

    private TextView tvSummaryLabel;
    private TextView tvResultSubtitle;
    private TextView tvTotal;
    private TextView tvSafeCount;
    private TextView tvSuspiciousCount;
    private TextView tvHighCount;

    private ImageButton btnBack;
    private Button btnSort;

    /**
     * Stays the same object for the life of the activity: refreshes and sorts change its contents
     * in place, so it remains the list passed to the adapter's constructor and the list the item
     * click indexes into.
     */
    private ArrayList<WifiFeature> featureList;
    private WifiFeatureAdapter adapter;
    private WifiManager wifiManager;
    /**
     * Last seen feature per BSSID, seeded from the incoming list and overwritten on each refresh
     * after the old entry is handed to updateHistory. It lives only in this activity instance, so
     * it starts over when the activity is recreated.
     */
    private final Map<String, WifiFeature> historyMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Language and night mode are applied before super.onCreate and setContentView, so the
        // layout is inflated with them already in place.
        LanguageHelper.applyLanguage(this);
        ThemePrefs.applySavedNightMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        UiStyleHelper.applySystemBars(this);
        View rootLayout = findViewById(R.id.resultRootLayout);
        // Pads 16 dp on both sides, the top inset plus 16 dp on top, and only the bottom inset
        // below; at density 3 with a 72 px status bar the top padding is 72 + 48 = 120 px.
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            int horizontal = dpToPx(16);
            v.setPadding(horizontal, insets.top + dpToPx(16), horizontal, insets.bottom);
            return windowInsets;
        });

        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);

        swipeRefreshResult = findViewById(R.id.swipeRefreshResult);
        listView = findViewById(R.id.listViewResult);

        tvSummaryLabel = findViewById(R.id.tvSummaryLabel);
        tvResultSubtitle = findViewById(R.id.tvResultSubtitle);
        tvTotal = findViewById(R.id.tvTotal);
        tvSafeCount = findViewById(R.id.tvSafeCount);
        tvSuspiciousCount = findViewById(R.id.tvSuspiciousCount);
        tvHighCount = findViewById(R.id.tvHighCount);

        btnBack = findViewById(R.id.btnBack);
        btnSort = findViewById(R.id.btnSort);

        int accent = ThemePrefs.getAccentColorInt(this);

        tvSummaryLabel.setTextColor(accent);
        btnSort.setBackgroundTintList(ColorStateList.valueOf(accent));
        swipeRefreshResult.setColorSchemeColors(accent);

        // Shrinks the button to 92% over 70 ms, then starts the 100 ms restore and finishes the
        // activity in the same end action, so the screen closes right after the press.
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

        btnSort.setOnClickListener(v -> showSortDialog());

        swipeRefreshResult.setOnRefreshListener(this::refreshScanResults);

        // A missing extra gives null, which is replaced by an empty list so the adapter, the
        // summary and refresh all work with zero rows.
        featureList = (ArrayList<WifiFeature>) getIntent().getSerializableExtra("feature_list");
        if (featureList == null) {
            featureList = new ArrayList<>();
        }

        for (WifiFeature f : featureList) {
            if (f != null && f.getBssid() != null) {
                historyMap.put(f.getBssid(), f);
            }
        }

        adapter = new WifiFeatureAdapter(this, featureList);
        listView.setAdapter(adapter);

        updateSummary();

        // The position indexes featureList directly, which matches the visible row because sorting
        // and refreshing reorder that same list.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            WifiFeature selected = featureList.get(position);
            Intent detailIntent = new Intent(ResultActivity.this, DetailActivity.class);
            detailIntent.putExtra("feature_item", selected);
            startActivity(detailIntent);
        });
    }

    /**
     * Every exit path stops the refresh spinner and shows a toast: no WifiManager, Wi-Fi off, an
     * exception while starting the scan, or the end of the delayed read below.
     */
    private void refreshScanResults() {
        if (wifiManager == null) {
            swipeRefreshResult.setRefreshing(false);
            Toast.makeText(this, getString(R.string.refresh_failed), Toast.LENGTH_SHORT).show();
            return;
        }

        if (!wifiManager.isWifiEnabled()) {
            swipeRefreshResult.setRefreshing(false);
            Toast.makeText(this, getString(R.string.wifi_not_enabled), Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            wifiManager.startScan();

            // Results are read 1500 ms after startScan on the main looper, so the list and summary
            // updates run on the UI thread.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                try {
                    List<ScanResult> results = wifiManager.getScanResults();

                    // An empty or null result keeps the current list; the early return still
                    // passes through finally, which stops the spinner.
                    if (results == null || results.isEmpty()) {
                        Toast.makeText(this, getString(R.string.no_scan_results), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    ArrayList<WifiFeature> newList = buildFeatureList(results);
                    featureList.clear();
                    featureList.addAll(newList);
                    adapter.notifyDataSetChanged();
                    updateSummary();

                    Toast.makeText(this, getString(R.string.refresh_success), Toast.LENGTH_SHORT).show();

                } catch (SecurityException e) {
                    Toast.makeText(this, getString(R.string.permission_exception_scan), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.refresh_failed), Toast.LENGTH_SHORT).show();
                } finally {
                    swipeRefreshResult.setRefreshing(false);
                }
            }, 1500);

        } catch (Exception e) {
            // Reached only if starting the scan or posting the callback throws; the delayed
            // callback then never runs, so the spinner is stopped here.
            swipeRefreshResult.setRefreshing(false);
            Toast.makeText(this, getString(R.string.refresh_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds one WifiFeature per ScanResult in scan order. For each entry, connection details and
     * history are attached first, then the OUI, encryption, SSID and RTT flags are set. Only after
     * that does evaluateRisk run, and the model score is applied on top of its result.
     */
    private ArrayList<WifiFeature> buildFeatureList(List<ScanResult> results) {
        ArrayList<WifiFeature> list = new ArrayList<>();
        // Read once per refresh; if the call throws, it stays null and no entry is treated as the
        // connected one.
        WifiInfo currentWifiInfo = null;
        try {
            currentWifiInfo = wifiManager.getConnectionInfo();
        } catch (Exception ignored) {
        }

        for (ScanResult sr : results) {
            WifiFeature feature = WifiFeature.fromScanResult(sr, results);

            if (isCurrentConnectedAp(sr, currentWifiInfo)) {
                feature.fillFromWifiInfo(currentWifiInfo);
            }

            // A BSSID not seen before gives null, which is passed to updateHistory as is; the new
            // feature then replaces any old one so the next refresh compares against it.
            WifiFeature old = historyMap.get(feature.getBssid());
            feature.updateHistory(old);
            historyMap.put(feature.getBssid(), feature);

            feature.setOuiTrusted(isOuiReasonable(feature.getOui()));
            feature.updateEncryptionAbnormal(null);
            feature.setSuspiciousSsid(isSuspiciousSsid(feature.getSsid()));

            try {
                // Any exception from the 802.11mc responder query counts as no RTT support instead
                // of aborting the whole list.
                feature.setRttSupported(sr.is80211mcResponder());
            } catch (Exception e) {
                feature.setRttSupported(false);
            }

            feature.evaluateRisk(this);

            try {
                // If inference throws, the stack trace is printed and the feature is still added,
                // keeping whatever evaluateRisk set.
                float mlScore = ModelManager.runInference(
                        this,
                        feature.toModelInput()
                );
                feature.applyModelScore(this, mlScore);
            } catch (Exception e) {
                e.printStackTrace();
            }

            list.add(feature);
        }

        return list;
    }

    /**
     * BSSIDs are compared ignoring case, so upper- and lower-case forms of one address match; a
     * null on either side means no match.
     */
    private boolean isCurrentConnectedAp(ScanResult sr, WifiInfo wifiInfo) {
        if (sr == null || wifiInfo == null) {
            return false;
        }

        String scanBssid = sr.BSSID;
        String currentBssid = wifiInfo.getBSSID();

        if (scanBssid == null || currentBssid == null) {
            return false;
        }

        return scanBssid.equalsIgnoreCase(currentBssid);
    }

    /**
     * Accepts an OUI only if it has at least 8 characters and is not 00:00:00, FF:FF:FF or UNKNOWN
     * in any case; A4:2B:B0 passes, while 00:00:00 fails despite meeting the length.
     */
    private boolean isOuiReasonable(String oui) {
        if (oui == null || oui.length() < 8) {
            return false;
        }
        return !oui.equalsIgnoreCase("00:00:00")
                && !oui.equalsIgnoreCase("FF:FF:FF")
                && !oui.equalsIgnoreCase("UNKNOWN");
    }

    /**
     * Flags an SSID that is null or blank, contains one of the listed words after trimming and
     * lower-casing, or has an untrimmed length under 2 or over 30. CafeWiFi becomes cafewifi and
     * matches wifi, while Home passes every check and returns false.
     */
    private boolean isSuspiciousSsid(String ssid) {
        if (ssid == null || ssid.trim().isEmpty()) {
            return true;
        }

        String name = ssid.trim().toLowerCase(Locale.ROOT);
        if (name.contains("free")
                || name.contains("wifi")
                || name.contains("test")
                || name.contains("guest")
                || name.contains("hack")) {
            return true;
        }

        return ssid.length() < 2 || ssid.length() > 30;
    }

    /**
     * Levels are matched against both the Chinese and English labels, so counts hold in either
     * language; anything else, including null, counts as safe. Each entry raises exactly one
     * counter, so safe + suspicious + high equals the total.
     */
    private void updateSummary() {
        int high = 0;
        int suspicious = 0;
        int safe = 0;

        for (WifiFeature f : featureList) {
            String level = f.getRiskLevel();
            if ("高危".equals(level) || "High Risk".equals(level)) {
                high++;
            } else if ("可疑".equals(level) || "Suspicious".equals(level)) {
                suspicious++;
            } else {
                safe++;
            }
        }

        tvTotal.setText(String.valueOf(featureList.size()));
        tvSafeCount.setText(String.valueOf(safe));
        tvSuspiciousCount.setText(String.valueOf(suspicious));
        tvHighCount.setText(String.valueOf(high));
    }

    private void showSortDialog() {
        String[] options = new String[]{
                getString(R.string.sort_by_risk),
                getString(R.string.sort_by_rssi),
                getString(R.string.sort_by_distance)
        };

        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.sort_title))
                .setItems(options, (dialog, which) -> {
                    // The branch indices follow the option array order: 0 sorts by risk, 1 by
                    // signal, and any other index by distance.
                    if (which == 0) {
                        sortByRisk();
                    } else if (which == 1) {
                        sortByRssi();
                    } else {
                        sortByEstimatedDistance();
                    }
                })
                .show();
    }

    private void sortByRisk() {
        // Highest risk score first; Collections.sort is stable, so equal scores keep their current
        // relative order.
        Collections.sort(featureList, (a, b) ->
                Integer.compare(b.getRiskScore(), a.getRiskScore())
        );
        adapter.notifyDataSetChanged();
        updateSummary();
    }

    private void sortByRssi() {
        // Strongest signal first, since b is compared to a: -45 dBm sorts before -70 dBm.
        Collections.sort(featureList, (a, b) ->
                Integer.compare(b.getRssi(), a.getRssi())
        );
        adapter.notifyDataSetChanged();
        updateSummary();
    }

    private void sortByEstimatedDistance() {
        Collections.sort(featureList, (a, b) -> {
            // Non-positive distances count as unknown and become Double.MAX_VALUE, so they sort
            // after every known one; 3.5, 0 and 1.2 metres end up as 1.2, 3.5, 0.
            double da = a.getEstimatedDistanceMeters() > 0 ? a.getEstimatedDistanceMeters() : Double.MAX_VALUE;
            double db = b.getEstimatedDistanceMeters() > 0 ? b.getEstimatedDistanceMeters() : Double.MAX_VALUE;
            return Double.compare(da, db);
        });
        adapter.notifyDataSetChanged();
        updateSummary();
    }

    /**
     * Rounds to the nearest pixel: 16 dp at density 2.75 is 44 px.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }
}
