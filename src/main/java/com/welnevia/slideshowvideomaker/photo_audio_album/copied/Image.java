/*
 * Every field is public and is set either by the constructors or by reading a Parcel.
 * writeToParcel and the Parcel constructor must keep the same field order for a round trip to
 * restore an Image.
 */
package com.welnevia.slideshowvideomaker.photo_audio_album.copied;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picked picture. It is Parcelable so the arranged list can travel to the editor as "values".
 */
public class Image implements Parcelable {
    public int id;
    public String name;
    public String path;
    public boolean isSelected;

    public Image() {
    }

    public Image(int id, String name, String path, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.isSelected = isSelected;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: an int, two strings, then a byte. A
     * change on one side needs the same change on the other.
     */
    protected Image(Parcel in) {
        id = in.readInt();
        name = in.readString();
        path = in.readString();
        // The boolean travels as a byte, 1 for true and 0 for false.
        isSelected = in.readByte() != 0;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild Images, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
