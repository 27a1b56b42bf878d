/*
 * Stores which model the user selected in a private preferences file and maps that choice to asset
 * file names. The stored string is matched against the MODEL_ constants, and a missing or
 * unrecognised value falls back to the temporal model file.
 */
package com.example.wifiapdetector;

import android.content.Context;
import android.content.SharedPreferences;

public class ModelPrefs {

    private static final String PREF_NAME = "model_prefs";
    private static final String KEY_MODEL_TYPE = "key_model_type";

    /**
     * Values stored under KEY_MODEL_TYPE and matched by the switch statements below.
     */
    public static final String MODEL_AWID = "awid";
    public static final String MODEL_AWID_CLSR = "awid_clsr";
    public static final String MODEL_UJI = "uji";
    public static final String MODEL_FUSION = "fusion";
    public static final String MODEL_APP_TEMPORAL = "app_temporal";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void setSelectedModel(Context context, String modelType) {
        // apply() updates the in-memory value at once and writes to disk in the background;
        // storing null removes the key, so the next read returns the default.
        getPrefs(context).edit().putString(KEY_MODEL_TYPE, modelType).apply();
    }

    public static String getSelectedModel(Context context) {
        return getPrefs(context).getString(
                KEY_MODEL_TYPE,
                MODEL_APP_TEMPORAL
        );
    }

    public static String getModelFileName(Context context) {
        String type = getSelectedModel(context);

        // The value is not null here because getString returns the default for a missing key; any
        // unknown string reaches the default branch.
        switch (type) {
            case MODEL_AWID:
                return "model_awid.tflite";

            case MODEL_AWID_CLSR:
                return "model_awid_clsr.tflite";

            case MODEL_UJI:
                return "model_uji.tflite";

            case MODEL_FUSION:
                return "model_fusion.tflite";

            case MODEL_APP_TEMPORAL:
            default:
                return "app_wifi_temporal_model_10d_v2.tflite";
        }
    }

    /**
     * Every selection, including unknown ones, resolves to the same mean file, and the scale file
     * below behaves the same way.
     */
    public static String getMeanFileName(Context context) {
        String type = getSelectedModel(context);

        switch (type) {
            case MODEL_APP_TEMPORAL:
                return "app_wifi_temporal_model_10d_v2_mean.txt";

            default:
                return "app_wifi_temporal_model_10d_v2_mean.txt";
        }
    }

    public static String getScaleFileName(Context context) {
        String type = getSelectedModel(context);

        switch (type) {
            case MODEL_APP_TEMPORAL:
                return "app_wifi_temporal_model_10d_v2_scale.txt";

            default:
                return "app_wifi_temporal_model_10d_v2_scale.txt";
        }
    }
}
