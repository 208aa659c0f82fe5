/*
 * Splits an ad link's query string into name/value pairs and maps the known names onto a
 * ClickData. The constructor runs parseQuery to fill params and then buildResult to read them, so
 * result is complete once the object exists and getResult only hands it back. Only the destination
 * and uri values are URL-decoded; all other values are kept exactly as they appear in the link.
 */
package com.dallero.sdk.display.image;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class AdUrlParser {

    public String url;
    public Map<String, String> params;
    public ClickData result;

    public AdUrlParser(String url) {
        this.url = url;
        // Insertion order is kept, so buildResult visits names in link order; a repeated name
        // keeps its first position but its last value.
        this.params = new LinkedHashMap<String, String>();
        parseQuery();
        this.buildResult();
    }

    private void buildResult() {
        result = new ClickData();
        for (String key : params.keySet()) {
            switch (key) {
                case "type": {
                    result.setUrlCode(parseType(params.get(key)));
                    break;
                }
                case "destination": {
                    result.setDestination(decodeParam(key));
                    break;
                }
                case "close": {
                    // Only the exact text "1" sets needClose; any other value leaves it false.
                    result.setNeedClose("1".equals(params.get(key)));
                    break;
                }
                case "body": {
                    result.setSmsBody(params.get(key));
                    break;
                }
                case "uri": {
                    result.setDeepLink(decodeParam(key));
                    break;
                }
                case "action": {
                    result.setAction(params.get(key));
                    break;
                }
                case "package": {
                    result.setPackageName(params.get(key));
                    break;
                }
                case "event": {
                    result.setEvent(params.get(key));
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    private void parseQuery() {
        // Without a '?' the method returns early, leaving params empty and url unchanged;
        // otherwise url is replaced by everything after the first '?'.
        int index = this.url.indexOf("?");
        if (index == -1)
            return;
        this.url = this.url.substring(index + 1);
        String[] values = this.url.split("&");
        for (String param : values) {
            // The split is at the first '=', so "a=b=c" stores key a with value "b=c"; a piece
            // with no '=' is skipped.
            int valueIndex = param.indexOf("=");
            if (valueIndex == -1)
                continue;
            this.params.put(param.substring(0, valueIndex), param.substring(valueIndex + 1));
        }
    }

    private String decodeParam(String key) {
        String uri = params.get(key);
        String decoded = "";
        try {
            // URLDecoder also turns '+' into a space, so a literal plus must arrive as %2B.
            decoded = URLDecoder.decode(uri, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // falls back to an empty value
        }
        return decoded;
    }

    // Unknown types map to 0
    private int parseType(String sType) {
        switch (sType) {
            case "1": {
                return 1;
            }
            case "2": {
                return 2;
            }
            case "3": {
                return 3;
            }
            case "4": {
                return 4;
            }
            case "5": {
                return 5;
            }
            case "6": {
                return 6;
            }
            case "7": {
                return 7;
            }
            case "0":
            default:
                return 0;
        }
    }


    public ClickData getResult() {
        return this.result;
    }

}
