/*
 * Snaps each incoming Location onto the route's point list held in b and reports the result as a
 * model object. The public a(Location,int) appends the fix to the short history d and refreshes
 * heading g, then runs the private matcher only when r is enabled. Before the first match (h
 * false) the matcher tries a bearing-guided search. Otherwise it scans segments forward from index
 * k, limited by elapsed time and speed once h is set. A result within threshold c moves k, j and q
 * and builds o. A miss counts off-route cycles in l and m and flags o. a(i) must supply a route
 * first, and a() resets matching.
 */
package com.amap.api.navi.c;

import android.location.Location;

import com.amap.api.navi.b.e;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.i;
import com.autonavi.tbt.FrameForTBT;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图匹配类，位置匹配得到点先在这边做一次匹配
 * 重要参数：    当前匹配坐标、当前匹配点索引
 */
public class a {
	/**
	 * 当前导航坐标，正常情况下是地图匹配后的坐标
	 */
	private NaviLatLng q;
	/**
	 * Route set by a(i); while it is null every matching call returns null.
	 */
	private i b = null;
	/**
	 * Single shared instance created by a(FrameForTBT).
	 */
	private static a p;
	private FrameForTBT s;
	private com.amap.api.navi.model.a o;

	/**
	 * Recent fixes, oldest first; a(Location) keeps at most six.
	 */
	private ArrayList<Location> d = new ArrayList<Location>();
	private int e_65 = 0;
	private ArrayList<Location> f = new ArrayList<Location>();
	/**
	 * -99 means no heading yet, which forces a(float) to take the next bearing regardless of
	 * speed.
	 */
	private int g = -99;
	/**
	 * Set on the first successful match. While false, the bearing search runs and the segment scan
	 * has no distance cap.
	 */
	private boolean h = false;
	/**
	 * Fix time in milliseconds of the last successful match; 0 means none yet, so the elapsed time
	 * defaults to 1.
	 */
	private long i = 0;
	/**
	 * 起点为0
	 */
	private int k = 0;
	/**
	 * 到路径距离在阈值一到两倍之间的连续周期计数
	 */
	private int l = 0;
	/**
	 * Consecutive cycles farther than twice c from the route; reset only on a match.
	 */
	private int m = 0;
	/**
	 * Last matched point; null means the scan starts from route point k.
	 */
	private NaviLatLng j;
	/**
	 * 到路径距离不大于该值即认为位于路线上
	 */
	private int c = 30;

	/**
	 * Restores the threshold at the start of every public match call.
	 */
	private void c() {
		c = 30;
	}
	/**
	 * 匹配线段起止点之间的距离
	 */
	private int n = 0;
	/**
	 * Gate for matching; when false, a(Location,int) only records history and heading.
	 */
	private boolean r = false;
	public void a(boolean enabled) {
		this.r = enabled;
	}

	private a(FrameForTBT frame) {
		this.s = frame;
	}

	/**
	 * Lazy singleton: only the frame passed on the first call is kept.
	 */
	public static synchronized a a(FrameForTBT frame){
		if(p == null){
			p = new a(frame);
		}
		return p;
	}

	/**
	 * 对定位点进行路线匹配，返回导航信息
	 */
	public com.amap.api.navi.model.a a(Location location, int routeU) {
		com.amap.api.navi.model.a naviInfo = null;
		if (location == null || b == null) {
			return naviInfo;
		}
		// c() comes first; a(location) must precede a(speed), because the heading reads the newest
		// entry of d.
		c();
		a(location);
		a(location.getSpeed());

		// 调用匹配函数
		if (r) {
			naviInfo = a(location, location.getSpeed());
		}
		return naviInfo;
	}

	boolean a = false;
	public void b(boolean arrived){
		this.a = arrived;
	}

	private com.amap.api.navi.model.a a(Location gpsLoaction, float speed) {
		com.amap.api.navi.model.a index = null;
		if (b == null) {
			return index;
		}
		// After arrival this returns null until b(false) clears the flag.
		if (a) {
			return index;
		}
		double lat1 = gpsLoaction.getLatitude();
		double lon1 = gpsLoaction.getLongitude();
		NaviLatLng rawPoint = new NaviLatLng(lat1, lon1);
		int oldDist = 9999999;
		int newDist = 9999999; 
		NaviLatLng newLatlon = new NaviLatLng();
		NaviLatLng lastPoint = null;
		boolean isSingle = false;
		if (j == null) {
			isSingle = true;
		} else {
			lastPoint = new NaviLatLng(j.getLatitude(), j.getLongitude());
		}
		int secondIndex = k;
		int indexTemp = k;
		List<NaviLatLng> pathPoints = b.f();
		int pathpoint = pathPoints.size();
		// For example, speed 3.2 gives 13.3, truncated to 13; speed 6 gives 24.5, truncated to 24,
		// then capped to 20.
		int speedTemp = (int) (speed * 4 + 0.5);			//每秒钟走过的距离
		if (speedTemp > 20) {
			speedTemp = 20;
		}
		// First match: the scan starts at route point k instead of a previous match.
		if (isSingle) {
			lastPoint = pathPoints.get(k);
			lastPoint = new NaviLatLng(lastPoint.getLatitude(), lastPoint.getLongitude());
		}
		NaviLatLng lastPointInit = new NaviLatLng(lastPoint.getLatitude(), lastPoint.getLongitude());
		int latLngIndex = -1;
		if(!h){  
			latLngIndex = a(newLatlon,  k, lastPointInit, rawPoint); 
		}
		if (latLngIndex != -1) {
			indexTemp = latLngIndex;
			secondIndex = indexTemp + 1;
		} else {
			// Whole seconds since the last match, at least 1; for example, fixes 3500 ms apart
			// give 3.
			int time = 1;
			if (this.i != 0) {
				long interval = (gpsLoaction.getTime() - this.i) / 1000;
				if (interval > 1) {
					time = (int) interval;
				}
			}
			indexTemp = k;
			int i = k + 1;
			int disAll = 0;
			secondIndex = -1;
			// Walks segments from lastPointInit to point i and keeps the lowest newDist; a tie
			// with <= prefers the later segment. Once h is set, it stops after disAll passes
			// time*speedTemp, for example 3*13 = 39.
			while (i < pathpoint) {
				NaviLatLng latLng = pathPoints.get(i);
				NaviLatLng dropFootPoint = e.a(lastPointInit, latLng, rawPoint);   
				disAll += e.a(lastPointInit, dropFootPoint);
				newDist = e.a(dropFootPoint, rawPoint); 
				if (newDist <= oldDist) {
					oldDist = newDist;
					indexTemp = i - 1;
					secondIndex = i;
					newLatlon = dropFootPoint;
				}
				if (h) {
					if (disAll > time * speedTemp) {
						break;
					}
				}
				disAll += e.a(dropFootPoint, latLng);
				lastPointInit = latLng;
				i++;
			}
		}
		int dis2PI = e.a(newLatlon, rawPoint);
		// Within c of the route: accept the match and clear both off-route counters.
		if (dis2PI <= c) {
			// 有匹配点
			h = true;
			l = 0;
			m = 0;
			int oldIndex = k;
			if (isSingle) {
				oldIndex = indexTemp;
			}
			NaviLatLng oldPoint = j;
			k = indexTemp;
			j = new NaviLatLng(newLatlon.getLatitude(),newLatlon.getLongitude());
			q = new NaviLatLng(newLatlon.getLatitude(),newLatlon.getLongitude());

			NaviLatLng oldPS = pathPoints.get(oldIndex);
			NaviLatLng newPe = pathPoints.get(secondIndex);
			// n spans from the start of the old segment to the end of the new one, as computed by
			// e.c.
			n = (int) e
					.c(oldPS.getLatitude(), oldPS.getLongitude(), newPe.getLatitude(), newPe.getLongitude());
			this.i = gpsLoaction.getTime();
			o = new com.amap.api.navi.model.a();
			o.d(n);
			o.a(q);
			o.b(k);
			o.a(a(k));
			o.a(false);
			o.c((int)speed);

			int distanceToDestination = a(q); 

			// Under 40 from the destination: mark arrival, notify s, and return null instead of o.
			if(distanceToDestination < 40){
				a = true;
				s.arriveWay(0);
			} else {
				index = o;
			}

		} else {
			// With c = 30, a distance of 45 counts in l; after the sixth such cycle with h set, o
			// is flagged and l restarts. A distance of 61 counts in m.
			if (c < dis2PI && c * 2 >= dis2PI) {
				l++;
				if (5 < l && h) {
					if(o == null){
						o = new com.amap.api.navi.model.a();
					}
					l = 0;
					o.a(true);
				}  
			} else {
				m++;
				// Flags on the second far cycle without a match, or at once when d holds only one
				// fix.
				if (1 < m || d.size() == 1) {
					if(o == null){
						o = new com.amap.api.navi.model.a();
					}
					l = 0;
					o.a(true);
				} 
			}
			// Returns the last built o, possibly flagged or null.
			index = o;
		} 


		return index;
	}

	/**
	 * 距离终点距离
	 */
	private int a(NaviLatLng latLon){
		if (b != null && b.b() != null) {
			int distance = e.a(latLon, b.b());
			return distance;
		} else {
			return Integer.MAX_VALUE;
		}
	}

	/**
	 * 根据point 查找所属路段
	 */
	private int a(int currentIndex){
		if (b != null) {
			List<com.amap.api.navi.model.e> segments = b.e();
			for(int i=0; i<segments.size() ; i++){
				int seg_start = segments.get(i).d();
				int seg_end = segments.get(i).e();
				if(currentIndex <= seg_end && currentIndex >= seg_start){
					return i;
				}
			}
		}
		return -1;
	}

	public void b() {
	}

	/**
	 * Restarts matching from route point 0. It leaves d, g, i, l and m untouched.
	 */
	void a() {
		h = false;
		k = 0;
		j = null;
	}

	/**
	 * 按行驶方向角在路线上查找最近的匹配点，返回匹配线段起点的索引，找不到时返回-1
	 */
	private int a(NaviLatLng latLonBeforematched,  
			int index, NaviLatLng lastPoint, NaviLatLng locationNext) { 
		int myNextIndex = -1;
		int oldDist = 9999999;
		List<NaviLatLng> pathPoints = b.f();
		int pathpoint = pathPoints.size();
		NaviLatLng lastPointInit = new NaviLatLng(lastPoint.getLatitude(), lastPoint.getLongitude());

			float bearingD = 0;
			int historyCount = d.size();
			if (historyCount < 5) { //若记录中点过少，不进行方向角匹配操作
				return myNextIndex; 
			}
			bearingD = d.get(historyCount - 1).getBearing();

			bearingD = 360 - bearingD; 
			if (bearingD < 0) {
				bearingD = bearingD + 360;
			}

			int count = index + 1;
			/**
			 * 查询规则：求出简单的路径方向角夹角，再求出车的方向角，进行搜索匹配
			 */
			while (count < pathpoint) {
				NaviLatLng pathPoint1 = pathPoints.get(count - 1);
				NaviLatLng pathPoint2 = pathPoints.get(count);
				float compass = (float) e.b(pathPoint1.getLongitude(), pathPoint1.getLatitude(), pathPoint2.getLongitude(), pathPoint2.getLatitude());
				if (Math.abs(((compass - bearingD) % 360 + 540) % 360 - 180) <= 20) { 
					if (count == index + 1) {
						lastPointInit = new NaviLatLng(lastPoint.getLatitude(), lastPoint.getLongitude());
					}

					NaviLatLng dropFootPoint = e.a(lastPointInit, pathPoint2, locationNext); 
					int newDist = e.a(dropFootPoint, locationNext); 
					if (newDist <= oldDist) {
						oldDist = newDist;
						// 需要找到实际的点
						myNextIndex = count - 1; 
						latLonBeforematched.setLatitude(dropFootPoint.getLatitude());
						latLonBeforematched.setLongitude(dropFootPoint.getLongitude());
					}
				}
				// Every later segment starts at the previous route point.
				lastPointInit = new NaviLatLng(pathPoint2.getLatitude(), pathPoint2.getLongitude());
				count++;
			}

		// 如果求出来的点离真实的点距离大于阈值，就认为是不靠谱的，不修正
		if (e.a(latLonBeforematched, locationNext) > c) {
			myNextIndex = -1;
		}
		return myNextIndex;
	}

	/**
	 * 更新自车角度（向北偏东，即导航正北为0，顺时针取角约束于0～360）
	 * @param speed	GPS点的速度
	 */
	private void a(float speed) {
		int count = d.size();
		//用速度来控制角度是否更新 3米每秒
		if ((speed > 3 || g == -99 || count < 5 && speed != 0) && count > 0) { 
			float compassTest = d.get(count - 1).getBearing();
			if (compassTest < 0) {
				compassTest += 360;
			}
			if (compassTest > 360) {
				compassTest -= 360;
			}
			g = Math.round(compassTest);
		}
	}

	private void a(Location location) {
		int size = d.size();
		// 只保留最近的几个定位点，用于方向角的计算
		if (size > 5) {
			d.remove(0);
		}
		d.add(location);
	}

	/**
	 * Route swap: q moves to the first route point; an empty point list makes get(0) fail.
	 */
	public void a(i routeInfo) {
		this.b = routeInfo;
		NaviLatLng start = routeInfo.f().get(0);
		q = new NaviLatLng(start.getLatitude(),start.getLongitude()); 
	}
}
