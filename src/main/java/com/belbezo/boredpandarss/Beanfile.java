/*
 * Plain holder for one stored item: the tests fill one through the setters before handing it to
 * DbItem.addItem, and DbItem's read methods hand rows back as instances read through the getters.
 */
package com.belbezo.boredpandarss;

/**
 * One row of the photos table. Text fields start empty rather than null.
 */
public class Beanfile {

	/**
	 * Set from the database row; in the tests addItem hands back ids starting at 1, and getItem,
	 * updateItem and deleteitem take them.
	 */
	int id;
	String title = "";
	String description = "";
	/**
	 * DbItem.updateItem leaves imagepath, date and unixTimestamp as first stored and rewrites the
	 * other fields, as DbItemTest checks.
	 */
	String imagepath = "";
	String address = "";
	String date = "";
	long unixTimestamp;
	int mode;
	String tags = "";
	String category = "";
	String features = "";

	public void setId(int id) {
		this.id = id;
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

	public String getImagepath() {
		return imagepath;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public long getUnixTimestamp() {
		return unixTimestamp;
	}

	public void setUnixTimestamp(long unixTimestamp) {
		this.unixTimestamp = unixTimestamp;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getFeatures() {
		return features;
	}

	public void setFeatures(String features) {
		this.features = features;
	}
}
