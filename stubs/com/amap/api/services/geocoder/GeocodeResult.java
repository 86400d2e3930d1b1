// Stand-in for the AMap search SDK (not served by any registry): the answer to a geocode (name to point); this stand-in never sends one.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
