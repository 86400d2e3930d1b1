/*
 * Lists the GET requests of the vehicle module and resolves each one to an address. getId is the
 * enum ordinal. getUrl either appends a fixed handler name to SERVER_URL or, for two constants,
 * returns the address of the matching V1 request. HttpTask calls getUrl to pick the address it
 * requests.
 */
package com.ct.lbs.vehicle.net;

import com.ct.lbs.global.HttpRequestID.V1;

public interface HttpRequestID {

	/**
	 * Reuses the global server address, so the module's requests and the global requests share one
	 * base.
	 */
	public static final String SERVER_URL = com.ct.lbs.global.HttpRequestID.SERVER_URL;

	public int getId();

	public String getUrl();

	public enum GET implements HttpRequestID {
		USER_MAIN_INFO, UPDATAUSERINFO, USER_MODIFY_ADD_ADDRESS, USER_DELETE_ADDRESS,
		USER_ADD_DRIVE_LIENCE, USER_DEL_DRIVE_LIENCE, USER_DEL_CAR_INFO,
		VEHICLE_BROKE, VEHICLE_BROKE_INFO, VEHICLE_PARK_HELPER_LIST, VEHICLE_CARE_SERVICE_HELPER_LIST,
		VEHICLE_VIDEO_CITY, VEHICLE_VIDEO_ROAD, VEHICLE_VIDEO_STREET, VEHICLE_VIDEO_INFO,
		VEHICLE_VIDEO_CITY_ROAD_LINE, VEHICLE_VIDEO_USER_ROAD_LINE, VEHICLE_VIDEO_ADD_ROAD_LINE,
		VEHICLE_VIDEO_DEL_ROAD_LINE, VEHICLE_VIDEO_ADD_VIDEO, VEHICLE_VIDEO_DEL_VIDEO;

		/**
		 * The id is the ordinal, so inserting or reordering constants changes the id of every
		 * constant after the change.
		 */
		@Override
		public int getId() {
			return this.ordinal();
		}

		@Override
		public String getUrl() {
			// Starts from the base address, and each matched case appends its handler. For
			// example, VEHICLE_VIDEO_INFO yields SERVER_URL followed by "A_11_D_5_4.ashx".
			String mUrl = SERVER_URL;
			switch (this) {
			// These two cases return the V1 address directly instead of appending to the base.
			case UPDATAUSERINFO:
				return V1.UPDATAUSERINFO.getUrl();
			case USER_MODIFY_ADD_ADDRESS:
				return V1.USER_MODIFY_ADD_ADDRESS.getUrl();
			case USER_MAIN_INFO:
				mUrl += "A_11_D_1_2.ashx";
				break;
			case USER_DELETE_ADDRESS:
				mUrl += "A_11_D_1_3.ashx";
				break;
			case USER_ADD_DRIVE_LIENCE:
				mUrl += "A_11_D_1_6.ashx";
				break;
			case USER_DEL_DRIVE_LIENCE:
				mUrl += "A_11_D_1_7.ashx";
				break;
			case USER_DEL_CAR_INFO:
				mUrl += "A_11_D_3_3.ashx";
				break;
			case VEHICLE_BROKE:
				mUrl += "A_11_D_2_1.ashx";
				break;
			case VEHICLE_BROKE_INFO:
				mUrl += "A_11_D_2_2.ashx";
				break;
			case VEHICLE_PARK_HELPER_LIST:
				mUrl += "A_11_D_4_1.ashx";
				break;
			case VEHICLE_CARE_SERVICE_HELPER_LIST:
				mUrl += "A_11_D_4_2.ashx";
				break;
			case VEHICLE_VIDEO_CITY:
				mUrl += "A_11_D_5_1.ashx";
				break;
			case VEHICLE_VIDEO_ROAD:
				mUrl += "A_11_D_5_2.ashx";
				break;
			case VEHICLE_VIDEO_STREET:
				mUrl += "A_11_D_5_3.ashx";
				break;
			case VEHICLE_VIDEO_INFO:
				mUrl += "A_11_D_5_4.ashx";
				break;
			case VEHICLE_VIDEO_CITY_ROAD_LINE:
				mUrl += "A_11_D_5_5.ashx";
				break;
			case VEHICLE_VIDEO_USER_ROAD_LINE:
				mUrl += "A_11_D_5_6.ashx";
				break;
			case VEHICLE_VIDEO_ADD_ROAD_LINE:
				mUrl += "A_11_D_5_7.ashx";
				break;
			case VEHICLE_VIDEO_DEL_ROAD_LINE:
				mUrl += "A_11_D_5_8.ashx";
				break;
			case VEHICLE_VIDEO_ADD_VIDEO:
				mUrl += "A_11_D_5_9.ashx";
				break;
			case VEHICLE_VIDEO_DEL_VIDEO:
				mUrl += "A_11_D_5_10.ashx";
				break;
			// Each of the 21 constants has a case above, so this branch is reached only by a
			// constant added without one. It would return the bare base address.
			default:
				break;
			}
			return mUrl;
		}
	}
}
