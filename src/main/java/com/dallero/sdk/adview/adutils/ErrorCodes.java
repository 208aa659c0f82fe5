/*
 * Translates four-digit status codes into message strings and response categories. The thousands
 * digit picks the category: 2 success, 3 system, 4 user, 5 client. serverCodeMapper hands the code
 * to the matching helper, which switches on the last three digits. For example, 4003 gives
 * category 4, then userError sees 3 and returns "NO Ad READY". Unmatched categories, and unmatched
 * remainders in the system, user and client helpers, yield "UNKNOWN MESSAGE".
 */
package com.dallero.sdk.adview.adutils;

public class ErrorCodes {
    /**
     * These values equal the thousands digit that serverResponseType returns for each category.
     */
    public static final int RESPONSE_CLIENT_ERROR = 5;
    public static final int RESPONSE_SUCCESS = 2;
    public static final int RESPONSE_SYSTEM_ERROR = 3;
    public static final int RESPONSE_UNKNOWN = -1;
    public static final int RESPONSE_USER_ERROR = 4;
    public static final String SUCCESS_MESSEGE = "SUCCESS";
    public static final String AD_IS_VALID = "CHECK VALID";
    public static final String AD_REFERENCE_ERROR = "AD_REFERENCE_ERROR";
    public static final String AD_UNIT_DISABLED = "AD_UNIT_DISABLED";
    public static final String AD_UNIT_NOT_FOUND = "AD_UNIT_NOT_FOUND";
    public static final String APPLICATION_NOT_FOUND = "APPLICATION_NOT_FOUND";
    public static final String BAD_REQUEST = "BAD REQUEST";
    /**
     * Each CODE_ value decodes through serverCodeMapper by its thousands digit and its remainder.
     */
    public static final int CODE_HAS_INTERNET_ACCESS = 5001;
    public static final int CODE_NO_AD_AVAILABLE = 4002;
    public static final int CODE_NO_AD_READY = 4003;
    public static final int CODE_NO_INTERNET_ACCESS = 5003;
    public static final int CODE_NO_NETWORK_CONNECT = 5002;
    public static final int CODE_TOKEN_NOT_FOUND = 4001;
    public static final int CODE_UNIT_NOT_FOUND = 4008;
    public static final String DB_NOT_AVAILABLE = "DB NOT AVAILABLE";
    public static final String DEVICE_ID_NOT_FOUND = "DEVICE Id NOT FOUND";
    public static final String EXCEPTION_ERROR = "EXCEPTION_ERROR";
    public static final String NO_Ad_AVAILABLE = "NO Ad AVAILABLE";
    public static final String NO_Ad_READY = "NO Ad READY";
    public static final String NO_INTERNET_ACCESS = "NO INTERNET ACCESS";
    public static final String NO_NETWORK_CONNECT = "NO NETWORK CONNECT";
    public static final String SPAM_DETECTOR = "SPAM_DETECTOR";
    public static final String TOKEN_EXPIRED = "TOKEN_EXPIRED";
    public static final String TOKEN_NOT_FOUND = "TOKEN NOT FOUND";
    public static final String TOKEN_NOT_USED = "TOKEN_NOT_USED";
    public static final String UNKNOWN_MESSAGE = "UNKNOWN MESSAGE";

    /**
     * Reads only code % 1000, so 5002 and 2002 would both give "NO NETWORK CONNECT";
     * serverCodeMapper sends only 5xxx codes here.
     */
    public static String clientError(int code) {
        switch (code % 1000) {
            case 2:
                return "NO NETWORK CONNECT";
            case 3:
                return "NO INTERNET ACCESS";
            default:
                return "UNKNOWN MESSAGE";
        }
    }

    /**
     * Integer division truncates, so any code from 3000 to 3999 goes to systemError, while codes
     * below 2000 or from 6000 up give the unknown message.
     */
    public static String serverCodeMapper(int code) {
        switch (code / 1000) {
            case 2:
                return successResponse(code);
            case 3:
                return systemError(code);
            case 4:
                return userError(code);
            case 5:
                return clientError(code);
            default:
                return "UNKNOWN MESSAGE";
        }
    }

    /**
     * Returns the category digit itself for 2 to 5 and -1 otherwise; for example, 3001 gives 3,
     * equal to RESPONSE_SYSTEM_ERROR, and 950 gives -1.
     */
    public static int serverResponseType(int code) {
        switch (code / 1000) {
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return -1;
        }
    }

    /**
     * The returned literals equal the matching constants above, so callers can compare results
     * against them with equals.
     */
    public static String systemError(int code) {
        switch (code % 1000) {
            case 1:
                return "DB NOT AVAILABLE";
            case 2:
                return "BAD REQUEST";
            case 3:
                return "DEVICE Id NOT FOUND";
            default:
                return "UNKNOWN MESSAGE";
        }
    }

    /**
     * Ignores the code and always returns the success text.
     */
    public static String successResponse(int code) {
        return "SUCCESS";
    }

    public static String userError(int code) {
        switch (code % 1000) {
            case 1:
                return "TOKEN NOT FOUND";
            case 2:
                return "NO Ad AVAILABLE";
            case 3:
                return "NO Ad READY";
            default:
                return "UNKNOWN MESSAGE";
        }
    }
}
