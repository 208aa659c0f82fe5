/*
 * Immutable value pairing client info with a source type. It is built through the AutoValue
 * builder, and the generated AutoValue_AutoValueSource class supplies the implementation along
 * with equals and hashCode. build throws if either property was not set, since neither is marked
 * nullable.
 */
package unnamed;

import com.google.android.datatransport.cct.internal.AndroidClientInfo;
import com.google.auto.value.AutoValue;

@AutoValue
public abstract class AutoValueSource {

    public abstract AndroidClientInfo getSource();
    public abstract AutoValueSource.SourceType getType();
    public static Builder builder()
    {
        return new AutoValue_AutoValueSource.Builder();
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract AutoValueSource.Builder setSource(AndroidClientInfo source);
        public abstract AutoValueSource.Builder setType(AutoValueSource.SourceType type);
        public abstract AutoValueSource build();
    }

    public enum SourceType {
        UNKNOWN(0),
        ANDROID_FIREBASE(23);

       SourceType(int value)
        {
        }
    }
}
