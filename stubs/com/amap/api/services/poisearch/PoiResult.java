// Stand-in for the AMap search SDK (not served by any registry): one page of a place search's answer.
package com.amap.api.services.poisearch;

import java.util.ArrayList;
import java.util.List;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

public class PoiResult {

	private PoiSearch.Query query;
	private PoiSearch.SearchBound bound;
	private ArrayList<PoiItem> pois;
	private int pageCount;
	private List<SuggestionCity> suggestionCitys;

	PoiResult(PoiSearch.Query query, PoiSearch.SearchBound bound, ArrayList<PoiItem> pois, int pageCount,
			List<SuggestionCity> suggestionCitys) {
		this.query = query;
		this.bound = bound;
		this.pois = pois;
		this.pageCount = pageCount;
		this.suggestionCitys = suggestionCitys;
	}

	public PoiSearch.Query getQuery() {
		return query;
	}

	public PoiSearch.SearchBound getBound() {
		return bound;
	}

	public ArrayList<PoiItem> getPois() {
		return pois;
	}

	public int getPageCount() {
		return pageCount;
	}

	/** Other cities that hold matches when the query's city holds none. */
	public List<SuggestionCity> getSearchSuggestionCitys() {
		return suggestionCitys;
	}
}
