package unnamed;

/** Stand-in for an obfuscated registry type of a shaded Volley-like library that is not served here. */
public interface me2 {
}
