/*
 * Holds one creative's id, template link and media file list. The list starts empty, and the
 * getter hands out the same Vector, so a caller's additions change the item itself. setMediaFiles
 * replaces the list outright, including with null.
 */
package com.dallero.sdk.data.model;

import java.util.Vector;

/**
 * An ad creative to keep on the device: its id, the page template's link and its media files.
 */
public class CreativeItem {
    public int id;
    public String link;
    public Vector<String> mediaFiles = new Vector<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Vector<String> getMediaFiles() {
        return mediaFiles;
    }

    public void setMediaFiles(Vector<String> mediaFiles) {
        this.mediaFiles = mediaFiles;
    }
}
