/*
 * Holds nine strings describing a coupon behind getters and moves them between screens as a
 * Parcelable. The no-argument constructor leaves every field null, and the private constructor
 * rebuilds an instance from a Parcel. writeToParcel and that constructor must list the fields in
 * the same order, cname through introduce, because a Parcel holds values by position rather than
 * by name.
 */
package com.lorvelia.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A shop coupon: the shop (cname), its offer, validity and address.
 */
public class Coupon implements Parcelable {

    private String cname;
    private String photo;
    private String title;
    private String viewNum;
    private String content;
    /**
     * Start and end times are kept as the strings received, with no format check, so any date
     * comparison is up to the caller.
     */
    private String startTime;
    private String endTime;
    private String address;
    private String introduce;

    public String getCname() {
        return cname;
    }

    public String getPhoto() {
        return photo;
    }

    public String getTitle() {
        return title;
    }

    public String getViewNum() {
        return viewNum;
    }

    public String getContent() {
        return content;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getAddress() {
        return address;
    }

    public String getIntroduce() {
        return introduce;
    }

    public Coupon() {
    }

    /**
     * Each readString takes the next value in sequence, so a field added here must be written at
     * the same position in writeToParcel.
     */
    private Coupon(Parcel in) {
        cname = in.readString();
        photo = in.readString();
        title = in.readString();
        viewNum = in.readString();
        content = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        address = in.readString();
        introduce = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(cname);
        out.writeString(photo);
        out.writeString(title);
        out.writeString(viewNum);
        out.writeString(content);
        out.writeString(startTime);
        out.writeString(endTime);
        out.writeString(address);
        out.writeString(introduce);
    }

    /**
     * The platform finds this static CREATOR by name when it unparcels a Coupon.
     */
    public static final Parcelable.Creator<Coupon> CREATOR = new Parcelable.Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel in) {
            return new Coupon(in);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };
}
