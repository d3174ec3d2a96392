/*
 * An ORMLite row of the subject table: title, content, picture filename, phase, click, puttime, a
 * collection count and a collected flag. Some fields have setters, and the rest are filled by the
 * reply parser or the database.
 */
package com.lorvelia.api.entity.knowledge;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A subject (photo story). Collected subjects are stored and looked up by article_id.
 */
@DatabaseTable(tableName = "subject")
public class TSubject implements Serializable {
    /**
     * Generated by the database on insert and used as the table key, separate from article_id.
     */
    @DatabaseField(generatedId = true)
    private int _id;
    @DatabaseField
    private String article_id;
    @DatabaseField
    private String title;
    @DatabaseField
    private String content;
    @DatabaseField
    private String filename;
    /**
     * The issue number, shown as digits.
     */
    @DatabaseField
    private String phase;
    @DatabaseField
    private String click;
    @DatabaseField
    private String puttime;
    /**
     * An int, so it defaults to 0 when not set.
     */
    @DatabaseField
    private int collection_num;
    @DatabaseField
    private int isCollection;

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getPhase() {
        return phase;
    }

    public String getClick() {
        return click;
    }

    public String getPuttime() {
        return puttime;
    }

    public int getCollection_num() {
        return collection_num;
    }

    /**
     * The only way to write isCollection, which has no getter here; it stays 0 until set.
     */
    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }
}
