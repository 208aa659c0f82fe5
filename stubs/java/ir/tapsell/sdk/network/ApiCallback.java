// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk 4.5.0, not served): the callback of a vendor API call.
package ir.tapsell.sdk.network;

import unnamed.ApiCall;

public interface ApiCallback<T, E> {
    void onSuccess(ApiCall<T> call, T result);

    void onFailure(ApiCall<T> call, Throwable t);

    void onApiError(ApiCall<T> call, E error);
}
