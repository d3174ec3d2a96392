/*
 * Describes one picture, with its position, owning ids, progress names and title. Only url (JSON
 * "filename") and size (JSON "spec") are Gson-exposed. getUrl and getorgUrl rewrite the stored url
 * in place between the original name and the "_180x180M" thumbnail name, so the value of url
 * depends on which was called last.
 */
package com.lorvelia.api.entity.locale;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 图片
 *
 */
public class TPic implements Serializable {
	public int position;
	public String id;
	public String localeId;
	public String diaryId;
	public String subProgressName;
	public String progressId;
	public String progressName;
	public String title;
	public String thumLocalePath; // 缩略图地址,不用Expose标注

	@Expose
    @SerializedName("filename")
	public String url;
	@Expose
    @SerializedName("spec")
	private String size;
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Changes the stored field, not just the return value. A network url ending in "a.jpg" becomes
	 * "a_180x180M.jpg", and a second call leaves it alone because of the suffix check.
	 * String.replace changes every ".png" or ".jpg" in the url.
	 */
	public  String getUrl() {
			if (url != null && isNetImg() && url.endsWith(".png") && !url.endsWith("_180x180M.png")) {
				url =  url.replace(".png", "_180x180M.png");
			} else if (url != null && isNetImg() && url.endsWith(".jpg")  && !url.endsWith("_180x180M.jpg")){
				url =  url.replace(".jpg", "_180x180M.jpg");
			}

		return url;
	}

	/**
	 * Reverses getUrl: a network url ending in "_180x180M.jpg" is stored back ending in ".jpg".
	 * Urls without that suffix are returned unchanged.
	 */
	public  String getorgUrl() {
			if (url != null && isNetImg() && url.endsWith("_180x180M.png")) { //获取和拼接成原图
				url =  url.replace("_180x180M.png", ".png");
			} else if (url != null && isNetImg() && url.endsWith("_180x180M.jpg")){ //获取和拼接成原图
				url =  url.replace("_180x180M.jpg", ".jpg");
			}


		return url;
	}

	public String getDiaryId() {
		return diaryId;
	}

	public void setDiaryId(String diaryId) {
		this.diaryId = diaryId;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLocaleId() {
		return localeId;
	}

	public void setLocaleId(String localeId) {
		this.localeId = localeId;
	}

	public String getProgressId() {
		return progressId;
	}

	public void setProgressId(String progressId) {
		this.progressId = progressId;
	}

	public String getProgressName() {
		return progressName;
	}

	public void setProgressName(String progressName) {
		this.progressName = progressName;
	}



	public String getSubProgressName() {
		return subProgressName;
	}

	public void setSubProgressName(String subProgressName) {
		this.subProgressName = subProgressName;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	/**
	 * 是否是网络上的图片
	 */
	public boolean isNetImg() {
		// Returns true for a null url as well, which is why both rewriting methods test url for
		// null first.
		return url == null || url.startsWith("http");
	}


	public String getThumLocalePath() {
		return thumLocalePath;
	}

	public void setThumLocalePath(String thumLocalePath) {
		this.thumLocalePath = thumLocalePath;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

}
