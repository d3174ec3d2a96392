/*
 * Wraps one picture file name that can travel either by Java serialization or as a Parcelable, the
 * Parcel holding just that one string.
 */
package com.lorvelia.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The address of a picture, one of a company's works or certificates.
 */
public class Filename implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    private String fileName;

    public Filename(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(fileName);
    }

    /**
     * There is no Parcel constructor: createFromParcel reads the single string and hands it to the
     * public one-argument constructor, so that constructor has to stay.
     */
    public static final Parcelable.Creator<Filename> CREATOR = new Parcelable.Creator<Filename>() {
        @Override
        public Filename createFromParcel(Parcel in) {
            return new Filename(in.readString());
        }

        @Override
        public Filename[] newArray(int size) {
            return new Filename[size];
        }
    };
}
