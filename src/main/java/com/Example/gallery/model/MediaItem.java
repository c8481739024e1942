/*
 * Mutable media entry for photos, videos, music, apps and downloads, whose public constructors all
 * delegate to the eleven-argument one, which also takes the shared FormatUtils used by the size
 * and duration getters. As a Parcelable it carries only dateAdded, path, modifiedTime, album,
 * artist, size, title, width and height, written and read in that same order.
 */
package com.Example.gallery.model;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import com.Example.gallery.listener.FormatUtils;

public class MediaItem implements Parcelable {
    public static final String PHOTO_TYPE = "TYPE_PHOTO";
    public static final String VIDEO_TYPE = "TYPE_VIDEO";
    public static final String MUSIC_TYPE = "TYPE_MUSIC";
    public static final String APP_TYPE = "TYPE_APP";
    public String album;
    public String artist;
    public long dateAdded;
    public String path;
    public long modifiedTime;
    public long duration;
    public String title;
    public long size;
    public int width;
    public int height;
    public boolean selected;
    public String url;
    public String thumbnailUrl;
    public Drawable thumbnail;
    public String mimeType;
    public String fileName;
    /**
     * Download byte counts: totalBytes comes from the download constructor, downloadedBytes only
     * from direct assignment; both feed getProgress and the size getters.
     */
    public long totalBytes;
    public long downloadedBytes;
    /**
     * Set by the eleven-argument constructor only; the Parcel constructor leaves it null.
     */
    private FormatUtils formatter;

    public MediaItem(String title, long dateAdded, String path, long modifiedTime, String album, String artist, long duration, long size, int extra) {
        this(title, dateAdded, path, modifiedTime, album, artist, duration, size, 0, 0, extra);
    }

    /**
     * Thumbnail is set after delegation because no delegate constructor takes a Drawable.
     */
    public MediaItem(String title, String path, Drawable thumbnail, String album, long size) {
        this(title, 0, path, 0, album, null, 0, size, 0);
        this.thumbnail = thumbnail;
    }

    public MediaItem(String title, String path, String album, long size) {
        this(title, 0, path, 0, album, null, 0, size, 0);
    }

    /**
     * Passes a null artist and zero duration down, then adds the remote URLs and MIME type.
     */
    public MediaItem(String title, long dateAdded, String path, long modifiedTime, String album, String url, String thumbnailUrl, String mimeType, long size) {
        this(title, dateAdded, path, modifiedTime, album, null, 0, size, 0);
        this.url = url;
        this.thumbnailUrl = thumbnailUrl;
        this.mimeType = mimeType;
    }

    /**
     * Resolves to the URL constructor above with null album and thumbnailUrl and zero size; the
     * byte count goes to totalBytes instead.
     */
    public MediaItem(String title, String path, long totalBytes, String fileName, String url, String mimeType) {
        this(title, 0, path, 0, null, url, null, mimeType, 0);
        this.totalBytes = totalBytes;
        this.fileName = fileName;
    }

    // The last argument is accepted but not stored.
    public MediaItem(String title, long dateAdded, String path, long modifiedTime, String album, String artist, long duration, long size, int width, int height, int extra) {
        this.formatter = FormatUtils.getInstance();
        this.dateAdded = dateAdded;
        this.path = path;
        this.modifiedTime = modifiedTime;
        this.album = album;
        this.artist = artist;
        this.duration = duration;
        this.size = size;
        this.title = title;
        this.width = width;
        this.height = height;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, since a parcel has no field
     * names; duration, url and the other unread fields keep their defaults.
     */
    private MediaItem(Parcel parcel) {
        this.dateAdded = parcel.readLong();
        this.path = parcel.readString();
        this.modifiedTime = parcel.readLong();
        this.album = parcel.readString();
        this.artist = parcel.readString();
        this.size = parcel.readLong();
        this.title = parcel.readString();
        this.width = parcel.readInt();
        this.height = parcel.readInt();
    }

    private String formatSize(long bytes) {
        return this.formatter.formatSize(bytes);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * An item whose duration is under 1000 ms yields --:--:--.
     */
    public String getDuration() {
        return this.formatter.formatDuration(this.duration);
    }

    public String getSize() {
        return formatSize(this.size);
    }

    public String getTotalSize() {
        return formatSize(this.totalBytes);
    }

    public String getDownloadedSize() {
        return formatSize(this.downloadedBytes);
    }

    // Download progress as a percentage of totalBytes.
    public int getProgress() {
        // Multiplies in long before dividing and casting; e.g. 250 of 1000 bytes gives 25000 /
        // 1000 = 25, and 999 of 1000 truncates to 99. Zero totalBytes returns 0 instead of
        // dividing.
        return this.totalBytes == 0 ? 0 : (int) ((this.downloadedBytes * 100) / this.totalBytes);
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.dateAdded);
        parcel.writeString(this.path);
        parcel.writeLong(this.modifiedTime);
        parcel.writeString(this.album);
        parcel.writeString(this.artist);
        parcel.writeLong(this.size);
        parcel.writeString(this.title);
        parcel.writeInt(this.width);
        parcel.writeInt(this.height);
    }

    /**
     * Android rebuilds items and arrays from a parcel through this public static CREATOR field.
     */
    public static final Parcelable.Creator<MediaItem> CREATOR = new Parcelable.Creator<MediaItem>() {
        public MediaItem createFromParcel(Parcel parcel) {
            return new MediaItem(parcel);
        }

        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };
}
