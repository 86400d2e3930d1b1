// Stand-in for the app's backend: the endpoints of the car part.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.global.HttpRequestID.V1;
import com.ct.lbs.vehicle.net.HttpRequestID.GET;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * My car: brands, models, oil prices, violation rules and the violations known for each plate come from
 * seed/car.json; the cars the app adds are kept in the store (table "cars": id = carid, mobileid, carcode,
 * framecode, cartype, cartypename, brandid, brandname, brandlogo, regdate "y-M-d", nickname), with the
 * violations of their plate (table "illegals": carid, illno, illtime, illtitle, illaddress, illdp,
 * illfines, state "0" unprocessed / "1" processed). Gas stations and car washes (AD_11_1_1.ashx) are
 * answered by EndpointsPark.
 */
public class EndpointsCar {

	static void register(Backend b) {
		// hot brands: retdata.datalist
		b.on(V1.ROTLVEHICLEBRAND.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONArray hot = new JSONArray();
				for (JSONObject brand : brands(r))
					if (brand.getBooleanValue("hot"))
						hot.add(brand);
				return Backend.ok(Backend.datalist(hot));
			}
		});

		// all brands: retdata.dateList
		b.on(V1.LVEHICLEBRAND.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject retdata = new JSONObject(true);
				retdata.put("dateList", brands(r));
				return Backend.ok(retdata);
			}
		});

		// the models of brand id, series headers (objtype "2") among them: retdata.dataList
		b.on(V1.LVEHICLEBRANDMODEL.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONArray models = seed(r).getJSONObject("models").getJSONArray(r.param("id", ""));
				if (models == null)
					return Backend.fail("没有该品牌的车型");
				JSONObject retdata = new JSONObject(true);
				retdata.put("dataList", models);
				return Backend.ok(retdata);
			}
		});

		// add a car (both add screens): retdata.carid
		b.on(V1.ADDVEHICLE.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				String mobileid = r.param("mobileid", ""), carcode = r.param("carcode", "");
				if (carcode.length() < 3 || r.param("framecode", "").length() == 0)
					return Backend.fail("请输入车牌号和车架号");
				if (model(r, r.param("cartype", "")) == null)
					return Backend.fail("请选择车型");
				for (JSONObject car : r.store().find("cars", "mobileid", mobileid))
					if (carcode.equals(car.getString("carcode")))
						return Backend.fail("该车辆已添加");
				JSONObject car = new JSONObject(true);
				car.put("mobileid", mobileid);
				car = r.store().insert("cars", car);
				write(r, car);
				JSONObject retdata = new JSONObject(true);
				retdata.put("carid", car.getString("id"));
				return Backend.ok(retdata);
			}
		});

		// edit a car: the new screen (POST, carid) and the old one
		Backend.Handler update = new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject car = car(r);
				if (car == null)
					return Backend.fail("没有该车辆");
				if (model(r, r.param("cartype", "")) == null)
					return Backend.fail("请选择车型");
				write(r, car);
				return Backend.ok(null);
			}
		};
		b.on(V1.UPDATE_VEHICLE.getUrl(), update);
		b.on(V1.UPDATAMINEVEHICLE.getUrl(), update);

		// one car for the old edit form: retdata.carInfo[0], regdate with its time
		b.on(V1.GETMINEVEHICLE.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject car = car(r);
				if (car == null)
					return Backend.fail("没有该车辆");
				JSONObject info = new JSONObject(true);
				info.put("carid", car.getString("id"));
				info.put("cartypename", car.getString("cartypename"));
				info.put("cartype", car.getString("cartype"));
				info.put("regdate", car.getString("regdate") + " 0:00:00");
				info.put("carcode", car.getString("carcode"));
				info.put("framecode", car.getString("framecode"));
				return carInfo(info);
			}
		});

		// the user's car number carorder (1 = first added): retdata.carInfo[0]
		b.on(V1.SHOWMINECAR.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				List<JSONObject> cars = r.store().find("cars", "mobileid", r.param("mobileid", ""));
				int order = r.intParam("carorder", 1);
				if (order < 1 || order > cars.size())
					return Backend.fail("您还没有添加车辆");
				JSONObject car = cars.get(order - 1);
				JSONObject info = new JSONObject(true);
				info.put("carid", car.getString("id"));
				info.put("carcode", car.getString("carcode"));
				info.put("cartype", car.getString("cartypename"));
				info.put("nextdate", nextCheck(car.getString("regdate")));
				info.put("bgpic", "");
				return carInfo(info);
			}
		});

		// oil prices: retdata.oilprice
		b.on(V1.SHOWOILPRICE.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject retdata = new JSONObject(true);
				retdata.put("oilprice", seed(r).getJSONArray("oilprice"));
				return Backend.ok(retdata);
			}
		});

		// violations of carid: unprocessed, processed (retdata is the array itself)
		b.on(V1.NEWILLEGAL.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				return Backend.ok(illegals(r, r.param("carid", ""), "0"));
			}
		});
		b.on(V1.ILLEGAL.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				return Backend.ok(illegals(r, r.param("carid", ""), "1"));
			}
		});

		// car detail: retdata.carinfo[0] with the processed totals, retdata.illegals the unprocessed ones
		b.on(V1.LVEHICLE_DETAIL.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject car = car(r);
				if (car == null)
					return Backend.fail("没有该车辆");
				int dps = 0, fines = 0;
				for (Object o : illegals(r, car.getString("id"), "1")) {
					JSONObject ill = (JSONObject) o;
					dps += ill.getIntValue("illdp");
					fines += ill.getIntValue("illfines");
				}
				JSONObject info = new JSONObject(true);
				info.put("carno", car.getString("carcode"));
				info.put("carname", car.getString("cartypename"));
				info.put("cartypr", car.getString("brandname"));
				info.put("brandlogo", car.getString("brandlogo"));
				info.put("bgpic", "");
				info.put("oldilldps", String.valueOf(dps));
				info.put("oldillfines", String.valueOf(fines));
				JSONArray carinfo = new JSONArray();
				carinfo.add(info);
				JSONObject retdata = new JSONObject(true);
				retdata.put("carinfo", carinfo);
				retdata.put("illegals", illegals(r, car.getString("id"), "0"));
				return Backend.ok(retdata);
			}
		});

		// processed violations of carid: retdata.datalist
		b.on(V1.LVEHICLE_YICHULI.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				return Backend.ok(Backend.datalist(illegals(r, r.param("carid", ""), "1")));
			}
		});

		// violation rules: retdata.datelist
		b.on(V1.RESPONSIBLE.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject retdata = new JSONObject(true);
				retdata.put("datelist", seed(r).getJSONArray("responsible"));
				return Backend.ok(retdata);
			}
		});

		// delete a car and its violations
		b.on(GET.USER_DEL_CAR_INFO.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				String carid = r.param("carid", "");
				if (r.store().delete("cars", "id", carid) == 0)
					return Backend.fail("没有该车辆");
				r.store().delete("illegals", "carid", carid);
				return Backend.ok(null);
			}
		});
	}

	/**
	 * The user's cars in the shape of usercenter.model.CarInfoModel (carid, carcode, carimg, illegals =
	 * count of unprocessed ones, checkdays = days to the next inspection, carenginecode, cartypename,
	 * cartype, regdate "y/M/d"), for the user centre's answer.
	 */
	public static JSONArray userCars(Store store, String mobileid) {
		JSONArray list = new JSONArray();
		for (JSONObject car : store.find("cars", "mobileid", mobileid)) {
			int count = 0;
			for (JSONObject ill : store.find("illegals", "carid", car.getString("id")))
				if ("0".equals(ill.getString("state")))
					count++;
			JSONObject info = new JSONObject(true);
			info.put("carid", car.getString("id"));
			info.put("carcode", car.getString("carcode"));
			info.put("carimg", car.getString("brandlogo"));
			info.put("illegals", String.valueOf(count));
			info.put("checkdays", String.valueOf(daysTo(nextCheck(car.getString("regdate")))));
			info.put("carenginecode", car.getString("framecode"));
			info.put("cartypename", car.getString("cartypename"));
			info.put("cartype", car.getString("cartype"));
			info.put("regdate", car.getString("regdate").replace('-', '/'));
			list.add(info);
		}
		return list;
	}

	static JSONObject seed(Request r) {
		return r.seed().object("car");
	}

	static List<JSONObject> brands(Request r) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object o : seed(r).getJSONArray("brands"))
			list.add((JSONObject) o);
		return list;
	}

	/** the model with objid cartype and its brand, as {model, brand}; null if unknown */
	static JSONObject[] model(Request r, String cartype) {
		JSONObject models = seed(r).getJSONObject("models");
		for (JSONObject brand : brands(r)) {
			JSONArray list = models.getJSONArray(brand.getString("brandid"));
			if (list == null)
				continue;
			for (Object o : list) {
				JSONObject m = (JSONObject) o;
				if (!"2".equals(m.getString("objtype")) && cartype.equals(m.getString("objid")))
					return new JSONObject[] { m, brand };
			}
		}
		return null;
	}

	static JSONObject car(Request r) {
		return r.store().first("cars", "id", r.param("carid", ""));
	}

	/** writes the sent fields into car; a new plate brings the violations known for it */
	static void write(Request r, JSONObject car) {
		JSONObject[] mb = model(r, r.param("cartype", ""));
		String carcode = r.param("carcode", "").toUpperCase();
		boolean newPlate = !carcode.equals(car.getString("carcode"));
		car.put("carcode", carcode);
		car.put("framecode", r.param("framecode", ""));
		car.put("cartype", mb[0].getString("objid"));
		car.put("cartypename", mb[0].getString("objname"));
		car.put("brandid", mb[1].getString("brandid"));
		car.put("brandname", mb[1].getString("brandname"));
		car.put("brandlogo", mb[1].getString("brandurl"));
		car.put("regdate", r.param("regdate", "").trim().replace('/', '-'));
		car.put("nickname", r.param("nickname", ""));
		if (newPlate) {
			String carid = car.getString("id");
			r.store().delete("illegals", "carid", carid);
			for (Object o : seed(r).getJSONArray("illegals")) {
				JSONObject known = (JSONObject) o;
				if (carcode.equals(known.getString("carcode"))) {
					JSONObject ill = new JSONObject(true);
					ill.putAll(known);
					ill.remove("carcode");
					ill.put("carid", carid);
					r.store().insert("illegals", ill);
				}
			}
		}
	}

	static JSONArray illegals(Request r, String carid, String state) {
		JSONArray list = new JSONArray();
		for (JSONObject ill : r.store().find("illegals", "carid", carid))
			if (state.equals(ill.getString("state")))
				list.add(ill);
		return list;
	}

	static JSONObject carInfo(JSONObject info) {
		JSONArray carInfo = new JSONArray();
		carInfo.add(info);
		JSONObject retdata = new JSONObject(true);
		retdata.put("carInfo", carInfo);
		return Backend.ok(retdata);
	}

	/** the next anniversary of the registration date "y-M-d" from today on, as "yyyy-MM-dd" ("" if none) */
	static String nextCheck(String regdate) {
		try {
			Calendar next = Calendar.getInstance();
			next.setTime(new SimpleDateFormat("y-M-d").parse(regdate));
			Calendar today = Calendar.getInstance();
			next.set(Calendar.YEAR, today.get(Calendar.YEAR));
			if (next.before(today))
				next.add(Calendar.YEAR, 1);
			return new SimpleDateFormat("yyyy-MM-dd").format(next.getTime());
		} catch (ParseException e) {
			return "";
		} catch (NullPointerException e) {
			return "";
		}
	}

	static long daysTo(String date) {
		try {
			Date d = new SimpleDateFormat("yyyy-MM-dd").parse(date);
			return (d.getTime() - System.currentTimeMillis()) / (24L * 3600 * 1000) + 1;
		} catch (ParseException e) {
			return 0;
		}
	}
}
