/*
 * Opens DetailActivity with a WifiFeature passed as an extra and reads its text rows. The first
 * test checks the fallback text of an empty feature and the formatting of a filled one. The second
 * test drives the swipe refresh: Radio.pull calls the listener directly, and advancing the main
 * looper lets the rescan finish. It then checks the scan count, the signal change, the toast and
 * the spinner state. It also checks that a rescan with no matching BSSID leaves the count
 * unchanged.
 */
package com.example.wifiapdetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * The feature travels under the "feature_item" key, the same key MainActivityTest puts on
     * every screen it opens.
     */
    private static DetailActivity open(WifiFeature feature) {
        Intent intent = new Intent(Radio.app(), DetailActivity.class).putExtra("feature_item", feature);
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    private static String text(DetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void bindsEveryFieldWithItsFallbacks() {
        WifiFeature unknown = new WifiFeature();
        // A risk level of only a space and null reasons both expect the fallback text, so blank
        // counts as missing here.
        unknown.setRiskLevel(" ");
        unknown.setRiskReasons(null);
        DetailActivity activity = open(unknown);

        assertEquals("隐藏的 SSID", text(activity, R.id.tvDetailTitle));
        assertEquals("SSID：隐藏的 SSID", text(activity, R.id.tvDetailSsid));
        assertEquals("风险等级：未知", text(activity, R.id.tvDetailRiskLevel));
        assertEquals("风险原因：无", text(activity, R.id.tvDetailRiskReasons));
        assertEquals("BSSID：未知", text(activity, R.id.tvDetailBssid));
        assertEquals("OUI：UNKNOWN", text(activity, R.id.tvDetailOui));
        assertEquals("加密能力：未知", text(activity, R.id.tvDetailCapabilities));
        assertEquals("OUI 状态：异常", text(activity, R.id.tvDetailOuiStatus));
        assertEquals("新 BSSID：是", text(activity, R.id.tvDetailNewBssid));
        assertEquals("出现时长：0 s", text(activity, R.id.tvDetailAppearDuration));
        assertEquals("连接速率：不可用", text(activity, R.id.tvDetailLinkSpeed));
        assertEquals("带宽指标：不可用", text(activity, R.id.tvDetailBandwidthScore));
        assertEquals("估算距离：不可用", text(activity, R.id.tvDetailEstimatedDistance));
        assertEquals("RTT 结果：未测量", text(activity, R.id.tvDetailRtt));
        assertEquals("RTT 距离（毫米）：未测量", text(activity, R.id.tvDetailDistance));
        assertEquals("RTT 支持：未知/未测试", text(activity, R.id.tvDetailRttSupport));

        WifiFeature known = new WifiFeature();
        known.setSsid("Lab");
        known.setRssi(-61);
        known.setFrequency(5180);
        // A link speed of 0 shows as "0 Mbps", while the empty feature above shows the unavailable
        // text.
        known.setLinkSpeedMbps(0);
        known.setRssiStd(1.5);
        // The last and first seen times differ by 125,999 ms. That shows as 125 whole seconds,
        // which is 2 min 5 s, with the leftover 999 ms dropped.
        known.setFirstSeenTime(1_000L);
        known.setLastSeenTime(126_999L);
        // The 2500 passed here is expected back in the distance row as 2500.0, and the true flag
        // shows as supported.
        known.fillRttResult(5L, 2500, true);
        activity = open(known);
        assertEquals("信号强度：-61 dBm", text(activity, R.id.tvDetailRssi));
        assertEquals("频率：5180 MHz", text(activity, R.id.tvDetailFrequency));
        assertEquals("连接速率：0 Mbps", text(activity, R.id.tvDetailLinkSpeed));
        assertEquals("信号变化：1.50", text(activity, R.id.tvDetailRssiStd));
        assertEquals("出现时长：2 min 5 s", text(activity, R.id.tvDetailAppearDuration));
        assertEquals("RTT 距离（毫米）：2500.0", text(activity, R.id.tvDetailDistance));
        assertEquals("RTT 支持：支持", text(activity, R.id.tvDetailRttSupport));
    }

    @Test
    public void refreshRescansTheTrackedApUntilItIsGone() {
        // The next scan returns the same BSSID in upper case at -60 dBm. The tracked feature holds
        // it in lower case at -50 dBm with one history entry, so the match must ignore case.
        Radio.hear(Radio.ap("Lab", "A4:2B:B0:00:00:01", "[WPA2-PSK-CCMP][ESS]", -60, 2437));
        WifiFeature seen = WifiFeature.fromScanResult(Radio.ap("Lab", "a4:2b:b0:00:00:01", "", -50, 2437), null);
        seen.updateHistory(null);
        DetailActivity activity = open(seen);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefreshDetail);

        // The spinner is set by hand as a real pull would do, so the assertFalse below proves the
        // activity clears it.
        swipe.setRefreshing(true);
        Radio.pull(swipe);
        Radio.idle(1500);
        assertEquals(activity.getString(R.string.refresh_success), ShadowToast.getTextOfLatestToast());
        assertEquals("扫描次数：2", text(activity, R.id.tvDetailScanCount));
        // The two readings, -50 and -60, are 10 dBm apart, and the shown signal change is 10.00.
        assertEquals("信号变化：10.00", text(activity, R.id.tvDetailRssiStd));
        assertFalse(swipe.isRefreshing());

        // the automatic refresh, every 2 s, reads its scan 1.2 s later
        Radio.idle(1700);
        assertEquals("扫描次数：3", text(activity, R.id.tvDetailScanCount));

        // This scan holds only a different BSSID, so the refresh finds no match: the count stays 3
        // and the not-found toast shows.
        Radio.hear(Radio.ap("Other", "a4:2b:b0:00:00:02", "[ESS]", -60, 2437));
        Radio.pull(swipe);
        Radio.idle(1500);
        assertEquals(activity.getString(R.string.current_ap_not_found), ShadowToast.getTextOfLatestToast());
        assertEquals("扫描次数：3", text(activity, R.id.tvDetailScanCount));
    }
}
