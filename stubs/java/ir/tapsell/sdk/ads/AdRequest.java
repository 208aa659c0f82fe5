// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk 4.5.0, not served): one ad request for a zone.
package ir.tapsell.sdk.ads;

import ir.tapsell.sdk.TapsellAdRequestListener;
import ir.tapsell.sdk.models.AdType;

public class AdRequest {
    public TapsellAdRequestListener listener;
    public String zoneId;
    public AdType adType;
    public int cacheType;
    public int sdkPlatform;
}
