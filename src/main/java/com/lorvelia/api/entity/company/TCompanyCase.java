/*
 * An ORMLite row of the company_case table holding cid, filename, cname, oprice, oarea, hometype
 * and style. Only cid has a setter, so the other fields are filled by reflection when loaded.
 */
package com.lorvelia.api.entity.company;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A decoration case of a company. Collected cases are stored and looked up by cid.
 */
@DatabaseTable(tableName = "company_case")
public class TCompanyCase implements Serializable {
    /**
     * Assigned by the database on insert; it is the table key and is separate from cid.
     */
    @DatabaseField(generatedId = true)
    private int _id;
    @DatabaseField
    private String cid;
    @DatabaseField
    private String filename;
    @DatabaseField
    private String cname;
    /**
     * Held as a String, so callers must parse it before doing any arithmetic.
     */
    @DatabaseField
    private String oprice;
    @DatabaseField
    private String oarea;
    @DatabaseField
    private String hometype;
    @DatabaseField
    private String style;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getFilename() {
        return filename;
    }

    public String getCname() {
        return cname;
    }

    public String getOprice() {
        return oprice;
    }

    public String getOarea() {
        return oarea;
    }

    public String getHometype() {
        return hometype;
    }

    public String getStyle() {
        return style;
    }
}
