package unnamed;

/** Stand-in for a request message of an unidentified library that is not served here. */
public final class RequestMessage {
    public final RequestSource source;

    public RequestMessage(RequestSource source) {
        this.source = source;
    }

    public static final class Builder {
        private RequestSource source;

        public Builder setSource(RequestSource source) {
            this.source = source;
            return this;
        }

        public RequestMessage build() {
            return new RequestMessage(source);
        }
    }
}
