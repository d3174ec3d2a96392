/*
 * Serializable holder for one location search result, with coordinates and distance kept as
 * strings; toString prints only id, title and city.
 */
package com.lorvelia.api.entity.locale;

import java.io.Serializable;

@SuppressWarnings("serial")
public class TPoiResult implements Serializable {

	public String id;
	public String title;
	public String longitude; // 经度
	public String latitude; // 纬度
	public String distance; // 距离
	public String city;

	@Override
	public String toString() {
		return "TPoiResult{" +
				"id='" + id + '\'' +
				", title='" + title + '\'' +
				", city='" + city + '\'' +
				'}';
	}
}
