/*
 * Holds the settings for one ad click: a numeric code that picks the kind of action, the
 * destination and deep link, the target package, an intent action name, an SMS body, the event
 * name to log, and whether the screen closes afterwards. All fields are public and mutable, with
 * plain getters and setters. ClickHandler reads them when a click is carried out.
 */
package com.dallero.sdk.display.image;

/**
 * Describes what to do when an ad is clicked.
 */
public class ClickData {

    public String smsBody;
    public String event;
    public String deepLink;
    public String packageName;
    public String action;
    public String destination;
    /**
     * ClickHandler finishes the activity only when this is true. It also reports the click only
     * when this is true, because performAction returns this value.
     */
    public boolean needClose;
    /**
     * Reads urlCode. The getter and setter use different names, but both act on the same field.
     */
    public int getUrlType() {
        return urlCode;
    }
    public void setUrlCode(int urlCode) {
        this.urlCode = urlCode;
    }
    /**
     * 0 = do nothing
     * 1, 3 = open the destination URL
     * 2, 7 = start an intent for the configured action
     * 4 = open the destination as a phone number
     * 5 = send a text message to the destination
     * 6 = handled by the close tracker
     */
    public int urlCode;

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getSmsBody() {
        return smsBody;
    }

    public void setSmsBody(String smsBody) {
        this.smsBody = smsBody;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public boolean getNeedClose() {
        return needClose;
    }

    public void setNeedClose(boolean needClose) {
        this.needClose = needClose;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    @Override
    public String toString() {
        // urlCode is printed as urlType and packageName as packageRequested. smsBody and deepLink
        // are not printed.
        return "URLClient{" +
                "urlType=" + urlCode +
                ", needClose=" + needClose +
                ", destination='" + destination + '\'' +
                ", action='" + action + '\'' +
                ", packageRequested='" + packageName + '\'' +
                ", event='" + event + '\'' +
                '}';
    }
}
