// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk 4.5.0, not served): its vendor API. The stand-in ad network has no remote side: a
// config is given for any non-empty SDK key (reporting off), reports are accepted, crash reports are written to
// the log.
package ir.tapsell.sdk.network.api;

import android.content.Context;

import ir.tapsell.sdk.logger.Logger;
import ir.tapsell.sdk.models.report.ReportRequest;
import ir.tapsell.sdk.models.report.ReportResult;
import ir.tapsell.sdk.models.responses.ApiError;
import ir.tapsell.sdk.models.responses.ConfigResponse;
import ir.tapsell.sdk.network.ApiCallback;
import unnamed.ApiCall;

public final class ApiService {
    private ApiService() {
    }

    public static void getConfig(String sdkKey, ApiCallback<ConfigResponse, ApiError> callback) {
        ApiCall<ConfigResponse> call = new ApiCall<>("config");
        if (sdkKey == null || sdkKey.isEmpty()) callback.onApiError(call, new ApiError("Invalid SDK key"));
        else callback.onSuccess(call, new ConfigResponse(false, null));
    }

    public static void sendReport(ReportResult report, ApiCallback<Void, ApiError> callback) {
        callback.onSuccess(new ApiCall<>("report"), null);
    }

    public static void sendReport(ReportRequest report, ApiCallback<Void, ApiError> callback) {
        callback.onSuccess(new ApiCall<>("report"), null);
    }

    public static void sendCrashReport(Context context, Throwable throwable) {
        Logger.log("ApiService", "crash report", throwable);
    }
}
