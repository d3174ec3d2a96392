/*
 * Holds one company record in three roles at once: Gson fills it from JSON, OrmLite stores it as a
 * row of the "company" table, and Android passes it between components as a Parcelable, with
 * Serializable as a further route. Only fields marked @DatabaseField get columns. isCollection
 * travels in JSON and parcels but is not stored in the table. The local _id key is stored in the
 * table but never parcelled. writeToParcel and the CREATOR handle the same fields in the same
 * order, so any change must be made on both sides together.
 */
package com.lorvelia.api.entity.company;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@SuppressWarnings("ALL")
@DatabaseTable(tableName = "company")
public class TCompany implements Parcelable, Serializable {
    /**
     * Local primary key that OrmLite assigns on insert, separate from the server's id string; it
     * is not written to the parcel, so an unparcelled copy has _id 0.
     */
    @DatabaseField(generatedId = true)
    private int _id;

    @Override
    public String toString() {
        // Debug text that lists every field, including _id and isCollection, which has no column.
        return "TCompany{" +
                "_id=" + _id +
                ", id='" + id + '\'' +
                ", cname='" + cname + '\'' +
                ", town='" + town + '\'' +
                ", headPhoto='" + headPhoto + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", security=" + security +
                ", caseNum='" + caseNum + '\'' +
                ", distance='" + distance + '\'' +
                ", star='" + star + '\'' +
                ", mouth='" + mouth + '\'' +
                ", koubei='" + koubei + '\'' +
                ", viewnums='" + viewnums + '\'' +
                ", isCollection=" + isCollection +
                '}';
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }


    /**
     * Identifier from the server, kept as text and distinct from the generated _id key.
     */
    @DatabaseField
    private String id;

    @DatabaseField
    private String cname;

    @DatabaseField
    private String town;

    @DatabaseField
    private String headPhoto;

    /**
     * Both coordinates are stored as text, so any distance or map arithmetic must parse them
     * first.
     */
    @DatabaseField
    private String longitude;

    @DatabaseField
    private String latitude;

    /**
     * Stored as an int column, unlike the other scalar fields, which are all text.
     */
    @DatabaseField
    private int security;

    /**
     * The JSON key "case" is a Java keyword, so SerializedName maps it onto caseNum; the OrmLite
     * column keeps the field name, since no columnName is given.
     */
    @Expose
    @SerializedName("case")
    @DatabaseField
    private String caseNum;

    @DatabaseField
    private String distance;

    @DatabaseField
    private String star;
    @DatabaseField
    private String mouth;
    @DatabaseField
    private String koubei;
    @DatabaseField
    private String viewnums;

    private int isCollection;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getCaseNum() {
        return caseNum;
    }

    public void setCaseNum(String caseNum) {
        this.caseNum = caseNum;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getSecurity() {
        return security;
    }

    public void setSecurity(int security) {
        this.security = security;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getMouth() {
        return mouth;
    }

    public void setMouth(String mouth) {
        this.mouth = mouth;
    }

    public String getKoubei() {
        return koubei;
    }

    public void setKoubei(String koubei) {
        this.koubei = koubei;
    }

    public String getViewnums() {
        return viewnums;
    }

    public void setViewnums(String viewnums) {
        this.viewnums = viewnums;
    }

    public int getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }

    /**
     * No-argument constructor used by createFromParcel; OrmLite also needs one to build rows
     * reflectively.
     */
    public TCompany() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Writes the fields in a fixed sequence: six strings, security as an int, six more strings,
     * then isCollection as an int. createFromParcel must read in exactly this order, or values
     * shift into the wrong fields. Null strings pass through writeString and come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(cname);
        dest.writeString(town);
        dest.writeString(headPhoto);
        dest.writeString(longitude);
        dest.writeString(latitude);
        dest.writeInt(security);
        dest.writeString(caseNum);
        dest.writeString(distance);
        dest.writeString(star);
        dest.writeString(mouth);
        dest.writeString(koubei);
        dest.writeString(viewnums);
        dest.writeInt(isCollection);
    }

    /**
     * Rebuilds a TCompany by reading the fields in writeToParcel's order; _id is not read and
     * keeps its default 0.
     */
    @SuppressWarnings("unused")
    public static final Creator<TCompany> CREATOR = new Creator<TCompany>() {
        @Override
        public TCompany createFromParcel(Parcel in) {
            TCompany company = new TCompany();
            company.id = in.readString();
            company.cname = in.readString();
            company.town = in.readString();
            company.headPhoto = in.readString();
            company.longitude = in.readString();
            company.latitude = in.readString();
            company.security = in.readInt();
            company.caseNum = in.readString();
            company.distance = in.readString();
            company.star = in.readString();
            company.mouth = in.readString();
            company.koubei = in.readString();
            company.viewnums = in.readString();
            company.isCollection = in.readInt();
            return company;
        }

        // Lets Android allocate typed arrays when it unparcels lists; the elements start as null.
        @Override
        public TCompany[] newArray(int size) {
            return new TCompany[size];
        }
    };
}
