/*
 * Holds one site-detail record that Gson maps to and from JSON: each field marked @Expose is bound
 * to the key named in its @SerializedName, while name and ifVisit carry no @Expose and are skipped
 * by a Gson instance built with excludeFieldsWithoutExposeAnnotation. Callers read and write the
 * values either through the public fields or through the getter/setter pairs, which only pass
 * values through. Two methods derive something: getStyleString flattens the style list into one
 * display string, and clone produces a shallow copy that shares its lists and array with the
 * original. Serializable and Cloneable let the record be passed whole or duplicated.
 */
package com.lorvelia.api.entity.locale;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 工地详情
 *
 */
public class TLocaleDetail implements Serializable, Cloneable  {
	@Expose
    @SerializedName("id")
	public String id;
	@Expose
    @SerializedName("house_type")
	public String houseType;
	@Expose
    @SerializedName("comment_number")
    public String commentNumber;
	
	@Expose
    @SerializedName("area")
	public String area;
	
	/**
	 * Filled from the JSON array under "diary_image"; getNewDiaryimg returns this same array
	 * instance, so element changes made by a caller show up in this object.
	 */
	@Expose
    @SerializedName("diary_image")
    private String[] newDiaryimg;
	
	@Expose
    @SerializedName("type_name")
	public String type_name;

	/**
	 * The initializer runs in the implicit no-arg constructor Gson uses, so the value stays "0"
	 * when the JSON has no product_num key.
	 */
	@Expose
    @SerializedName("product_num")
	public String productNumber = "0";

	@Expose
    @SerializedName("product_price")
	public String productPrice;

	public String name;
	@Expose
    @SerializedName("community_id")
	public String communityId;
	@Expose
    @SerializedName("company_name")
	public String companyName;
	@Expose
    @SerializedName("company_id")
	public String companyId;
	@Expose
    @SerializedName("owner_name")
	public String ownerName;
	@Expose
    @SerializedName("owner_id")
	public String ownerId;
	@Expose
    @SerializedName("owner_avatar")
	public String ownerHead;
	@Expose
    @SerializedName("latest_diary_title")
	public String latestDiaryTitle;
	@Expose
    @SerializedName("latest_diary_id")
	public String latestDiaryId;

	/**
	 * Both accessor pairs, isZxb/setZxb and getIsZxb/setIsZxb, read and write this one field.
	 */
	@Expose
    @SerializedName("zxb")
	public int isZxb;
	@Expose
    @SerializedName("like_num")
	public String likeNum;
	@Expose
    @SerializedName("budget")
	public String budget;

	/**
	 * Defaults to the empty string rather than null when the JSON omits city_name.
	 */
	@Expose
    @SerializedName("city_name")
	public String cityName = "";

	@Expose
    @SerializedName("style")
	public List<TStyle> styles;

	@Expose
    @SerializedName("cover_image")
    public String coverImage;
	@Expose
    @SerializedName("diary_number")
	public int diaryNumber;

	@Expose
    @SerializedName("community_name")
    public String communityName;
	@Expose
    @SerializedName("longitude")
    public String longitude;
	@Expose
    @SerializedName("latitude")
    public String latitude;
	@Expose
    @SerializedName("image_number")
	public String imageCount;
	/**
	 * Defaults to "0" when company_comment_num is absent from the JSON, like productNumber.
	 */
	@Expose
    @SerializedName("company_comment_num")
	public  String companyCommentNum = "0";
	@Expose
    @SerializedName("progress_id")
    public String progressId;
	@Expose
    @SerializedName("signed")
    public String signed;
	@Expose
    @SerializedName("progress_name")
    public String progressName;
	@Expose
    @SerializedName("diaries")
    private List<TDiaryDetail> diaryList;
	@Expose
    @SerializedName("house_type_name")
	public String houseName;
	/**
	 * Kept as the raw JSON string under key "isCollection" and never converted to a boolean here.
	 */
	@Expose
    @SerializedName("isCollection")
	private String isCollection;
	@Expose
    @SerializedName("project_id")
	public long projectId;
	
	/**
	 * Not exposed, so it holds only values set through setIfVisit after parsing.
	 */
	private int ifVisit;

	@Expose
	@SerializedName("view_num")
	private String viewNumber;

	/**
	 * The JSON key "ftime" holds a number parsed into a long; it is reached through
	 * getGood/setGood.
	 */
	@Expose
	@SerializedName("ftime")
	private long good;

	public String[] getNewDiaryimg() {
		return newDiaryimg;
	}

	public void setNewDiaryimg(String[] newDiaryimg) {
		this.newDiaryimg = newDiaryimg;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCommunityId() {
		return communityId;
	}

	public void setCommunityId(String communityId) {
		this.communityId = communityId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public String getOwnerHead() {
		return ownerHead;
	}

	public void setOwnerHead(String ownerHead) {
		this.ownerHead = ownerHead;
	}

	public String getLatestDiaryTitle() {
		return latestDiaryTitle;
	}

	public void setLatestDiaryTitle(String latestDiaryTitle) {
		this.latestDiaryTitle = latestDiaryTitle;
	}

	public String getLatestDiaryId() {
		return latestDiaryId;
	}

	public void setLatestDiaryId(String latestDiaryId) {
		this.latestDiaryId = latestDiaryId;
	}

	public String getLikeNum() {
		return likeNum;
	}

	public void setLikeNum(String likeNum) {
		this.likeNum = likeNum;
	}

	public String getBudget() {
		return budget;
	}

	public void setBudget(String budget) {
		this.budget = budget;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public List<TStyle> getStyles() {
		return styles;
	}

	public void setStyles(List<TStyle> styles) {
		this.styles = styles;
	}

	public String getCoverImage() {
		return coverImage;
	}

	public void setCoverImage(String coverImage) {
		this.coverImage = coverImage;
	}

	public int getDiaryNumber() {
		return diaryNumber;
	}

	public void setDiaryNumber(int diaryNumber) {
		this.diaryNumber = diaryNumber;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public String getCommunityName() {
		return communityName;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getImageCount() {
		return imageCount;
	}

	public void setImageCount(String imageCount) {
		this.imageCount = imageCount;
	}

	public String getCompanyCommentNum() {
		return companyCommentNum;
	}

	public void setCompanyCommentNum(String companyCommentNum) {
		this.companyCommentNum = companyCommentNum;
	}

	public String getProgressId() {
		return progressId;
	}

	public void setProgressId(String progressId) {
		this.progressId = progressId;
	}

	public String getSigned() {
		return signed;
	}

	public void setSigned(String signed) {
		this.signed = signed;
	}

	public String getProgressName() {
		return progressName;
	}

	public void setProgressName(String progressName) {
		this.progressName = progressName;
	}

	public List<TDiaryDetail> getDiaryList() {
		return diaryList;
	}

	public void setDiaryList(List<TDiaryDetail> diaryList) {
		this.diaryList = diaryList;
	}

	/**
	 * Same field as getIsZxb; the name only looks boolean, and the raw int is returned.
	 */
	public  int isZxb() {
		return isZxb;
	}

	public  void setZxb(int zxb) {
		isZxb = zxb;
	}

	public  long getGood() {
		return good;
	}

	public  void setGood(long good) {
		this.good = good;
	}

	/**
	 * Prints most fields but leaves out houseType, commentNumber, newDiaryimg, productNumber,
	 * productPrice, houseName, isCollection, projectId, ifVisit, viewNumber and good. styles and
	 * diaryList print through their own toString, and the int diaryNumber is wrapped in quotes.
	 */
	@Override
	public String toString() {
		return "TLocaleDetail{" +
				"name='" + name + '\'' +
				", communityId='" + communityId + '\'' +
				", companyName='" + companyName + '\'' +
				", companyId='" + companyId + '\'' +
				", ownerName='" + ownerName + '\'' +
				", ownerId='" + ownerId + '\'' +
				", ownerHead='" + ownerHead + '\'' +
				", latestDiaryTitle='" + latestDiaryTitle + '\'' +
				", latestDiaryId='" + latestDiaryId + '\'' +
				", isZxb=" + isZxb +
				", likeNum='" + likeNum + '\'' +
				", budget='" + budget + '\'' +
				", area='" + area + '\'' +
				", cityName='" + cityName + '\'' +
				", styles=" + styles +
				", coverImage='" + coverImage + '\'' +
				", diaryNumber='" + diaryNumber + '\'' +
				", type_name='" + type_name + '\'' +
				", communityName='" + communityName + '\'' +
				", id='" + id + '\'' +
				", longitude='" + longitude + '\'' +
				", latitude='" + latitude + '\'' +
				", imageCount='" + imageCount + '\'' +
				", companyCommentNum='" + companyCommentNum + '\'' +
				", progressId='" + progressId + '\'' +
				", signed='" + signed + '\'' +
				", progressName='" + progressName + '\'' +
				", diaryList=" + diaryList +
				'}';
	}

	public String getHouseType() {
		return houseType;
	}

	public void setHouseType(String houseType) {
		this.houseType = houseType;
	}

	public String getCommentNumber() {
		return commentNumber;
	}

	public void setCommentNumber(String commentNumber) {
		this.commentNumber = commentNumber;
	}

	public long getProjectId() {
		return projectId;
	}

	public void setProjectId(long projectId) {
		this.projectId = projectId;
	}

	public String getProductNumber() {
		return productNumber;
	}

	public void setProductNumber(String productNumber) {
		this.productNumber = productNumber;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public int getIsZxb() {
		return isZxb;
	}

	public void setIsZxb(int isZxb) {
		this.isZxb = isZxb;
	}

	public String getViewNumber() {
		return viewNumber;
	}

	public void setViewNumber(String viewNumber) {
		this.viewNumber = viewNumber;
	}

	/**
	 * Appends each style's name followed by two spaces, so two styles named A and B give "A  B  ",
	 * trailing spaces included. A null or empty list gives "".
	 */
	public  String getStyleString() {
		StringBuffer result = new StringBuffer();
		if (styles != null && styles.size() > 0) {
			for (TStyle style : styles)
				result.append(style.getName()).append("  ");
		}
		return result.toString();
	}

	public String getHouseName() {
		return houseName;
	}

	public void setHouseName(String houseName) {
		this.houseName = houseName;
	}

	public String getIsCollection() {
		return isCollection;
	}

	public void setIsCollection(String isCollection) {
		this.isCollection = isCollection;
	}

	/**
	 * Object.clone makes a shallow copy, so the styles list, diaryList and newDiaryimg array are
	 * shared, and changing their contents affects both copies. Because the class implements
	 * Cloneable, the declared CloneNotSupportedException is not thrown by this call.
	 */
	@Override
	public TLocaleDetail clone() throws CloneNotSupportedException {
		return (TLocaleDetail) super.clone();
	}

	public int getIfVisit() {
		return ifVisit;
	}

	public void setIfVisit(int ifVisit) {
		this.ifVisit = ifVisit;
	}


}
