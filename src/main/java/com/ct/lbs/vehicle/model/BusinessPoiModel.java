/*
 * Carries one nearby business point between Android components as a Parcelable: id, name, address,
 * contact, coordinates, file URL, class type, panoid, heading and pitch. All eleven fields are
 * strings. writeToParcel and CREATOR write and read them in the same fixed order, and that shared
 * order is what lets a parcel round-trip. A new field must therefore be added at the same position
 * in both.
 */
package com.ct.lbs.vehicle.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地图周边的商家点（停车场、加油站、美食等），服务端 shops 列表的一项
 */
public class BusinessPoiModel implements Parcelable {

	/**
	 * Fields are public and also have accessors; both paths reach the same values.
	 */
	public String id;
	public String name;
	public String shop_address;
	public String c_contact_info;
	/**
	 * Coordinates are kept as strings and must be parsed before use.
	 */
	public String c_Lat;
	public String c_Long;
	public String c_file_url;
	public String c_class_type;
	public String panoid;
	public String heading;
	public String pitch;

	/**
	 * The no-argument constructor is the one CREATOR uses before filling each field.
	 */
	public BusinessPoiModel() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShop_address() {
		return shop_address;
	}

	public void setShop_address(String shop_address) {
		this.shop_address = shop_address;
	}

	public String getC_contact_info() {
		return c_contact_info;
	}

	public void setC_contact_info(String c_contact_info) {
		this.c_contact_info = c_contact_info;
	}

	public String getC_Lat() {
		return c_Lat;
	}

	public void setC_Lat(String c_Lat) {
		this.c_Lat = c_Lat;
	}

	public String getC_Long() {
		return c_Long;
	}

	public void setC_Long(String c_Long) {
		this.c_Long = c_Long;
	}

	public String getC_file_url() {
		return c_file_url;
	}

	public void setC_file_url(String c_file_url) {
		this.c_file_url = c_file_url;
	}

	public String getC_class_type() {
		return c_class_type;
	}

	public void setC_class_type(String c_class_type) {
		this.c_class_type = c_class_type;
	}

	public String getPanoid() {
		return panoid;
	}

	public void setPanoid(String panoid) {
		this.panoid = panoid;
	}

	public String getHeading() {
		return heading;
	}

	public void setHeading(String heading) {
		this.heading = heading;
	}

	public String getPitch() {
		return pitch;
	}

	public void setPitch(String pitch) {
		this.pitch = pitch;
	}

	/**
	 * Returns 0 because no file descriptors are written.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * The order must match createFromParcel exactly; swapping c_Lat and c_Long in only one of the
	 * two methods would swap the coordinates after unparcelling.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(shop_address);
		dest.writeString(c_contact_info);
		dest.writeString(c_Lat);
		dest.writeString(c_Long);
		dest.writeString(c_file_url);
		dest.writeString(c_class_type);
		dest.writeString(panoid);
		dest.writeString(heading);
		dest.writeString(pitch);
	}

	/**
	 * Rebuilds an instance by reading the strings back in write order; null fields come back as
	 * null, since Parcel strings keep null.
	 */
	public static final Parcelable.Creator<BusinessPoiModel> CREATOR = new Parcelable.Creator<BusinessPoiModel>() {
		public BusinessPoiModel createFromParcel(Parcel in) {
			BusinessPoiModel m = new BusinessPoiModel();
			m.id = in.readString();
			m.name = in.readString();
			m.shop_address = in.readString();
			m.c_contact_info = in.readString();
			m.c_Lat = in.readString();
			m.c_Long = in.readString();
			m.c_file_url = in.readString();
			m.c_class_type = in.readString();
			m.panoid = in.readString();
			m.heading = in.readString();
			m.pitch = in.readString();
			return m;
		}

		// Called by the platform to create typed arrays when unparcelling arrays of this type.
		public BusinessPoiModel[] newArray(int size) {
			return new BusinessPoiModel[size];
		}
	};
}
