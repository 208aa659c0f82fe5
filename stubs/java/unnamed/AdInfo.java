package unnamed;

/** Stand-in for the Google Mobile Ads SDK's internal GASS app-info message; no ads SDK is served here. */
public final class AdInfo {
    public final String value;

    public AdInfo(String value) {
        this.value = value;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public String value = "";

        public Builder setValue(String value) {
            this.value = value;
            return this;
        }

        public AdInfo V() {
            return new AdInfo(value);
        }
    }
}
