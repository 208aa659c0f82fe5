/*
 * Keeps three parallel lists of names, primary keys and secondary keys, ordered by primary key and
 * then by secondary key as points are inserted, and build passes the builder to SortedPoints. Each
 * insert adds to all three lists at the same index, which keeps them the same length and aligned
 * so that one index describes one point.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class SortedPointsBuilder {

    public final List<String> names = new ArrayList<>();
    public final List<Double> secondaryKeys = new ArrayList<>();
    public final List<Double> primaryKeys = new ArrayList<>();

    public static List getSecondaryKeys(final SortedPointsBuilder b)
    {
        return b.secondaryKeys;
    }

    public static List getNames(final SortedPointsBuilder b)
    {
        return b.names;
    }

    public static List getPrimaryKeys(final SortedPointsBuilder b)
    {
        return b.primaryKeys;
    }

    /**
     * A linear scan finds the first existing point that sorts after the new one, and ties go after
     * existing entries, so insertion order holds among equal keys. For example, with (1,5) and
     * (2,0) present, inserting (1,7) passes index 0, stops at index 1 and lands between them. A
     * NaN primary key fails both comparisons and always goes to the end.
     */
    public final SortedPointsBuilder insert(String point, double primary, double secondary) {

        int insertPosition = 0;
        while (insertPosition < names.size()) {
            double existingPrimary = primaryKeys.get(insertPosition).doubleValue();
            double existingSecondary = secondaryKeys.get(insertPosition).doubleValue();
            if (primary < existingPrimary || (existingPrimary == primary && secondary < existingSecondary)) {
                break;
            }
            insertPosition++;
        }
        names.add(insertPosition, point);
        primaryKeys.add(insertPosition, primary);
        secondaryKeys.add(insertPosition, secondary);
        return this;
    }

    public final SortedPoints build()
    {
        return new SortedPoints(this);
    }
}
