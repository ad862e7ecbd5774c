/*
 * A Serializable receiver or place entry that holds name, address, search keyword, phone, id,
 * coordinates, city and a Type tag. Each constructor sets a different subset. Fields it skips keep
 * their defaults: empty strings for address, keyword and phone, null for type and city, and 0 for
 * id. getSpannedName returns the name with the keyword occurrence coloured.
 */
package com.velvafen.mobile.library.pojo;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.pelbeza.commons.R;
import com.pelbeza.commons.tools.Container;

import java.io.Serializable;

public class ReceiverAddress implements Serializable {

	private static final long serialVersionUID = 1L;

	public ReceiverAddress() {
	}

	public ReceiverAddress(Type type, String receiver_name, double lat, double lng) {
		this.type = type;
		this.receiver_name = receiver_name;
		this.lat = lat;
		this.lng = lng;

	}

	public ReceiverAddress(Type type, String receiver_name, String keyword, double lat, double lng) {
		this.type = type;
		this.receiver_name = receiver_name;
		this.keyword = keyword;
		this.lat = lat;
		this.lng = lng;

	}

	public ReceiverAddress(Type type, String receiver_name, String receiver_address, String keyword, double lat, double lng) {
		this.type = type;
		this.receiver_name = receiver_name;
		this.receiver_address = receiver_address;
		this.keyword = keyword;
		this.lat = lat;
		this.lng = lng;

	}

	/**
	 * Leaves type, address, keyword and city at their defaults.
	 */
	public ReceiverAddress(String receiver_name, String phone, double lat, double lng) {
		this.receiver_name = receiver_name;
		this.phone = phone;
		this.lat = lat;
		this.lng = lng;
	}

	public ReceiverAddress(Type type, String receiver_name, String receiver_address, String keyword, double lat, double lng
			, String cityCode, String cityName) {
		this.type = type;
		this.receiver_name = receiver_name;
		this.receiver_address = receiver_address;
		this.keyword = keyword;
		this.lat = lat;
		this.lng = lng;
		this.cityCode = cityCode;
		this.cityName = cityName;
	}

	public enum Type {
		HISTORY, STAR, SEARCH
	}

	private Type type;
	private String receiver_name;
	/**
	 * Empty-string defaults let getSpannedName work when a constructor skips keyword.
	 */
	private String receiver_address = "";
	private String keyword = "";
	private String phone = "";
	/**
	 * Set only through the setter; 0 until then.
	 */
	private int receiver_id;

	private double lat;
	private double lng;

	private String cityCode;

	private String cityName;

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public String getReceiver_name() {
		return receiver_name;
	}

	/**
	 * receiver_name and keyword must be non-null, or indexOf throws. For "Central Park" with
	 * keyword "Park", index is 8, and characters 8 to 12 take the colour resource from the
	 * Container context. An empty keyword matches at 0, but the isEmpty check returns the plain
	 * name. Only the first occurrence is coloured.
	 */
	public CharSequence getSpannedName() {
		CharSequence charSequence;
		int index = receiver_name.indexOf(keyword);
		if (index > -1 && !TextUtils.isEmpty(keyword)) {
			SpannableString spannableString = new SpannableString(receiver_name);

			spannableString.setSpan(new ForegroundColorSpan(Container.getContext()
							.getResources().getColor(R.color.green_deep)), index, index + keyword.length(),
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			charSequence = spannableString;
		} else
			charSequence = receiver_name;

		return charSequence;

	}

	public void setReceiver_name(String receiver_name) {
		this.receiver_name = receiver_name;
	}

	public int getReceiver_id() {
		return receiver_id;
	}

	public void setReceiver_id(int receiver_id) {
		this.receiver_id = receiver_id;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}



	public String getReceiver_address() {
		return receiver_address;
	}

	public void setReceiver_address(String receiver_address) {
		this.receiver_address = receiver_address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
