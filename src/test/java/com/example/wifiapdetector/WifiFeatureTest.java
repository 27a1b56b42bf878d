/*
 * Checks WifiFeature's scoring and bookkeeping directly, without any activity. The tests cover
 * rule-based evaluateRisk, the model adjustment in applyModelScore, the history carried by
 * updateHistory, and construction from ScanResult objects made by Radio.ap. The quiet and scored
 * helpers build records with a known starting state, so each assertion isolates one rule or one
 * probability band. Language is applied before every test because the expected levels and reasons
 * are Chinese strings.
 */
package com.example.wifiapdetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.wifi.ScanResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiFeatureTest {

    private final Context context = Radio.app();

    @Before
    public void savedLanguage() {
        LanguageHelper.applyLanguage(context);
    }

    /** Fires no rule until a test sets a flag. */
    private static WifiFeature quiet() {
        WifiFeature f = new WifiFeature();
        f.setOuiTrusted(true);
        f.setNewBssidFlag(false);
        f.setScanCount(3);
        return f;
    }

    /**
     * Sets a known base score and reason text, then applies the model probability, so each
     * assertion reads only the model's shift.
     */
    private WifiFeature scored(int score, String reasons, float prob) {
        WifiFeature f = quiet();
        f.setRiskScore(score);
        f.setRiskReasons(reasons);
        f.applyModelScore(context, prob);
        return f;
    }

    @Test
    public void evaluateRiskCapsTheScoreAndSplitsLevelsAt60And30() {
        // A bare record keeps the default untrusted OUI. With every other rule also set, the sum
        // passes 100 and is capped there, and the reason list starts with the OUI entry.
        WifiFeature all = new WifiFeature();
        all.setEncryptionAbnormal(true);
        all.setSuspiciousSsid(true);
        all.setRssi(-40);
        all.setSameSsidCount(2);
        all.setLinkSpeedMbps(10);
        all.setEstimatedDistanceMeters(1);
        all.fillRttResult(-1, 1000, true);
        all.setRssiStd(9);
        all.setChannelChangeCount(1);
        all.evaluateRisk(context);
        assertEquals(100, all.getRiskScore());
        assertEquals("高危", all.getRiskLevel());
        assertTrue(all.getRiskReasons().startsWith("OUI 不可信；加密方式异常（开放或 WEP）；SSID 可疑；"));

        // Three rules that add to exactly 60 still land on 高危, so that boundary is inclusive.
        WifiFeature sixty = quiet();
        sixty.setOuiTrusted(false);
        sixty.setEncryptionAbnormal(true);
        sixty.fillRttResult(-1, 2000, true);
        sixty.evaluateRisk(context);
        assertEquals(60, sixty.getRiskScore());
        assertEquals("高危", sixty.getRiskLevel());

        // A suspicious SSID alone gives 30, the lowest score still marked 可疑.
        WifiFeature thirty = quiet();
        thirty.setSuspiciousSsid(true);
        thirty.evaluateRisk(context);
        assertEquals(30, thirty.getRiskScore());
        assertEquals("可疑", thirty.getRiskLevel());

        // A strong signal at -45 plus an RSSI spread of 8 gives 28, just under 30. The reasons are
        // joined with the full-width separator ；.
        WifiFeature below = quiet();
        below.setRssi(-45);
        below.setRssiStd(8);
        below.evaluateRisk(context);
        assertEquals(28, below.getRiskScore());
        assertEquals("正常", below.getRiskLevel());
        assertEquals("信号异常强；信号波动大", below.getRiskReasons());

        // With no rule fired, the score is 0 and a fixed no-risk reason is stored rather than an
        // empty string.
        WifiFeature none = quiet();
        none.evaluateRisk(context);
        assertEquals(0, none.getRiskScore());
        assertEquals("未发现明显风险", none.getRiskReasons());
    }

    @Test
    public void applyModelScoreShiftsByBandAndSplitsLevelsAt70And40() {
        // From a base of 50, probability 0.85 adds 20, 0.70 adds 10 and 0.55 adds 4. Probability
        // 0.5 leaves the score unchanged, 0.35 takes away 6 and 0.20 takes away 12.
        assertEquals(70, scored(50, "x", 0.85f).getRiskScore());
        assertEquals("高危", scored(50, "x", 0.85f).getRiskLevel());
        assertEquals(60, scored(50, "x", 0.70f).getRiskScore());
        assertEquals("可疑", scored(60, "x", 0.40f).getRiskLevel());
        assertEquals(54, scored(50, "x", 0.55f).getRiskScore());
        assertEquals(50, scored(50, "x", 0.5f).getRiskScore());
        assertEquals(44, scored(50, "x", 0.35f).getRiskScore());
        assertEquals(38, scored(50, "x", 0.20f).getRiskScore());
        assertEquals("正常", scored(50, "x", 0.20f).getRiskLevel());
        // The trailing numbers are the adjusted scores. 69 stays below the cut of 70 for 高危, 40 is
        // the lowest 可疑, and 39 falls to 正常.
        assertEquals("可疑", scored(59, "x", 0.7f).getRiskLevel()); // 69
        assertEquals("可疑", scored(36, "x", 0.6f).getRiskLevel()); // 40
        assertEquals("正常", scored(35, "x", 0.6f).getRiskLevel()); // 39
        // 95 + 20 is capped at 100, and 5 - 12 is clamped to 0.
        assertEquals(100, scored(95, "x", 0.9f).getRiskScore());
        assertEquals(0, scored(5, "x", 0.1f).getRiskScore());

        // The no-risk placeholder is replaced by the model verdict. An existing reason gets the
        // verdict appended after ；, and an empty one becomes just the verdict. Probabilities 0.75,
        // 0.5 and 0.49 give the high, medium and normal verdicts.
        WifiFeature f = scored(10, "未发现明显风险", 0.75f);
        assertTrue(f.isModelUsed());
        assertEquals(0.75f, f.getModelScore(), 0);
        assertEquals("模型判定高风险", f.getRiskReasons());
        assertEquals("OUI 不可信；模型判定中等风险", scored(10, "OUI 不可信", 0.5f).getRiskReasons());
        assertEquals("模型判定正常", scored(10, "", 0.49f).getRiskReasons());
    }

    @Test
    public void updateHistoryCountsSightingsRssiAndChannelChanges() {
        // With no earlier record, the sighting counts as the first: scan count 1, flagged new, and
        // a first-seen time stamped.
        WifiFeature first = new WifiFeature();
        first.setRssi(-60);
        first.setFrequency(2412);
        first.updateHistory(null);
        assertEquals(1, first.getScanCount());
        assertTrue(first.isNewBssidFlag());
        assertTrue(first.getFirstSeenTime() > 0);

        WifiFeature second = new WifiFeature();
        second.setRssi(-48);
        second.setFrequency(5180);
        // Passing the earlier record carries history forward. The count becomes 2 and the record
        // is no longer new. The spread is the 12 dB gap between -60 and -48, the move from 2412 to
        // 5180 counts one channel change, and the first-seen time is kept.
        second.updateHistory(first);
        assertEquals(2, second.getScanCount());
        assertFalse(second.isNewBssidFlag());
        assertEquals(12.0, second.getRssiStd(), 0);
        assertEquals(1, second.getChannelChangeCount());
        assertEquals(first.getFirstSeenTime(), second.getFirstSeenTime());

        WifiFeature third = new WifiFeature();
        third.setRssi(-48);
        third.setFrequency(5180);
        // The expected spread is 0 although -60 lies further back, so that reading does not enter
        // the spread. With the frequency unchanged, the channel-change count carries over without
        // growing.
        third.updateHistory(second);
        assertEquals(0.0, third.getRssiStd(), 0);
        assertEquals(1, third.getChannelChangeCount());
    }

    @Test
    public void fromScanResultReadsBandOuiSameSsidAndHiddenSsid() {
        // A mixed-case BSSID, a padded SSID, null capabilities, an empty SSID and a malformed
        // BSSID each probe one parsing rule.
        ScanResult cafe24 = Radio.ap("Cafe", "a4:2B:b0:12:34:56", "[ESS]", -80, 2437);
        ScanResult cafe5 = Radio.ap(" Cafe ", "a4:2b:b0:12:34:57", null, -50, 5180);
        ScanResult hidden = Radio.ap("", "f0:9f:c2:44:55:66", "[ESS]", -80, 5955);
        ScanResult odd = Radio.ap("Odd", "zz", "[ESS]", -80, 5910);
        List<ScanResult> all = Arrays.asList(cafe24, cafe5, hidden, odd);

        // 2437 MHz maps to 2.4GHz and the BSSID is lower-cased. The OUI is the first three octets,
        // upper-cased, and " Cafe " counts as the same SSID. At -80 dBm on 2437 MHz, the distance
        // estimate is 10 m.
        WifiFeature a = WifiFeature.fromScanResult(cafe24, all);
        assertEquals("2.4GHz", a.getBand());
        assertEquals("a4:2b:b0:12:34:56", a.getBssid());
        assertEquals("A4:2B:B0", a.getOui());
        assertEquals(2, a.getSameSsidCount());
        assertEquals(10.0, a.getEstimatedDistanceMeters(), 1e-9);

        // 5180 MHz is 5GHz, the SSID is trimmed, and null capabilities become an empty string.
        WifiFeature b = WifiFeature.fromScanResult(cafe5, all);
        assertEquals("5GHz", b.getBand());
        assertEquals("Cafe", b.getSsid());
        assertEquals("", b.getCapabilities());

        // An empty SSID at 5955 MHz is 6GHz and shown with the hidden-SSID label; it counts only
        // itself.
        WifiFeature h = WifiFeature.fromScanResult(hidden, all);
        assertEquals("6GHz", h.getBand());
        assertTrue(h.isHiddenSsid());
        assertEquals("<隐藏SSID>", h.getSsid());
        assertEquals(1, h.getSameSsidCount());

        // 5910 MHz is reported as Unknown. A BSSID too short for an OUI gives UNKNOWN, and with a
        // null scan list the AP still counts itself.
        WifiFeature o = WifiFeature.fromScanResult(odd, null);
        assertEquals("Unknown", o.getBand());
        assertEquals("UNKNOWN", o.getOui());
        assertEquals(1, o.getSameSsidCount());
    }
}
