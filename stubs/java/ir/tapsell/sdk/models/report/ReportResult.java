// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk 4.5.0, not served): a report gathered on the device, with the settings to keep once it
// is sent.
package ir.tapsell.sdk.models.report;

public class ReportResult {
    private final boolean successful;
    private final String settings;

    public ReportResult(boolean successful, String settings) {
        this.successful = successful;
        this.settings = settings;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public String getSettings() {
        return settings;
    }
}
