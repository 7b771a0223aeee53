/*
 * Maps an animation fraction through evenly spaced table samples by linear interpolation,
 * returning exactly 0 or 1 at or beyond the ends.
 */
package app.animation;

import android.view.animation.Interpolator;

public abstract class ArrayInterpolator implements Interpolator {
    //region properties
    public final float[] values;
    public final float step;
    //endregion

    public ArrayInterpolator(float[] values) {
        this.values = values;
        this.step = 1.0F / (values.length - 1);
    }

    @Override
    public final float getInterpolation(float input) {
        if (input >= 1.0F) {            return 1.0F;
        } else {
            if (input <= 0.0F) {                return 0.0F;
            } else {
                // blend between the two table entries around input
                int i = (int) ((this.values.length - 1) * input);
                i = Math.min(i, this.values.length - 2);
                // Example with 5 entries: step is 0.25, so input 0.6 gives i 2 and weight 0.4, and
                // the result is values[2] plus 0.4 of the gap to values[3].
                return (this.values[i + 1] - this.values[i]) * ((input - i * this.step) / this.step) + this.values[i];
            }
        }
    }
}
