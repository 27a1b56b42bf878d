/*
 * Shows the details of one Wi-Fi access point, received as a serialized WifiFeature under the
 * intent extra "feature_item", and keeps them current while the screen is open. onCreate sets up
 * the views, back button and swipe-to-refresh, binds the feature, then starts a two-second
 * auto-refresh loop on a main-thread Handler. Both the manual and the silent refresh request a
 * scan, wait, pick the scan result whose BSSID matches the current feature ignoring case, and
 * build a new WifiFeature from it. They then fill in connection data, history and the OUI, SSID,
 * encryption and RTT flags, evaluate risk and rebind the views. currentFeature is the state both
 * paths read and replace.
 */
package com.example.wifiapdetector;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;
import java.util.Locale;

public class DetailActivity extends AppCompatActivity {

    private SwipeRefreshLayout swipeRefreshDetail;

    private ImageButton btnBack;

    private TextView tvDetailTitle;
    private TextView tvRiskLevel;
    private TextView tvRiskScore;
    private TextView tvRiskReasons;

    private TextView tvSsid;
    private TextView tvBssid;
    private TextView tvOui;
    private TextView tvRssi;
    private TextView tvFrequency;
    private TextView tvBand;
    private TextView tvCapabilities;
    private TextView tvHiddenSsid;
    private TextView tvSameSsidCount;
    private TextView tvRssiAbnormal;
    private TextView tvOuiStatus;
    private TextView tvEncryptionAbnormal;
    private TextView tvSuspiciousSsid;
    private TextView tvScanCount;
    private TextView tvRssiStd;
    private TextView tvNewBssid;
    private TextView tvChannelChangeCount;
    private TextView tvAppearDuration;

    private TextView tvLinkSpeed;
    private TextView tvRxSpeed;
    private TextView tvTxSpeed;
    private TextView tvBandwidthScore;
    private TextView tvEstimatedDistance;
    private TextView tvRtt;
    private TextView tvDistance;
    private TextView tvRttSupport;

    private WifiManager wifiManager;
    /**
     * Set from the intent in onCreate and replaced by each refresh that finds the same BSSID; the
     * replacement receives this value through updateHistory before it takes its place.
     */
    private WifiFeature currentFeature;

    /**
     * Bound to the main looper, so the auto-refresh runnable runs on the UI thread and may touch
     * views and currentFeature directly.
     */
    private final Handler refreshHandler = new Handler(Looper.getMainLooper());
    private Runnable autoRefreshRunnable;
    /**
     * Guards startAutoRefresh so a second call does not queue a second self-reposting runnable and
     * double the refresh rate.
     */
    private boolean autoRefreshing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These are called ahead of super.onCreate and setContentView, so whatever language and
        // night mode they set is in place before the layout is inflated.
        LanguageHelper.applyLanguage(this);
        ThemePrefs.applySavedNightMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        UiStyleHelper.applySystemBars(this);
        View rootLayout = findViewById(R.id.detailRootLayout);
        // Pads the root by 16 dp on every side and adds the system bar heights to the top and
        // bottom, e.g. at density 2.75 the base is 44 px, and a 66 px status bar makes the top
        // padding 110 px; the insets are returned unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            int padding = dpToPx(16);
            v.setPadding(padding, padding + systemBars.top, padding, padding + systemBars.bottom);
            return insets;
        });

        // Taken from the application context rather than the activity; both refresh paths check it
        // for null before use.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        initViews();
        applyThemeAccent();

        btnBack.setOnClickListener(v -> {
            // Shrinks the button to 92% over 70 ms and restores it over 100 ms; finish is called
            // from the end action, so the press feedback plays before the screen closes.
            v.animate()
                    .scaleX(0.92f)
                    .scaleY(0.92f)
                    .setDuration(70)
                    .withEndAction(() -> {
                        v.animate().scaleX(1f).scaleY(1f).setDuration(100).start();
                        finish();
                    })
                    .start();
        });

        // A pull gesture runs the refresh that reports its outcome with toasts; the spinner is
        // cleared on every exit path of that method.
        swipeRefreshDetail.setOnRefreshListener(this::refreshCurrentAp);

        // Null when the extra is absent; then nothing is bound and auto-refresh never starts, and
        // a manual refresh only shows the failure toast.
        currentFeature = (WifiFeature) getIntent().getSerializableExtra("feature_item");

        if (currentFeature != null) {
            bindData(currentFeature);
            startAutoRefresh();
        }
    }

    private void initViews() {
        swipeRefreshDetail = findViewById(R.id.swipeRefreshDetail);
        btnBack = findViewById(R.id.btnDetailBack);

        tvDetailTitle = findViewById(R.id.tvDetailTitle);
        tvRiskLevel = findViewById(R.id.tvDetailRiskLevel);
        tvRiskScore = findViewById(R.id.tvDetailRiskScore);
        tvRiskReasons = findViewById(R.id.tvDetailRiskReasons);

        tvSsid = findViewById(R.id.tvDetailSsid);
        tvBssid = findViewById(R.id.tvDetailBssid);
        tvOui = findViewById(R.id.tvDetailOui);
        tvRssi = findViewById(R.id.tvDetailRssi);
        tvFrequency = findViewById(R.id.tvDetailFrequency);
        tvBand = findViewById(R.id.tvDetailBand);
        tvCapabilities = findViewById(R.id.tvDetailCapabilities);
        tvHiddenSsid = findViewById(R.id.tvDetailHiddenSsid);
        tvSameSsidCount = findViewById(R.id.tvDetailSameSsidCount);
        tvRssiAbnormal = findViewById(R.id.tvDetailRssiAbnormal);
        tvOuiStatus = findViewById(R.id.tvDetailOuiStatus);
        tvEncryptionAbnormal = findViewById(R.id.tvDetailEncryptionAbnormal);
        tvSuspiciousSsid = findViewById(R.id.tvDetailSuspiciousSsid);
        tvScanCount = findViewById(R.id.tvDetailScanCount);
        tvRssiStd = findViewById(R.id.tvDetailRssiStd);
        tvNewBssid = findViewById(R.id.tvDetailNewBssid);
        tvChannelChangeCount = findViewById(R.id.tvDetailChannelChangeCount);
        tvAppearDuration = findViewById(R.id.tvDetailAppearDuration);

        tvLinkSpeed = findViewById(R.id.tvDetailLinkSpeed);
        tvRxSpeed = findViewById(R.id.tvDetailRxSpeed);
        tvTxSpeed = findViewById(R.id.tvDetailTxSpeed);
        tvBandwidthScore = findViewById(R.id.tvDetailBandwidthScore);
        tvEstimatedDistance = findViewById(R.id.tvDetailEstimatedDistance);
        tvRtt = findViewById(R.id.tvDetailRtt);
        tvDistance = findViewById(R.id.tvDetailDistance);
        tvRttSupport = findViewById(R.id.tvDetailRttSupport);
    }

    private void applyThemeAccent() {
        int accent = ThemePrefs.getAccentColorInt(this);
        tvRiskLevel.setTextColor(accent);
        btnBack.setColorFilter(accent);
        swipeRefreshDetail.setColorSchemeColors(accent);
    }

    /**
     * The first tick comes 2000 ms after the call, not at once, because bindData has already shown
     * the intent's data; each tick reposts itself for another 2000 ms until the activity is
     * finishing or destroyed, and then it returns without reposting, which ends the loop.
     */
    private void startAutoRefresh() {
        if (autoRefreshing) return;

        autoRefreshing = true;

        autoRefreshRunnable = new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) return;

                refreshCurrentApSilently();
                refreshHandler.postDelayed(this, 2000L);
            }
        };

        refreshHandler.postDelayed(autoRefreshRunnable, 2000L);
    }

    /**
     * Fails fast when there is no WifiManager or nothing to refresh, stopping the spinner the user
     * started and telling them it failed.
     */
    private void refreshCurrentAp() {
        if (wifiManager == null || currentFeature == null) {
            swipeRefreshDetail.setRefreshing(false);
            Toast.makeText(this, getString(R.string.refresh_failed), Toast.LENGTH_SHORT).show();
            return;
        }

        if (!wifiManager.isWifiEnabled()) {
            swipeRefreshDetail.setRefreshing(false);
            Toast.makeText(this, getString(R.string.wifi_not_enabled), Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // The results are read 1500 ms later whether or not this scan has finished, so
            // getScanResults may still return an earlier scan.
            wifiManager.startScan();

            swipeRefreshDetail.postDelayed(() -> {
                try {
                    List<ScanResult> rawResults = wifiManager.getScanResults();

                    // Returning here still runs the finally block below, which stops the spinner.
                    if (rawResults == null || rawResults.isEmpty()) {
                        Toast.makeText(this, getString(R.string.no_scan_results), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    WifiInfo currentWifiInfo = null;
                    // A failure to read connection info is ignored; currentWifiInfo stays null, so
                    // isCurrentConnectedAp returns false and the link fields are not filled.
                    try {
                        currentWifiInfo = wifiManager.getConnectionInfo();
                    } catch (Exception ignored) {
                    }

                    WifiFeature refreshed = null;

                    // The match is on BSSID alone, ignoring case, and the loop breaks at the first
                    // hit, so a later duplicate entry for the same BSSID is never used.
                    for (ScanResult sr : rawResults) {
                        if (sr.BSSID == null) continue;

                        if (sr.BSSID.equalsIgnoreCase(currentFeature.getBssid())) {
                            WifiFeature feature =
                                    WifiFeature.fromScanResult(sr, rawResults);

                            // Link speed and similar data are copied from WifiInfo only when this
                            // scan entry is the access point the device is connected to.
                            if (isCurrentConnectedAp(sr, currentWifiInfo)) {
                                feature.fillFromWifiInfo(currentWifiInfo);
                            }

                            feature.updateHistory(currentFeature);
                            feature.setOuiTrusted(isOuiReasonable(feature.getOui()));
                            feature.updateEncryptionAbnormal(null);
                            feature.setSuspiciousSsid(isSuspiciousSsid(feature.getSsid()));

                            // Any exception from the responder query records RTT as unsupported,
                            // so the rest of the refresh still goes ahead.
                            try {
                                feature.setRttSupported(sr.is80211mcResponder());
                            } catch (Exception e) {
                                feature.setRttSupported(false);
                            }

                            // Risk is evaluated last, after every flag above has been set on the
                            // new feature.
                            feature.evaluateRisk(this);
                            refreshed = feature;
                            break;
                        }
                    }

                    // The rebuilt feature replaces the old one only when the BSSID was found;
                    // otherwise the previous data stays on screen.
                    if (refreshed != null) {
                        currentFeature = refreshed;
                        bindData(currentFeature);
                        Toast.makeText(this, getString(R.string.refresh_success), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, getString(R.string.current_ap_not_found), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.refresh_failed), Toast.LENGTH_SHORT).show();
                } finally {
                    // Runs on every path out of the delayed block, including the early return for
                    // empty results and any caught exception.
                    swipeRefreshDetail.setRefreshing(false);
                }
            }, 1500);

        } catch (Exception e) {
            swipeRefreshDetail.setRefreshing(false);
            Toast.makeText(this, getString(R.string.refresh_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True only when both BSSIDs are non-null and equal ignoring case; a null scan result or null
     * connection info gives false.
     */
    private boolean isCurrentConnectedAp(ScanResult sr, WifiInfo info) {
        if (sr == null || info == null) return false;
        String scanBssid = sr.BSSID;
        String connectedBssid = info.getBSSID();
        return scanBssid != null && connectedBssid != null && scanBssid.equalsIgnoreCase(connectedBssid);
    }

    /**
     * Does the same work as refreshCurrentAp with a 1200 ms wait, but shows no toasts, leaves the
     * spinner alone and swallows every failure; if the BSSID is missing from the results,
     * currentFeature and the views are left unchanged.
     */
    private void refreshCurrentApSilently() {
        if (wifiManager == null || currentFeature == null) return;
        if (!wifiManager.isWifiEnabled()) return;

        try {
            wifiManager.startScan();

            swipeRefreshDetail.postDelayed(() -> {
                try {
                    List<ScanResult> rawResults = wifiManager.getScanResults();
                    if (rawResults == null || rawResults.isEmpty()) return;

                    WifiInfo currentWifiInfo = null;
                    try {
                        currentWifiInfo = wifiManager.getConnectionInfo();
                    } catch (Exception ignored) {
                    }

                    WifiFeature refreshed = null;

                    for (ScanResult sr : rawResults) {
                        if (sr.BSSID == null) continue;

                        if (sr.BSSID.equalsIgnoreCase(currentFeature.getBssid())) {
                            WifiFeature feature =
                                    WifiFeature.fromScanResult(sr, rawResults);

                            if (isCurrentConnectedAp(sr, currentWifiInfo)) {
                                feature.fillFromWifiInfo(currentWifiInfo);
                            }

                            feature.updateHistory(currentFeature);
                            feature.setOuiTrusted(isOuiReasonable(feature.getOui()));
                            feature.updateEncryptionAbnormal(null);
                            feature.setSuspiciousSsid(isSuspiciousSsid(feature.getSsid()));

                            try {
                                feature.setRttSupported(sr.is80211mcResponder());
                            } catch (Exception e) {
                                feature.setRttSupported(false);
                            }

                            feature.evaluateRisk(this);
                            refreshed = feature;
                            break;
                        }
                    }

                    if (refreshed != null) {
                        currentFeature = refreshed;
                        bindData(currentFeature);
                    }

                } catch (Exception ignored) {
                }

            }, 1200);

        } catch (Exception ignored) {
        }
    }

    /**
     * Accepts an OUI of at least 8 characters, the length of a form such as "00:1A:2B", unless it
     * is all zeros, all FF or the literal "UNKNOWN", which bindData also shows as the fallback;
     * "1A:2B" fails on length alone.
     */
    private boolean isOuiReasonable(String oui) {
        return oui != null
                && oui.length() >= 8
                && !oui.equalsIgnoreCase("00:00:00")
                && !oui.equalsIgnoreCase("FF:FF:FF")
                && !oui.equalsIgnoreCase("UNKNOWN");
    }

    /**
     * A null or blank SSID counts as suspicious; otherwise the trimmed text is lowercased with
     * Locale.ROOT so matching does not depend on the device language, and any listed substring
     * flags it, e.g. "MyWiFi_5G" becomes "mywifi_5g", which contains "wifi".
     */
    private boolean isSuspiciousSsid(String ssid) {
        if (ssid == null || ssid.trim().isEmpty()) return true;

        String lower = ssid.trim().toLowerCase(Locale.ROOT);

        return lower.contains("free")
                || lower.contains("wifi")
                || lower.contains("test")
                || lower.contains("guest")
                || lower.contains("hack")
                || ssid.length() < 2
                || ssid.length() > 30;
    }

    /**
     * Writes every field of f into its view; blank strings fall back through safeText, and
     * negative numeric values are shown as not available or not measured, following the checks
     * below.
     */
    private void bindData(WifiFeature f) {
        tvDetailTitle.setText(safeText(f.getSsid(), getString(R.string.hidden_ssid)));

        tvRiskLevel.setText(
                getString(
                        R.string.detail_risk_level,
                        safeText(f.getRiskLevel(), getString(R.string.unknown_text))
                )
        );

        tvRiskScore.setText(getString(R.string.detail_risk_score, f.getRiskScore()));

        tvRiskReasons.setText(
                getString(
                        R.string.detail_risk_reason,
                        safeText(f.getRiskReasons(), getString(R.string.none_text))
                )
        );

        tvSsid.setText(
                getString(
                        R.string.detail_ssid,
                        safeText(f.getSsid(), getString(R.string.hidden_ssid))
                )
        );

        tvBssid.setText(
                getString(
                        R.string.detail_bssid,
                        safeText(f.getBssid(), getString(R.string.unknown_text))
                )
        );

        // The OUI fallback is a fixed untranslated "UNKNOWN", unlike the other fields, which use
        // string resources.
        tvOui.setText(
                getString(
                        R.string.detail_oui,
                        safeText(f.getOui(), "UNKNOWN")
                )
        );

        tvRssi.setText(getString(R.string.detail_rssi, f.getRssi()));
        tvFrequency.setText(getString(R.string.detail_frequency, f.getFrequency()));

        tvBand.setText(
                getString(
                        R.string.detail_band,
                        safeText(f.getBand(), getString(R.string.unknown_text))
                )
        );

        tvCapabilities.setText(
                getString(
                        R.string.detail_capabilities,
                        safeText(f.getCapabilities(), getString(R.string.unknown_text))
                )
        );

        tvHiddenSsid.setText(
                getString(
                        R.string.detail_hidden_ssid,
                        getString(f.isHiddenSsid() ? R.string.yes_text : R.string.no_text)
                )
        );

        tvSameSsidCount.setText(
                getString(
                        R.string.detail_same_ssid_count,
                        f.getSameSsidCount()
                )
        );

        // Formatted with the device locale, so the decimal separator follows it, e.g. 1.5 shows as
        // "1,50" under a German locale.
        tvRssiAbnormal.setText(
                getString(
                        R.string.detail_rssi_abnormal,
                        String.format(Locale.getDefault(), "%.2f", f.getRssiAbnormalScore())
                )
        );

        tvOuiStatus.setText(
                getString(
                        R.string.detail_oui_status,
                        getString(f.isOuiTrusted() ? R.string.oui_normal : R.string.abnormal_text)
                )
        );

        tvEncryptionAbnormal.setText(
                getString(
                        R.string.detail_encryption_abnormal,
                        getString(f.isEncryptionAbnormal() ? R.string.yes_text : R.string.no_text)
                )
        );

        tvSuspiciousSsid.setText(
                getString(
                        R.string.detail_suspicious_ssid,
                        getString(f.isSuspiciousSsid() ? R.string.yes_text : R.string.no_text)
                )
        );

        tvScanCount.setText(
                getString(
                        R.string.detail_scan_count,
                        f.getScanCount()
                )
        );

        tvRssiStd.setText(
                getString(
                        R.string.detail_rssi_std,
                        String.format(Locale.getDefault(), "%.2f", f.getRssiStd())
                )
        );

        tvNewBssid.setText(
                getString(
                        R.string.detail_new_bssid,
                        getString(f.isNewBssidFlag() ? R.string.yes_text : R.string.no_text)
                )
        );

        tvChannelChangeCount.setText(
                getString(
                        R.string.detail_channel_change_count,
                        f.getChannelChangeCount()
                )
        );

        tvAppearDuration.setText(
                getString(
                        R.string.detail_appear_duration,
                        formatDuration(f.getAppearDurationMs())
                )
        );

        tvLinkSpeed.setText(getString(R.string.detail_link_speed, formatSpeed(f.getLinkSpeedMbps())));
        tvRxSpeed.setText(getString(R.string.detail_rx_speed, formatSpeed(f.getRxLinkSpeedMbps())));
        tvTxSpeed.setText(getString(R.string.detail_tx_speed, formatSpeed(f.getTxLinkSpeedMbps())));

        // A negative score is shown as not available, while 0 is shown as a number.
        tvBandwidthScore.setText(
                getString(
                        R.string.detail_bandwidth_score,
                        f.getBandwidthScore() >= 0
                                ? String.valueOf(f.getBandwidthScore())
                                : getString(R.string.not_available)
                )
        );

        // Here only a positive distance is shown, so 0 reads as not available, whereas RTT and
        // measured distance below treat 0 as a real value.
        tvEstimatedDistance.setText(
                getString(
                        R.string.detail_estimated_distance,
                        f.getEstimatedDistanceMeters() > 0
                                ? String.format(Locale.getDefault(), "%.2f m", f.getEstimatedDistanceMeters())
                                : getString(R.string.not_available)
                )
        );

        tvRtt.setText(
                getString(
                        R.string.detail_rtt,
                        f.getRttNs() >= 0
                                ? String.valueOf(f.getRttNs())
                                : getString(R.string.not_measured)
                )
        );

        tvDistance.setText(
                getString(
                        R.string.detail_distance,
                        f.getDistanceMm() >= 0
                                ? String.valueOf(f.getDistanceMm())
                                : getString(R.string.not_measured)
                )
        );

        // False is shown as unknown or not tested rather than no, because false is also recorded
        // when the responder query throws.
        tvRttSupport.setText(
                getString(
                        R.string.detail_rtt_support,
                        getString(f.isRttSupported() ? R.string.supported_text : R.string.unknown_or_not_tested)
                )
        );
    }

    /**
     * Returns the original value, not the trimmed one, when it has visible content.
     */
    private String safeText(String value, String defaultValue) {
        return value == null || value.trim().isEmpty() ? defaultValue : value;
    }

    /**
     * Any value of 0 or more is shown in Mbps, so 0 reads "0 Mbps"; negative values mean not
     * available.
     */
    private String formatSpeed(int speed) {
        return speed >= 0 ? speed + " Mbps" : getString(R.string.not_available);
    }

    /**
     * Truncates to whole seconds, e.g. 125400 ms gives 125 s, which is 2 min 5 s, and 59999 ms
     * gives "59 s"; zero, negative and sub-second values all give "0 s".
     */
    private String formatDuration(long durationMs) {
        if (durationMs <= 0) return "0 s";

        long seconds = durationMs / 1000;
        long minutes = seconds / 60;
        long remainSeconds = seconds % 60;

        if (minutes > 0) {
            return minutes + " min " + remainSeconds + " s";
        }

        return seconds + " s";
    }

    /**
     * Rounds to the nearest pixel, e.g. 16 dp at density 2.625 is 42 px.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag and removing every callback and message queued on refreshHandler stops
        // the auto-refresh loop from posting again.
        autoRefreshing = false;
        refreshHandler.removeCallbacksAndMessages(null);
    }
}
