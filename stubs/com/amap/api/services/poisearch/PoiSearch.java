// Stand-in for the AMap search SDK (place search server, not to be had): keyword search in a city and
// around a point, over the places data file (com.amap.api.services.core.PlaceData).
package com.amap.api.services.poisearch;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceData;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeSearch;

public class PoiSearch {

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}

	public static class Query {
		private String query;
		private String category;
		private String city;
		private int pageNum;
		private int pageSize = 20;

		public Query(String query, String category) {
			this(query, category, "");
		}

		public Query(String query, String category, String city) {
			this.query = query;
			this.category = category;
			this.city = city;
		}

		public String getQueryString() {
			return query;
		}

		public String getCategory() {
			return category;
		}

		public String getCity() {
			return city;
		}

		public int getPageNum() {
			return pageNum;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}

		public int getPageSize() {
			return pageSize;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}
	}

	public static class SearchBound {
		private LatLonPoint center;
		private int radius;
		private boolean distanceSort = true;

		public SearchBound(LatLonPoint center, int radiusInMeters) {
			this.center = center;
			this.radius = radiusInMeters;
		}

		public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
			this(center, radiusInMeters);
			this.distanceSort = isDistanceSort;
		}

		public LatLonPoint getCenter() {
			return center;
		}

		public int getRange() {
			return radius;
		}

		public boolean isDistanceSort() {
			return distanceSort;
		}
	}

	private Query query;
	private SearchBound bound;
	private OnPoiSearchListener listener;

	/**
	 * The Context is not used by this stub, whereas the SDK's place search keeps it for the
	 * requests it sends to its server.
	 */
	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public Query getQuery() {
		return query;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	public SearchBound getBound() {
		return bound;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	/** Answers at once: the matches of the query's page. */
	public PoiResult searchPOI() {
		List<PlaceData.Place> hits = new ArrayList<PlaceData.Place>();
		List<PlaceData.Place> source = bound == null ? PlaceData.searchable()
				: PlaceData.around(PlaceData.searchable(), bound.center.getLatitude(), bound.center.getLongitude(), bound.radius);
		Map<String, Integer> otherCities = new LinkedHashMap<String, Integer>();
		for (PlaceData.Place p : source) {
			if (!PlaceData.matches(p, query.query, query.category)) {
				continue;
			}
			if (bound != null || p.inCity(query.city)) {
				hits.add(p);
			} else {
				Integer n = otherCities.get(p.city);
				otherCities.put(p.city, n == null ? 1 : n + 1);
			}
		}
		int size = query.pageSize > 0 ? query.pageSize : 20;
		int from = query.pageNum * size;
		ArrayList<PoiItem> page = new ArrayList<PoiItem>();
		for (int i = from; i < hits.size() && i < from + size; i++) {
			PlaceData.Place p = hits.get(i);
			PoiItem item = p.toPoiItem();
			if (bound != null) {
				item.setDistance((int) Math.round(PlaceData.distance(bound.center, p.point())));
			}
			page.add(item);
		}
		List<SuggestionCity> cities = new ArrayList<SuggestionCity>();
		if (hits.isEmpty()) {
			for (Map.Entry<String, Integer> e : otherCities.entrySet()) {
				cities.add(new SuggestionCity(e.getKey(), "", "", e.getValue()));
			}
		}
		int pages = (hits.size() + size - 1) / size;
		return new PoiResult(query, bound, page, pages, cities);
	}

	/** Delivers the answer to the listener on the main thread; code 0 is success. */
	public void searchPOIAsyn() {
		PlaceData.post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				PoiResult result;
				try {
					result = searchPOI();
				} catch (IllegalStateException e) {
					listener.onPoiSearched(null, GeocodeSearch.NETWORK_ERROR);
					return;
				}
				listener.onPoiSearched(result, 0);
			}
		});
	}

	/** Delivers the place with this id to the listener on the main thread. */
	public void searchPOIDetailAsyn(final String poiId) {
		PlaceData.post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				for (PlaceData.Place p : PlaceData.searchable()) {
					if (p.id != null && p.id.equals(poiId)) {
						PoiItemDetail d = new PoiItemDetail(p.id, p.point(), p.name, p.address);
						d.setTypeDes(p.type);
						d.setTypeCode(p.typecode);
						d.setTel(p.tel);
						d.setCityName(p.city);
						listener.onPoiItemDetailSearched(d, 0);
						return;
					}
				}
				listener.onPoiItemDetailSearched(null, 0);
			}
		});
	}
}
