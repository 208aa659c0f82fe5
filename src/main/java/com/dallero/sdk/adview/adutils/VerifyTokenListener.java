/*
 * Callback that verifyToken hands to TokenRequests to report a TokenResult.
 */
package com.dallero.sdk.adview.adutils;

public interface VerifyTokenListener {
    enum TokenResult {
        TOKEN_NOT_FOUND,
        TOKEN_EXPIRED,
        NOT_USED,
        SUCCESS,
        INTERNAL_ERROR;

        TokenResult() {

        }
    }

    void onTokenVerified(TokenResult result);
}
