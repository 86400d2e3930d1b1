// Stand-in for the AMap search SDK (not served by any registry): a city that holds matches for a keyword.
package com.amap.api.services.core;

public class SuggestionCity {

	private String cityName;
	private String cityCode;
	private String adCode;
	private int suggestionNum;

	public SuggestionCity(String cityName, String cityCode, String adCode, int suggestionNum) {
		this.cityName = cityName;
		this.cityCode = cityCode;
		this.adCode = adCode;
		this.suggestionNum = suggestionNum;
	}

	public String getCityName() {
		return cityName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getAdCode() {
		return adCode;
	}

	public int getSuggestionNum() {
		return suggestionNum;
	}
}
