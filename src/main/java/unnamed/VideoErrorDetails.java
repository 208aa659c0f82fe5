/*
 * Protobuf-lite message carrying a video error code, with one DEFAULT_INSTANCE created and
 * registered at class initialization. Message operations are dispatched by number through
 * dynamicMethod, which returns a new message, a Builder, message info, the default instance, a
 * lazily created shared parser, a byte or null. ErrorCode maps numbers 0 to 3 to constants through
 * forNumber.
 */
package unnamed;

public final class VideoErrorDetails extends ProtoMessageLite<VideoErrorDetails, VideoErrorDetails.Builder> implements ProtoMessageOrBuilder {
    public static volatile ProtoParser<VideoErrorDetails> PARSER;
    public static final VideoErrorDetails DEFAULT_INSTANCE;
    public int bitField0_;
    /**
     * Stored as a plain int, so a number with no ErrorCode constant can be held. Convert it with
     * ErrorCode.forNumber, which gives null for such numbers.
     */
    public int errorCode_;

    
    public static final class Builder extends ProtoMessageLite.Builder<VideoErrorDetails, VideoErrorDetails.Builder> implements ProtoMessageOrBuilder {
        
        public Builder() {
            super(VideoErrorDetails.getDefaultInstance());
        }

        /**
         * The argument is ignored. dynamicMethod passes null here.
         */
        public Builder(VideoErrorDetailsSwitchMap switchMap) {
            this();
        }
    }

    public enum ErrorCode implements EnumLite {
        VIDEO_ERROR_CODE_UNSPECIFIED(0),
        OPENGL_RENDERING_FAILED(1),
        CACHE_LOAD_FAILED(2),
        ANDROID_TARGET_API_TOO_LOW(3);
        
        public static final EnumLiteMap<ErrorCode> CONVERTER;
        public final int value;

        public static EnumVerifier getEnumDescriptor() {
            return ErrorCodeVerifier.INSTANCE;
        }

        static {
            CONVERTER = new ErrorCodeMap();
        }

        private ErrorCode(int value) {
            this.value = value;
        }

        @Override
        public final int getNumber() {
            return this.value;
        }

        /**
         * Unknown numbers give null, not an exception. For example, 3 gives
         * ANDROID_TARGET_API_TOO_LOW, while 4 or -1 give null, so callers must check.
         */
        public static ErrorCode forNumber(int number) {
            if (number == 0) {
                return VIDEO_ERROR_CODE_UNSPECIFIED;
            }
            if (number == 1) {
                return OPENGL_RENDERING_FAILED;
            }
            if (number == 2) {
                return CACHE_LOAD_FAILED;
            }
            if (number != 3) {
                return null;
            }
            return ANDROID_TARGET_API_TOO_LOW;
        }

        @Override
        public final String toString() {
            // Produces a string such as <unnamed.VideoErrorDetails$ErrorCode@1b6d3586 number=2
            // name=CACHE_LOAD_FAILED>. The hex part is the identity hash and differs between runs.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("<");
            stringBuilder.append(ErrorCode.class.getName());
            stringBuilder.append('@');
            stringBuilder.append(Integer.toHexString(System.identityHashCode(this)));
            stringBuilder.append(" number=");
            stringBuilder.append(this.value);
            stringBuilder.append(" name=");
            stringBuilder.append(name());
            stringBuilder.append('>');
            return stringBuilder.toString();
        }
    }

    public static VideoErrorDetails getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        // Registered under this class so lookups by class find the same object that
        // getDefaultInstance returns. The Builder constructor depends on it already being set.
        VideoErrorDetails videoErrorDetails = new VideoErrorDetails();
        DEFAULT_INSTANCE = videoErrorDetails;
        ProtoMessageLite.registerDefaultInstance(VideoErrorDetails.class, videoErrorDetails);
    }

    // Performs the message operation selected by the method number.
    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        // method is shifted down by one to index methodCases, whose entry picks the case. An index
        // outside the array throws ArrayIndexOutOfBoundsException, and an unmapped case throws
        // UnsupportedOperationException. arg0 and arg1 are unused in every case.
        switch (VideoErrorDetailsSwitchMap.methodCases[method - 1]) {
            case 1:
                return new VideoErrorDetails();
            case 2:
                return new Builder(null);
            case 3:
                return ProtoMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ErrorCode.getEnumDescriptor()});
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                // The volatile PARSER is read once without locking, then checked again under the
                // class lock, so concurrent first calls create only one parser.
                ProtoParser parser = PARSER;
                if (parser == null) {
                    synchronized (VideoErrorDetails.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new ProtoMessageLite.DefaultInstanceParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case 6:
                return Byte.valueOf((byte) 1);
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
