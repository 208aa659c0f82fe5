package unnamed;

/** Stand-in for the HTTP response of a shaded Volley-like library that is not served here. */
public interface ResponseData2 {
}
