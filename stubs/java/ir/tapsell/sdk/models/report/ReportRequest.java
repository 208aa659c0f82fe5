// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk 4.5.0, not served): a report of the device's in-app purchases sent to the vendor API.
package ir.tapsell.sdk.models.report;

import java.util.Map;

public class ReportRequest {
    public Map<String, String> deviceInfo;
    public String reportData;

    public void setDeviceInfo(Map<String, String> deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setReportData(String reportData) {
        this.reportData = reportData;
    }
}
