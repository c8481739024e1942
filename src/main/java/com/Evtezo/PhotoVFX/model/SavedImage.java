/*
 * Carries a saved image's id, title, timestamp and selection flag, and passes them between Android
 * components as a Parcelable.
 */
package com.Evtezo.PhotoVFX.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SavedImage implements Parcelable{
    private int id;
    private String title;
    private long timestamp;

    public boolean selected;

    public SavedImage(int id, long timestamp, String title){
        this.id = id;
        this.title = title;
        this.timestamp = timestamp;
    }

    /**
     * Reads the fields in the order writeToParcel writes them. Changing one without the other
     * would mix up the values.
     */
    protected SavedImage(Parcel in) {
        id = in.readInt();
        title = in.readString();
        timestamp = in.readLong();
        selected = in.readByte() != 0;
    }

    public static final Creator<SavedImage> CREATOR = new Creator<SavedImage>() {
        @Override
        public SavedImage createFromParcel(Parcel in) {
            return new SavedImage(in);
        }

        @Override
        public SavedImage[] newArray(int size) {
            return new SavedImage[size];
        }
    };

    public int getId(){
        return id;
    }

    public String getTitle(){
        return title;
    }

    public long getTimestamp(){
        return timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * selected is written as a byte, 1 for true and 0 for false, because the constructor reads it
     * back with readByte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeLong(timestamp);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
