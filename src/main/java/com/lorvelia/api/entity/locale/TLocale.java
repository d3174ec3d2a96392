/*
 * Models one locale entry that Gson fills from JSON and ORMLite caches in table mtlocale, with
 * localid, taken from the JSON id, as the primary key. Only fields marked @DatabaseField are
 * columns: newImages, tStyles, communityId and distance are JSON-only, while newPic1 to newPic3,
 * styleString and timestamp are column-only. Several getters derive values instead of returning
 * their field: getNewPic1 to getNewPic3 read the newImages array, getNewImages falls back to the
 * three picture fields, and getStyleString rebuilds text from tStyles. Counts such as commentNum,
 * likeNum and viewNum are Strings, while diaryNum is an int.
 */
package com.lorvelia.api.entity.locale;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "mtlocale")
public class TLocale implements Serializable {

    /**
     * 装修名称
     */
    @Expose
    @SerializedName("name")
    @DatabaseField
    public String name;
    /**
     * 小区
     */
    @Expose
    @SerializedName("community_name")
    @DatabaseField
    public String communityName;
    /**
     * 业主名称
     */
    @Expose
    @SerializedName("owner_name")
    @DatabaseField
    public String ownerName;

    /**
     * 业主id
     */
    @Expose
    @SerializedName("owner_id")
    @DatabaseField
    public String ownerId;
    /**
     * 业主头像
     */
    @Expose
    @SerializedName("owner_avatar")
    @DatabaseField
    public String ownerPhoto;

    /**
     * 最后更新时间
     */
    @Expose
    @SerializedName("latest_diary_update_time")
    @DatabaseField
    public String updateTime;
    /**
     * 评论数量
     */
    @Expose
    @SerializedName("comment_number")
    @DatabaseField
    public String commentNum;
    /**
     * 赞数量
     */
    @Expose
    @SerializedName("like_num")
    @DatabaseField
    public String likeNum;
    /**
     * 所在城市
     */
    @Expose
    @SerializedName("city_name")
    @DatabaseField
    public String cityName;
    /**
     * 所在城镇
     */
    @Expose
    @SerializedName("town_name")
    @DatabaseField
    public String townName;
    /**
     * 装修封面
     */
    @Expose
    @SerializedName("cover_image")
    @DatabaseField
    public String coverPhoto;
    /**
     * 日记数量
     */
    @Expose
    @SerializedName("diary_number")
    @DatabaseField
    public int diaryNum;
    /**
     * 进度名称
     */
    @Expose
    @SerializedName("progress_name")
    @DatabaseField
    public String progressName;
    /**
     * Kept as a String exactly as sent, so callers must parse it before doing arithmetic.
     */
    @Expose
    @SerializedName("view_num")
    @DatabaseField
    public String viewNum;
    @Expose
    @SerializedName("area")
    @DatabaseField
    public String area;
    /**
     * houseType and houseTypeName come from separate keys, house_type and house_type_name, and
     * both are kept.
     */
    @Expose
    @SerializedName("house_type")
    @DatabaseField
    public String houseType;
    /**
     * Read from small_tag_name and stored under the field name subProgressName.
     */
    @Expose
    @SerializedName("small_tag_name")
    @DatabaseField
    public String subProgressName;
    /**
     * Takes the diary_content key, not a title key.
     */
    @Expose
    @SerializedName("diary_content")
    @DatabaseField
    public String newTitle;

    /**
     * newEventName, newTime and newUser start as empty strings, so they are non-null when the JSON
     * omits them and the constructor's values survive.
     */
    @Expose
    @SerializedName("recent_event")
    @DatabaseField
    public String newEventName = "";

    @Expose
    @SerializedName("recent_time")
    @DatabaseField
    public String newTime = "";

    @Expose
    @SerializedName("recent_user")
    @DatabaseField
    public String newUser = "";



    /**
     * Not a column, so on an entity loaded from the table this array is null and getNewImages
     * falls back to newPic1 to newPic3.
     */
    @Expose
    @SerializedName("diary_image")
    public String[] newImages;


    /**
     * The getters for these three fields ignore them and read newImages instead; the fields
     * themselves are read only in getNewImages.
     */
    @DatabaseField
    public String newPic1;
    @DatabaseField
    public String newPic2;
    @DatabaseField
    public String newPic3;

    /**
     * Not a column; its names are flattened into text by getStyleString.
     */
    @Expose
    @SerializedName("style")
    public List<TStyle> tStyles;

    /**
     * The column value; getStyleString does not return it but recomputes from tStyles.
     */
    @DatabaseField
    public String styleString;

    /**
     * Not a column, so it is null on entities loaded from the table.
     */
    @Expose
    @SerializedName("community_id")
    public String communityId;

    /**
     * topTagName and toptagColor come from toptag_name and toptag_color and are stored as given.
     */
    @Expose
    @SerializedName("toptag_name")
    @DatabaseField
    public String topTagName;

    @Expose
    @SerializedName("toptag_color")
    @DatabaseField
    public String toptagColor;
    /**
     * Price kept as a String exactly as sent.
     */
    @Expose
    @SerializedName("product_price")
    @DatabaseField
    public String productPrice;

    @Expose
    @SerializedName("house_type_name")
    @DatabaseField
    public String houseTypeName;


    /**
     * 时间戳
     */
    @DatabaseField
    public long timestamp;

    /**
     * 距离
     */
    @Expose
    @SerializedName("distance")
    public String distance;

    /**
     * The id = true flag makes this server id the table key, so two entries with the same id map
     * to the same row.
     */
    @Expose
    @SerializedName("id")
    @DatabaseField(id = true)
    public String localid;


    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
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

    public String getOwnerPhoto() {
        return ownerPhoto;
    }

    public void setOwnerPhoto(String ownerPhoto) {
        this.ownerPhoto = ownerPhoto;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getTownName() {
        return townName;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public int getDiaryNum() {
        return diaryNum;
    }

    public void setDiaryNum(int diaryNum) {
        this.diaryNum = diaryNum;
    }

    public String getProgressName() {
        return progressName;
    }

    public void setProgressName(String progressName) {
        this.progressName = progressName;
    }

    public String getLocalid() {
        return localid;
    }

    public void setLocalid(String localid) {
        this.localid = localid;
    }

    @Override
    public String toString() {
        // Lists only part of the fields, leaving out area, style, picture, event and price fields;
        // diaryNum is printed in quotes even though it is an int.
        return "TLocale{" +
                "name='" + name + '\'' +
                ", communityName='" + communityName + '\'' +
                ", ownerName='" + ownerName + '\'' +
                ", ownerId='" + ownerId + '\'' +
                ", ownerPhoto='" + ownerPhoto + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", commentNum='" + commentNum + '\'' +
                ", likeNum='" + likeNum + '\'' +
                ", cityName='" + cityName + '\'' +
                ", townName='" + townName + '\'' +
                ", coverPhoto='" + coverPhoto + '\'' +
                ", diaryNum='" + diaryNum + '\'' +
                ", progressName='" + progressName + '\'' +
                ", timestamp=" + timestamp +
                ", localid='" + localid + '\'' +
                ", distance='" + distance + '\'' +
                '}';
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public List<TStyle> gettStyles() {
        return tStyles;
    }

    public void settStyles(List<TStyle> tStyles) {
        this.tStyles = tStyles;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public String getViewNum() {
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public String getSubProgressName() {
        return subProgressName;
    }

    public void setSubProgressName(String subProgressName) {
        this.subProgressName = subProgressName;
    }

    public String getNewTitle() {
        return newTitle;
    }

    public void setNewTitle(String newTitle) {
        this.newTitle = newTitle;
    }

    /**
     * Returns newImages whenever it is set, even if empty. Only when it is null does it gather the
     * non-null newPic1, newPic2 and newPic3 in that order; for newPic1 "a", newPic2 null and
     * newPic3 "c" the result is [a, c]. If all three are null, the list stays empty and null is
     * returned.
     */
    public String[] getNewImages() {
        List<String> strings = new ArrayList<>();
        if (newImages == null) {
            if (newPic1 != null) strings.add(newPic1);
            if (newPic2 != null) strings.add(newPic2);
            if (newPic3 != null) strings.add(newPic3);
            // Checked so that an empty fallback yields null rather than a zero-length array.
            if (strings.size() > 0) {
                return strings.toArray(new String[0]);
            }
        }
        return newImages;
    }

    public void setNewImages(String[] newImages) {
        this.newImages = newImages;
    }

    public String getNewEventName() {
        return newEventName;
    }

    public void setNewEventName(String newEventName) {
        this.newEventName = newEventName;
    }

    public String getNewTime() {
        return newTime;
    }

    public void setNewTime(String newTime) {
        this.newTime = newTime;
    }

    public String getNewUser() {
        return newUser;
    }

    public void setNewUser(String newUser) {
        this.newUser = newUser;
    }

    /**
     * Ignores the styleString field and rebuilds from tStyles on each call, appending every style
     * name followed by two spaces; styles A and B give "A  B  " with a trailing separator. A null
     * or empty list yields an empty string, never null.
     */
    public String getStyleString() {
        StringBuffer _styleString = new StringBuffer();
        if (gettStyles() != null && gettStyles().size() > 0) {
            for (TStyle style : gettStyles()
                    ) {
                // A null name is appended as the text null by StringBuffer.
                _styleString.append(style.getName());
                _styleString.append("  ");
            }
        }
        return _styleString.toString();
    }

    public void setStyleString(String styleString) {
        this.styleString = styleString;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getTopTagName() {
        return topTagName;
    }

    public void setTopTagName(String topTagName) {
        this.topTagName = topTagName;
    }

    public String getToptagColor() {
        return toptagColor;
    }

    public void setToptagColor(String toptagColor) {
        this.toptagColor = toptagColor;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    /**
     * Takes the last element of newImages, or null when the array is null or empty; it never reads
     * the newPic1 field.
     */
    public String getNewPic1() {
        return newImages == null || newImages.length <= 0 ? null : newImages[newImages.length - 1];
    }

    public void setNewPic1(String newPic1) {
        this.newPic1 = newPic1;
    }

    public String getNewPic2() {
        // Second element from the end, null unless the array has at least two elements. For [x, y,
        // z], getNewPic1 gives z, getNewPic2 y and getNewPic3 x, so if the picture fields are set
        // from these getters, getNewImages rebuilds [z, y, x].
        return newImages == null || newImages.length <= 1 ? null : newImages[newImages.length - 2];
    }

    public void setNewPic2(String newPic2) {
        this.newPic2 = newPic2;
    }

    public String getNewPic3() {
        // Third element from the end, null unless the array has at least three elements.
        return newImages == null || newImages.length <= 2 ? null : newImages[newImages.length - 3];
    }

    public void setNewPic3(String newPic3) {
        this.newPic3 = newPic3;
    }

    public String getHouseTypeName() {
        return houseTypeName;
    }

    public void setHouseTypeName(String houseTypeName) {
        this.houseTypeName = houseTypeName;
    }
}
