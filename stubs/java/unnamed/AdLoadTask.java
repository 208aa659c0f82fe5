package unnamed;

/** Stand-in for the Google Mobile Ads SDK's internal ad-load task; no ads SDK is served here. */
public class AdLoadTask {
    public final AdLoadManager owner;

    public AdLoadTask(AdLoadManager owner) {
        this.owner = owner;
    }
}
