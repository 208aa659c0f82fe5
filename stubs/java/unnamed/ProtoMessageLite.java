package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for protobuf-lite's GeneratedMessageLite (shaded in the Google Mobile Ads SDK); neither is served here. */
public abstract class ProtoMessageLite<M, B> {
    public static final Map<Class<?>, Object> DEFAULT_INSTANCES = new ConcurrentHashMap<>();

    public abstract Object dynamicMethod(int method, Object arg0, Object arg1);

    public static Object newMessageInfo(Object defaultInstance, String info, Object[] objects) {
        // Packs the three arguments into a plain Object array, whereas protobuf-lite wraps them in
        // a RawMessageInfo.
        return new Object[] {defaultInstance, info, objects};
    }

    public static <T> void registerDefaultInstance(Class<T> type, T defaultInstance) {
        DEFAULT_INSTANCES.put(type, defaultInstance);
    }

    public static class Builder<M, B> {
        public final M defaultInstance;

        public Builder(M defaultInstance) {
            this.defaultInstance = defaultInstance;
        }
    }

    public static final class DefaultInstanceParser<M> implements ProtoParser<M> {
        public final M defaultInstance;

        public DefaultInstanceParser(M defaultInstance) {
            this.defaultInstance = defaultInstance;
        }
    }
}
