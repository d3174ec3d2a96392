/*
 * Holds a site's four strings and carries them between screens either by Java serialization or
 * through a Parcel. Equality and hashing look at gongdiId alone, so collections match two sites by
 * id even when their address or status differ. In the Parcel form the four fields are written and
 * read back in one fixed order.
 */
package com.lorvelia.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A building site (gongdi): its address, the company doing it and its state. Two are the same
 * site when their gongdiId is. It goes in an intent either way (the booking form takes it as a
 * Parcelable).
 */
public class Build implements Serializable, Parcelable {

    private static final long serialVersionUID = 1L;

    private String gongdiId;
    private String address;
    private String companyName;
    private String status;

    public String getGongdiId() {
        return gongdiId;
    }

    public void setGongdiId(String gongdiId) {
        this.gongdiId = gongdiId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public boolean equals(Object other) {
        // A site with a null gongdiId equals no site, itself included, because the null check
        // fails first. Two sites whose id is "12" are equal even if one has status set and the
        // other not.
        return other instanceof Build && gongdiId != null && gongdiId.equals(((Build) other).gongdiId);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: only gongdiId feeds the hash, and a null id hashes to 0.
        return gongdiId == null ? 0 : gongdiId.hashCode();
    }

    public Build() {
    }

    /**
     * Reads in the order writeToParcel writes: gongdiId, address, companyName, status. Reordering
     * one side without the other would shift every value into the wrong field.
     */
    private Build(Parcel in) {
        gongdiId = in.readString();
        address = in.readString();
        companyName = in.readString();
        status = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(gongdiId);
        out.writeString(address);
        out.writeString(companyName);
        out.writeString(status);
    }

    /**
     * The platform looks up this static CREATOR by name to rebuild a Build from a Parcel; newArray
     * only allocates an array of nulls.
     */
    public static final Parcelable.Creator<Build> CREATOR = new Parcelable.Creator<Build>() {
        @Override
        public Build createFromParcel(Parcel in) {
            return new Build(in);
        }

        @Override
        public Build[] newArray(int size) {
            return new Build[size];
        }
    };
}
