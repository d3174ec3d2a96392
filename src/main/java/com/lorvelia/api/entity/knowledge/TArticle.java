/*
 * Article record that Gson fills from JSON and ORMLite stores in table article; only the fields
 * marked @DatabaseField become columns.
 */
package com.lorvelia.api.entity.knowledge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "article")
public class TArticle implements Serializable {

    /**
     * Not a database column and has no setter, so no method here can change it, and it is not
     * restored when the row is read back from the table.
     */
    @SerializedName("imgurl")
    private String imgurl;
    /**
     * ORMLite assigns this local row id on insert; it is separate from the server key held in aid.
     */
    @DatabaseField(generatedId = true)
    private int _id;


    //是否收藏
    @SerializedName("isCollection")
    public int isCollection;
    /**
     * 标题
     */
    @Expose
    @SerializedName("title")
    @DatabaseField
    private String title;
    /**
     * 收藏数量
     */
    @Expose
    @SerializedName("collection_num")
    @DatabaseField
    private int collection_num;

    /**
     * 描述
     */
    @Expose
    @SerializedName("page_description")
    @DatabaseField
    private String description;

    /**
     * Filled from the JSON key kid.
     */
    @Expose
    @SerializedName("kid")
    @DatabaseField
    private String aid;


    public int getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCollection_num() {
        return collection_num;
    }

    public void setCollection_num(int collection_num) {
        this.collection_num = collection_num;
    }


    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    @Override
    public String toString() {
        // Prints aid under the label id and leaves out _id, imgurl and isCollection.
        return "TArticle{" +
                "id='" + aid + '\'' +
                ", title='" + title + '\'' +
                ", collection_num='" + collection_num + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
