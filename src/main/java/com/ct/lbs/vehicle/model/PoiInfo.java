/*
 * Describes one point on the map: name, address, a LatLonPoint, an int type code, any attached
 * object and street view parameters. It implements Parcelable, so writeToParcel and CREATOR must
 * read the same eight values in the same order or every later field is shifted. Type and the
 * street view fields are public and also have accessors, so both styles of access reach the same
 * state.
 */
package com.ct.lbs.vehicle.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

/**
 * 地图上的一个点：名称、地址、坐标、类型及附带的业务对象。
 * type：0 我的位置，1 起点，2 终点，3 家，4 公司，-1 搜索结果，-2 长按位置，-3 酒驾，-4 拥堵，
 * -5 违章，-6 商家，1101 停车场，1102 加油站，12xx 美食
 */
public class PoiInfo implements Parcelable {

	private String name;
	private String address;
	private LatLonPoint point;
	/**
	 * Public as well as wrapped by getType and setType, so a direct write and a setter call change
	 * the same value. It defaults to 0 when never set.
	 */
	public int type;
	/**
	 * Written with Parcel.writeValue, so it must be a type that method accepts: null, a String, a
	 * boxed primitive, a Parcelable, a Serializable and similar. Any other type makes
	 * writeToParcel throw at runtime.
	 */
	private Object object;
	/** 街景参数 */
	public String panoid;
	public float heading;
	public float pitch;

	public PoiInfo() {
	}

	/**
	 * Leaves type at 0 and the street view fields at null or 0. Callers must set them separately
	 * when they matter.
	 */
	public PoiInfo(LatLonPoint point, String name, String address, Object object) {
		this.point = point;
		this.name = name;
		this.address = address;
		this.object = object;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public LatLonPoint getPoint() {
		return point;
	}

	public void setPoint(LatLonPoint point) {
		this.point = point;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public String getPanoid() {
		return panoid;
	}

	public void setPanoid(String panoid) {
		this.panoid = panoid;
	}

	public float getHeading() {
		return heading;
	}

	public void setHeading(float heading) {
		this.heading = heading;
	}

	public float getPitch() {
		return pitch;
	}

	public void setPitch(float pitch) {
		this.pitch = pitch;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * The write order is name, address, point, type, object, panoid, heading, pitch.
	 * createFromParcel reads in exactly this order, so add any new field at the same position in
	 * both methods.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(address);
		dest.writeParcelable(point, flags);
		dest.writeInt(type);
		dest.writeValue(object);
		dest.writeString(panoid);
		dest.writeFloat(heading);
		dest.writeFloat(pitch);
	}

	public static final Parcelable.Creator<PoiInfo> CREATOR = new Parcelable.Creator<PoiInfo>() {
		public PoiInfo createFromParcel(Parcel in) {
			PoiInfo p = new PoiInfo();
			p.name = in.readString();
			p.address = in.readString();
			// Uses the class loader of LatLonPoint so that the map library's Parcelable class can
			// be found when it is unmarshalled.
			p.point = in.readParcelable(LatLonPoint.class.getClassLoader());
			p.type = in.readInt();
			// Resolves the attached object with this class's loader. An object whose class that
			// loader cannot see fails to unmarshal.
			p.object = in.readValue(PoiInfo.class.getClassLoader());
			p.panoid = in.readString();
			p.heading = in.readFloat();
			p.pitch = in.readFloat();
			return p;
		}

		public PoiInfo[] newArray(int size) {
			return new PoiInfo[size];
		}
	};
}
