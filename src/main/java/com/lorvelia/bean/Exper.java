/*
 * Carries six strings for one company of a list and passes them between screens as a Parcelable.
 * Unlike the detail type it is not Serializable. The no-argument constructor leaves every field
 * null, and the private constructor fills an instance from a Parcel in the order writeToParcel
 * writes.
 */
package com.lorvelia.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A decoration company of the company lists; expertId keys its detail page.
 */
public class Exper implements Parcelable {

    private String expertId;
    private String name;
    private String logo;
    private String reputation;
    private String caseCount;
    private String viewCount;

    public String getExpertId() {
        return expertId;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getReputation() {
        return reputation;
    }

    public String getCaseCount() {
        return caseCount;
    }

    public String getViewCount() {
        return viewCount;
    }

    public Exper() {
    }

    /**
     * Reads expertId, name, logo, reputation, caseCount and viewCount in that order; any change
     * must be made in writeToParcel too, or the values land in the wrong fields.
     */
    private Exper(Parcel in) {
        expertId = in.readString();
        name = in.readString();
        logo = in.readString();
        reputation = in.readString();
        caseCount = in.readString();
        viewCount = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // expertId goes first, and the order here is the contract with the Parcel constructor
        // above.
        out.writeString(expertId);
        out.writeString(name);
        out.writeString(logo);
        out.writeString(reputation);
        out.writeString(caseCount);
        out.writeString(viewCount);
    }

    /**
     * Static CREATOR, found by name by the platform, builds each Exper through the private Parcel
     * constructor.
     */
    public static final Parcelable.Creator<Exper> CREATOR = new Parcelable.Creator<Exper>() {
        @Override
        public Exper createFromParcel(Parcel in) {
            return new Exper(in);
        }

        @Override
        public Exper[] newArray(int size) {
            return new Exper[size];
        }
    };
}
