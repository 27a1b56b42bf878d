/*
 * Runs a Wi-Fi scan from a single button and hands the assessed access points to ResultActivity. A
 * tap first checks or requests location permission, plus the nearby Wi-Fi permission on Android 13
 * and later, and only then starts a scan. Results are read after a fixed delay, and each one
 * becomes a WifiFeature that is merged with the previous scan's entry for the same BSSID and
 * tagged with local OUI, SSID and 802.11mc checks. If the deep-detect preference is on, RTT
 * ranging fills in measured distances before risk evaluation and model scoring run. The isScanning
 * flag locks the button from the tap until whichever path ends the scan.
 */
package com.example.wifiapdetector;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.rtt.RangingRequest;
import android.net.wifi.rtt.RangingResult;
import android.net.wifi.rtt.RangingResultCallback;
import android.net.wifi.rtt.WifiRttManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HomeFragment extends Fragment {

    private static final String TAG = "WiFiGuard-RTT";

    private View scanButtonContainer;
    private TextView btnScanWifiText;
    private TextView tvSubtitle;
    private TextView tvStatus;

    private WifiManager wifiManager;
    private WifiRttManager wifiRttManager;

    /**
     * Set by setScanningState and cleared by every path that ends a scan, and by onDestroyView, so
     * taps during a scan are ignored.
     */
    private boolean isScanning = false;

    /**
     * Runs the delayed result read on the main thread, so the view updates inside it need no
     * thread hop; onDestroyView clears it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by BSSID and kept for the fragment instance's lifetime, so each scan compares against
     * the previous scan's feature for the same access point.
     */
    private final Map<String, WifiFeature> historyMap = new HashMap<>();

    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the fragment is started.
     */
    private final ActivityResultLauncher<String[]> permissionLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    result -> {
                        // A permission missing from the result map gives null, which counts as not
                        // granted.
                        boolean locationGranted = Boolean.TRUE.equals(result.get(Manifest.permission.ACCESS_FINE_LOCATION));
                        // Starts as true because below Android 13 this permission is never
                        // requested.
                        boolean nearbyWifiGranted = true;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            nearbyWifiGranted = Boolean.TRUE.equals(result.get(Manifest.permission.NEARBY_WIFI_DEVICES));
                        }

                        if (locationGranted && nearbyWifiGranted) {
                            startWifiScan();
                        } else {
                            Toast.makeText(
                                    requireContext(),
                                    getString(R.string.permission_denied_scan),
                                    Toast.LENGTH_SHORT
                            ).show();

                            // tvStatus is only assigned in onViewCreated, so the callback guards
                            // against it being unset.
                            if (tvStatus != null) {
                                tvStatus.setText(getString(R.string.permission_denied));
                            }

                            setScanningState(false);
                        }
                    }
            );

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        scanButtonContainer = view.findViewById(R.id.scanButtonContainer);
        btnScanWifiText = view.findViewById(R.id.btnScanWifiText);
        tvSubtitle = view.findViewById(R.id.tvHomeSubtitle);
        tvStatus = view.findViewById(R.id.tvHomeStatus);

        // The scan button takes its tint from the user's accent colour preference each time the
        // view is created.
        int accentColor = ThemePrefs.getAccentColorInt(requireContext());
        scanButtonContainer.setBackgroundTintList(
                ColorStateList.valueOf(accentColor)
        );

        // Uses the application context so the manager is not tied to this fragment's activity.
        wifiManager = (WifiManager) requireContext()
                .getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);

        // Below Android P wifiRttManager stays null, which makes isRttCurrentlyAvailable return
        // false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            wifiRttManager = requireContext().getSystemService(WifiRttManager.class);
        }

        scanButtonContainer.setOnClickListener(v -> {
            // Drops taps while a scan is running; the flag is released only when the scan finishes
            // or fails.
            if (isScanning) return;

            playPressAnimation(scanButtonContainer);

            if (!hasRequiredPermissions()) {
                requestRequiredPermissions();
            } else {
                startWifiScan();
            }
        });
    }

    /**
     * Mirrors requestRequiredPermissions: the same one or two permissions, chosen by the same
     * API-level check.
     */
    private boolean hasRequiredPermissions() {
        boolean locationGranted = requireContext().checkSelfPermission(
                Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            boolean nearbyWifiGranted = requireContext().checkSelfPermission(
                    Manifest.permission.NEARBY_WIFI_DEVICES
            ) == PackageManager.PERMISSION_GRANTED;

            return locationGranted && nearbyWifiGranted;
        }

        return locationGranted;
    }

    private void requestRequiredPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionLauncher.launch(new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.NEARBY_WIFI_DEVICES
            });
        } else {
            permissionLauncher.launch(new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION
            });
        }
    }

    /**
     * 判断设备系统是否支持 Wi-Fi RTT 功能
     */
    private boolean isRttFeatureSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                && requireContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_WIFI_RTT);
    }

    /**
     * 判断当前 RTT manager 是否可用
     * 注意：这里“可用”不等于一定会成功测到距离，只是表示系统/驱动当前可接受 RTT 请求
     */
    private boolean isRttCurrentlyAvailable() {
        // Null-checked first because the manager is only fetched on Android P and later.
        return wifiRttManager != null && wifiRttManager.isAvailable();
    }

    private void startWifiScan() {
        if (wifiManager == null) {
            Toast.makeText(
                    requireContext(),
                    getString(R.string.wifi_manager_failed),
                    Toast.LENGTH_SHORT
            ).show();
            return;
        }

        // Returns before setScanningState(true), so the button is never locked and isScanning
        // stays false.
        if (!wifiManager.isWifiEnabled()) {
            tvStatus.setText(getString(R.string.wifi_not_enabled));
            return;
        }

        setScanningState(true);

        try {
            // The return value is only logged; the delayed read below runs whether or not the scan
            // request was accepted.
            boolean started = wifiManager.startScan();
            Log.d(TAG, "wifiManager.startScan() = " + started);

            // After 1500 ms the system's latest scan list is read, which can still be cached
            // results if the new scan has not completed yet.
            handler.postDelayed(() -> {
                try {
                    List<ScanResult> scanResults = wifiManager.getScanResults();

                    // An empty or null list ends the scan here and unlocks the button, without
                    // opening the result screen.
                    if (scanResults == null || scanResults.isEmpty()) {
                        Log.d(TAG, "getScanResults() returned empty");
                        tvStatus.setText(getString(R.string.no_scan_results));
                        setScanningState(false);
                        return;
                    }

                    Log.d(TAG, "scan results size = " + scanResults.size());

                    // If connection info cannot be read it stays null, so isCurrentConnectedAp is
                    // false for every result and no feature gets connection details.
                    WifiInfo currentConnectedWifi = null;
                    try {
                        currentConnectedWifi = wifiManager.getConnectionInfo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    List<WifiFeature> featureList = new ArrayList<>();

                    for (ScanResult sr : scanResults) {
                        // The whole result list is passed along with the single result, so a
                        // feature can be built with knowledge of the other access points.
                        WifiFeature feature = WifiFeature.fromScanResult(sr, scanResults);

                        if (isCurrentConnectedAp(sr, currentConnectedWifi)) {
                            feature.fillFromWifiInfo(currentConnectedWifi);
                        }

                        // The lookup happens before the put, so updateHistory sees the earlier
                        // feature; a BSSID appearing twice in one scan sees the first copy from
                        // this same scan.
                        WifiFeature oldFeature = historyMap.get(feature.getBssid());
                        feature.updateHistory(oldFeature);
                        historyMap.put(feature.getBssid(), feature);

                        feature.setOuiTrusted(isOuiReasonable(feature.getOui()));
                        feature.updateEncryptionAbnormal(null);
                        feature.setSuspiciousSsid(isSuspiciousSsid(feature.getSsid()));

                        // 记录该热点是否支持 802.11mc，供 RTT 测距使用
                        try {
                            // Any exception from the responder check marks the AP as not
                            // RTT-capable rather than aborting the scan.
                            boolean supportRtt = sr.is80211mcResponder();
                            feature.setRttSupported(supportRtt);

                            Log.d(TAG, "SSID=" + sr.SSID
                                    + ", BSSID=" + sr.BSSID
                                    + ", is80211mcResponder=" + supportRtt);
                        } catch (Exception e) {
                            feature.setRttSupported(false);
                            Log.d(TAG, "SSID=" + sr.SSID
                                    + ", BSSID=" + sr.BSSID
                                    + ", is80211mcResponder check failed");
                        }

                        featureList.add(feature);
                    }

                    // The status stays at the scanning text while optional ranging runs;
                    // finishScanAndOpenResult replaces it with the count.
                    tvStatus.setText(getString(R.string.scanning_nearby_wifi));

                    boolean rttDeepDetect = ThemePrefs.isRttDeepDetectEnabled(requireContext());

                    // Ranging needs both the user's deep-detect preference and Android P;
                    // otherwise features go straight to scoring with no RTT data.
                    if (rttDeepDetect && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        measureRttForFeatures(scanResults, featureList, () -> finishScanAndOpenResult(featureList));
                    } else {
                        finishScanAndOpenResult(featureList);
                    }

                } catch (SecurityException e) {
                    e.printStackTrace();
                    Log.d(TAG, "SecurityException: " + e.getMessage());
                    tvStatus.setText(getString(R.string.permission_exception_scan));
                    setScanningState(false);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "scan failed: " + e.getMessage());
                    tvStatus.setText(getString(R.string.scan_failed_message, e.getMessage()));
                    setScanningState(false);
                }
            }, 1500);

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "startWifiScan exception: " + e.getMessage());
            tvStatus.setText(getString(R.string.scan_failed_message, e.getMessage()));
            setScanningState(false);
        }
    }

    /**
     * Scores every feature, reports the count, unlocks the button and opens ResultActivity; it is
     * reached either directly or from every exit of measureRttForFeatures.
     */
    private void finishScanAndOpenResult(List<WifiFeature> featureList) {
        // Ranging can answer after the fragment has left its activity: there is no screen to open.
        if (!isAdded()) return;

        for (WifiFeature feature : featureList) {
            feature.evaluateRisk(requireContext());

            // A failed inference is swallowed, leaving that feature with only the result of
            // evaluateRisk.
            try {
                float modelScore = ModelManager.runInference(
                        requireContext(),
                        feature.toModelInput()
                );
                feature.applyModelScore(requireContext(), modelScore);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        tvStatus.setText(getString(R.string.scan_completed_count, featureList.size()));
        setScanningState(false);

        // The list is copied into an ArrayList so putExtra resolves to its Serializable overload,
        // since List itself is not Serializable.
        Intent intent = new Intent(requireContext(), ResultActivity.class);
        intent.putExtra("feature_list", new ArrayList<>(featureList));
        startActivity(intent);
    }

    /**
     * 对支持 RTT 的热点发起测距，并通过 BSSID 回填到对应 WifiFeature 中
     */
    private void measureRttForFeatures(List<ScanResult> scanResults,
                                       List<WifiFeature> featureList,
                                       Runnable onFinish) {
        // Each early exit below still calls onFinish, so the caller always reaches
        // finishScanAndOpenResult once, with or without distances.
        Log.d(TAG, "FEATURE_WIFI_RTT = " + isRttFeatureSupported());
        Log.d(TAG, "RTT currently available = " + isRttCurrentlyAvailable());

        // The system feature check comes first; availability is only meaningful on a device that
        // has RTT hardware support.
        if (!isRttFeatureSupported()) {
            Log.d(TAG, "设备未开启 RTT 深度检测能力，继续使用 RSSI 估算距离");
            onFinish.run();
            return;
        }

        if (!isRttCurrentlyAvailable()) {
            Log.d(TAG, "Wi-Fi RTT 当前不可用（可能与系统状态/共享网络/ROM有关）");
            onFinish.run();
            return;
        }

        // Null entries and responder checks that throw are skipped, so only confirmed 802.11mc
        // responders are ranged.
        List<ScanResult> rttCandidates = new ArrayList<>();
        for (ScanResult sr : scanResults) {
            if (sr == null) continue;

            try {
                if (sr.is80211mcResponder()) {
                    rttCandidates.add(sr);
                }
            } catch (Exception ignored) {
            }
        }

        if (rttCandidates.isEmpty()) {
            Log.d(TAG, "附近未发现支持 RTT 的接入点");
            onFinish.run();
            return;
        }

        // 最多取 5 个 AP 发起测距
        if (rttCandidates.size() > 5) {
            // For example, 8 responders in scan order become the first 5; subList returns a view
            // over the same list, not a copy.
            rttCandidates = rttCandidates.subList(0, 5);
        }

        Log.d(TAG, "发现支持 RTT 的接入点数量: " + rttCandidates.size());

        // A single request covers every candidate, and all results come back together in one
        // callback.
        RangingRequest rangingRequest = new RangingRequest.Builder()
                .addAccessPoints(rttCandidates)
                .build();

        try {
            // The main executor delivers callbacks on the UI thread, so onFinish can touch views
            // directly.
            wifiRttManager.startRanging(
                    rangingRequest,
                    requireContext().getMainExecutor(),
                    new RangingResultCallback() {
                        @Override
                        public void onRangingFailure(int code) {
                            Log.d(TAG, "RTT测距失败，错误码: " + code);
                            // On whole-request failure no feature receives RTT data, but the flow
                            // still continues to scoring and the result screen.
                            onFinish.run();
                        }

                        @Override
                        public void onRangingResults(@NonNull List<RangingResult> results) {
                            Log.d(TAG, "RTT返回结果数量: " + results.size());

                            for (RangingResult result : results) {
                                // Unsuccessful individual results are skipped, so those features
                                // keep whatever distance data they had and the loop moves on.
                                if (result.getStatus() != RangingResult.STATUS_SUCCESS) {
                                    Log.d(TAG, "单个 RTT 结果失败, status=" + result.getStatus());
                                    continue;
                                }

                                String responderBssid = null;
                                if (result.getMacAddress() != null) {
                                    // The responder MAC is matched against feature BSSIDs by
                                    // string; lowercasing plus equalsIgnoreCase makes case
                                    // differences irrelevant.
                                    responderBssid = result.getMacAddress().toString().toLowerCase(Locale.ROOT);
                                }

                                if (responderBssid == null) continue;

                                for (WifiFeature feature : featureList) {
                                    if (responderBssid.equalsIgnoreCase(feature.getBssid())) {
                                        feature.fillRttResult(
                                                -1L,
                                                result.getDistanceMm(),
                                                true
                                        );

                                        Log.d(TAG, "RTT成功: BSSID=" + feature.getBssid()
                                                + ", distanceMm=" + result.getDistanceMm());
                                        // Only the first feature with a matching BSSID receives
                                        // the distance.
                                        break;
                                    }
                                }
                            }

                            // Runs once after all results are processed, whether or not any
                            // distance was filled in.
                            onFinish.run();
                        }
                    }
            );
        } catch (SecurityException e) {
            e.printStackTrace();
            Log.d(TAG, "RTT SecurityException: " + e.getMessage());
            onFinish.run();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "RTT exception: " + e.getMessage());
            onFinish.run();
        }
    }

    /**
     * 判断当前扫描到的 AP 是否就是当前已连接热点
     */
    private boolean isCurrentConnectedAp(ScanResult sr, WifiInfo wifiInfo) {
        // Either value being null, including a missing BSSID on either side, is treated as not
        // connected.
        if (sr == null || wifiInfo == null) return false;

        String scanBssid = sr.BSSID;
        String currentBssid = wifiInfo.getBSSID();

        if (scanBssid == null || currentBssid == null) return false;

        return scanBssid.equalsIgnoreCase(currentBssid);
    }

    /**
     * OUI 可信性的简单本地规则：格式正常且不是明显异常值
     */
    private boolean isOuiReasonable(String oui) {
        // For example, "00:1A:2B" has length 8 and passes this check, while "00:1A" (length 5)
        // fails it; only exact placeholder values are rejected below.
        if (oui == null || oui.length() < 8) {
            return false;
        }

        if (oui.equalsIgnoreCase("00:00:00")) {
            return false;
        }

        if (oui.equalsIgnoreCase("FF:FF:FF")) {
            return false;
        }

        if (oui.equalsIgnoreCase("UNKNOWN")) {
            return false;
        }

        return true;
    }

    private boolean isSuspiciousSsid(String ssid) {
        // A null, empty or whitespace-only SSID counts as suspicious.
        if (ssid == null || ssid.trim().isEmpty()) {
            return true;
        }

        String lower = ssid.trim().toLowerCase(Locale.ROOT);

        // Matching is by substring on the trimmed, lowercased name, so "Cafe_WiFi" is flagged
        // because it contains "wifi".
        if (lower.contains("free")
                || lower.contains("wifi")
                || lower.contains("test")
                || lower.contains("guest")
                || lower.contains("hack")) {
            return true;
        }

        // The length limits apply to the untrimmed SSID: "A" (length 1) and any name over 30
        // characters are flagged.
        return ssid.length() < 2 || ssid.length() > 30;
    }

    private void playPressAnimation(View view) {
        // Shrinks to 96% over 80 ms, then the end action scales it back to full size over 120 ms.
        view.animate()
                .scaleX(0.96f)
                .scaleY(0.96f)
                .setDuration(80)
                .withEndAction(() ->
                        view.animate()
                                .scaleX(1f)
                                .scaleY(1f)
                                .setDuration(120)
                                .start()
                )
                .start();
    }

    private void setScanningState(boolean scanning) {
        // The flag is updated before the view null check, so the tap lock stays correct even when
        // views are unavailable.
        isScanning = scanning;

        // Returns early if any of the three views is null, which is the case before onViewCreated.
        if (btnScanWifiText == null || scanButtonContainer == null || tvStatus == null) {
            return;
        }

        if (scanning) {
            btnScanWifiText.setText(getString(R.string.scanning_wifi));
            scanButtonContainer.animate()
                    .alpha(0.88f)
                    .setDuration(180)
                    .start();
            tvStatus.setText(getString(R.string.scanning_nearby_wifi));
        } else {
            btnScanWifiText.setText(getString(R.string.start_scan_wifi));
            scanButtonContainer.animate()
                    .alpha(1f)
                    .setDuration(180)
                    .start();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending delayed result read so it does not touch views after they are
        // destroyed, and unlocks the button that read would have unlocked.
        handler.removeCallbacksAndMessages(null);
        isScanning = false;
    }
}
