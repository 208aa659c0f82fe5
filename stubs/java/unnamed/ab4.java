package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for an obfuscated copy of protobuf-lite's GeneratedMessageLite (shaded in the Google
 * Mobile Ads SDK); neither is served here.
 */
public abstract class ab4<M, B> {
    public static final Map<Class<?>, Object> DEFAULT_INSTANCES = new ConcurrentHashMap<>();

    public abstract Object u(int method, Object arg0, Object arg1);

    public static Object v(Object defaultInstance, String info, Object[] objects) {
        return new RawMessageInfo(defaultInstance, info, objects);
    }

    public static <T> void x(Class<T> type, T defaultInstance) {
        DEFAULT_INSTANCES.put(type, defaultInstance);
    }

    public static final class RawMessageInfo {
        public final Object defaultInstance;
        public final String info;
        public final Object[] objects;

        /**
         * Only stores its arguments; protobuf's constructor also reads flags from info.
         */
        public RawMessageInfo(Object defaultInstance, String info, Object[] objects) {
            this.defaultInstance = defaultInstance;
            this.info = info;
            this.objects = objects;
        }
    }

    public static class b<M, B> {
        public final M defaultInstance;

        /**
         * Only keeps the instance; protobuf's Builder also makes a mutable message.
         */
        public b(M defaultInstance) {
            this.defaultInstance = defaultInstance;
        }
    }

    public static final class a<M> implements wc4<M> {
        public final M defaultInstance;

        public a(M defaultInstance) {
            this.defaultInstance = defaultInstance;
        }
    }
}
