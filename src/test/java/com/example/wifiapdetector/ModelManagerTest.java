/*
 * Reads the mean and scale assets that ModelPrefs names and checks they match the length of
 * WifiFeature's model input. It then builds two inputs from those values and compares
 * ModelManager.runInference with fixed expected outputs.
 */
package com.example.wifiapdetector;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;

@RunWith(RobolectricTestRunner.class)
public class ModelManagerTest {

    private final Context context = Radio.app();

    private float[] asset(String name) throws Exception {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(name)))) {
            // Blank lines are dropped and each line is trimmed, which matches ModelManager's
            // whitespace split for one-number-a-line files.
            return toFloats(reader.lines().filter(l -> !l.isBlank()).toArray(String[]::new));
        }
    }

    private static float[] toFloats(String[] lines) {
        float[] values = new float[lines.length];
        for (int i = 0; i < lines.length; i++) {
            values[i] = Float.parseFloat(lines[i].trim());
        }
        return values;
    }

    @Test
    public void normalisesEachValueByTheFilesThatModelPrefsNames() throws Exception {
        float[] mean = asset(ModelPrefs.getMeanFileName(context));
        float[] scale = asset(ModelPrefs.getScaleFileName(context));
        assertEquals(new WifiFeature().toModelInput().length, mean.length);
        assertEquals(mean.length, scale.length);

        // value i one step of its own scale above (or below) its own mean: the row sums to 0
        float[] balanced = new float[mean.length];
        float[] high = new float[mean.length];
        for (int i = 0; i < mean.length; i++) {
            // Each value normalises to exactly +0.1 or -0.1 in turn: (mean + 0.1 * scale - mean) /
            // scale = 0.1.
            balanced[i] = mean[i] + (i % 2 == 0 ? 1 : -1) * scale[i] * 0.1f;
            // Each value normalises to 0.2. The expected output below is 1 / (1 + e^-2), about
            // 0.881.
            high[i] = mean[i] + scale[i] * 0.2f;
        }
        assertEquals(0.5f, ModelManager.runInference(context, balanced), 1e-4);
        assertEquals(1 / (1 + Math.exp(-2)), ModelManager.runInference(context, high), 1e-4);
    }
}
