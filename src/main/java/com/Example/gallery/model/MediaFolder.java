/*
 * Mutable folder record; items stays null and count zero until a caller assigns them.
 */
package com.Example.gallery.model;

import java.util.ArrayList;

public class MediaFolder {
    public int count;
    public ArrayList<MediaItem> items;
    public String name;
    public String path;

    public MediaFolder(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
