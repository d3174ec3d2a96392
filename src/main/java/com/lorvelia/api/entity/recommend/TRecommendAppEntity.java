/*
 * Read-only record of one recommended app, filled by Gson: appname and appdesc reach appName and
 * appDesc through @SerializedName, and the other fields keep their own names. Only getters exist,
 * so code here never changes an instance.
 */
package com.lorvelia.api.entity.recommend;

import com.google.gson.annotations.SerializedName;

//推荐APP实体
public class TRecommendAppEntity {

    private String aid;
    @SerializedName("appname")
    private String appName;
    @SerializedName("appdesc")
    private String appDesc;
    private String link;
    private String icon;
    private int score;
    private int label;

    public String getAid() {
        return aid;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getLink() {
        return link;
    }

    public String getIcon() {
        return icon;
    }

    public int getScore() {
        return score;
    }

    public int getLabel() {
        return label;
    }

}
