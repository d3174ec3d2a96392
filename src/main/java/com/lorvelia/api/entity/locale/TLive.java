/*
 * Serializable bag of public fields with no accessors or annotations; ids, names, area,
 * coordinates and owner name are Strings, while company, homeType, style1, style2, corpType and
 * community are TBaseFilter objects.
 */
package com.lorvelia.api.entity.locale;

import com.lorvelia.api.entity.filter.TBaseFilter;

import java.io.Serializable;

public class TLive  implements Serializable{
    public String userId;
    public String liveId;
    public String liveName;
    public String progressId;
    public TBaseFilter company;
    public TBaseFilter homeType;
    public String area;
    public TBaseFilter style1;
    public TBaseFilter style2;
    public TBaseFilter corpType;

    public String longitude;
    public String latitude;

    public TBaseFilter community;
    public String cummityCity;
    public String ownerName;
}
