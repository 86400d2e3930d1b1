/*
 * Maps each kind of network request to an integer id and an endpoint URL. Each nested enum
 * implements this interface: getId returns the constant's ordinal, and getUrl builds the address
 * by switching on the constant, usually appending a fixed path to one of the base-address
 * constants declared here. A caller picks a constant and asks it for both values. No mutable state
 * is shared. Ids restart at 0 in every enum, so an id only identifies a request together with its
 * enum type.
 */
package com.ct.lbs.global;

/**
 * Contract shared by every request enum, plus the base addresses their getUrl methods start from.
 * Several base strings end in a slash, so the paths appended to them carry no leading slash.
 */
public interface HttpRequestID {

	// url for request ,by preview
	public static final String SERVER_URL_PREVIEW = "http://interface.citylife.example/WebService/";
	// url for request ,by release
	public static final String SERVER_URL = "http://interface.citylife.example/WebService/";
	// url for getting traffic info from chetuobang server
	public static final String SERVER_CTB_URL = "http://lk.chetuobang.com/snstraffic/";
	// baidu url
	public static final String BAIDU_SDK_URL = "http://api.map.baidu.com/";
	// pm25 url
	public static final String PM25_URL = "http://www.pm25.in/api/querys/";
	// china weather service url
	public static final String WEATHER_CHINA_URL = "http://weather.api.114la.com/";
	// get citycode by ip url
	public static final String WEATHER_GET_CITYCODE_BY_IP_URL = "http://61.4.185.48:81/g/";
	// get citycode by citycode on sina
	public static final String WEATHER_GET_CITYCODE_BY_SINA_URL = "http://someapi.sinaapp.com/citycode/";
	
	/**
	 * Every enum shown returns its ordinal, so values collide across enums:
	 * CTB.REALTIME_ROUTE_TRAFFIC and BAIDU.IP_LOCATION both give 0. Reordering or inserting
	 * constants changes the ids of the later ones.
	 */
	public int getId();

	/**
	 * Returns the full request address for the constant; V2 returns null for all of its constants.
	 */
	public String getUrl();

	/**
	 * Requests whose URL is SERVER_CTB_URL followed by a fixed method name, e.g. HOTKEYS gives
	 * SERVER_CTB_URL + "gethotkeys".
	 */
	public enum CTB implements HttpRequestID {
		REALTIME_ROUTE_TRAFFIC,HOTKEYS,EDOG;

		@Override
		public int getId() {
			// Position in the declaration list: REALTIME_ROUTE_TRAFFIC 0, HOTKEYS 1, EDOG 2.
			return this.ordinal();
		}

		@Override
		public String getUrl() {
			// Strings are immutable, so += builds a new String and the shared constant is left
			// unchanged.
			String mUrl = SERVER_CTB_URL;
			switch (this) {
			case REALTIME_ROUTE_TRAFFIC:
				mUrl += "getroadcondition";
				break;
			case HOTKEYS:
				mUrl += "gethotkeys";
				break;
			case EDOG:
				mUrl += "getedog";
				break;
			// No current constant reaches this branch; one added without a case would get the bare
			// base address.
			default:
				break;
			}
			return mUrl;
		}
	}

	/**
	 * A single request type; its URL is BAIDU_SDK_URL + "location/ip".
	 */
	public enum BAIDU implements HttpRequestID {
		IP_LOCATION;

		@Override
		public int getId() {
			// IP_LOCATION is the only constant, so this always returns 0.
			return this.ordinal();
		}

		@Override
		public String getUrl() {
			String mUrl = BAIDU_SDK_URL;
			switch (this) {
			case IP_LOCATION:
				mUrl += "location/ip";
				break;
			default:
				break;
			}
			return mUrl;
		}
	}
	
	/**
	 * Weather and air-quality requests, each pointing at a different host.
	 */
	public enum WEATHER implements HttpRequestID {
		AQI_DETAIL,ALL_CITIES,GET_CITYCODE_BY_IP,GET_CITYCODE_BY_SINA,GET_WEATHER_BY_CITY_ID;

		@Override
		public int getId() {
			return this.ordinal();
		}

		@Override
		public String getUrl() {
			// Every current case assigns with = rather than appending, so SERVER_CTB_URL is
			// returned only for a constant that falls to default.
			String mUrl = SERVER_CTB_URL;
			switch (this) {
			case AQI_DETAIL:
				// Gives PM25_URL + "aqi_details.json"; ALL_CITIES below differs only in the file
				// name.
				mUrl = PM25_URL+"aqi_details.json";
				break;
				
			case ALL_CITIES:
				mUrl = PM25_URL+"all_cities.json";
				break;
				
			case GET_CITYCODE_BY_IP:
				// Returns the base address with nothing appended, as do the Sina and city-id cases
				// below; any path or query is left to the caller.
				mUrl = WEATHER_GET_CITYCODE_BY_IP_URL;
				break;
				
				
			case GET_CITYCODE_BY_SINA:
				mUrl = WEATHER_GET_CITYCODE_BY_SINA_URL;
				break;
				
			case GET_WEATHER_BY_CITY_ID:
				mUrl = WEATHER_CHINA_URL;
				break;
				
			default:
				break;
			}
			return mUrl;
		}
	}

	/**
	 * A single request type whose address is a fixed host.
	 */
	public enum EXPRESS implements HttpRequestID {
		GETEXPRESS;
		@Override
		public int getId() {
			return this.ordinal();
		}

		@Override
		public String getUrl() {
			// The host is written inline here instead of being declared as a constant in the
			// interface.
			String mUrl = "http://api.ickd.cn/";
			// The switch holds only default, so every constant gets the same address.
			switch (this) {
			
			default:
				break;
			}
			return mUrl;
		}
	}
	
	/**
	 * The main service endpoints, about one hundred fifty constants. Most map to an .ashx handler
	 * name appended to SERVER_URL_PREVIEW. A few replace the address entirely.
	 */
	public enum V1 implements HttpRequestID {
		MAIN_EXERCISE, MAIN_NEWS, MAIN_DAY,
		MAIN_LIFE,THEMES,USERINFO,WONDERNEW,ACTIVEUSER,ADCERTISE,FOODS,ORDER_CARD,
		THEME_DETAIL,THEME_SHOPSID,FOODS_TYPE,THEMERED,THEME_LIST,PREVIEW_THEME_LIST,
		LOCAL_RECOM_CATEGORYS,LOCAT_OTHER,SHOPS,SHOPS_DETAIL,SHOP_DISTANDE,WAI_SHOP,
		SHOP_RECIPE,SHOP_PAY,SHOP_RESERVED,SHOP_LBSORDER,SHOP_LS_LBSORDER,SHOP_GOURMET,
		LOCAT_LIST,PREVIEW_SHOP_LIST,LOCAT_STORE,LOCAT_DETAIL,USER_COMMENT,USER_COMMENT_OBJ,
		SHOP_COMMENT_LIST,SHOP_COMMENT_ZAN,ILLEGAL,RESPONSIBLE,LVEHICLEBRAND,ROTLVEHICLEBRAND,LVEHICLEBRANDMODEL,
		NEWILLEGAL,SEND_BROKE,SEARCH_BROKE,LVEHICLEMINESTATION,LVEHICLEMINEWASHCAR,HEARTBEAT,
		RANKING,RANKINGID,OTHERREGIST,GETVERIFICETIONCODE,CHECKVERIFICETIONCODE,NEWCHECKVERIFICETIONCODE,NEWOTHERCHECKVERIFICETIONCODE,
		THREELANDING,GETUSERPRESONAL,USERSETTINGINFOMATION,UPDATAPASSWORD,UPDATAUSERINFO,
		USERMESSAGELIST,USERTRIPLIST,USERFRIENDLIST,ADDVEHICLE,UPDATE_VEHICLE,USERRECOMMENDEDFRIENDLIST,UPDATAUSERPERSONAL,UPDATAUSERPHOTO,
		ADDUSERADDRESS,USER_MODIFY_ADD_ADDRESS,GETUSERADDRESS,USER_CENTER,USER_FRIEND,USER_DIARY,ACTIONOBJECT,USERADDFRIEND,USERDELETEFRIEND,
		SHOWMINECAR,SHOWNNEWMINECAR,SHOWOILPRICE,
		USER_ORDER,USER_CAR,GETMINEVEHICLE,UPDATAMINEVEHICLE,USER_SCHEDULE,USER_GET_SESSION,USER_POST_SESSION,
		USER_CENTER_PHOTOWALL_GET,USER_CENTER_PHOTOWALL_CHANGE,USER_DIARY_POST,USER_DIARY_COMMENT_POST,USER_DIARY_GET,USER_DIARY_COMMENT_GET,
		USER_OTHER_HOME,USER_OTHER_DIARY,USER_LOGIN_BY_USERNAME,BUSINESS_POILIST,USER_FORGET_PASSWORD,MAIN_SEARCH,KEY_WORD_QUERY,CHECK_APP_UPDATE,
		VEHICLE_GONGGAO,SUB_EXPR_ORDER,HOMEDETAIL,HOMEDETAILUPDATA,HOMEDETAILADD,HOME_YPAGE_QUERY,HOME_YPAGE_MORE,
		MSG_TIP,PUSHMESSAGELIST,CRASH_LOG,PUBLICILLEGAL,SUBMITILLEGAL,EMAILREGIST,EMAILFORGETPASSWORD,
		MAIN_KEY_WORD_SEEARCH,
		HOME_BUSINESS_CHOOSE_INFO,HOME_BUSINESS_DETAIL_INFO,HOME_BUSINESS_INFOMATIONMANAGER,HOME_BUSINESS_BASEINFO,HOME_BUSINESS_BASEINFO_CHANGELOGO,HOME_BUSINESS_BASEINFO_CHANGEBASEINFO,
		HOME_BUSINESS_ALLINFO,HOME_BUSINESS_ALLINFO_CHANGEBGIMG,HOME_BUSINESS_ALLINFO_CHANGEALLINFO,HOME_BUSINESS_IMAGEMANAGER,HOME_BUSINESS_IMAGEMANAGER_CHANGE,HOME_BUSINESS_IMAGEMANAGER_DELETE,
		HOME_BUSINESS_NUMBERMANAGER,HOME_BUSINESS_NUMBERMANAGER_ADD,HOME_BUSINESS_NUMBERMANAGER_CHANGE,HOME_BUSINESS_NUMBERMANAGER_DELETE,
		LVEHICLE_DETAIL,LVEHICLE_YICHULI,VEHICLE_MAIN,ROAD_EVENT,WZ_DRIVER,WZ_CARINFO,WZ_INFO,LFX_SHANGQUAN_LIST,SHANGQUAN_INFO,
		CITYBOARD_LIST
		;
		@Override
		public int getId() {
			// MAIN_EXERCISE is 0, MAIN_NEWS 1, MAIN_DAY 2, and so on in list order. Adding a
			// constant anywhere but the end renumbers every constant after it.
			return this.ordinal();
		}
		@Override
		public String getUrl() {
			// Built from SERVER_URL_PREVIEW, not SERVER_URL, even though both currently hold the
			// same string. Example: MAIN_NEWS gives SERVER_URL_PREVIEW + "AD_0_0_2.ashx".
			String mUrl = SERVER_URL_PREVIEW;
			switch (this) {
			case MAIN_EXERCISE:
				mUrl += "AD_0_0_3.ashx";
				break;
			case MAIN_NEWS:
				mUrl += "AD_0_0_2.ashx";
				break;
			case MAIN_DAY:
				mUrl += "AD_0_1_1.ashx";
				break;
			case MAIN_LIFE:
				mUrl += "AD_0_0_1.ashx";
				break;
			case THEMES:
				mUrl += "AD_12_1_1_1.ashx";
				break;
			case USERINFO:
				mUrl += "AD_12_1_1.ashx";
				break;
			case WONDERNEW:
				mUrl += "AD_12_1_3.ashx";
				break;
			case ACTIVEUSER:
				mUrl += "AD_12_1_5.ashx";
				break;
			case ADCERTISE:
				mUrl += "AD_12_1_2.ashx";
				break;
			case FOODS:
				mUrl += "AD_12_1_4.ashx";
				break;
			case ORDER_CARD:
				mUrl += "AD_12_3_3_4.ashx";
				break;
			case THEME_DETAIL:
				mUrl += "AD_12_1_7.ashx";
				break;
			case THEME_SHOPSID:
				mUrl += "AD_12_1_10.ashx";
				break;
			case FOODS_TYPE:
				mUrl += "AD_12_1_1_5.ashx";
				break;
			case THEMERED:
				mUrl += "AD_12_1_1_3.ashx";
				break;
			case THEME_LIST:
				mUrl += "AD_12_1_6.ashx";
				break;
			case PREVIEW_THEME_LIST:
				mUrl += "AD_12_1_6_t.ashx";
				break;
			case LOCAL_RECOM_CATEGORYS:
				mUrl += "AD_12_1_1_4.ashx";
				break;
			case LOCAT_OTHER:
				mUrl += "AD_12_1_8.ashx";
				break;
			case SHOPS:
				mUrl += "AD_12_3_1.ashx";
				break;
			case SHOPS_DETAIL:
				mUrl += "AD_12_3_3_1.ashx";
				break;
			case SHOP_DISTANDE:
				mUrl += "AD_12_3_0.ashx";
				break;
			case WAI_SHOP:
				mUrl += "AD_12_4_1.ashx";
				break;
			case SHOP_RECIPE:
				mUrl += "AD_12_4_2.ashx";
				break;
			case SHOP_PAY:
				mUrl += "AD_12_3_3_3_4.ashx";
				break;
			case SHOP_LBSORDER:
				mUrl += "AD_12_3_3_3_2.ashx";
				break;
			case SHOP_LS_LBSORDER:
				mUrl += "AD_12_3_3_3_3.ashx";
				break;
			case SHOP_GOURMET:
				mUrl += "AD_12_3_3_3.ashx";
				break;
			case LOCAT_LIST:
				mUrl += "AD_12_2_1.ashx";
				break;
			case PREVIEW_SHOP_LIST:
				mUrl += "AD_12_2_1_t.ashx";
				break;
			case LOCAT_STORE:
				mUrl += "AD_12_2_2.ashx";
				break;
			case LOCAT_DETAIL:
				mUrl += "AD_12_2_3.ashx";
				break;
			case USER_COMMENT:
				// USER_DIARY_POST below appends the same handler name, so both constants produce
				// an identical URL.
				mUrl += "AD_1_2_23.ashx";
				break;	
			case USER_COMMENT_OBJ:
				mUrl += "AD_1_2_15.ashx";
				break;	 
			case SHOP_COMMENT_LIST:
				mUrl += "AD_12_3_4.ashx";
				break;
			case SHOP_COMMENT_ZAN:
				mUrl += "AD_12_3_5.ashx";
				break;
			case ILLEGAL:
				mUrl += "AD_11_3_1_2.ashx";
				break;
			case RESPONSIBLE:
				mUrl += "AD_11_3_2.ashx";
				break;
			case LVEHICLEBRAND:
				mUrl += "AD_11_3_3_1.ashx";
				break;
			case ROTLVEHICLEBRAND:
				mUrl += "AD_11_3_3_3.ashx";
				break;
			case LVEHICLEBRANDMODEL:
				mUrl += "AD_11_3_3_2.ashx";
				break;
				
			case NEWILLEGAL:
				mUrl += "AD_11_3_1_1.ashx";
				break;
			case SEND_BROKE:
				mUrl += "AD_11_1_2.ashx";
				break;
			case SEARCH_BROKE:
				mUrl += "AD_11_1_3.ashx";
				break;
			case LVEHICLEMINESTATION:
				// LVEHICLEMINEWASHCAR and BUSINESS_POILIST append this same handler, so three
				// constants share one URL and only getId tells them apart.
				mUrl += "AD_11_1_1.ashx";
				break;
			case LVEHICLEMINEWASHCAR:
				mUrl += "AD_11_1_1.ashx";
				break;
				
				
			case HEARTBEAT:
				mUrl += "AD_1_0_1.ashx";
				break;
				
			case RANKING:
				mUrl += "AD_11_0_2.ashx";
				break;
			case RANKINGID:
				mUrl += "AD_11_0_1.ashx";
				break;
			case GETVERIFICETIONCODE:
				mUrl += "AD_1_1_0.ashx";
				break;
			case CHECKVERIFICETIONCODE:
				mUrl += "AD_1_1_1.ashx";
				break;
			case NEWCHECKVERIFICETIONCODE:
				mUrl += "AD_1_1_1_2.ashx";
				break;
				
				
				
			case NEWOTHERCHECKVERIFICETIONCODE:
				mUrl += "AD_1_1_12.ashx";
				break;
				
			case THREELANDING:
				mUrl += "AD_1_1_13.ashx";
				break;
				
			case GETUSERPRESONAL:
				mUrl += "AD_1_1_3.ashx";
				break;
				
			case USERSETTINGINFOMATION:
				mUrl += "AD_1_1_9.ashx";
				break;
			case UPDATAPASSWORD:
				// Handler names prefixed "A_11_D_" are literal file names and are appended the
				// same way as the "AD_" ones.
				mUrl += "A_11_D_1_8.ashx";
				break;
				
			case UPDATAUSERINFO:
				mUrl += "A_11_D_1_5.ashx";
				break;
				
			case USERMESSAGELIST:
				mUrl += "AD_1_2_7.ashx";
				break;
			case USERTRIPLIST:
				mUrl += "AD_1_2_3.ashx";
				break;
				
			case USERFRIENDLIST:
				mUrl += "AD_1_2_10.ashx";
				break;
			case ADDVEHICLE:
				mUrl += "AD_1_2_19.ashx";
				break;
			case UPDATE_VEHICLE:
				mUrl += "A_11_D_3_2.ashx";
				break;
			case USERRECOMMENDEDFRIENDLIST:
				mUrl += "AD_1_2_12.ashx";
				break;
			case UPDATAUSERPERSONAL:
				mUrl += "AD_1_1_2.ashx";
				break;
			case UPDATAUSERPHOTO:
				mUrl += "AD_1_1_8.ashx";
				break;
			case ADDUSERADDRESS:
				mUrl += "AD_1_1_5.ashx";
				break;
			case USER_MODIFY_ADD_ADDRESS:
				mUrl += "A_11_D_1_4.ashx";
				break;
			case GETUSERADDRESS:
				mUrl += "AD_1_1_7.ashx";
				break;
			case USER_CENTER:
				mUrl += "AD_1_2_1.ashx";
				break;
			case USER_FRIEND:
				mUrl += "AD_1_2_6.ashx";
				break;
			case USER_DIARY:
				mUrl += "AD_1_2_2.ashx";
				break;
			case ACTIONOBJECT:
				mUrl += "AD_1_2_14.ashx";
				break;
			case USERADDFRIEND:
				mUrl += "AD_1_2_11.ashx";
				break;
			case USERDELETEFRIEND:
				mUrl += "AD_1_2_24.ashx";
				break;
			case SHOWMINECAR:
				mUrl += "AD_11_3_1_0.ashx";
				break;
			case SHOWNNEWMINECAR:
				mUrl += "A_11_D_3_10.ashx";
				break;
			case SHOWOILPRICE:
				mUrl += "AD_11_3_1_4.ashx";
				break;
			case USER_ORDER:
				mUrl += "AD_1_2_5.ashx";
				break;
			case USER_CAR:
				mUrl += "AD_1_2_4.ashx";
				break;
			case GETMINEVEHICLE:
				mUrl += "AD_1_2_21.ashx";
				break;
			case UPDATAMINEVEHICLE:
				mUrl += "AD_1_2_20.ashx";
				break;
			case USER_SCHEDULE:
				// Same handler as USERTRIPLIST above, so the two URLs are equal.
				mUrl += "AD_1_2_3.ashx";
				break;
			case USER_GET_SESSION:
				mUrl += "AD_1_2_8.ashx";
				break;
			case USER_POST_SESSION:
				mUrl += "AD_1_2_9.ashx";
				break;
			case USER_CENTER_PHOTOWALL_GET:
				mUrl += "AD_1_2_17.ashx";
				break;
			case USER_CENTER_PHOTOWALL_CHANGE:
				mUrl += "AD_1_2_22.ashx";
				break;
			case USER_DIARY_POST:
				mUrl += "AD_1_2_23.ashx";
				break;
			case USER_DIARY_COMMENT_POST:
				mUrl += "AD_1_3_2.ashx";
				break;
			case USER_DIARY_COMMENT_GET:
				mUrl += "AD_1_3_3.ashx";
				break;
			case USER_OTHER_HOME:
			     mUrl += "AD_1_3_1.ashx";
				break;
			case USER_OTHER_DIARY:
			     mUrl += "AD_1_3_4.ashx";
				break;
			case USER_LOGIN_BY_USERNAME:
			     mUrl += "AD_1_1_10.ashx";
				break;
			case BUSINESS_POILIST:
				mUrl += "AD_11_1_1.ashx";
				break;
			case USER_FORGET_PASSWORD:
				mUrl += "AD_1_1_11.ashx";
				break;
			case MAIN_SEARCH:
				mUrl += "AD_0_1_2.ashx";
				break;
			case KEY_WORD_QUERY:
				mUrl += "AD_13_1_1.ashx";
				break;
			case CHECK_APP_UPDATE:
				mUrl += "AD_0_0_0.ashx";
				break;
			case VEHICLE_GONGGAO:
				mUrl += "AD_11_0_0.ashx";
				break;
			case SUB_EXPR_ORDER:
				mUrl += "AD_13_1_2.ashx";
				break;
			case HOMEDETAIL:
				mUrl += "AD_13_1_3.ashx";
				break;
			case HOMEDETAILUPDATA:
				mUrl += "AD_13_1_5.ashx";
				break;
			case HOMEDETAILADD:
				mUrl += "AD_13_1_4.ashx";
				break;
			case HOME_YPAGE_QUERY:
				mUrl += "AD_13_1_7.ashx";
				break;
			case HOME_YPAGE_MORE:
				mUrl += "AD_13_1_8.ashx";
				break;
			case MSG_TIP:
				mUrl += "AD_1_0_3.ashx";
				break;
			case PUSHMESSAGELIST:
				mUrl +="AD_0_2_1.ashx";
				break;
			case CRASH_LOG:
				mUrl +="AD_0_3_1.ashx";
				break;
			case PUBLICILLEGAL:
				// Assigns rather than appends, so the preview base is discarded and this absolute
				// address is returned as-is.
				mUrl ="http://203.0.113.10/index.php/Api/getIllegal";
				break;
			case SUBMITILLEGAL:
				mUrl +="AD_11_3_1_1_1.ashx";
				break;
			case EMAILREGIST:
				mUrl +="AD_1_1_1_0.ashx";
				break;
			case EMAILFORGETPASSWORD:
				mUrl += "AD_1_1_11_1.ashx";
				break;
			case  MAIN_KEY_WORD_SEEARCH:
					// Same handler as MAIN_SEARCH, so both constants yield one URL.
					mUrl += "AD_0_1_2.ashx";
					break;
			case HOME_BUSINESS_CHOOSE_INFO:
					mUrl +="AD_2_1_1.ashx";
					break;
			case  HOME_BUSINESS_DETAIL_INFO:
					mUrl +="AD_2_1_2.ashx";
					break;
			case  HOME_BUSINESS_INFOMATIONMANAGER:
					mUrl +="AD_2_1_3.ashx";
					break;
			case  HOME_BUSINESS_BASEINFO:
					mUrl +="AD_2_1_4_0.ashx";
					break;
			case  HOME_BUSINESS_BASEINFO_CHANGELOGO:
					mUrl +="AD_2_1_4_1.ashx";
					break;
			case  HOME_BUSINESS_BASEINFO_CHANGEBASEINFO:
				    mUrl +="AD_2_1_4_2.ashx";
				    break;
			case HOME_BUSINESS_ALLINFO:
					mUrl +="AD_2_1_5.ashx";
					break;
			case HOME_BUSINESS_ALLINFO_CHANGEBGIMG:
					mUrl +="AD_2_1_5_1.ashx";
					break;
			case HOME_BUSINESS_ALLINFO_CHANGEALLINFO:
					mUrl +="AD_2_1_5_2.ashx";
					break;
			case HOME_BUSINESS_IMAGEMANAGER:
					mUrl +="AD_2_1_6_0.ashx";
					break;
			case HOME_BUSINESS_IMAGEMANAGER_CHANGE:
					mUrl +="AD_2_1_6_1.ashx";
					break;
			case HOME_BUSINESS_IMAGEMANAGER_DELETE:
					mUrl +="AD_2_1_6_2.ashx";
					break;
			case HOME_BUSINESS_NUMBERMANAGER:
				mUrl +="AD_2_1_8_0.ashx";
				break;
			case HOME_BUSINESS_NUMBERMANAGER_ADD:
				mUrl +="AD_2_1_8_1.ashx";
				break;
			case HOME_BUSINESS_NUMBERMANAGER_CHANGE:
				mUrl +="AD_2_1_8_2.ashx";
				break;
			case HOME_BUSINESS_NUMBERMANAGER_DELETE:
				mUrl +="AD_2_1_8_3.ashx";
				break;
			case LVEHICLE_DETAIL:
				mUrl +="A_11_D_3_11.ashx";
				break;
			case LVEHICLE_YICHULI:
				mUrl += "A_11_D_3_12.ashx";
				break;
			case VEHICLE_MAIN:
				mUrl += "A_11_D_1_1.ashx";
				break;
			case ROAD_EVENT:
				// Another full replacement pointing at a different host; SHANGQUAN_INFO below does
				// the same with a different path.
				mUrl = "http://203.0.113.20/v3/traffic/status/circle";
				break;
			case LFX_SHANGQUAN_LIST:
				mUrl += "A_11_D_4_8.ashx";
				break;
			case SHANGQUAN_INFO:
				mUrl = "http://203.0.113.20/v3/traffic/status/road";
				break;
			case CITYBOARD_LIST:
				mUrl += "A_11_D_4_3.ashx";
				break;
			// Any V1 constant without its own case arrives here and gets SERVER_URL_PREVIEW with
			// nothing appended.
			default:
				break;
			}
			return mUrl;
		}
		}
	
	/**
	 * Request ids with no address defined in this interface.
	 */
	public enum V2 implements HttpRequestID {
		TOPICS, TOPIC_ID,DZDP_SHOP_ID , DZDP_SHOP_COMMENT, DZDP_SHOP_LIST;

		@Override
		public int getId() {
			return this.ordinal();
		}

		@Override
		public String getUrl() {
			// Returns null for every constant, so a caller that uses the URL directly must supply
			// the address itself or guard against null.
			String mUrl = null;
			return mUrl;
		}
	
		}
	
	/**
	 * Requests for user lookups on an external API.
	 */
	public enum WEIBO implements HttpRequestID{
		GETSINAWEIBOUSER,GETOTHERUSER;

		@Override
		public String getUrl() {
		   String mUrl ="https://api.weibo.com";
			// The switch has no default, but both constants have a case, so the base is never
			// returned unchanged.
			switch (this) {
			
			case GETSINAWEIBOUSER:
				mUrl += "/2/users/show.json";
				break;
				
			case GETOTHERUSER:
				// Assigns rather than appends, replacing the API host with an unrelated fixed
				// address.
				mUrl = "http://demo.userlogin.example/!api!v1!login";
				break;
			}
			return mUrl;
		}

	
		@Override
		public int getId() {
			// GETSINAWEIBOUSER is 0 and GETOTHERUSER is 1; the same values as the first two
			// constants of every other enum here.
			return this.ordinal();
		}
		
		
	}
}
