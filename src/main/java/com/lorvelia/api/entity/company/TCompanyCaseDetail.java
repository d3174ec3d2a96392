/*
 * Holds the details of one case as a plain Gson data object: descriptive text fields, a list of
 * TImageInfo entries, a collection count and a web link. Gson fills each field by matching its
 * name, except collectionNum, which comes from the JSON key "collection_num". companyId and
 * isCollection have no renamed key, so they are filled only when the JSON uses those exact names;
 * otherwise the app must set them itself.
 */
package com.lorvelia.api.entity.company;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TCompanyCaseDetail {
    private String cid;
    private String oarea;
    private String style;

    private String hometype;
    private String oprice;
    private String cname;

    private String direction;
    private String sname;
    private String address;

    private String designerName;
    private String worksType;


    /**
     * Gson leaves this null, not empty, when the JSON has no such key, so callers that iterate it
     * need to check for null first.
     */
    private List<TImageInfo> imgArr;

    private String filename;

    /**
     * Kept as text under the server's "collection_num" key, so any counting or incrementing needs
     * parsing first.
     */
    @Expose
    @SerializedName("collection_num")
    private String collectionNum;

    private String webUrl;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    private String companyId;

    /**
     * Int flag that defaults to 0 when the key is absent or the object is built by hand.
     */
    private int isCollection;

    public int getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }


    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getCollectionNum() {
        return collectionNum;
    }

    public void setCollectionNum(String collectionNum) {
        this.collectionNum = collectionNum;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getOarea() {
        return oarea;
    }

    public void setOarea(String oarea) {
        this.oarea = oarea;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getHometype() {
        return hometype;
    }

    public void setHometype(String hometype) {
        this.hometype = hometype;
    }

    public String getOprice() {
        return oprice;
    }

    public void setOprice(String oprice) {
        this.oprice = oprice;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDesignerName() {
        return designerName;
    }

    public void setDesignerName(String designerName) {
        this.designerName = designerName;
    }

    public String getWorksType() {
        return worksType;
    }

    public void setWorksType(String worksType) {
        this.worksType = worksType;
    }

    public List<TImageInfo> getImgArr() {
        return imgArr;
    }

    public void setImgArr(List<TImageInfo> imgArr) {
        this.imgArr = imgArr;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
