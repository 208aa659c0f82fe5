package unnamed;

/** Stand-in for protobuf-lite's Internal.EnumLite; protobuf is not served here. */
public interface EnumLite {
    int getNumber();
}
