/*
 * Message class whose single dispatch method u answers numbered requests, selected through
 * MessageMethodMap.ordinalMap. The answers are a new instance, a new builder, a descriptor built
 * from an object array, the shared default instance, a lazily created parser, the byte 1, or null.
 * The static block creates the default instance and registers it with ab4.x before any builder can
 * start from it.
 */
package unnamed;

public final class SettingsMessage extends ab4<SettingsMessage, SettingsMessage.SettingsMessageBuilder> implements lc4 {
    public static final SettingsMessage DEFAULT_INSTANCE;
    /**
     * Declared volatile so that a thread reading it outside the lock in u sees a fully constructed
     * parser.
     */
    public static volatile wc4<SettingsMessage> PARSER = null;
    public VideoErrorDetails cacheProviderHeaders_;
    public int connectTimeout_;
    public int retryCount_;
    public long lastUpdateTime_;
    public int readTimeout_;
    public int flags_;
    /**
     * Starts at 1000 in every new instance, unlike the other fields, which start at zero or null.
     */
    public int pollIntervalMs_ = 1000;

    public SettingsMessage() {
    }

    public static final class SettingsMessageBuilder extends ab4.b<SettingsMessage, SettingsMessageBuilder> implements lc4 {
        public SettingsMessageBuilder() {
            // Every builder starts from the one shared default instance.
            super(SettingsMessage.getDefaultInstance());
        }

        /**
         * The argument is ignored, and null is what u passes.
         */
        public SettingsMessageBuilder(MessageMethodMap methodMap) {
            this();
        }
    }

    @Override
    public final Object u(int opCode, Object obj, Object obj2) {
        // opCode is 1-based. A value outside the map's range throws ArrayIndexOutOfBoundsException
        // before the switch runs.
        switch (MessageMethodMap.ordinalMap[opCode - 1]) {
            case 1:
                return new SettingsMessage();
            case 2:
                return new SettingsMessageBuilder(null);
            case 3:
                Object[] objArr = new Object[8];
                objArr[0] = "";
                objArr[1] = "";
                objArr[2] = SettingsMode.verifier();
                objArr[3] = "";
                objArr[4] = "";
                objArr[5] = "";
                objArr[6] = "";
                objArr[7] = "";
                return ab4.v(DEFAULT_INSTANCE, "", objArr);
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                wc4<SettingsMessage> parser = PARSER;
                if (parser == null) {
                    // Double-checked locking: the field is re-read under the class lock, so only
                    // one parser is ever stored even when several threads race.
                    synchronized (SettingsMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new ab4.a<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case 6:
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        SettingsMessage settingsMessage = new SettingsMessage();
        DEFAULT_INSTANCE = settingsMessage;
        ab4.x(SettingsMessage.class, settingsMessage);
    }

    public static SettingsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
