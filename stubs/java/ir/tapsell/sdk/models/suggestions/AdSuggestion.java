// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk 4.5.0, not served): one ad served for a zone: its ids, time to live, type, content and
// whether it was shown.
package ir.tapsell.sdk.models.suggestions;

import ir.tapsell.sdk.models.AdType;

import java.io.Serializable;
import java.util.UUID;

public class AdSuggestion implements Serializable {
    private final UUID id = UUID.randomUUID();
    private final UUID suggestionId = UUID.randomUUID();
    private final Long ttl;
    private final AdDetails adDetails;
    private final AdContent adContent;
    private boolean shown;

    public AdSuggestion(AdType adType, Long ttl, boolean supported) {
        this.ttl = ttl;
        this.adDetails = new AdDetails(adType);
        this.adContent = new AdContent(supported);
    }

    public UUID getId() {
        return id;
    }

    public UUID getSuggestionId() {
        return suggestionId;
    }

    public Long getTtl() {
        return ttl;
    }

    public synchronized boolean isShown() {
        return shown;
    }

    public synchronized void markShown() {
        shown = true;
    }

    public AdDetails getAdDetails() {
        return adDetails;
    }

    public AdContent getAdContent() {
        return adContent;
    }

    public static class AdDetails implements Serializable {
        private final AdType adType;

        AdDetails(AdType adType) {
            this.adType = adType;
        }

        public AdType getAdType() {
            return adType;
        }
    }

    public static class AdContent implements Serializable {
        private final boolean supported;

        AdContent(boolean supported) {
            this.supported = supported;
        }

        public boolean isSupported() {
            return supported;
        }
    }
}
