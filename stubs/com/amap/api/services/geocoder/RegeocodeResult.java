// Stand-in for the AMap search SDK (not served by any registry): the answer to a reverse geocode.
package com.amap.api.services.geocoder;

public class RegeocodeResult {

	private RegeocodeQuery query;
	private RegeocodeAddress address;

	public RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) {
		this.query = query;
		this.address = address;
	}

	public RegeocodeQuery getRegeocodeQuery() {
		return query;
	}

	public RegeocodeAddress getRegeocodeAddress() {
		return address;
	}
}
