package unnamed;

/** Stand-in for a result value of an unidentified library that is not served here. */
public final class Result {
    public final String id;
    public final String name;
    public final long duration;

    public Result(String id, String name, long duration) {
        this.id = id;
        this.name = name;
        this.duration = duration;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String id;
        private String name;
        private long duration;

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Result build() {
            return new Result(id, name, duration);
        }
    }
}
