/*
 * Shows a single switch for the RTT deep-detection preference. The switch starts from the stored
 * value, and each toggle is written through ThemePrefs at once, with no separate save step.
 * Language and night mode are applied before super.onCreate, and the accent colour tints the back
 * icon and the switch thumb.
 */
package com.example.wifiapdetector;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class RttConfigActivity extends AppCompatActivity {

    private ImageButton btnBack;
    private SwitchCompat switchRttDeepDetect;
    private TextView tvRttDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LanguageHelper.applyLanguage(this);
        ThemePrefs.applySavedNightMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rtt_config);

        UiStyleHelper.applySystemBars(this);

        View rootLayout = findViewById(R.id.rttConfigRootLayout);
        // Adds 16 dp on all four sides on top of the system bar insets; with a 24 px top inset at
        // density 2, the top padding is 24 + 32 = 56 px.
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            int padding = dpToPx(16);
            v.setPadding(padding,
                    insets.top + padding,
                    padding,
                    insets.bottom + padding);
            return windowInsets;
        });

        btnBack = findViewById(R.id.btnRttConfigBack);
        switchRttDeepDetect = findViewById(R.id.switchRttDeepDetect);
        tvRttDesc = findViewById(R.id.tvRttDesc);

        int accent = ThemePrefs.getAccentColorInt(this);
        btnBack.setColorFilter(accent);
        switchRttDeepDetect.setThumbTintList(ColorStateList.valueOf(accent));
        tvRttDesc.setTextColor(getColor(R.color.text_secondary));

        switchRttDeepDetect.setChecked(ThemePrefs.isRttDeepDetectEnabled(this));

        // Saved on each change rather than on leaving the screen, so pressing back keeps the
        // choice.
        switchRttDeepDetect.setOnCheckedChangeListener((buttonView, isChecked) -> {
            ThemePrefs.setRttDeepDetectEnabled(this, isChecked);
        });

        btnBack.setOnClickListener(v -> finish());
    }

    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }
}
