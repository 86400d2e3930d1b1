// Stand-in for the app's backend: the endpoints of the home screen, yellow pages, express,
// business owner screens, shop comment replies.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.global.HttpRequestID.EXPRESS;
import com.ct.lbs.global.HttpRequestID.V1;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Shops, their branches, waybills and the demo businesses come from seed/home.json. The businesses (with
 * their pictures and phone numbers), yellow-page entries and corrections, parcel orders, uploads and comment
 * replies are kept in the store (tables businesses, business_pics, business_phones, ypage_entries,
 * ypage_corrections, express_orders, uploads, comment_replies); the seed's businesses are copied into the
 * store on first use. A business whose mobileid is "*" belongs to every user.
 */
public class EndpointsHome {

	private static final int PAGE_SIZE = 10;
	private static final String DEL = "\u007f";

	static void register(Backend b) {
		// keyword search in a city: name or keywords hold the key; retdata.shops, one page of 10
		b.on(V1.KEY_WORD_QUERY.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				String key = r.param("key", "");
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject s : shops(r, r.param("city")))
					if (key.length() > 0 && (s.getString("name").contains(key) || s.getString("keywords").contains(key)))
						found.add(s);
				return shopPage(found, r.intParam("page", 1));
			}
		});
		// yellow pages of one category (code "1".."18") in a city
		b.on(V1.HOME_YPAGE_QUERY.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject s : shops(r, r.param("city")))
					if (s.getString("type_code").equals(r.param("code")))
						found.add(s);
				return shopPage(found, r.intParam("page", 1));
			}
		});
		// one shop's detail: retdata.datalist[0]
		b.on(V1.HOMEDETAIL.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject s = shop(r, r.param("eshopid"));
				if (s == null)
					return Backend.fail("商户不存在");
				JSONObject d = new JSONObject(true);
				d.putAll(s);
				d.remove("keywords");
				d.remove("branches");
				return Backend.ok(Backend.datalist(Collections.singletonList(d)));
			}
		});
		// a shop's branches, 10 a page (pageindex from 1)
		b.on(V1.HOME_YPAGE_MORE.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject s = shop(r, r.param("eshopid"));
				if (s == null)
					return Backend.fail("商户不存在");
				List<Object> page = page(s.getJSONArray("branches"), r.intParam("pageindex", 1));
				if (page.isEmpty())
					return Backend.fail("没有更多数据");
				return Backend.ok(Backend.datalist(page));
			}
		});
		// a new yellow-page entry, kept for review
		b.on(V1.HOMEDETAILADD.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				if (r.param("objname", "").length() == 0 || r.param("objnumber", "").length() == 0)
					return Backend.fail("名称和电话不能为空");
				JSONObject e = new JSONObject(true);
				for (String k : new String[] { "mobileid", "tag", "objname", "objnumber", "address", "intr" })
					e.put(k, r.param(k, ""));
				r.store().insert("ypage_entries", e);
				return Backend.ok(null);
			}
		});
		// a correction of a shop: info = name DEL phone DEL address
		b.on(V1.HOMEDETAILUPDATA.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				if (shop(r, r.param("objid")) == null)
					return Backend.fail("商户不存在");
				String[] parts = r.param("info", "").split(DEL, -1);
				JSONObject c = new JSONObject(true);
				c.put("objid", r.param("objid"));
				c.put("name", parts[0]);
				c.put("phone", parts.length > 1 ? parts[1] : "");
				c.put("address", parts.length > 2 ? parts[2] : "");
				r.store().insert("ypage_corrections", c);
				return Backend.ok(null);
			}
		});
		// a send-a-parcel order: retdata is the order number
		b.on(V1.SUB_EXPR_ORDER.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject o = new JSONObject(true);
				for (String k : new String[] { "mobileid", "expressname", "postuser", "phonenum", "address" })
					o.put(k, r.param(k, ""));
				o = r.store().insert("express_orders", o);
				JSONObject answer = Backend.ok(null);
				answer.put("retdata", "E" + (100000 + o.getIntValue("id")));
				return answer;
			}
		});
		// express tracking (the web API): errCode "0" with data[] of {time, context}, else a message
		b.on(EXPRESS.GETEXPRESS.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject o = new JSONObject(true);
				JSONArray bills = r.seed().object("home").getJSONArray("waybills");
				for (int i = 0; i < bills.size(); i++) {
					JSONObject w = bills.getJSONObject(i);
					if (w.getString("com").equals(r.param("com")) && w.getString("nu").equals(r.param("nu"))) {
						o.put("errCode", "0");
						o.put("message", "");
						o.put("data", w.getJSONArray("data"));
						return o;
					}
				}
				o.put("errCode", "2");
				o.put("message", "没有查到此运单的信息");
				return o;
			}
		});

		// ---- business owner screens

		b.on(V1.HOME_BUSINESS_CHOOSE_INFO.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (JSONObject biz : businesses(r))
					if ("*".equals(biz.getString("mobileid")) || biz.getString("mobileid").equals(r.param("mobileid"))) {
						JSONObject o = pick(biz, "bid", "bname", "logo", "baddress");
						o.put("btel", biz.getString("btel1") + DEL + biz.getString("btel2"));
						list.add(o);
					}
				return Backend.ok(Backend.datalist(list));
			}
		});
		b.on(V1.HOME_BUSINESS_DETAIL_INFO.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject biz = business(r);
				if (biz == null)
					return Backend.fail("商家不存在");
				JSONObject o = pick(biz, "bintr", "bstime", "bprefer", "bgpic", "blat", "blng", "bcontact");
				StringBuilder imgs = new StringBuilder();
				for (JSONObject p : pics(r, biz))
					imgs.append(imgs.length() > 0 ? "," : "").append(p.getString("pic"));
				o.put("bimg", imgs.toString());
				return Backend.ok(Backend.datalist(Collections.singletonList(o)));
			}
		});
		b.on(V1.HOME_BUSINESS_BASEINFO.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject biz = business(r);
				if (biz == null)
					return Backend.fail("商家不存在");
				JSONObject o = pick(biz, "bcity", "bcounty", "broad", "bdess", "btel1", "btel2", "bcontactperson", "bcontactinfo");
				return Backend.ok(Backend.datalist(Collections.singletonList(o)));
			}
		});
		b.on(V1.HOME_BUSINESS_BASEINFO_CHANGEBASEINFO.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject biz = business(r);
				if (biz == null)
					return Backend.fail("商家不存在");
				for (String k : new String[] { "bname", "bcity", "bcounty", "broad", "bdess", "btel1", "btel2",
						"bcontactperson", "bcontactinfo", "bintr" })
					biz.put(k, r.param(k, ""));
				biz.put("baddress", biz.getString("bcity") + biz.getString("bcounty") + biz.getString("broad")
						+ biz.getString("bdess"));
				return done("修改成功");
			}
		});
		// logo upload (multipart)
		b.on(V1.HOME_BUSINESS_BASEINFO_CHANGELOGO.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject biz = business(r);
				String path = upload(r, "logo");
				if (biz == null || path == null)
					return Backend.fail("上传失败");
				biz.put("logo", path);
				return done("上传成功");
			}
		});
		b.on(V1.HOME_BUSINESS_ALLINFO_CHANGEALLINFO.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject biz = business(r);
				if (biz == null)
					return Backend.fail("商家不存在");
				for (String k : new String[] { "blat", "blng", "bstime", "bprefer", "bcontact" })
					biz.put(k, r.param(k, ""));
				return done("修改成功");
			}
		});
		// background picture upload (multipart)
		b.on(V1.HOME_BUSINESS_ALLINFO_CHANGEBGIMG.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject biz = business(r);
				String path = upload(r, "bg");
				if (biz == null || path == null)
					return Backend.fail("上传失败");
				biz.put("bgpic", path);
				return done("上传成功");
			}
		});
		b.on(V1.HOME_BUSINESS_IMAGEMANAGER.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject biz = business(r);
				if (biz == null)
					return Backend.fail("商家不存在");
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (JSONObject p : pics(r, biz))
					list.add(pick(p, "pic"));
				return Backend.ok(Backend.datalist(list));
			}
		});
		// picture upload (multipart): pos "0" adds one, pos n (from 1) replaces the n-th
		b.on(V1.HOME_BUSINESS_IMAGEMANAGER_CHANGE.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject biz = business(r);
				String path = upload(r, "pic");
				if (biz == null || path == null)
					return Backend.fail("上传失败");
				int pos = r.intParam("pos", 0);
				List<JSONObject> pics = pics(r, biz);
				if (pos == 0) {
					JSONObject p = new JSONObject(true);
					p.put("bid", biz.getString("bid"));
					p.put("pic", path);
					r.store().insert("business_pics", p);
				} else if (pos <= pics.size()) {
					pics.get(pos - 1).put("pic", path);
				} else {
					return Backend.fail("图片不存在");
				}
				return done("上传成功");
			}
		});
		b.on(V1.HOME_BUSINESS_IMAGEMANAGER_DELETE.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject biz = business(r);
				int pos = r.intParam("pos", 0);
				List<JSONObject> pics = biz == null ? new ArrayList<JSONObject>() : pics(r, biz);
				if (pos < 1 || pos > pics.size())
					return Backend.fail("图片不存在");
				r.store().delete("business_pics", "id", pics.get(pos - 1).getString("id"));
				return done("删除成功");
			}
		});
		// phone numbers, 10 a page, in their order
		b.on(V1.HOME_BUSINESS_NUMBERMANAGER.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject biz = business(r);
				if (biz == null)
					return Backend.fail("商家不存在");
				List<Object> list = new ArrayList<Object>();
				for (JSONObject p : phones(r, biz))
					list.add(pick(p, "btid", "btel", "btintr"));
				JSONObject o = Backend.ok(Backend.datalist(page(list, r.intParam("page", 1))));
				o.put("retmsg", "查询成功");
				return o;
			}
		});
		// a new number, after the number afterid (at the front without it)
		b.on(V1.HOME_BUSINESS_NUMBERMANAGER_ADD.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject biz = business(r);
				if (biz == null || r.param("btel", "").length() == 0)
					return Backend.fail("电话号码不能为空");
				List<JSONObject> phones = phones(r, biz);
				int at = 0;
				for (int i = 0; i < phones.size(); i++)
					if (phones.get(i).getString("btid").equals(r.param("afterid")))
						at = i + 1;
				JSONObject p = new JSONObject(true);
				p.put("bid", biz.getString("bid"));
				p.put("btel", r.param("btel"));
				p.put("btintr", r.param("btintr", ""));
				p = r.store().insert("business_phones", p);
				p.put("btid", p.getString("id"));
				phones.add(at, p);
				for (int i = 0; i < phones.size(); i++)
					phones.get(i).put("ord", i);
				return done("添加成功");
			}
		});
		b.on(V1.HOME_BUSINESS_NUMBERMANAGER_CHANGE.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject p = phone(r);
				if (p == null || r.param("btel", "").length() == 0)
					return Backend.fail("电话号码不存在");
				p.put("btel", r.param("btel"));
				p.put("btintr", r.param("btintr", ""));
				return done("修改成功");
			}
		});
		b.on(V1.HOME_BUSINESS_NUMBERMANAGER_DELETE.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				if (phone(r) == null)
					return Backend.fail("电话号码不存在");
				r.store().delete("business_phones", "btid", r.param("btid"));
				return done("删除成功");
			}
		});

		// ---- replies to a comment (shop comments and diary comments)

		// the replies of one comment, oldest first, 10 a page (page from 1; 0 is the first page too)
		b.on(V1.USER_DIARY_COMMENT_GET.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				List<Object> list = new ArrayList<Object>();
				for (JSONObject c : r.store().find("comment_replies", "commentid", r.param("commentid", "")))
					list.add(pick(c, "uname", "content", "pubdate", "uimage"));
				List<Object> page = page(list, Math.max(1, r.intParam("page", 1)));
				if (page.isEmpty())
					return Backend.fail("暂无回复");
				JSONObject retdata = new JSONObject(true);
				retdata.put("subcontents", page);
				return Backend.ok(retdata);
			}
		});
		// a reply by the signed-in user (hashcode), or by a guest
		b.on(V1.USER_DIARY_COMMENT_POST.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				if (r.param("commentid", "").length() == 0 || r.param("content", "").trim().length() == 0)
					return Backend.fail("回复内容不能为空");
				JSONObject user = r.store().first("users", "hashcode", r.param("hashcode", ""));
				JSONObject c = new JSONObject(true);
				c.put("commentid", r.param("commentid"));
				c.put("content", r.param("content"));
				c.put("uname", user != null && user.getString("nickname") != null ? user.getString("nickname") : "游客");
				c.put("uimage", user != null && user.getString("userphoto") != null ? user.getString("userphoto") : "");
				c.put("pubdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				r.store().insert("comment_replies", c);
				// a signed-in user earns points for it (retdata.score)
				return EndpointsUser.scored(user, 2);
			}
		});
	}

	// ---- shops (seed)

	private static List<JSONObject> shops(Request r, String city) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray shops = r.seed().object("home").getJSONArray("shops");
		for (int i = 0; i < shops.size(); i++) {
			JSONObject s = shops.getJSONObject(i);
			if (city == null || city.length() == 0 || s.getString("c_city").equals(city))
				list.add(s);
		}
		return list;
	}

	private static JSONObject shop(Request r, String id) {
		for (JSONObject s : shops(r, null))
			if (s.getString("e_shop_id").equals(id))
				return s;
		return null;
	}

	/** retdata.shops in the result-row shape, or a failure when the page holds none */
	private static JSONObject shopPage(List<JSONObject> found, int page) {
		List<Object> rows = new ArrayList<Object>();
		for (Object o : page(found, page)) {
			JSONObject s = (JSONObject) o;
			JSONObject row = new JSONObject(true);
			row.put("e_shop_id", s.getString("e_shop_id"));
			row.put("shop_name", s.getString("name"));
			row.put("contactnum", s.getString("contact_infos"));
			row.put("address", s.getString("c_city") + s.getString("c_county") + s.getString("c_arrdess_dess"));
			row.put("is_yellow_user", s.getString("yellow_user"));
			row.put("is_key_user", s.getString("key_user"));
			row.put("is_smsg_user", s.getString("s_msg_user"));
			rows.add(row);
		}
		if (rows.isEmpty())
			return Backend.fail("没有匹配的商户");
		JSONObject retdata = new JSONObject(true);
		retdata.put("shops", rows);
		return Backend.ok(retdata);
	}

	private static List<Object> page(List<?> list, int page) {
		List<Object> out = new ArrayList<Object>();
		for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < list.size() && i < page * PAGE_SIZE; i++)
			out.add(list.get(i));
		return out;
	}

	// ---- businesses (store, first filled from the seed)

	private static List<JSONObject> businesses(Request r) {
		Store store = r.store();
		synchronized (store) {
			if (store.table("home_seeded").isEmpty()) {
				store.insert("home_seeded", new JSONObject());
				JSONArray seeded = r.seed().object("home").getJSONArray("businesses");
				for (int i = 0; i < seeded.size(); i++) {
					JSONObject biz = (JSONObject) seeded.getJSONObject(i).clone();
					JSONArray pics = (JSONArray) biz.remove("pics");
					JSONArray phones = (JSONArray) biz.remove("phones");
					biz.put("id", biz.getString("bid"));
					store.insert("businesses", biz);
					for (int j = 0; j < pics.size(); j++) {
						JSONObject p = new JSONObject(true);
						p.put("bid", biz.getString("bid"));
						p.put("pic", pics.getString(j));
						store.insert("business_pics", p);
					}
					for (int j = 0; j < phones.size(); j++) {
						JSONObject p = new JSONObject(true);
						p.put("bid", biz.getString("bid"));
						p.putAll(phones.getJSONObject(j));
						p.put("ord", j);
						p = store.insert("business_phones", p);
						p.put("btid", p.getString("id"));
					}
				}
			}
		}
		return store.table("businesses");
	}

	private static JSONObject business(Request r) {
		for (JSONObject biz : businesses(r))
			if (biz.getString("bid").equals(r.param("bid")))
				return biz;
		return null;
	}

	private static List<JSONObject> pics(Request r, JSONObject biz) {
		return r.store().find("business_pics", "bid", biz.getString("bid"));
	}

	private static List<JSONObject> phones(Request r, JSONObject biz) {
		List<JSONObject> list = r.store().find("business_phones", "bid", biz.getString("bid"));
		Collections.sort(list, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return a.getIntValue("ord") - b.getIntValue("ord");
			}
		});
		return list;
	}

	private static JSONObject phone(Request r) {
		JSONObject biz = business(r);
		if (biz == null)
			return null;
		for (JSONObject p : phones(r, biz))
			if (p.getString("btid").equals(r.param("btid")))
				return p;
		return null;
	}

	/** keeps the first uploaded file; its path on the picture server, or null when none was sent */
	private static String upload(Request r, String kind) {
		if (r.files().isEmpty())
			return null;
		String part = r.files().keySet().iterator().next();
		JSONObject u = new JSONObject(true);
		u.put("bid", r.param("bid", ""));
		u.put("kind", kind);
		u.put("size", r.file(part).length);
		u = r.store().insert("uploads", u);
		String path = "/upload/" + kind + "_" + r.param("bid", "") + "_" + u.getString("id") + ".png";
		u.put("path", path);
		return path;
	}

	private static JSONObject pick(JSONObject from, String... keys) {
		JSONObject o = new JSONObject(true);
		for (String k : keys)
			o.put(k, from.getString(k) == null ? "" : from.getString(k));
		return o;
	}

	private static JSONObject done(String retmsg) {
		JSONObject o = Backend.ok(null);
		o.put("retmsg", retmsg);
		return o;
	}
}
