/*
 * Builds request URLs by appending a fixed endpoint path to the configured base URL.
 */
package com.dallero.sdk.network;

import com.dallero.sdk.data.prefs.ConfigPrefs;

public class UrlBuilder {
    public static String buildUrl(ConfigPrefs prefs, String controller) {
        // Plain concatenation: no separator is inserted between the base URL and the path.
        return prefs.getBaseUrl() + controller;
    }

    /**
     * Maps request types 1 to 9 to endpoint paths, so type 3 yields getBaseUrl() + "api/v2/load".
     * Any other type returns "" without reading prefs, and ApiRequest then holds an empty path.
     */
    public static String buildUrl(ConfigPrefs prefs, int requestType) {
        String item = "";
        switch (requestType) {
            case 1:
                item = "api/v2/initialize";
                break;
            case 2:
                item = "api/v2/register";
                break;
            case 3:
                item = "api/v2/load";
                break;
            case 4:
                item = "api/v2/show";
                break;
            case 5:
                item = "api/v2/statistics";
                break;
            case 6:
                item = "api/v2/install";
                break;
            case 7:
                item = "api/v2/uninstall";
                break;
            case 8:
                item = "api/v2/token-valid";
                break;
            case 9:
                item = "api/v2/setsdklog";
                break;
            default:
                return "";
        }

        return buildUrl(prefs, item);
    }
}
