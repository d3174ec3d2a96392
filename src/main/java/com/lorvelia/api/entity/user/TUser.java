/*
 * Holds the signed-in user's profile as read from JSON by Gson, with @SerializedName tying server
 * keys such as uid, mobiles and name_rz to the fields. Four id/name field pairs (house type,
 * company type, community and company) are exposed as TBaseFilter objects. Each getter builds a
 * fresh filter from its pair, or returns null when the checked field is empty, and each setter
 * splits a filter back into the two fields. clone gives a shallow copy.
 */
package com.lorvelia.api.entity.user;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.lorvelia.api.entity.filter.TBaseFilter;

import java.io.Serializable;
import java.util.List;

/**
 * Cloneable is what lets clone below call Object.clone without it throwing
 * CloneNotSupportedException.
 */
public class TUser implements Serializable, Cloneable {

    /**
     * 用户ID
     */
    @SerializedName("uid")
    private String userId;
    /**
     * 用户名
     */
    private String username;
    /**
     * OPENID
     */
    private String openid;
    /**
     * 昵称
     */
    private String nick;
    /**
     * 用户邮箱
     */
    private String email;
    /**
     * 登录邮箱
     */
    private String oldemail;
    /**
     * 用户真实姓名
     */
    @SerializedName("name_rz")
    private String nameRZ;
    /**
     * 服务分站域名
     */
    private String subdomain;
    /**
     * 密码SALT 加密密码
     */
    private String salt;
    /**
     * 注册时间
     */
    private String regdate;
    /**
     * 用户当前积分
     */
    private String credits;
    /**
     * 手机号码
     */
    @SerializedName("mobiles")
    private String phoneNumber;
    /**
     * 用户注册来源
     */
    private String regsource;
    /**
     * 用户身份
     */
    private String indentity;
    /**
     * 是否激活
     */
    private String isactive;
    /**
     * 城市
     */
    private String city;
    /**
     * 会员头像
     */
    private String avatar;
    /**
     * 最新的一条日记ID
     */
    @SerializedName("latest_diary_id")
    private String latestDiaryId;
    /**
     * 最新的一条日记的标题
     */
    @SerializedName("latest_diary_title")
    private String latestDiaryTitle;
    /**
     * 小区ID
     */
    @SerializedName("community_id")
    private String communityId;
    /**
     * 户型名称
     */
    @SerializedName("house_type_name")
    private String houseType;
    /**
     * 户型ID
     */
    @SerializedName("house_type")
    private String houseTypeId;

    private String hasname;

    private String goodlevel;

    /**
     * 省份
     */
    private String province;

    /**
     * 新回复
     */
    private int newmessage;

    /**
     * 新日记
     */
    private int newdiary;

    /**
     * 新订单
     */
    private int newservice;
    /**
     * 装修进度
     */
    @SerializedName("progress_id")
    private int progressId;

    /**
     * 心仪的装修风格
     */
    @SerializedName("style")
    private List<TBaseFilter> styles;

    /**
     * 公司类型
     */
    @SerializedName("type_id")
    private String corpTypeId;

    /**
     * 公司类型名称
     */
    @SerializedName("type_name")
    private String corpType;

    /**
     * 小区经度
     */
    private String communityLongitude;

    /**
     * 小区纬度
     */
    private String communityLatitude;

    /**
     * area is a String here, while TProject keeps area as an int.
     */
    private String area;

    /**
     * companyId and company form the pair behind getCompany and setCompany; the getter tests the
     * name, not the id.
     */
    @SerializedName("company_id")
    private String companyId;

    @SerializedName("company_name")
    private String company;

    /**
     * Only a getter exists, so the token comes from deserialization or a clone and is never set by
     * the methods here.
     */
    @SerializedName("to8to_token")
    private String token;


    /**
     * getCommunity checks this name, not communityId, so a name without an id still yields a
     * filter whose id is null.
     */
    @SerializedName("community_name")
    private String community;

    /**
     * costCredits, like credits, is kept as a String and must be parsed before arithmetic.
     */
    @SerializedName("cost_credits")
    private String costCredits;

    @SerializedName("liveid")
    private String liveId;

    @SerializedName("needupdate")
    private String needUpdateUserInfo;

    private int sign;

    /**
     * transient keeps this flag out of Java serialization and out of Gson's default handling, so a
     * deserialized user has false here.
     */
    private transient boolean isHasDetail;

    private int projectNum;
    private String projectId;

    public String getToken() {
        return token;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public String getHasname() {
        return hasname;
    }

    public void setHasname(String hasname) {
        this.hasname = hasname;
    }


    /**
     * Object.clone copies the fields one by one, so both users share the same styles list and any
     * change made to it through one shows in the other; the Strings are shared too, but they
     * cannot change.
     */
    @Override
    public TUser clone() throws CloneNotSupportedException {
        return (TUser) super.clone();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getIndentity() {
        return indentity;
    }

    public void setIndentity(String indentity) {
        this.indentity = indentity;
    }

    public String getGoodlevel() {
        return goodlevel;
    }

    public void setGoodlevel(String goodlevel) {
        this.goodlevel = goodlevel;
    }

    public String getIsactive() {
        return isactive;
    }

    public void setIsactive(String isactive) {
        this.isactive = isactive;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getOldemail() {
        return oldemail;
    }

    public void setOldemail(String oldemail) {
        this.oldemail = oldemail;
    }

    public String getNameRZ() {
        return nameRZ;
    }

    public void setNameRZ(String nameRZ) {
        this.nameRZ = nameRZ;
    }

    public String getSubdomain() {
        return subdomain;
    }

    public void setSubdomain(String subdomain) {
        this.subdomain = subdomain;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public String getRegdate() {
        return regdate;
    }

    public void setRegdate(String regdate) {
        this.regdate = regdate;
    }

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public String getCostCredits() {
        return costCredits;
    }

    public void setCostCredits(String costCredits) {
        this.costCredits = costCredits;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getRegsource() {
        return regsource;
    }

    public void setRegsource(String regsource) {
        this.regsource = regsource;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getNewmessage() {
        return newmessage;
    }

    public void setNewmessage(int newmessage) {
        this.newmessage = newmessage;
    }

    public int getNewdiary() {
        return newdiary;
    }

    public void setNewdiary(int newdiary) {
        this.newdiary = newdiary;
    }

    public int getNewservice() {
        return newservice;
    }

    public void setNewservice(int newservice) {
        this.newservice = newservice;
    }

    public int getProgressId() {
        return progressId;
    }

    public void setProgressId(int progressId) {
        this.progressId = progressId;
    }

    public String getLatestDiaryId() {
        return latestDiaryId;
    }

    public void setLatestDiaryId(String latestDiaryId) {
        this.latestDiaryId = latestDiaryId;
    }

    public String getLatestDiaryTitle() {
        return latestDiaryTitle;
    }

    public void setLatestDiaryTitle(String latestDiaryTitle) {
        this.latestDiaryTitle = latestDiaryTitle;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public boolean isHasDetail() {
        return true;
    }

    public void setHasDetail(boolean isHasDetail) {
        this.isHasDetail = isHasDetail;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * Returns the held list itself, so a caller editing it changes this user and any clone that
     * shares the list.
     */
    public List<TBaseFilter> getStyles() {
        return styles;
    }

    public void setStyles(List<TBaseFilter> styles) {
        this.styles = styles;
    }

    /**
     * Returns null when houseTypeId is null or empty; otherwise it builds a new TBaseFilter from
     * houseTypeId, then houseType, on every call. Changing the returned filter therefore does not
     * change this user; call setHomeType for that.
     */
    public TBaseFilter getHomeType() {
        if (TextUtils.isEmpty(houseTypeId)) {
            return null;
        }
        return new TBaseFilter(houseTypeId, houseType);
    }

    /**
     * filter must not be null, as it is dereferenced at once; houseType takes getValue() and
     * houseTypeId takes getTypeId(), so a filter with an empty type id makes getHomeType return
     * null afterward.
     */
    public void setHomeType(TBaseFilter filter) {
        this.houseType = filter.getValue();
        this.houseTypeId = filter.getTypeId();
    }

    /**
     * Same pattern as getHomeType for the company-type pair, tested on corpTypeId.
     */
    public TBaseFilter getCorpType() {
        if (TextUtils.isEmpty(corpTypeId)) {
            return null;
        }
        return new TBaseFilter(corpTypeId, corpType);
    }

    /**
     * A null filter throws NullPointerException; the name and id come from getValue() and
     * getTypeId(), as in setHomeType.
     */
    public void setCorpType(TBaseFilter filter) {
        this.corpType = filter.getValue();
        this.corpTypeId = filter.getTypeId();
    }

    /**
     * Tested on the name, unlike getHomeType and getCorpType. A community "A" with a null
     * communityId still returns a filter, passing null as its id, while an empty name returns null
     * even when an id is set.
     */
    public TBaseFilter getCommunity() {
        if (TextUtils.isEmpty(community)) {
            return null;
        }
        return new TBaseFilter(communityId, community);
    }

    /**
     * Overwrites both the name and the id; passing a null filter throws NullPointerException.
     */
    public void setCommunity(TBaseFilter filter) {
        this.community = filter.getValue();
        this.communityId = filter.getTypeId();
    }

    /**
     * Tested on the company name, like getCommunity, so companyId may be null inside the returned
     * filter.
     */
    public TBaseFilter getCompany() {
        if (TextUtils.isEmpty(company)) {
            return null;
        }
        return new TBaseFilter(companyId, company);
    }

    /**
     * Sets the company name and companyId together from the filter; a null filter throws
     * NullPointerException.
     */
    public void setCompany(TBaseFilter filter) {
        this.company = filter.getValue();
        this.companyId = filter.getTypeId();
    }

    public String getNeedUpdateUserInfo() {
        return needUpdateUserInfo;
    }

    public void setNeedUpdateUserInfo(String needUpdateUserInfo) {
        this.needUpdateUserInfo = needUpdateUserInfo;
    }

    public int getProjectNum() {
        return projectNum;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectNum(int projectNum) {
        this.projectNum = projectNum;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getCommunityLongitude() {
        return communityLongitude;
    }

    public void setCommunityLongitude(String communityLongitude) {
        this.communityLongitude = communityLongitude;
    }

    public String getCommunityLatitude() {
        return communityLatitude;
    }

    public void setCommunityLatitude(String communityLatitude) {
        this.communityLatitude = communityLatitude;
    }

    /**
     * The third-party account a login found with no finished profile.
     */
    public static class Conn implements Serializable {
        /**
         * Conn offers only a getter, so nickname is filled by deserialization rather than by code
         * here.
         */
        private String nickname;

        public String getNickname() {
            return nickname;
        }
    }
}
