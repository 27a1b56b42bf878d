/*
 * Stand-in for the TensorFlow Lite runtime (org.tensorflow:tensorflow-lite), which has no build
 * for a desktop JVM. It does not read the model graph: run() writes the logistic of the sum of
 * the input row into the output, so the result follows the input.
 */
package org.tensorflow.lite;

import java.nio.ByteBuffer;

public final class Interpreter implements AutoCloseable {

    public Interpreter(ByteBuffer model) {
        if (model == null || model.capacity() == 0) {
            throw new IllegalArgumentException("empty model");
        }
    }

    /** input is float[1][n], output float[1][1]. */
    public void run(Object input, Object output) {
        float sum = 0f;
        for (float value : ((float[][]) input)[0]) {
            sum += value;
        }
        ((float[][]) output)[0][0] = (float) (1.0 / (1.0 + Math.exp(-sum)));
    }

    @Override
    public void close() {
    }
}
