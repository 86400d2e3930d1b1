// Stand-in for the AMap search SDK (not served by any registry): one place of a search answer.
package com.amap.api.services.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This stub keeps only these eleven fields, and only they are parcelled; the SDK's PoiItem also
 * carries further codes, postcode, website, email, entrance and exit points, photos and
 * sub-places.
 */
public class PoiItem implements Parcelable {

	private String poiId;
	private LatLonPoint point;
	private String title;
	private String snippet;
	private int distance = -1;
	private String typeDes;
	private String typeCode;
	private String tel;
	private String provinceName;
	private String cityName;
	private String adName;

	public PoiItem(String poiId, LatLonPoint point, String title, String snippet) {
		this.poiId = poiId;
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public String getPoiId() {
		return poiId;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	/** Distance in metres from the centre of an around search, -1 when unknown. */
	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public String getTypeDes() {
		return typeDes;
	}

	public void setTypeDes(String typeDes) {
		this.typeDes = typeDes;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getAdName() {
		return adName;
	}

	public void setAdName(String adName) {
		this.adName = adName;
	}

	@Override
	public String toString() {
		return title;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(poiId);
		dest.writeParcelable(point, flags);
		dest.writeString(title);
		dest.writeString(snippet);
		dest.writeInt(distance);
		dest.writeString(typeDes);
		dest.writeString(typeCode);
		dest.writeString(tel);
		dest.writeString(provinceName);
		dest.writeString(cityName);
		dest.writeString(adName);
	}

	protected PoiItem(Parcel in) {
		poiId = in.readString();
		point = in.readParcelable(LatLonPoint.class.getClassLoader());
		title = in.readString();
		snippet = in.readString();
		distance = in.readInt();
		typeDes = in.readString();
		typeCode = in.readString();
		tel = in.readString();
		provinceName = in.readString();
		cityName = in.readString();
		adName = in.readString();
	}

	public static final Parcelable.Creator<PoiItem> CREATOR = new Parcelable.Creator<PoiItem>() {
		public PoiItem createFromParcel(Parcel in) {
			return new PoiItem(in);
		}

		public PoiItem[] newArray(int size) {
			return new PoiItem[size];
		}
	};
}
