package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Google Mobile Ads SDK's internal sorted point lists; no ads SDK is served here. */
public final class SortedPoints {
    public final List<String> names;
    public final List<Double> primaryKeys;
    public final List<Double> secondaryKeys;

    public SortedPoints(SortedPointsBuilder builder) {
        this.names = new ArrayList<String>(SortedPointsBuilder.getNames(builder));
        this.primaryKeys = new ArrayList<Double>(SortedPointsBuilder.getPrimaryKeys(builder));
        this.secondaryKeys = new ArrayList<Double>(SortedPointsBuilder.getSecondaryKeys(builder));
    }
}
