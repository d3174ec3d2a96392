/*
 * Holds one project read from JSON by Gson, with @SerializedName tying server keys such as yid,
 * chenghu and real_bzj to the fields, while company and phone use their own names. getkeyValues
 * flattens the project into ordered label/value pairs for display, picking the label set by isPass
 * and dropping blank or zero values.
 */
package com.lorvelia.api.entity.project;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class TProject implements Serializable {

    @SerializedName("yid")
    private long projectID;

    @SerializedName("chenghu")
    private String userName;

    @SerializedName("oarea")
    private int area;

    @SerializedName("zxys")
    private String budget;

    @SerializedName("city")
    private String city;

    @SerializedName("title")
    private String title;

    private String company;

    @SerializedName("ctime")
    private String limiTime;

    @SerializedName("chuli")
    private int status;

    /**
     * Starts at -1, so an object whose isPass is never set uses the six-label set in getkeyValues,
     * not the isPass == 0 set.
     */
    @SerializedName("ispass")
    private int isPass = -1;

    private String phone;

    /**
     * 托管资金
     */
    @SerializedName("real_bzj")
    private String realBzj;


    public long getProjectID() {
        return projectID;
    }

    public void setProjectID(long projectID) {
        this.projectID = projectID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public String getBudget() {
        return budget;
    }

    public void setBudget(String budget) {
        this.budget = budget;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getLimiTime() {
        return limiTime;
    }

    public void setLimiTime(String limiTime) {
        this.limiTime = limiTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsPass() {
        return isPass;
    }

    public void setIsPass(int isPass) {
        this.isPass = isPass;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }


    public Map<String, String> getkeyValues() {

        String[] key = {
                "项目id", "称呼", "手机号码", "装修公司", "装修工期", "托管资金"};
        // key and value are paired by index; the loop runs over value.length and reads key[i], so
        // both arrays must keep the same length and order.
        String[] value = {
                projectID + "", userName, phone, company, limiTime, realBzj};
        // When isPass is 0, the labels switch to house area and city in place of company, work
        // period and escrowed funds.
        if (isPass == 0) {
            key = new String[]{"项目id", "称呼", "手机号码", "房屋面积", "所在城市"};
            value = new String[]{projectID + "", userName, phone, area + "", city};

        }
        // LinkedHashMap keeps the labels in array order for display.
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (int i = 0; i < value.length; i++) {
            // Null, empty and exactly "0" values are skipped, and projectID and area were turned
            // into strings first, so a zero there drops its label. Example: isPass 0, area 120 and
            // city null give the id, the name and the phone (if set) plus area "120", but no city
            // entry.
            if (TextUtils.isEmpty(value[i]) || "".equals(value[i]) || "0".equals(value[i]))
                continue;
            map.put(key[i], value[i]);
        }
        return map;
    }

    public String getRealBzj() {
        return realBzj;
    }

    public void setRealBzj(String realBzj) {
        this.realBzj = realBzj;
    }
}
