/*
 * Holds one access point's scan data plus derived risk signals, and turns them into a 0–100 risk
 * score, a level label and a reason text. The usual sequence starts with fromScanResult. Then
 * updateHistory gets the previous instance for the same access point, fillFromWifiInfo and
 * fillRttResult add link and RTT data, and the trust, SSID and encryption flags are set.
 * evaluateRisk reads all of these and must come after them. applyModelScore must follow
 * evaluateRisk, because it starts from riskScore and riskReasons. Unmeasured numbers hold
 * sentinels (-1, or -127 for RSSI) that the distance and link-speed checks skip.
 */
package com.example.wifiapdetector;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Implements Serializable with no explicit serialVersionUID, so the runtime derives one from the
 * class shape, and adding or changing fields changes it.
 */
public class WifiFeature implements Serializable {

    /**
     * Trimmed SSID, or the placeholder returned by safeSsid when the scan reported no name.
     */
    private String ssid;
    private String bssid;
    /**
     * First eight characters of the uppercased BSSID. For aa:bb:cc:dd:ee:ff this is AA:BB:CC,
     * which is the same form buildOuiSet produces.
     */
    private String oui;
    private String capabilities;
    private boolean hiddenSsid;
    /**
     * Signal level in dBm. -127 means no reading, and estimateDistanceByRssi returns -1 for it.
     */
    private int rssi;
    private int frequency;
    private String band;
    /**
     * Number of scan results with this SSID, including this one, never below 1.
     */
    private int sameSsidCount;
    /**
     * Bucketed 0.1–0.9 value from calcSimpleRssiAbnormalScore, where stronger signals score
     * higher.
     */
    private double rssiAbnormalScore;
    private boolean ouiTrusted;
    private boolean encryptionAbnormal;
    private boolean suspiciousSsid;
    private int linkSpeedMbps;
    private int rxLinkSpeedMbps;
    private int txLinkSpeedMbps;
    /**
     * -1 when no link speed is known, otherwise 30, 50, 70 or 90.
     */
    private int bandwidthScore;
    private long rttNs;
    /**
     * Negative until fillRttResult stores a measured distance. The unit is millimetres.
     */
    private double distanceMm;
    private boolean rttSupported;
    private boolean rttMeasured;
    /**
     * Path-loss estimate from RSSI, or -1 when the RSSI is zero or at the -127 floor.
     */
    private double estimatedDistanceMeters;
    private int scanCount;
    private long firstSeenTime;
    private long lastSeenTime;
    /**
     * Holds the absolute RSSI change between this scan and the previous one only, not a spread
     * over many scans.
     */
    private double rssiStd;
    private int channelChangeCount;
    private boolean newBssidFlag;
    private int riskScore;
    /**
     * Before evaluateRisk this is the constructor's literal. Afterwards it is a localized resource
     * string.
     */
    private String riskLevel;
    private String riskReasons;
    /**
     * -1 until applyModelScore stores a probability.
     */
    private float modelScore;
    private boolean modelUsed;

    /**
     * With newBssidFlag true and scanCount 0, an instance that never passes through updateHistory
     * scores as both new and short-lived in evaluateRisk.
     */
    public WifiFeature() {
        this.ssid = "";
        this.bssid = "";
        this.oui = "UNKNOWN";
        this.capabilities = "";
        this.hiddenSsid = false;
        this.rssi = -127;
        this.frequency = -1;
        this.band = "Unknown";
        this.sameSsidCount = 1;
        this.rssiAbnormalScore = 0.0;
        this.ouiTrusted = false;
        this.encryptionAbnormal = false;
        this.suspiciousSsid = false;
        this.linkSpeedMbps = -1;
        this.rxLinkSpeedMbps = -1;
        this.txLinkSpeedMbps = -1;
        this.bandwidthScore = -1;
        this.rttNs = -1L;
        this.distanceMm = -1.0;
        this.rttSupported = false;
        this.rttMeasured = false;
        this.estimatedDistanceMeters = -1.0;
        this.scanCount = 0;
        this.firstSeenTime = 0L;
        this.lastSeenTime = 0L;
        this.rssiStd = 0.0;
        this.channelChangeCount = 0;
        this.newBssidFlag = true;
        this.riskScore = 0;
        this.riskLevel = "正常";
        this.riskReasons = "";
        this.modelScore = -1.0f;
        this.modelUsed = false;
    }

    /**
     * Builds an instance from one scan result. allResults serves only to count SSID duplicates.
     * History, link, RTT, trust and flag fields keep their constructor defaults until the later
     * calls fill them.
     */
    public static WifiFeature fromScanResult(ScanResult sr, List<ScanResult> allResults) {
        WifiFeature f = new WifiFeature();

        f.ssid = safeSsid(sr.SSID);
        f.hiddenSsid = isHiddenSsid(sr.SSID);
        // The stored BSSID is lowercase, while extractOui uppercases its own copy, so bssid and
        // oui differ in case.
        f.bssid = sr.BSSID == null ? "" : sr.BSSID.toLowerCase(Locale.ROOT);
        f.oui = extractOui(f.bssid);
        f.capabilities = sr.capabilities == null ? "" : sr.capabilities;

        f.rssi = sr.level;
        f.frequency = sr.frequency;
        f.band = getBandFromFrequency(sr.frequency);

        // Each result passes through safeSsid before comparison, so all hidden networks share the
        // placeholder and count as the same SSID.
        f.sameSsidCount = countSameSsid(f.ssid, allResults);
        f.rssiAbnormalScore = calcSimpleRssiAbnormalScore(sr.level);

        // Example: level -59 gives 10^((−50+59)/30) = 10^0.3 ≈ 2.0 m.
        f.estimatedDistanceMeters = estimateDistanceByRssi(sr.level);
        return f;
    }

    /**
     * Must run after this instance's rssi and frequency are set, since it compares them with
     * old's. A null old starts a fresh history at one scan.
     */
    public void updateHistory(WifiFeature old) {
        long now = System.currentTimeMillis();

        if (old == null) {
            this.scanCount = 1;
            this.firstSeenTime = now;
            this.lastSeenTime = now;
            this.rssiStd = 0.0;
            this.channelChangeCount = 0;
            this.newBssidFlag = true;
            return;
        }

        this.scanCount = old.scanCount + 1;
        // If old never went through updateHistory, its firstSeenTime is 0, and the first sighting
        // becomes now.
        this.firstSeenTime = old.firstSeenTime > 0 ? old.firstSeenTime : now;
        this.lastSeenTime = now;
        this.newBssidFlag = false;

        // Example: a previous -60 and a current -48 give 12.0, which meets the ≥8 fluctuation rule
        // in evaluateRisk.
        this.rssiStd = Math.abs(this.rssi - old.rssi);

        // Any difference counts as a change, including a -1 default on one side against a real
        // frequency.
        if (this.frequency != old.frequency) {
            this.channelChangeCount = old.channelChangeCount + 1;
        } else {
            this.channelChangeCount = old.channelChangeCount;
        }
    }

    public long getAppearDurationMs() {
        // A single sighting has equal timestamps and yields 0, as do unset or inverted timestamps.
        if (firstSeenTime <= 0 || lastSeenTime <= 0 || lastSeenTime < firstSeenTime) {
            return 0;
        }
        return lastSeenTime - firstSeenTime;
    }

    public void fillFromWifiInfo(WifiInfo wifiInfo) {
        if (wifiInfo == null) return;

        // Each getter is guarded on its own, so a failing call leaves only that field at its
        // previous value and the others still fill.
        try {
            this.linkSpeedMbps = wifiInfo.getLinkSpeed();
        } catch (Exception ignored) {
        }

        // The rx/tx getters exist from API 29. On older devices those fields stay -1 and the score
        // rests on the link speed alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                this.rxLinkSpeedMbps = wifiInfo.getRxLinkSpeedMbps();
            } catch (Exception ignored) {
            }

            try {
                this.txLinkSpeedMbps = wifiInfo.getTxLinkSpeedMbps();
            } catch (Exception ignored) {
            }
        }

        // Example: link 72, rx 144, tx -1 gives a max of 144 and a score of 50.
        this.bandwidthScore = calcSimpleBandwidthScore(linkSpeedMbps, rxLinkSpeedMbps, txLinkSpeedMbps);
    }

    public void fillRttResult(long rttNs, double distanceMm, boolean supported) {
        this.rttNs = rttNs;
        this.distanceMm = distanceMm;
        this.rttSupported = supported;
        // A reading of exactly 0 mm counts as measured, but the close-range rule in evaluateRisk
        // still needs distanceMm > 0.
        this.rttMeasured = distanceMm >= 0;
    }

    /**
     * Matching is a case-insensitive substring test on capabilities. With no expected keyword,
     * only WEP or an open network (no WPA, RSN, SAE or WAPI scheme listed) counts as abnormal.
     * Otherwise, any capabilities lacking the keyword count as abnormal.
     */
    public void updateEncryptionAbnormal(String expectedKeyword) {
        String cap = capabilities == null ? "" : capabilities.toUpperCase(Locale.ROOT);

        // A blank or whitespace-only keyword uses the default rules. For example,
        // "[WPA2-PSK-CCMP][ESS]" is not abnormal and "[ESS]" alone is abnormal.
        if (expectedKeyword == null || expectedKeyword.trim().isEmpty()) {
            this.encryptionAbnormal = cap.contains("WEP") || cap.contains("OPEN")
                    || !(cap.contains("WPA") || cap.contains("RSN") || cap.contains("SAE") || cap.contains("WAPI"));
            return;
        }

        // The keyword is uppercased but not trimmed, so any surrounding spaces must also appear in
        // capabilities for a match.
        String expected = expectedKeyword.toUpperCase(Locale.ROOT);
        this.encryptionAbnormal = !cap.contains(expected);
    }

    /**
     * Adds a fixed weight for each signal that fires and appends its localized reason, joined by
     * the separator resource. It then caps the total at 100 and maps it to a level: 60 and up
     * high, 30–59 suspicious, below 30 safe. It overwrites riskScore, riskLevel and riskReasons on
     * every call.
     */
    public void evaluateRisk(Context context) {
        int score = 0;
        StringBuilder reasons = new StringBuilder();

        if (!ouiTrusted) {
            score += 15;
            appendReason(context, reasons, R.string.risk_reason_oui);
        }

        if (encryptionAbnormal) {
            score += 35;
            appendReason(context, reasons, R.string.risk_reason_encryption);
        }

        if (suspiciousSsid) {
            score += 30;
            appendReason(context, reasons, R.string.risk_reason_ssid);
        }

        // -45 dBm or stronger. The -127 default never fires this rule.
        if (rssi >= -45) {
            score += 18;
            appendReason(context, reasons, R.string.risk_reason_rssi_strong);
        }

        // Fires only together with the suspicious-SSID rule, so it stacks on that rule's 30
        // points.
        if (sameSsidCount >= 2 && suspiciousSsid) {
            score += 18;
            appendReason(context, reasons, R.string.risk_reason_same_ssid);
        }

        if (linkSpeedMbps > 0 && linkSpeedMbps < 50) {
            score += 5;
            appendReason(context, reasons, R.string.risk_reason_low_speed);
        }

        // Under estimateDistanceByRssi, below 3 m means RSSI above about -64.3 dBm. The > 0 test
        // excludes the -1 sentinel.
        if (estimatedDistanceMeters > 0 && estimatedDistanceMeters < 3.0) {
            score += 10;
            appendReason(context, reasons, R.string.risk_reason_distance_close);
        }

        // distanceMm is in millimetres, so 3000 matches the 3 m threshold of the RSSI rule.
        if (rttMeasured && distanceMm > 0 && distanceMm < 3000) {
            score += 10;
            appendReason(context, reasons, R.string.risk_reason_rtt_close);
        }

        if (newBssidFlag) {
            score += 18;
            appendReason(context, reasons, R.string.risk_reason_new_bssid);
        }

        if (rssiStd >= 8.0) {
            score += 10;
            appendReason(context, reasons, R.string.risk_reason_rssi_fluctuation);
        }

        if (channelChangeCount >= 1) {
            score += 10;
            appendReason(context, reasons, R.string.risk_reason_channel_change);
        }

        // Also fires for scanCount 0, an instance that never went through updateHistory.
        if (scanCount <= 2) {
            score += 12;
            appendReason(context, reasons, R.string.risk_reason_short_presence);
        }

        // A new BSSID sharing an SSID with other APs that is open or very strong looks like an evil twin
        if (sameSsidCount >= 2 && newBssidFlag && (encryptionAbnormal || rssi >= -45)) {
            score += 25;
            appendReason(context, reasons, R.string.risk_reason_evil_twin);
        }

        // Example: a first sighting with an untrusted OUI scores 15 + 18 (new BSSID) + 12 (short
        // presence) = 45, which is suspicious even with no other signal.
        if (score > 100) score = 100;
        this.riskScore = score;

        if (score >= 60) {
            this.riskLevel = context.getString(R.string.risk_level_high);
        } else if (score >= 30) {
            this.riskLevel = context.getString(R.string.risk_level_suspicious);
        } else {
            this.riskLevel = context.getString(R.string.risk_level_safe);
        }

        // Empty only when no rule fired, for example a trusted OUI seen more than twice with no
        // other signal.
        if (reasons.length() == 0) {
            this.riskReasons = context.getString(R.string.risk_reason_none);
        } else {
            this.riskReasons = reasons.toString();
        }
    }

    /**
     * Calling this twice stacks adjustments: the second call starts from the already adjusted
     * score and appends another model reason.
     */
    public void applyModelScore(Context context, float prob) {
        this.modelScore = prob;
        this.modelUsed = true;

        int adjustedScore = this.riskScore;
        // Probabilities between 0.35 and 0.55 leave the score unchanged. Example: a rule score of
        // 45 with prob 0.72 becomes 55.
        if (prob >= 0.85f) {
            adjustedScore += 20;
        } else if (prob >= 0.70f) {
            adjustedScore += 10;
        } else if (prob >= 0.55f) {
            adjustedScore += 4;
        } else if (prob <= 0.20f) {
            adjustedScore -= 12;
        } else if (prob <= 0.35f) {
            adjustedScore -= 6;
        }

        if (adjustedScore > 100) adjustedScore = 100;
        if (adjustedScore < 0) adjustedScore = 0;
        this.riskScore = adjustedScore;

        // These cuts (70/40) are higher than evaluateRisk's 60/30. A rule score of 60 with a
        // neutral prob of 0.45 stays 60 but drops from high to suspicious.
        if (adjustedScore >= 70) {
            this.riskLevel = context.getString(R.string.risk_level_high);
        } else if (adjustedScore >= 40) {
            this.riskLevel = context.getString(R.string.risk_level_suspicious);
        } else {
            this.riskLevel = context.getString(R.string.risk_level_safe);
        }

        String modelReason;
        // The reason bands are separate from the score bands. Prob 0.72 adds 10 points but gets
        // the medium reason.
        if (prob >= 0.75f) {
            modelReason = context.getString(R.string.risk_reason_ml_high);
        } else if (prob >= 0.50f) {
            modelReason = context.getString(R.string.risk_reason_ml_medium);
        } else {
            modelReason = context.getString(R.string.risk_reason_ml_normal);
        }

        // The none placeholder written by evaluateRisk is replaced, not appended to. It is
        // detected by comparison with the same resource string.
        if (riskReasons == null || riskReasons.trim().isEmpty() || context.getString(R.string.risk_reason_none).equals(riskReasons)) {
            this.riskReasons = modelReason;
        } else {
            this.riskReasons = riskReasons + context.getString(R.string.risk_reason_separator) + modelReason;
        }
    }

    /**
     * Position carries meaning for whatever consumes this ten-element vector. Booleans become 1/0,
     * and sentinels such as a -1 link speed pass through unchanged.
     */
    public float[] toModelInput() {
        return new float[]{
                rssi,
                (float) rssiStd,
                frequency,
                sameSsidCount,
                scanCount,
                newBssidFlag ? 1f : 0f,
                encryptionAbnormal ? 1f : 0f,
                suspiciousSsid ? 1f : 0f,
                channelChangeCount,
                linkSpeedMbps
        };
    }

    private void appendReason(Context context, StringBuilder sb, int resId) {
        // The separator goes only between reasons, never before the first.
        if (sb.length() > 0) {
            sb.append(context.getString(R.string.risk_reason_separator));
        }
        sb.append(context.getString(resId));
    }

    /**
     * Log-distance path-loss model with -50 dBm at 1 m and exponent 3. Example: -80 dBm gives
     * 10^(30/30) = 10 m, and -35 dBm gives about 0.32 m.
     */
    public static double estimateDistanceByRssi(int rssi) {
        if (rssi == 0 || rssi <= -127) return -1.0;

        int txPower = -50;
        double n = 3.0;

        double distance = Math.pow(10, (txPower - rssi) / (10 * n));

        if (Double.isNaN(distance) || Double.isInfinite(distance)) {
            return -1.0;
        }

        return distance;
    }

    /**
     * Null or blank names map to the placeholder. Real names are trimmed, so names differing only
     * in edge spaces compare equal in countSameSsid.
     */
    private static String safeSsid(String ssid) {
        if (ssid == null || ssid.trim().isEmpty()) {
            return "<隐藏SSID>";
        }
        return ssid.trim();
    }

    private static boolean isHiddenSsid(String ssid) {
        return ssid == null || ssid.trim().isEmpty();
    }

    public static String extractOui(String bssid) {
        if (bssid == null) return "UNKNOWN";
        String value = bssid.trim().toUpperCase(Locale.ROOT);
        // Fewer than eight characters after trimming, such as an empty BSSID, yields UNKNOWN.
        if (value.length() < 8) return "UNKNOWN";
        return value.substring(0, 8);
    }

    /**
     * Frequencies are in MHz. Values in the 5901–5924 gap, outside all ranges, or the -1 default
     * return Unknown.
     */
    public static String getBandFromFrequency(int frequency) {
        if (frequency >= 2400 && frequency <= 2500) {
            return "2.4GHz";
        }
        if (frequency >= 4900 && frequency <= 5900) {
            return "5GHz";
        }
        if (frequency >= 5925 && frequency <= 7125) {
            return "6GHz";
        }
        return "Unknown";
    }

    public static int countSameSsid(String targetSsid, List<ScanResult> allResults) {
        // An empty or null list counts only the target itself. A target absent from the list is
        // also clamped up to 1.
        if (allResults == null || allResults.isEmpty()) {
            return 1;
        }

        int count = 0;
        for (ScanResult item : allResults) {
            String ssid = safeSsid(item.SSID);
            if (ssid.equals(targetSsid)) {
                count++;
            }
        }
        return Math.max(count, 1);
    }

    /**
     * Example: -50 dBm misses the -40 cut but meets -55, giving 0.6.
     */
    public static double calcSimpleRssiAbnormalScore(int rssi) {
        if (rssi >= -40) {
            return 0.9;
        }
        if (rssi >= -55) {
            return 0.6;
        }
        if (rssi >= -70) {
            return 0.3;
        }
        return 0.1;
    }

    public static int calcSimpleBandwidthScore(int link, int rx, int tx) {
        // The result is -1 only when all three speeds are negative. Example: 866 Mbps gives 90.
        int max = Math.max(link, Math.max(rx, tx));
        if (max < 0) {
            return -1;
        }
        if (max >= 600) {
            return 90;
        }
        if (max >= 300) {
            return 70;
        }
        if (max >= 100) {
            return 50;
        }
        return 30;
    }

    /**
     * Entries are trimmed and uppercased to match the form of extractOui output. Null or blank
     * entries are dropped, and a null array gives an empty set.
     */
    public static Set<String> buildOuiSet(String... ouis) {
        Set<String> set = new HashSet<>();
        if (ouis == null) {
            return set;
        }

        for (String oui : ouis) {
            if (oui == null || oui.trim().isEmpty()) {
                continue;
            }
            set.add(oui.trim().toUpperCase(Locale.ROOT));
        }

        return set;
    }

    public String getSsid() {
        return ssid;
    }

    /**
     * Setters store values as given, without the trimming, lowercasing or placeholder logic that
     * fromScanResult applies.
     */
    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getOui() {
        return oui;
    }

    public void setOui(String oui) {
        this.oui = oui;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public boolean isHiddenSsid() {
        return hiddenSsid;
    }

    public void setHiddenSsid(boolean hiddenSsid) {
        this.hiddenSsid = hiddenSsid;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public String getBand() {
        return band;
    }

    public void setBand(String band) {
        this.band = band;
    }

    public int getSameSsidCount() {
        return sameSsidCount;
    }

    public void setSameSsidCount(int sameSsidCount) {
        this.sameSsidCount = sameSsidCount;
    }

    public double getRssiAbnormalScore() {
        return rssiAbnormalScore;
    }

    public void setRssiAbnormalScore(double rssiAbnormalScore) {
        this.rssiAbnormalScore = rssiAbnormalScore;
    }

    public boolean isOuiTrusted() {
        return ouiTrusted;
    }

    public void setOuiTrusted(boolean ouiTrusted) {
        this.ouiTrusted = ouiTrusted;
    }

    public boolean isEncryptionAbnormal() {
        return encryptionAbnormal;
    }

    public void setEncryptionAbnormal(boolean encryptionAbnormal) {
        this.encryptionAbnormal = encryptionAbnormal;
    }

    public boolean isSuspiciousSsid() {
        return suspiciousSsid;
    }

    public void setSuspiciousSsid(boolean suspiciousSsid) {
        this.suspiciousSsid = suspiciousSsid;
    }

    public int getLinkSpeedMbps() {
        return linkSpeedMbps;
    }

    public void setLinkSpeedMbps(int linkSpeedMbps) {
        this.linkSpeedMbps = linkSpeedMbps;
    }

    public int getRxLinkSpeedMbps() {
        return rxLinkSpeedMbps;
    }

    public void setRxLinkSpeedMbps(int rxLinkSpeedMbps) {
        this.rxLinkSpeedMbps = rxLinkSpeedMbps;
    }

    public int getTxLinkSpeedMbps() {
        return txLinkSpeedMbps;
    }

    public void setTxLinkSpeedMbps(int txLinkSpeedMbps) {
        this.txLinkSpeedMbps = txLinkSpeedMbps;
    }

    public int getBandwidthScore() {
        return bandwidthScore;
    }

    public void setBandwidthScore(int bandwidthScore) {
        this.bandwidthScore = bandwidthScore;
    }

    public long getRttNs() {
        return rttNs;
    }

    public void setRttNs(long rttNs) {
        this.rttNs = rttNs;
    }

    public double getDistanceMm() {
        return distanceMm;
    }

    public void setDistanceMm(double distanceMm) {
        this.distanceMm = distanceMm;
    }

    public boolean isRttSupported() {
        return rttSupported;
    }

    public void setRttSupported(boolean rttSupported) {
        this.rttSupported = rttSupported;
    }

    public boolean isRttMeasured() {
        return rttMeasured;
    }

    public void setRttMeasured(boolean rttMeasured) {
        this.rttMeasured = rttMeasured;
    }

    public double getEstimatedDistanceMeters() {
        return estimatedDistanceMeters;
    }

    public void setEstimatedDistanceMeters(double estimatedDistanceMeters) {
        this.estimatedDistanceMeters = estimatedDistanceMeters;
    }

    public int getScanCount() {
        return scanCount;
    }

    public void setScanCount(int scanCount) {
        this.scanCount = scanCount;
    }

    public long getFirstSeenTime() {
        return firstSeenTime;
    }

    public void setFirstSeenTime(long firstSeenTime) {
        this.firstSeenTime = firstSeenTime;
    }

    public long getLastSeenTime() {
        return lastSeenTime;
    }

    public void setLastSeenTime(long lastSeenTime) {
        this.lastSeenTime = lastSeenTime;
    }

    public double getRssiStd() {
        return rssiStd;
    }

    public void setRssiStd(double rssiStd) {
        this.rssiStd = rssiStd;
    }

    public int getChannelChangeCount() {
        return channelChangeCount;
    }

    public void setChannelChangeCount(int channelChangeCount) {
        this.channelChangeCount = channelChangeCount;
    }

    public boolean isNewBssidFlag() {
        return newBssidFlag;
    }

    public void setNewBssidFlag(boolean newBssidFlag) {
        this.newBssidFlag = newBssidFlag;
    }

    public int getRiskScore() {
        return riskScore;
    }

    public void setRiskScore(int riskScore) {
        this.riskScore = riskScore;
    }

    public String getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(String riskLevel) {
        this.riskLevel = riskLevel;
    }

    public String getRiskReasons() {
        return riskReasons;
    }

    public void setRiskReasons(String riskReasons) {
        this.riskReasons = riskReasons;
    }

    public float getModelScore() {
        return modelScore;
    }

    public void setModelScore(float modelScore) {
        this.modelScore = modelScore;
    }

    public boolean isModelUsed() {
        return modelUsed;
    }

    public void setModelUsed(boolean modelUsed) {
        this.modelUsed = modelUsed;
    }

    /**
     * Lists every field in declaration order.
     */
    @Override
    public String toString() {
        return "WifiFeature{" +
                "ssid='" + ssid + '\'' +
                ", bssid='" + bssid + '\'' +
                ", oui='" + oui + '\'' +
                ", capabilities='" + capabilities + '\'' +
                ", hiddenSsid=" + hiddenSsid +
                ", rssi=" + rssi +
                ", frequency=" + frequency +
                ", band='" + band + '\'' +
                ", sameSsidCount=" + sameSsidCount +
                ", rssiAbnormalScore=" + rssiAbnormalScore +
                ", ouiTrusted=" + ouiTrusted +
                ", encryptionAbnormal=" + encryptionAbnormal +
                ", suspiciousSsid=" + suspiciousSsid +
                ", linkSpeedMbps=" + linkSpeedMbps +
                ", rxLinkSpeedMbps=" + rxLinkSpeedMbps +
                ", txLinkSpeedMbps=" + txLinkSpeedMbps +
                ", bandwidthScore=" + bandwidthScore +
                ", rttNs=" + rttNs +
                ", distanceMm=" + distanceMm +
                ", rttSupported=" + rttSupported +
                ", rttMeasured=" + rttMeasured +
                ", estimatedDistanceMeters=" + estimatedDistanceMeters +
                ", scanCount=" + scanCount +
                ", firstSeenTime=" + firstSeenTime +
                ", lastSeenTime=" + lastSeenTime +
                ", rssiStd=" + rssiStd +
                ", channelChangeCount=" + channelChangeCount +
                ", newBssidFlag=" + newBssidFlag +
                ", riskScore=" + riskScore +
                ", riskLevel='" + riskLevel + '\'' +
                ", riskReasons='" + riskReasons + '\'' +
                ", modelScore=" + modelScore +
                ", modelUsed=" + modelUsed +
                '}';
    }
}
