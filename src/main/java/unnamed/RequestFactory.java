/*
 * Builds an AdInfo by running an AdInfoTask for the given context, URL and assets file name and
 * blocking on getResult with a limit of 5000.
 */
package unnamed;

import android.content.Context;

public final class RequestFactory {
    public static AdInfo createRequest(Context context,
                                       String applicationUrl,
                                       String assetsFileName)
    {
        return new AdInfoTask(context, applicationUrl, assetsFileName)
                .getResult(5000);
    }
}
