/*
 * Drives ResultActivity under Robolectric. Each test builds WifiFeature records, or a staged scan
 * through Radio, and launches the activity with them as the feature_list extra. It then reads back
 * summary counts, adapter rows, sort order, refresh results or the intent that opens the detail
 * screen. The helpers work together: feature fills records, open starts the activity through its
 * full setup, and text and ssids read the views the assertions compare. Each test starts its own
 * activity, so tests share no state.
 */
package com.example.wifiapdetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    /**
     * Builds a record with only the fields the result screen shows. The BSSID is the lower-cased
     * SSID plus ":00", so "Evil" becomes "evil:00", which the row test checks.
     */
    private static WifiFeature feature(String ssid, String level, int score, int rssi, double distance) {
        WifiFeature f = new WifiFeature();
        f.setSsid(ssid);
        f.setBssid(ssid.toLowerCase() + ":00");
        f.setRiskLevel(level);
        f.setRiskScore(score);
        f.setRssi(rssi);
        f.setEstimatedDistanceMeters(distance);
        return f;
    }

    private static ResultActivity open(WifiFeature... features) {
        // The varargs are copied into an ArrayList so the extra goes in as a Serializable list.
        // setup() then runs the activity through create, start and resume before it is returned.
        Intent intent = new Intent(Radio.app(), ResultActivity.class)
                .putExtra("feature_list", new ArrayList<>(Arrays.asList(features)));
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    private static String text(ResultActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the adapter's current order as SSIDs, so sort assertions compare names rather than
     * rows.
     */
    private static List<String> ssids(ListView list) {
        List<String> ssids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ssids.add(((WifiFeature) list.getAdapter().getItem(i)).getSsid());
        }
        return ssids;
    }

    @Test
    public void summaryAndRowsShowEachApByLevel() {
        // Gives one record per level. The middle one uses the English label "Suspicious", yet the
        // assertions expect it counted and shown as 可疑. The -1 distance on the last one must
        // render as 不可用.
        ResultActivity activity = open(feature("Evil", "高危", 90, -40, 0.5),
                feature("Cafe", "Suspicious", 45, -60, 2.0),
                feature("Home", "正常", 10, -70, -1));

        assertEquals("3", text(activity, R.id.tvTotal));
        assertEquals("1", text(activity, R.id.tvHighCount));
        assertEquals("1", text(activity, R.id.tvSuspiciousCount));
        assertEquals("1", text(activity, R.id.tvSafeCount));

        ListView list = activity.findViewById(R.id.listViewResult);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Evil", ((TextView) row.findViewById(R.id.tvItemSsid)).getText().toString());
        assertEquals("BSSID：evil:00", ((TextView) row.findViewById(R.id.tvItemBssid)).getText().toString());
        assertEquals("风险等级：高危", ((TextView) row.findViewById(R.id.tvItemRiskLevel)).getText().toString());
        assertEquals("风险分数：90", ((TextView) row.findViewById(R.id.tvItemRiskScore)).getText().toString());
        // A distance of 0.5 metres is formatted with two decimals.
        assertEquals("估算距离：0.50 m", ((TextView) row.findViewById(R.id.tvItemEstimatedDistance)).getText().toString());
        // Each row's background is a GradientDrawable tinted with the colour for its level.
        assertEquals(activity.getColor(R.color.card_high),
                ((GradientDrawable) row.findViewById(R.id.itemRoot).getBackground()).getColor().getDefaultColor());
        View suspicious = list.getAdapter().getView(1, null, list);
        assertEquals("风险等级：可疑", ((TextView) suspicious.findViewById(R.id.tvItemRiskLevel)).getText().toString());
        assertEquals(activity.getColor(R.color.card_suspicious),
                ((GradientDrawable) suspicious.findViewById(R.id.itemRoot).getBackground()).getColor().getDefaultColor());
        View safe = list.getAdapter().getView(2, null, list);
        assertEquals("估算距离：不可用", ((TextView) safe.findViewById(R.id.tvItemEstimatedDistance)).getText().toString());

        activity.findViewById(R.id.btnBack).performClick();
        // Lets 200 of idle time pass before the finish is checked.
        Radio.idle(200);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sortDialogOrdersByRiskRssiAndDistance() {
        ResultActivity activity = open(feature("Near", "正常", 20, -70, 1.0),
                feature("Unknown", "正常", 50, -90, -1),
                feature("Strong", "正常", 10, -40, 3.0));
        ListView list = activity.findViewById(R.id.listViewResult);

        // Each row gives indexes into names for one dialog choice. Choice 0 sorts by risk score,
        // high to low (50, 20, 10). Choice 1 sorts by RSSI, strongest first (-40, -70, -90).
        // Choice 2 sorts by distance, nearest first, with the unavailable -1 placed last (1.0,
        // 3.0, then -1).
        int[][] expected = {{1, 0, 2}, {2, 0, 1}, {0, 2, 1}};
        List<String> names = Arrays.asList("Near", "Unknown", "Strong");
        // Each pass reopens the dialog and re-sorts the order left by the previous pass. Because
        // every key is distinct, the earlier order cannot change the result.
        for (int choice = 0; choice < 3; choice++) {
            activity.findViewById(R.id.btnSort).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
            assertEquals(Arrays.asList(names.get(expected[choice][0]), names.get(expected[choice][1]),
                    names.get(expected[choice][2])), ssids(list));
        }
    }

    @Test
    public void pullToRefreshRescansInPlaceAndKeepsHistory() {
        Radio.grant();
        Radio.hear(Radio.ap("HomeNet", "a4:2b:b0:12:34:56", "[WPA2-PSK-CCMP][ESS]", -52, 2437),
                Radio.ap("Cafe", "a4:2b:b0:12:34:57", "[WPA2-PSK-CCMP][ESS]", -60, 5180));
        // The activity is started from the intent this scan produces, so it opens with two APs of
        // history.
        Intent opened = Radio.scanFromHome();
        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class, opened).setup().get();
        // This second scan is heard after launch. HomeNet moves from -52 to -40, Cafe changes
        // frequency from 5180 to 2412, and New appears for the first time.
        Radio.hear(Radio.ap("HomeNet", "a4:2b:b0:12:34:56", "[WPA2-PSK-CCMP][ESS]", -40, 2437),
                Radio.ap("Cafe", "a4:2b:b0:12:34:57", "[WPA2-PSK-CCMP][ESS]", -60, 2412),
                Radio.ap("New", "a4:2b:b0:12:34:58", "[WPA2-PSK-CCMP][ESS]", -60, 2412));
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefreshResult);
        // Refreshing is switched on by hand, so the final assertion shows that the activity turned
        // it off.
        swipe.setRefreshing(true);

        Radio.pull(swipe);
        Radio.idle(1500);

        ListView list = activity.findViewById(R.id.listViewResult);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("3", text(activity, R.id.tvTotal));
        WifiFeature home = (WifiFeature) list.getAdapter().getItem(0);
        assertEquals(2, home.getScanCount());
        assertFalse(home.isNewBssidFlag());
        // The expected 12.0 is the gap between the two HomeNet readings, -52 and -40.
        assertEquals(12.0, home.getRssiStd(), 0);
        assertTrue(home.isModelUsed());
        // Cafe's move from 5180 to 2412 counts as one channel change.
        assertEquals(1, ((WifiFeature) list.getAdapter().getItem(1)).getChannelChangeCount());
        assertTrue(((WifiFeature) list.getAdapter().getItem(2)).isNewBssidFlag());
        assertEquals(activity.getString(R.string.refresh_success), ShadowToast.getTextOfLatestToast());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void tappingARowOpensItsDetails() {
        ResultActivity activity = open(feature("A", "正常", 10, -70, 5), feature("B", "正常", 20, -60, 3));
        ListView list = activity.findViewById(R.id.listViewResult);

        // Clicks position 1 with id 1, so the second record, B, should be passed on.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        // The started intent must target DetailActivity and carry the tapped record under
        // feature_item.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("B", ((WifiFeature) detail.getSerializableExtra("feature_item")).getSsid());
    }
}
