package unnamed;

/** Stand-in for a provided component type of the copied dagger factories; the library is not served here. */
public interface HostComponent {
}
