/*
 * Plain mutable holder for four string request values (image, url, accuracy and detect_direction).
 * Each has a getter and setter that store and return the value with no checks, defaults or
 * conversion.
 */
package com.belnoria.lightgofactory.data.api.entity.baidu;

public class OcrRequestEntity {
	private String image;

	private String url;

	private String accuracy;

	private String detect_direction;

	public String getAccuracy() {
		return accuracy;
	}

	public String getDetect_direction() {
		return detect_direction;
	}

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}

	public void setAccuracy(String accuracy) {
		this.accuracy = accuracy;
	}

	public void setDetect_direction(String detect_direction) {
		this.detect_direction = detect_direction;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
