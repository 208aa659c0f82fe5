/*
 * Maps an input in the range 0 to 1 onto a curve given by evenly spaced samples, blending linearly
 * between the two samples around the input; inputs at or past either end clamp to 0 or 1.
 */
package unnamed;

import android.view.animation.Interpolator;

public abstract class LookupInterpolator implements Interpolator {
    public final float[] values;
    public final float step;

    public LookupInterpolator(float[] values) {
        this.values = values;

        // distance between two adjacent lookup values on the input axis
        step = 1.f / (values.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1.f) {
            return 1.f;
        } else if (input <= 0.f) {
            return 0;
        } else {
            // With five values, step is 0.25; input 0.6 gives position 2 and weight 0.4 between
            // values[2] and values[3]; the min keeps position + 1 inside the array.
            int position = Math.min((int) (input * (values.length - 1)), values.length - 2);
            float quantized = position * step;
            float difference = input - quantized;
            float weight = difference / step;
            return values[position] + weight * (values[position + 1] - values[position]);
        }
    }
}
