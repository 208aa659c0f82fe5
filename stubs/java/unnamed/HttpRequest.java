package unnamed;

/** Stand-in for the HTTP request of a shaded Volley-like library that is not served here. */
public interface HttpRequest {
}
