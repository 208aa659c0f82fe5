// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk 4.5.0, not served): the result of an in-app billing call (0 = OK).
package ir.tapsell.sdk.billing;

public class BillingResult {
    private final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "BillingResult: " + message + " (" + response + ")";
    }
}
