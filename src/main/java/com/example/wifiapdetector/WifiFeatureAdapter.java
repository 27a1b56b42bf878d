/*
 * Binds a list of WifiFeature scan results to list rows, one card per network. getView inflates
 * item_wifi_feature only when no recycled row is passed, caches its views in a ViewHolder stored
 * as the row's tag, and then fills in the SSID, BSSID, risk level, score and estimated distance.
 * The risk level string may arrive in Chinese or English. It is mapped to a localized label, a
 * text color and a card background color, and any unrecognized value is treated as safe. The list
 * is kept as passed in, not copied.
 */
package com.example.wifiapdetector;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Locale;

/**
 * WiFi 扫描结果适配器。
 */
public class WifiFeatureAdapter extends BaseAdapter {

    private final Context context;
    private final List<WifiFeature> dataList;
    private final LayoutInflater inflater;

    public WifiFeatureAdapter(Context context, List<WifiFeature> dataList) {
        this.context = context;
        this.dataList = dataList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list shows nothing.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so row 3 has id 3.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            // attachToRoot is false because the list view adds the row itself, while passing
            // parent still lets the layout's own parameters apply.
            convertView = inflater.inflate(R.layout.item_wifi_feature, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.itemRoot = convertView.findViewById(R.id.itemRoot);
            viewHolder.tvSsid = convertView.findViewById(R.id.tvItemSsid);
            viewHolder.tvBssid = convertView.findViewById(R.id.tvItemBssid);
            viewHolder.tvRiskLevel = convertView.findViewById(R.id.tvItemRiskLevel);
            viewHolder.tvRiskScore = convertView.findViewById(R.id.tvItemRiskScore);
            viewHolder.tvEstimatedDistance = convertView.findViewById(R.id.tvItemEstimatedDistance);
            // The holder rides on the view's tag so that a recycled row skips the findViewById
            // lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        WifiFeature wifiFeature = dataList.get(position);

        String showSsid = wifiFeature.getSsid();
        // Null, empty or whitespace-only SSIDs are shown with the short hidden-network placeholder
        // instead.
        if (showSsid == null || showSsid.trim().isEmpty()) {
            showSsid = context.getString(R.string.hidden_ssid_short);
        }

        String riskLevelText = getLocalizedRiskLevel(wifiFeature.getRiskLevel());

        viewHolder.tvSsid.setText(showSsid);
        viewHolder.tvBssid.setText(context.getString(R.string.item_bssid_format, wifiFeature.getBssid()));
        viewHolder.tvRiskLevel.setText(context.getString(R.string.item_risk_level_format, riskLevelText));
        viewHolder.tvRiskScore.setText(context.getString(R.string.item_risk_score_format, wifiFeature.getRiskScore()));

        String distanceText;
        // A distance of zero or less means there is no estimate, so not_available is shown;
        // otherwise it is formatted to two decimals in the device locale, so 3.456 becomes "3.46
        // m".
        if (wifiFeature.getEstimatedDistanceMeters() > 0) {
            distanceText = String.format(
                    Locale.getDefault(),
                    "%.2f m",
                    wifiFeature.getEstimatedDistanceMeters()
            );
        } else {
            distanceText = context.getString(R.string.not_available);
        }
        viewHolder.tvEstimatedDistance.setText(
                context.getString(R.string.item_estimated_distance_format, distanceText)
        );

        int riskColor;
        int cardColor;

        // The Chinese and English spellings of each level share a branch, matching
        // getLocalizedRiskLevel, and any other value falls to the safe colors.
        switch (wifiFeature.getRiskLevel()) {
            case "高危":
            case "High Risk":
                riskColor = ContextCompat.getColor(context, R.color.risk_high);
                cardColor = ContextCompat.getColor(context, R.color.card_high);
                break;
            case "可疑":
            case "Suspicious":
                riskColor = ContextCompat.getColor(context, R.color.risk_suspicious);
                cardColor = ContextCompat.getColor(context, R.color.card_suspicious);
                break;
            default:
                riskColor = ContextCompat.getColor(context, R.color.risk_safe);
                cardColor = ContextCompat.getColor(context, R.color.card_safe);
                break;
        }

        viewHolder.tvRiskLevel.setTextColor(riskColor);

        // A new drawable is made on each bind so one row's background color never carries over to
        // a recycled row; the 22 dp corner radius is converted for screen density.
        GradientDrawable cardDrawable = new GradientDrawable();
        cardDrawable.setCornerRadius(dpToPx(22));
        cardDrawable.setColor(cardColor);
        viewHolder.itemRoot.setBackground(cardDrawable);

        return convertView;
    }

    /**
     * Maps the raw level in either language to the current locale's string resource; null or
     * unknown input yields the safe label.
     */
    private String getLocalizedRiskLevel(String rawRiskLevel) {
        if ("高危".equals(rawRiskLevel) || "High Risk".equals(rawRiskLevel)) {
            return context.getString(R.string.risk_level_high);
        }
        if ("可疑".equals(rawRiskLevel) || "Suspicious".equals(rawRiskLevel)) {
            return context.getString(R.string.risk_level_suspicious);
        }
        return context.getString(R.string.risk_level_safe);
    }

    private float dpToPx(int dp) {
        // For example, 22 dp at density 2.0 gives 44 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Holds the row's views, found once at inflation and reused on every rebind.
     */
    static class ViewHolder {
        LinearLayout itemRoot;
        TextView tvSsid;
        TextView tvBssid;
        TextView tvRiskLevel;
        TextView tvRiskScore;
        TextView tvEstimatedDistance;
    }
}
