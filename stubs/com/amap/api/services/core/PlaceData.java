// Stand-in for the AMap search servers (not to be had): the places and bus lines that the search
// stand-ins answer from, read from places.json beside this file, or from the file named by the
// system property "amap.places".
package com.amap.api.services.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class PlaceData {

	public static final String PROPERTY = "amap.places";
	static final String RESOURCE = "com/amap/api/services/places.json";

	/** One place of the data file. */
	public static class Place {
		public String id, name, type, typecode, address, tel;
		public String province, city, citycode, district, adcode, township, neighborhood, building, street, number;
		public double lat, lng;

		public LatLonPoint point() {
			return new LatLonPoint(lat, lng);
		}

		public PoiItem toPoiItem() {
			PoiItem item = new PoiItem(id, point(), name, address);
			item.setTypeDes(type);
			item.setTypeCode(typecode);
			item.setTel(tel);
			item.setProvinceName(province);
			item.setCityName(city);
			item.setAdName(district);
			return item;
		}

		public boolean inCity(String c) {
			if (c == null || c.length() == 0) {
				return true;
			}
			return c.equals(city) || c.equals(citycode) || c.equals(adcode) || (city != null && city.startsWith(c));
		}
	}

	/** A stop of a bus line. */
	public static class Station {
		public String id, name;
		public double lat, lng;
	}

	/** A bus line: its stops in order. */
	public static class Line {
		public String id, name, type, city;
		public double price;
		public List<Station> stations = new ArrayList<Station>();
	}

	private static List<Place> places;
	private static List<Place> stops;
	private static List<Line> lines;
	private static String loadedFrom;

	private static Handler handler;

	/** Runs r on the main thread, after the caller returns, as the SDK delivers its answers. */
	public static void post(Runnable r) {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		handler.post(r);
	}

	private static synchronized void load() {
		String file = System.getProperty(PROPERTY);
		String from = file != null ? file : RESOURCE;
		if (places != null && from.equals(loadedFrom)) {
			return;
		}
		String text;
		try {
			InputStream in = null;
			if (file != null) {
				in = new FileInputStream(file);
			} else {
				in = PlaceData.class.getClassLoader().getResourceAsStream(RESOURCE);
				if (in == null) {
					in = new FileInputStream(new File("stubs", RESOURCE));
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			text = new String(out.toByteArray(), "UTF-8");
		} catch (Exception e) {
			throw new IllegalStateException("places data not readable: " + from, e);
		}
		JSONObject root = JSON.parseObject(text);
		List<Place> ps = new ArrayList<Place>();
		JSONArray arr = root.getJSONArray("places");
		for (int i = 0; arr != null && i < arr.size(); i++) {
			ps.add(arr.getJSONObject(i).toJavaObject(Place.class));
		}
		List<Line> ls = new ArrayList<Line>();
		arr = root.getJSONArray("buslines");
		for (int i = 0; arr != null && i < arr.size(); i++) {
			ls.add(arr.getJSONObject(i).toJavaObject(Line.class));
		}
		places = ps;
		stops = null;
		lines = ls;
		loadedFrom = from;
	}

	public static List<Place> places() {
		load();
		return places;
	}

	/**
	 * The places and the bus stops: a stop is a place named "name(公交站)" of type 公交车站
	 * (150700) whose address lists the lines that call there, separated by ";".
	 */
	public static synchronized List<Place> searchable() {
		load();
		if (stops == null) {
			Map<String, Place> byName = new LinkedHashMap<String, Place>();
			for (Line line : lines) {
				String lineName = line.name.indexOf('(') > 0 ? line.name.substring(0, line.name.indexOf('(')) : line.name;
				for (Station st : line.stations) {
					Place stop = byName.get(st.name);
					if (stop == null) {
						Place near = nearest(st.lat, st.lng);
						stop = new Place();
						stop.id = st.id;
						stop.name = st.name + "(公交站)";
						stop.type = "交通设施服务;公交车站;公交车站";
						stop.typecode = "150700";
						stop.address = lineName;
						stop.lat = st.lat;
						stop.lng = st.lng;
						if (near != null) {
							stop.province = near.province;
							stop.city = near.city;
							stop.citycode = near.citycode;
							stop.district = near.district;
							stop.adcode = near.adcode;
							stop.street = near.street;
						}
						byName.put(st.name, stop);
					} else if (!(";" + stop.address + ";").contains(";" + lineName + ";")) {
						stop.address = stop.address + ";" + lineName;
					}
				}
			}
			stops = new ArrayList<Place>(byName.values());
		}
		List<Place> all = new ArrayList<Place>(places);
		all.addAll(stops);
		return all;
	}

	public static List<Line> lines() {
		load();
		return lines;
	}

	/** The city code ("0731") of a city named as the lines name it ("长沙市"), from the places there; null if none. */
	public static String citycode(String city) {
		for (Place p : places()) {
			if (p.city != null && p.city.equals(city)) {
				return p.citycode;
			}
		}
		return null;
	}

	/** Great-circle distance in metres. */
	public static double distance(double lat1, double lng1, double lat2, double lng2) {
		double r = 6378137.0;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
	}

	public static double distance(LatLonPoint a, LatLonPoint b) {
		return distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
	}

	public static Place nearest(double lat, double lng) {
		Place best = null;
		double bestD = Double.MAX_VALUE;
		for (Place p : places()) {
			double d = distance(lat, lng, p.lat, p.lng);
			if (d < bestD) {
				bestD = d;
				best = p;
			}
		}
		return best;
	}

	/** Places within radius metres of the point, nearest first. */
	public static List<Place> around(double lat, double lng, double radius) {
		return around(places(), lat, lng, radius);
	}

	/** Of the given places, those within radius metres of the point, nearest first. */
	public static List<Place> around(List<Place> from, final double lat, final double lng, double radius) {
		List<Place> res = new ArrayList<Place>();
		for (Place p : from) {
			if (distance(lat, lng, p.lat, p.lng) <= radius) {
				res.add(p);
			}
		}
		Collections.sort(res, new Comparator<Place>() {
			public int compare(Place a, Place b) {
				return Double.compare(distance(lat, lng, a.lat, a.lng), distance(lat, lng, b.lat, b.lng));
			}
		});
		return res;
	}

	/**
	 * Places whose name, address or type holds the keyword (or whose type code starts with it),
	 * and whose type or type code matches the category when one is given.
	 */
	public static boolean matches(Place p, String keyword, String category) {
		if (keyword != null && keyword.length() > 0) {
			boolean hit = contains(p.name, keyword) || contains(p.address, keyword) || contains(p.type, keyword)
					|| (p.typecode != null && p.typecode.startsWith(keyword));
			if (!hit) {
				return false;
			}
		}
		if (category != null && category.length() > 0) {
			boolean hit = false;
			for (String c : category.split("\\|")) {
				if (contains(p.type, c) || (p.typecode != null && p.typecode.startsWith(c))) {
					hit = true;
				}
			}
			return hit;
		}
		return true;
	}

	private static boolean contains(String s, String part) {
		return s != null && s.indexOf(part) > -1;
	}
}
