/*
 * Carries one picture file name and passes it between components as a Parcelable that writes and
 * reads back that single string.
 */
package com.lorvelia.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A certificate picture of a company; fileName is the path under the certificate host.
 */
public class Certificate implements Parcelable {

    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public Certificate() {
    }

    /**
     * Reads the one string that writeToParcel writes; a null name comes back as null, since
     * Parcel's string methods carry null through.
     */
    private Certificate(Parcel in) {
        fileName = in.readString();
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
     * Rebuilds a Certificate through the private Parcel constructor, which is the only way
     * fileName gets set apart from the no-argument constructor.
     */
    public static final Parcelable.Creator<Certificate> CREATOR = new Parcelable.Creator<Certificate>() {
        @Override
        public Certificate createFromParcel(Parcel in) {
            return new Certificate(in);
        }

        @Override
        public Certificate[] newArray(int size) {
            return new Certificate[size];
        }
    };
}
