package unnamed;

/**
 * Holds a pair of values that can be swapped, with optional saved values that
 * take precedence over the defaults.
 */
public class ToggleValuePair {
    /**
     * The current first value.
     */
    public int firstValue = 0;

    /**
     * The current second value.
     */
    public int secondValue = 0;

    /**
     * The first value stored by the last {@link #setSaved} call.
     */
    public int savedFirst = Integer.MIN_VALUE;

    /**
     * The second value stored by the last {@link #setSaved} call.
     */
    public int savedSecond = Integer.MIN_VALUE;

    /**
     * The first value stored by {@link #setDefaults}.
     */
    public int defaultFirst = 0;

    /**
     * The second value stored by {@link #setDefaults}.
     */
    public int defaultSecond = 0;

    /**
     * Specifies if {@link #firstValue} is in {@link #secondValue}'s position and
     * vice-versa.
     */
    public boolean swapped = false;

    /**
     * Specifies whether {@link #setSaved} was called since the last {@link #setDefaults} call.
     */
    public boolean hasSaved = false;

    /**
     * Returns {@link #secondValue} if swapped is true and {@link #firstValue} otherwise.
     */
    public int getFirst() {
        // The swap is applied on read: while swapped the first value sits in secondValue's
        // position, as setSaved put it there.
        return swapped ? secondValue : firstValue;
    }

    /**
     * Returns the current first value.
     */
    public int getRawFirst() {
        return firstValue;
    }

    /**
     * Returns the current second value.
     */
    public int getRawSecond() {
        return secondValue;
    }

    /**
     * Returns {@link #firstValue} if swapped is true and {@link #secondValue} otherwise.
     */
    public int getSecond() {
        return swapped ? firstValue : secondValue;
    }

    /**
     * Sets default values which get used if calls to {@link #setSaved} are missing for either of the
     * parameters.
     * <p>
     * A value parameter equal to {@link Integer#MIN_VALUE} leaves the corresponding values unchanged.
     */
    public void setDefaults(int value1, int value2) {
        // Cleared so a later setSwapped ignores values saved before these defaults and recomputes
        // from the defaults alone.
        hasSaved = false;

        // Integer.MIN_VALUE means "absent". For example, setDefaults(Integer.MIN_VALUE, 5) keeps
        // defaultFirst and firstValue and sets both second fields to 5.
        if (value1 != Integer.MIN_VALUE) {
            this.defaultFirst = value1;
            this.firstValue = value1;
        }

        if (value2 != Integer.MIN_VALUE) {
            this.defaultSecond = value2;
            this.secondValue = value2;
        }
    }

    /**
     * Sets whether the first and second values be swapped.
     */
    public void setSwapped(boolean swapped) {
        // Setting the current state again is a no-op, so values applied by setSaved are not
        // recomputed.
        if (swapped == this.swapped) {
            return;
        }

        this.swapped = swapped;
        // The raw values are rebuilt from saved or default values instead of being exchanged.
        // Without saved values, both revert to the defaults in either state.
        if (this.hasSaved) {
            if (swapped) {
                // An absent saved value falls back to the default for its own raw slot. For
                // example, with saved (3, MIN) and defaults (1, 2), swapping gives firstValue 1
                // and secondValue 3.
                firstValue = (savedSecond == Integer.MIN_VALUE) ? defaultFirst : savedSecond;
                secondValue = (savedFirst == Integer.MIN_VALUE) ? defaultSecond : savedFirst;
            } else {
                firstValue = (savedFirst == Integer.MIN_VALUE) ? defaultFirst : savedFirst;
                secondValue = (savedSecond == Integer.MIN_VALUE) ? defaultSecond : savedSecond;
            }
        } else {
            firstValue = defaultFirst;
            secondValue = defaultSecond;
        }
    }

    /**
     * Stores the saved values and applies them according to the current swap state.
     * If either of the value arguments is {@link Integer#MIN_VALUE}, that value is not applied
     * and the default is used instead when swapping.
     */
    public void setSaved(int firstField, int secondField) {
        // Stored even when Integer.MIN_VALUE so setSwapped can tell which side was absent.
        this.savedFirst = firstField;
        this.savedSecond = secondField;
        hasSaved = true;

        if (swapped) {
            // An absent value leaves the current raw value untouched here, whereas setSwapped
            // replaces it with the default.
            if (secondField != Integer.MIN_VALUE) {
                this.firstValue = secondField;
            }

            if (firstField != Integer.MIN_VALUE) {
                this.secondValue = firstField;
            }
        } else {
            if (firstField != Integer.MIN_VALUE) {
                this.firstValue = firstField;
            }

            if (secondField != Integer.MIN_VALUE) {
                this.secondValue = secondField;
            }
        }
    }
}
