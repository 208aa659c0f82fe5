/*
 * Plain holder for one stat report, filled through its public fields and read through the getters.
 * eventList starts as an empty string rather than null, while token stays null until it is set.
 */
package com.dallero.sdk.data.local.stats.model;

/**
 * One statistics report of a shown ad: its show token, the action (1 viewed, 2 clicked), the
 * state, whether it was muted, closed, skipped or its force link used, the video quality, the
 * events seen and how much of it was viewed.
 */
public class StatItem {
    public String token;
    public int action;
    public int state;
    public int mute;
    public int close;
    public int quality;
    public int forceLink;
    public String eventList = "";
    public int skip;
    public int retarget;
    public int viewPercent;
    public int positionView;

    public String getToken() {
        return token;
    }

    public int getAction() {
        return action;
    }

    public int getState() {
        return state;
    }

    public int getMute() {
        return mute;
    }

    public int getClose() {
        return close;
    }

    public int getQuality() {
        return quality;
    }

    public int getForceLink() {
        return forceLink;
    }

    public String getEventList() {
        return eventList;
    }

    public int getSkip() {
        return skip;
    }

    public int getRetarget() {
        return retarget;
    }

    public int getViewPercent() {
        return viewPercent;
    }

    public int getPositionView() {
        return positionView;
    }

    @Override
    public String toString() {
        // Meant for logs. It prints only the token, action, close flag and view percent, so two
        // items can print alike while differing in the other fields.
        return "StatItem{token=" + token + ", action=" + action + ", close=" + close + ", viewPercent=" + viewPercent + "}";
    }
}
