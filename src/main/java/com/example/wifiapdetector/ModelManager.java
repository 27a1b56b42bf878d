/*
 * Runs a TensorFlow Lite model on one feature row and returns its single output value. The
 * interpreter, mean array and scale array are static and shared by every call. They are loaded
 * together on the first call, and again whenever ModelPrefs names a different model file. The
 * method is synchronized, so a reload and a run never overlap.
 */
package com.example.wifiapdetector;

import android.content.Context;

import org.tensorflow.lite.Interpreter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Runs the model that ModelPrefs names on one feature row from WifiFeature.toModelInput. The
 * model and its normalisation files are read from the app's assets and kept while the selected
 * file name stays the same.
 */
public final class ModelManager {

    private static String loadedModelFile;
    private static Interpreter interpreter;
    private static float[] mean;
    private static float[] scale;

    private ModelManager() {
    }

    /**
     * Normalises each value as (value - mean) / scale and returns the model's single output.
     */
    public static synchronized float runInference(Context context, float[] input) throws Exception {
        String modelFile = ModelPrefs.getModelFileName(context);
        // The mean and scale files are re-read only when the model file name changes.
        if (interpreter == null || !modelFile.equals(loadedModelFile)) {
            // All three assets are read before the old interpreter is closed. If a read throws,
            // the previous model, mean and scale stay in place and the exception goes to the
            // caller.
            float[] newMean = readFloats(context, ModelPrefs.getMeanFileName(context));
            float[] newScale = readFloats(context, ModelPrefs.getScaleFileName(context));
            byte[] model = readAsset(context, modelFile);
            // The Interpreter takes a direct buffer in native byte order. The rewind moves the
            // position back to 0 after the put, so the model bytes are read from the start.
            ByteBuffer buffer = ByteBuffer.allocateDirect(model.length).order(ByteOrder.nativeOrder());
            buffer.put(model).rewind();

            if (interpreter != null) {
                interpreter.close();
            }
            interpreter = new Interpreter(buffer);
            loadedModelFile = modelFile;
            mean = newMean;
            scale = newScale;
        }

        // The row is a batch of one. If the input is longer than mean or scale, the loop throws
        // ArrayIndexOutOfBoundsException. Example: value 5, mean 3 and scale 2 give (5 - 3) / 2 =
        // 1.0.
        float[][] row = new float[1][input.length];
        for (int i = 0; i < input.length; i++) {
            row[0][i] = (input[i] - mean[i]) / scale[i];
        }

        float[][] output = new float[1][1];
        interpreter.run(row, output);
        return output[0][0];
    }

    /**
     * One number a line.
     */
    private static float[] readFloats(Context context, String fileName) throws IOException {
        // Trimming and splitting on any run of whitespace treat spaces, blank lines and line
        // breaks alike. An empty file yields one empty token, which Float.parseFloat rejects with
        // NumberFormatException.
        String[] lines = new String(readAsset(context, fileName), StandardCharsets.UTF_8).trim().split("\\s+");
        float[] result = new float[lines.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = Float.parseFloat(lines[i]);
        }
        return result;
    }

    /**
     * Reads the whole asset in 8 KB chunks. Try-with-resources closes the stream even if a read
     * fails.
     */
    private static byte[] readAsset(Context context, String fileName) throws IOException {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) > 0) {
                out.write(chunk, 0, n);
            }
            return out.toByteArray();
        }
    }
}
