// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk 4.5.0, not served): the handle of one vendor API call, as its callbacks receive
// it (the stand-in answers at once, so there is nothing to cancel).
package unnamed;

public final class ApiCall<T> {
    public final String path;

    public ApiCall(String path) {
        this.path = path;
    }
}
