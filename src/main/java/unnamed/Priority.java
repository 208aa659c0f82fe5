/*
 * Three priority levels, each holding a float multiplier that runs from 0.5 for LOW to 1.5 for
 * HIGH.
 */
package unnamed;

public enum  Priority {

    LOW(0.5f),
    NORMAL(1f),
    HIGH(1.5f);

    public final float multiplier;

    Priority(float multiplier){
        this.multiplier = multiplier;
    }

    public float getMultiplier() {
        return multiplier;
    }
}
