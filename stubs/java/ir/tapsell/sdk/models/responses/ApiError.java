// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk 4.5.0, not served): an error answer of the vendor API.
package ir.tapsell.sdk.models.responses;

public class ApiError {
    public final String message;

    public ApiError(String message) {
        this.message = message;
    }
}
