package unnamed;

import android.content.Context;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/** Stand-in for the Google Mobile Ads SDK's internal web-response builder; no ads SDK is served here. */
public final class WebResponses {
    public static WebResourceResponse createResponse(Context context, String version, String content) {
        byte[] bytes = content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8);
        return new WebResourceResponse("application/javascript", "UTF-8", new ByteArrayInputStream(bytes));
    }
}
