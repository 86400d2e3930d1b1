// Stand-in for the app's backend: the endpoints of the user centre (registration, profile, friends, chat, diaries...).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.global.HttpRequestID.V1;
import com.ct.lbs.vehicle.net.HttpRequestID.GET;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The user centre. Everything lives in the store, the other users and what they wrote first filled from
 * seed/user.json:
 *   users (id = usersid, phonenumber, password = MD5 as the app sends it, mobileid, hashcode = the session,
 *     nickname, username, userphoto, gender 0/1/2, birthday, remark, score, regtime, pinyin = capital initial),
 *   sms_codes (phonenumber, mobileid, reason 1 register / 2 reset, code, hashcode): the stand-in plays the SMS
 *     gateway, each code it "sends" is kept here and printed as "backend: SMS to PHONE: CODE",
 *   friends (userid, objid), messages (fromid, toid, content, pub_date), diaries (userid, objtype, c_content,
 *   c_pub_date, pics "a|b"), user_addresses (userid, c_address_type 0 delivery / 1 company / 2 home, c_*),
 *   addresses (userid, addresstype 0/1/2, addressname, lat, lng, remindday, remindtime), licences (userid,
 *   uname, drivercode, filecode, issuedate), notices, trips, orders (userid, ...), uploads (userid, name, size).
 * Diary replies are comment_replies, kept by EndpointsHome (the same endpoints serve shop comments).
 */
public class EndpointsUser {

	private static final SecureRandom RANDOM = new SecureRandom();
	/** anonymous sessions answer usersid "1" */
	private static final String GUEST = "1";

	static void register(Backend b) {
		// an SMS code for registering (requestreason 1) or resetting the password (2); retdata.datalist[0].hashcode
		b.on(V1.GETVERIFICETIONCODE.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				seeded(r);
				String phone = r.param("phonenumber", "");
				String reason = r.param("requestreason", "1");
				if (!phone.matches("1\\d{10}"))
					return Backend.fail("手机号码不正确");
				JSONObject user = r.store().first("users", "phonenumber", phone);
				if ("1".equals(reason) && user != null)
					return Backend.fail("该手机号已注册");
				if ("2".equals(reason) && user == null)
					return Backend.fail("该手机号未注册");
				JSONObject sms = new JSONObject(true);
				sms.put("phonenumber", phone);
				sms.put("mobileid", r.param("mobileid", ""));
				sms.put("reason", reason);
				sms.put("code", String.valueOf(100000 + RANDOM.nextInt(900000)));
				sms.put("hashcode", newHashcode());
				r.store().insert("sms_codes", sms);
				System.out.println("backend: SMS to " + phone + ": " + sms.getString("code"));
				JSONObject session = new JSONObject(true);
				session.put("hashcode", sms.getString("hashcode"));
				return Backend.ok(Backend.datalist(Collections.singletonList(session)));
			}
		});
		// register with the code sent to the session (hashcode); retdata.datalist[0].password
		b.on(V1.CHECKVERIFICETIONCODE.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject sms = r.store().first("sms_codes", "hashcode", r.param("hashcode", ""));
				if (sms == null || !"1".equals(sms.getString("reason")) || !sms.getString("code").equals(r.param("verifycode")))
					return Backend.fail("验证码不正确");
				if (r.store().first("users", "phonenumber", sms.getString("phonenumber")) != null)
					return Backend.fail("该手机号已注册");
				r.store().delete("sms_codes", "hashcode", sms.getString("hashcode"));
				String phone = sms.getString("phonenumber");
				JSONObject user = new JSONObject(true);
				user.put("phonenumber", phone);
				user.put("password", md5(newHashcode()));
				user.put("mobileid", r.param("mobileid", ""));
				user.put("hashcode", sms.getString("hashcode"));
				user.put("nickname", "车友" + phone.substring(7));
				user.put("username", phone);
				user.put("pinyin", "C");
				user.put("gender", "0");
				user.put("birthday", "");
				user.put("remark", "");
				user.put("userphoto", "");
				user.put("score", "0");
				user.put("regtime", now("yyyy-MM-dd HH:mm:ss"));
				user = addUser(r.store(), user);
				JSONObject log = new JSONObject(true);
				log.put("password", user.getString("password"));
				return Backend.ok(Backend.datalist(Collections.singletonList(log)));
			}
		});
		// the heartbeat signs in the device's user with the password it keeps, or gives a guest session
		b.on(V1.HEARTBEAT.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				seeded(r);
				String mobileid = r.param("mobileid", ""), password = r.param("password", "");
				JSONObject user = null;
				if (password.length() > 0)
					for (JSONObject u : r.store().find("users", "mobileid", mobileid))
						if (password.equals(u.getString("password")))
							user = u;
				JSONObject beat = new JSONObject(true);
				if (user == null) {
					beat.put("phonenumber", "");
					beat.put("username", "");
					beat.put("usersid", GUEST);
					beat.put("userimage", "");
					beat.put("hashcode", newHashcode());
					beat.put("reminds", new JSONArray());
				} else {
					user.put("hashcode", newHashcode());
					beat.put("phonenumber", user.getString("phonenumber"));
					beat.put("username", user.getString("nickname"));
					beat.put("usersid", user.getString("usersid"));
					beat.put("userimage", user.getString("userphoto"));
					beat.put("hashcode", user.getString("hashcode"));
					JSONArray reminds = new JSONArray();
					for (JSONObject a : r.store().find("addresses", "userid", user.getString("usersid")))
						if (!"0".equals(a.getString("addresstype")))
							reminds.add(address(a));
					beat.put("reminds", reminds);
					JSONArray cars = EndpointsCar.userCars(r.store(), mobileid);
					if (!cars.isEmpty()) {
						beat.put("carid", cars.getJSONObject(0).getString("carid"));
						beat.put("carcode", cars.getJSONObject(0).getString("carcode"));
						beat.put("carframe", cars.getJSONObject(0).getString("carenginecode"));
					}
				}
				return Backend.ok(Backend.datalist(Collections.singletonList(beat)));
			}
		});
		// a new password with the reset code sent to the device
		b.on(V1.USER_FORGET_PASSWORD.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject sms = null;
				for (JSONObject s : r.store().find("sms_codes", "mobileid", r.param("mobileid", "")))
					if ("2".equals(s.getString("reason")) && s.getString("code").equals(r.param("verifycode")))
						sms = s;
				if (sms == null)
					return Backend.fail("验证码不正确");
				if (r.param("newpass", "").length() == 0)
					return Backend.fail("密码不能为空");
				JSONObject user = r.store().first("users", "phonenumber", sms.getString("phonenumber"));
				user.put("password", r.param("newpass"));
				user.put("mobileid", r.param("mobileid"));
				r.store().delete("sms_codes", "hashcode", sms.getString("hashcode"));
				return Backend.ok(null);
			}
		});
		b.on(V1.UPDATAPASSWORD.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject user = user(r);
				if (user == null)
					return Backend.fail("用户未登录");
				if (!user.getString("password").equals(r.param("oldpass")))
					return Backend.fail("原密码不正确");
				user.put("password", r.param("newpass"));
				return Backend.ok(null);
			}
		});

		// ---- profile
		b.on(V1.GETUSERPRESONAL.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject user = user(r);
				if (user == null)
					return Backend.fail("用户未登录");
				JSONObject p = new JSONObject(true);
				p.put("username", user.getString("username"));
				p.put("nickName", user.getString("nickname"));
				p.put("gender", user.getString("gender"));
				p.put("birthday", user.getString("birthday"));
				p.put("headimage", user.getString("userphoto"));
				JSONArray address = new JSONArray();
				for (JSONObject a : r.store().find("user_addresses", "userid", user.getString("usersid")))
					if (!"0".equals(a.getString("c_address_type")))
						address.add(a);
				p.put("address", address);
				return Backend.ok(p);
			}
		});
		// birthday "Y-M-D", nikeName, gender (personal data) or remark (signature)
		b.on(V1.UPDATAUSERPERSONAL.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject user = user(r);
				if (user == null)
					return Backend.fail("用户未登录");
				if (r.param("nikeName", "").trim().length() > 0)
					user.put("nickname", r.param("nikeName").trim());
				if (r.param("birthday", "").trim().length() > 0)
					user.put("birthday", r.param("birthday").trim() + " 0:00:00");
				if (r.param("gender", "").length() > 0)
					user.put("gender", r.param("gender"));
				if (r.param("remark") != null)
					user.put("remark", r.param("remark"));
				return Backend.ok(null);
			}
		});
		// the nickname chosen after registering
		b.on(V1.USERSETTINGINFOMATION.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject user = user(r);
				if (user == null)
					return Backend.fail("用户未登录");
				if (r.param("nickname", "").trim().length() == 0)
					return Backend.fail("昵称不能为空");
				user.put("nickname", r.param("nickname").trim());
				return Backend.ok(null);
			}
		});
		// the vehicle user centre's nickname / gender / birthday ("%20" for the space)
		b.on(GET.UPDATAUSERINFO.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject user = user(r);
				if (user == null)
					return Backend.fail("用户未登录");
				if (r.param("nickname", "").trim().length() > 0)
					user.put("nickname", r.param("nickname").trim());
				if (r.param("gender", "").length() > 0)
					user.put("gender", r.param("gender"));
				if (r.param("birthday") != null)
					user.put("birthday", r.param("birthday").replace("%20", " "));
				return Backend.ok(null);
			}
		});
		// the avatar (multipart, one file); retdata.score
		b.on(V1.UPDATAUSERPHOTO.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject user = user(r);
				if (user == null)
					return Backend.fail("用户未登录");
				if (r.files().isEmpty())
					return Backend.fail("没有图片");
				user.put("userphoto", upload(r, user, r.files().values().iterator().next()));
				return scored(user, 5);
			}
		});

		// ---- delivery, home and company addresses of the user centre
		b.on(V1.GETUSERADDRESS.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject user = user(r);
				if (user == null)
					return Backend.fail("用户未登录");
				JSONArray list = new JSONArray();
				for (JSONObject a : r.store().find("user_addresses", "userid", user.getString("usersid")))
					if (a.getString("c_address_type").equals(r.param("addresstype", "0")))
						list.add(a);
				if (list.isEmpty())
					return Backend.fail("暂无地址");
				JSONObject retdata = new JSONObject(true);
				retdata.put("addresses", list);
				return Backend.ok(retdata);
			}
		});
		b.on(V1.ADDUSERADDRESS.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject user = user(r);
				if (user == null)
					return Backend.fail("用户未登录");
				if (r.param("addressname", "").trim().length() == 0)
					return Backend.fail("地址命名不能为空");
				String type = r.param("addresstype", "0");
				if (!"0".equals(type))
					for (JSONObject a : r.store().find("user_addresses", "userid", user.getString("usersid")))
						if (type.equals(a.getString("c_address_type")))
							r.store().delete("user_addresses", "id", a.getString("id"));
				JSONObject a = new JSONObject(true);
				a.put("userid", user.getString("usersid"));
				a.put("c_address_type", type);
				a.put("c_address_name", r.param("addressname").trim());
				a.put("c_provice", r.param("provice", ""));
				a.put("c_city", r.param("city", ""));
				a.put("c_county", r.param("county", ""));
				a.put("c_road", r.param("road", ""));
				a.put("c_village", r.param("village", ""));
				a.put("c_address_dess", r.param("address_dess", ""));
				r.store().insert("user_addresses", a);
				return Backend.ok(null);
			}
		});
		b.on(HttpRequestID.SERVER_URL + "AD_1_1_6.ashx", new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject user = user(r);
				JSONObject a = r.store().first("user_addresses", "id", r.param("addressid", ""));
				if (user == null || a == null || !user.getString("usersid").equals(a.getString("userid")))
					return Backend.fail("没有该地址");
				r.store().delete("user_addresses", "id", a.getString("id"));
				return Backend.ok(null);
			}
		});

		// ---- friends
		b.on(V1.USERFRIENDLIST.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject user = user(r);
				if (user == null)
					return Backend.fail("用户未登录");
				String keyword = r.param("keyword", "");
				JSONArray users = new JSONArray();
				for (JSONObject f : r.store().find("friends", "userid", user.getString("usersid"))) {
					JSONObject other = r.store().first("users", "usersid", f.getString("objid"));
					if (other == null || !other.getString("nickname").contains(keyword))
						continue;
					JSONObject o = new JSONObject(true);
					o.put("obj_id", other.getString("usersid"));
					o.put("obj_name", other.getString("nickname"));
					o.put("obj_pic", other.getString("userphoto"));
					o.put("pinyin", other.getString("pinyin"));
					users.add(o);
				}
				if (users.isEmpty())
					return Backend.fail("您还没有好友");
				JSONObject retdata = new JSONObject(true);
				retdata.put("users", users);
				return Backend.ok(retdata);
			}
		});
		// everybody else, with whether the user follows them (ismarked); key filters by nickname
		b.on(V1.USERRECOMMENDEDFRIENDLIST.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				seeded(r);
				JSONObject user = user(r);
				String uid = user == null ? GUEST : user.getString("usersid"), key = r.param("key", "");
				JSONArray users = new JSONArray();
				for (JSONObject other : r.store().table("users")) {
					if (other.getString("usersid").equals(uid) || !other.getString("nickname").contains(key))
						continue;
					JSONObject o = new JSONObject(true);
					o.put("userid", other.getString("usersid"));
					o.put("username", other.getString("nickname"));
					o.put("userimage", other.getString("userphoto"));
					o.put("userremark", other.getString("remark"));
					o.put("ismarked", follows(r, uid, other.getString("usersid")) ? "1" : "0");
					o.put("pinyin", other.getString("pinyin"));
					users.add(o);
				}
				if (users.isEmpty())
					return Backend.fail("没有找到用户");
				JSONObject retdata = new JSONObject(true);
				retdata.put("users", users);
				return Backend.ok(retdata);
			}
		});
		b.on(V1.USERADDFRIEND.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject user = user(r);
				if (user == null)
					return Backend.fail("用户未登录");
				String objid = r.param("objid", "");
				if (r.store().first("users", "usersid", objid) == null || objid.equals(user.getString("usersid")))
					return Backend.fail("没有该用户");
				if (follows(r, user.getString("usersid"), objid))
					return Backend.fail("您已关注过该用户");
				JSONObject f = new JSONObject(true);
				f.put("userid", user.getString("usersid"));
				f.put("objid", objid);
				r.store().insert("friends", f);
				return Backend.ok(null);
			}
		});
		b.on(V1.USERDELETEFRIEND.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject user = user(r);
				if (user == null)
					return Backend.fail("用户未登录");
				for (JSONObject f : r.store().find("friends", "userid", user.getString("usersid")))
					if (f.getString("objid").equals(r.param("objid"))) {
						r.store().delete("friends", "id", f.getString("id"));
						return Backend.ok(null);
					}
				return Backend.fail("您没有关注该用户");
			}
		});
		// the user centre's friends grid: datalist of {friendid, unickname, friendpic, newmessages}
		b.on(V1.USER_FRIEND.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject user = user(r);
				if (user == null)
					return Backend.fail("用户未登录");
				String uid = user.getString("usersid");
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (JSONObject f : r.store().find("friends", "userid", uid)) {
					JSONObject other = r.store().first("users", "usersid", f.getString("objid"));
					if (other == null)
						continue;
					int unread = 0;
					for (JSONObject m : r.store().find("messages", "toid", uid))
						if (other.getString("usersid").equals(m.getString("fromid")) && !"1".equals(m.getString("read")))
							unread++;
					JSONObject o = new JSONObject(true);
					o.put("friendid", other.getString("usersid"));
					o.put("unickname", other.getString("nickname"));
					o.put("friendpic", other.getString("userphoto"));
					o.put("newmessages", String.valueOf(unread));
					list.add(o);
				}
				return Backend.ok(Backend.datalist(list));
			}
		});

		// ---- homes and diaries
		// the user centre's own header and photo wall, in the shape of another user's home
		b.on(V1.USER_CENTER.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject user = user(r);
				if (user == null)
					return Backend.fail("用户未登录");
				return Backend.ok(home(r, user));
			}
		});
		b.on(V1.USER_OTHER_HOME.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				seeded(r);
				JSONObject other = r.store().first("users", "usersid", r.param("uid", ""));
				if (other == null)
					return Backend.fail("没有该用户");
				return Backend.ok(home(r, other));
			}
		});
		Backend.Handler diaries = new Backend.Handler() {
			public Object answer(Request r) {
				seeded(r);
				String uid = r.param("uid");
				if (uid == null) {
					JSONObject user = user(r);
					if (user == null)
						return Backend.fail("用户未登录");
					uid = user.getString("usersid");
				}
				List<JSONObject> all = r.store().find("diaries", "userid", uid);
				Collections.reverse(all);
				int page = Math.max(1, r.intParam("page", 1));
				JSONArray list = new JSONArray();
				for (int i = (page - 1) * 10; i < all.size() && i < page * 10; i++) {
					JSONObject d = (JSONObject) all.get(i).clone();
					d.put("replies", String.valueOf(r.store().find("comment_replies", "commentid", d.getString("id")).size()));
					list.add(d);
				}
				JSONObject retdata = new JSONObject(true);
				retdata.put("ucomments", list);
				return Backend.ok(retdata);
			}
		};
		b.on(V1.USER_OTHER_DIARY.getUrl(), diaries);
		b.on(V1.USER_DIARY.getUrl(), diaries);
		// a diary entry: content and imagecount files (multipart); retdata.score
		b.on(V1.USER_DIARY_POST.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject user = user(r);
				if (user == null)
					return Backend.fail("用户未登录");
				if (r.param("content", "").trim().length() == 0 && r.files().isEmpty())
					return Backend.fail("日志内容不能为空");
				StringBuilder pics = new StringBuilder();
				for (byte[] file : r.files().values())
					pics.append(pics.length() == 0 ? "" : "|").append(upload(r, user, file));
				JSONObject d = new JSONObject(true);
				// ids apart from the shop comments', since both take replies by commentid
				d.put("id", String.valueOf(5001 + r.store().table("diaries").size()));
				d.put("userid", user.getString("usersid"));
				d.put("objtype", r.param("objtype", "101"));
				d.put("objid", r.param("objid", ""));
				d.put("c_content", r.param("content", "").trim());
				d.put("c_pub_date", now("yyyy/M/d HH:mm:ss"));
				d.put("pics", pics.toString());
				r.store().insert("diaries", d);
				return scored(user, 10);
			}
		});

		// ---- messages and chat (objtype 101: between users; objid "0" is the assistant)
		b.on(V1.USERMESSAGELIST.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				seeded(r);
				JSONObject user = user(r);
				if (user == null)
					return Backend.fail("用户未登录");
				String uid = user.getString("usersid");
				// the latest message of each conversation, newest first
				List<JSONObject> latest = new ArrayList<JSONObject>();
				List<String> partners = new ArrayList<String>();
				List<JSONObject> all = r.store().table("messages");
				Collections.reverse(all);
				for (JSONObject m : all) {
					String partner = uid.equals(m.getString("fromid")) ? m.getString("toid") : uid.equals(m.getString("toid")) ? m.getString("fromid") : null;
					if (partner == null || partners.contains(partner))
						continue;
					partners.add(partner);
					JSONObject other = r.store().first("users", "usersid", partner);
					JSONObject o = new JSONObject(true);
					o.put("messageid", m.getString("id"));
					o.put("auth_type", "101");
					o.put("auth_id", partner);
					o.put("auth_name", other == null ? "乐搜小助手" : other.getString("nickname"));
					o.put("auth_pic", other == null ? "" : other.getString("userphoto"));
					o.put("content", m.getString("content"));
					o.put("pub_date", m.getString("pub_date"));
					latest.add(o);
				}
				// the assistant's newest notice stands as one more row (not a chat: it opens the notices)
				List<JSONObject> notices = r.store().table("notices");
				if (!notices.isEmpty()) {
					JSONObject n = notices.get(0);
					JSONObject o = new JSONObject(true);
					o.put("messageid", n.getString("noticeid"));
					o.put("auth_type", "99");
					o.put("auth_id", "0");
					o.put("auth_name", "乐搜小助手");
					o.put("auth_pic", "");
					o.put("content", n.getString("info"));
					o.put("pub_date", n.getString("pubdate"));
					latest.add(o);
				}
				int from = r.intParam("messageid", 0);
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (JSONObject o : latest)
					if (from == 0 || Integer.parseInt(o.getString("messageid")) < from)
						list.add(o);
				if (list.isEmpty())
					return Backend.fail("暂无消息");
				return Backend.ok(Backend.datalist(list));
			}
		});
		// a conversation, newest first (the app reverses it); messageid = the oldest one shown, to page back
		b.on(V1.USER_GET_SESSION.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject user = user(r);
				if (user == null)
					return Backend.fail("用户未登录");
				String uid = user.getString("usersid"), partner = r.param("objid", "");
				int before = r.intParam("messageid", Integer.MAX_VALUE);
				JSONArray list = new JSONArray();
				List<JSONObject> all = r.store().table("messages");
				Collections.reverse(all);
				for (JSONObject m : all) {
					boolean mine = uid.equals(m.getString("fromid")) && partner.equals(m.getString("toid"));
					boolean theirs = partner.equals(m.getString("fromid")) && uid.equals(m.getString("toid"));
					if ((!mine && !theirs) || Integer.parseInt(m.getString("id")) >= before || list.size() >= 20)
						continue;
					if (theirs)
						m.put("read", "1");
					JSONObject author = r.store().first("users", "usersid", m.getString("fromid"));
					JSONObject o = new JSONObject(true);
					o.put("id", m.getString("id"));
					o.put("content", m.getString("content"));
					o.put("auth_id", m.getString("fromid"));
					o.put("auth_type", "101");
					o.put("pic_url", author == null ? "lbs" : author.getString("userphoto"));
					o.put("pub_date", m.getString("pub_date"));
					list.add(o);
				}
				if (list.isEmpty()) {
					JSONObject o = Backend.fail("暂无会话");
					o.put("retcode", "3");
					return o;
				}
				JSONObject retdata = new JSONObject(true);
				retdata.put("message", list);
				return Backend.ok(retdata);
			}
		});
		b.on(V1.USER_POST_SESSION.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject user = user(r);
				if (user == null)
					return Backend.fail("用户未登录");
				if (r.param("content", "").trim().length() == 0)
					return Backend.fail("消息不能为空");
				String to = r.param("objid", "");
				if (!"0".equals(to) && r.store().first("users", "usersid", to) == null)
					return Backend.fail("没有该用户");
				JSONObject m = new JSONObject(true);
				m.put("fromid", user.getString("usersid"));
				m.put("toid", to);
				m.put("content", r.param("content").trim());
				m.put("pub_date", now("M月d日 HH:mm"));
				r.store().insert("messages", m);
				return Backend.ok(null);
			}
		});
		// delete a message of the conversation
		b.on(HttpRequestID.SERVER_URL + "AD_1_2_25.ashx", new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject user = user(r);
				JSONObject m = r.store().first("messages", "id", r.param("messageid", ""));
				if (user == null || m == null || !(user.getString("usersid").equals(m.getString("fromid"))
						|| user.getString("usersid").equals(m.getString("toid"))))
					return Backend.fail("没有该消息");
				r.store().delete("messages", "id", m.getString("id"));
				return Backend.ok(null);
			}
		});
		// the assistant's notices (seed), newest first; noticeid = the last one shown, to page on
		b.on(V1.PUSHMESSAGELIST.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				seeded(r);
				int from = r.intParam("noticeid", 0);
				JSONArray list = new JSONArray();
				for (JSONObject n : r.store().table("notices"))
					if ((from == 0 || Integer.parseInt(n.getString("noticeid")) < from) && list.size() < 10)
						list.add(n);
				if (list.isEmpty())
					return Backend.fail("暂无通知");
				JSONObject retdata = new JSONObject(true);
				retdata.put("notice", list);
				return Backend.ok(retdata);
			}
		});

		// ---- trips and orders (seed, per user)
		b.on(V1.USERTRIPLIST.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject user = user(r);
				if (user == null)
					return Backend.fail("用户未登录");
				List<JSONObject> all = own(r, user, "trips");
				int page = Math.max(1, r.intParam("page", 1));
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (int i = (page - 1) * 10; i < all.size() && i < page * 10; i++)
					list.add(all.get(i));
				if (list.isEmpty())
					return Backend.fail("暂无行程");
				return Backend.ok(Backend.datalist(list));
			}
		});
		b.on(HttpRequestID.SERVER_URL + "AD_1_2_26.ashx", new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject user = user(r);
				if (user == null)
					return Backend.fail("用户未登录");
				for (JSONObject t : own(r, user, "trips"))
					if (t.getString("obj_id").equals(r.param("objid")) && t.getString("obj_type").equals(r.param("objtype"))) {
						r.store().delete("trips", "id", t.getString("id"));
						return Backend.ok(null);
					}
				return Backend.fail("没有该行程");
			}
		});
		b.on(V1.USER_ORDER.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject user = user(r);
				if (user == null)
					return Backend.fail("用户未登录");
				return Backend.ok(Backend.datalist(own(r, user, "orders")));
			}
		});

		// ---- the vehicle user centre (user.UserMainActivity): user, cars, licences, addresses
		b.on(GET.USER_MAIN_INFO.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject user = user(r);
				if (user == null)
					return Backend.fail("用户未登录");
				String uid = user.getString("usersid");
				JSONObject info = new JSONObject(true);
				info.put("uname", user.getString("nickname"));
				info.put("uimg", user.getString("userphoto"));
				int unread = 0;
				for (JSONObject m : r.store().find("messages", "toid", uid))
					if (!"1".equals(m.getString("read")))
						unread++;
				info.put("newmessages", String.valueOf(unread));
				info.put("regdays", String.valueOf(days(user.getString("regtime"))));
				JSONArray licences = new JSONArray();
				for (JSONObject l : r.store().find("licences", "userid", uid)) {
					JSONObject o = new JSONObject(true);
					o.put("did", l.getString("id"));
					o.put("uname", l.getString("uname"));
					o.put("issuedate", l.getString("issuedate"));
					licences.add(o);
				}
				JSONArray addresses = new JSONArray();
				for (JSONObject a : r.store().find("addresses", "userid", uid))
					addresses.add(address(a));
				JSONObject retdata = new JSONObject(true);
				retdata.put("userinfo", Collections.singletonList(info));
				retdata.put("carinfo", EndpointsCar.userCars(r.store(), r.param("mobileid", "")));
				retdata.put("driverinfo", licences);
				retdata.put("address", addresses);
				return Backend.ok(retdata);
			}
		});
		// add (uaddressid 0) or change a common (0), company (1) or home (2) address; home and company stand once
		b.on(GET.USER_MODIFY_ADD_ADDRESS.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject user = user(r);
				if (user == null)
					return Backend.fail("用户未登录");
				if (r.param("addressname", "").trim().length() == 0)
					return Backend.fail("地址不能为空");
				String uid = user.getString("usersid"), type = r.param("addresstype", "0");
				JSONObject a = r.store().first("addresses", "id", r.param("uaddressid", "0"));
				if (a == null && !"0".equals(type))
					for (JSONObject old : r.store().find("addresses", "userid", uid))
						if (type.equals(old.getString("addresstype")))
							a = old;
				if (a == null) {
					a = new JSONObject(true);
					a.put("userid", uid);
					a = r.store().insert("addresses", a);
				}
				a.put("addresstype", type);
				a.put("addressname", r.param("addressname").trim());
				a.put("lat", r.param("lat", ""));
				a.put("lng", r.param("lng", ""));
				a.put("remindday", r.param("remindday", ""));
				a.put("remindtime", r.param("remindtime", ""));
				return Backend.ok(null);
			}
		});
		b.on(GET.USER_DELETE_ADDRESS.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject user = user(r);
				JSONObject a = r.store().first("addresses", "id", r.param("addressid", ""));
				if (user == null || a == null || !user.getString("usersid").equals(a.getString("userid")))
					return Backend.fail("没有该地址");
				r.store().delete("addresses", "id", a.getString("id"));
				return Backend.ok(null);
			}
		});
		// a driving licence; retdata.did
		b.on(GET.USER_ADD_DRIVE_LIENCE.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject user = user(r);
				if (user == null)
					return Backend.fail("用户未登录");
				if (r.param("drivercode", "").length() == 0 || r.param("filecode", "").length() == 0)
					return Backend.fail("证件号和档案号不能为空");
				for (JSONObject l : r.store().find("licences", "userid", user.getString("usersid")))
					if (l.getString("drivercode").equals(r.param("drivercode")))
						return Backend.fail("该驾照已添加");
				JSONObject l = new JSONObject(true);
				l.put("userid", user.getString("usersid"));
				l.put("uname", r.param("uname", ""));
				l.put("drivercode", r.param("drivercode"));
				l.put("filecode", r.param("filecode"));
				l.put("issuedate", r.param("issuedate", ""));
				l = r.store().insert("licences", l);
				JSONObject retdata = new JSONObject(true);
				retdata.put("did", l.getString("id"));
				return Backend.ok(retdata);
			}
		});
		b.on(GET.USER_DEL_DRIVE_LIENCE.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject user = user(r);
				JSONObject l = r.store().first("licences", "id", r.param("did", ""));
				if (user == null || l == null || !user.getString("usersid").equals(l.getString("userid")))
					return Backend.fail("没有该驾照");
				r.store().delete("licences", "id", l.getString("id"));
				return Backend.ok(null);
			}
		});
	}

	/**
	 * Adds a user (usersid from 2001 on, apart from the seeded ones and never the guest's "1") and returns the stored record; tests and
	 * the seed use it too.
	 */
	public static JSONObject addUser(Store store, Map<String, ?> values) {
		JSONObject user = new JSONObject(true);
		user.putAll(values);
		if (!user.containsKey("usersid"))
			user.put("usersid", String.valueOf(2001 + store.table("users").size()));
		user.put("id", user.getString("usersid"));
		for (String k : new String[] { "nickname", "username", "userphoto", "remark", "gender", "birthday", "score", "pinyin" })
			if (user.getString(k) == null)
				user.put(k, "score".equals(k) || "gender".equals(k) ? "0" : "");
		if (user.getString("regtime") == null)
			user.put("regtime", now("yyyy-MM-dd HH:mm:ss"));
		return store.insert("users", user);
	}

	/** Adds points to the user and answers retdata.score with them. */
	static JSONObject scored(JSONObject user, int points) {
		if (user != null)
			user.put("score", String.valueOf(user.getIntValue("score") + points));
		JSONObject retdata = new JSONObject(true);
		retdata.put("score", String.valueOf(points));
		return Backend.ok(retdata);
	}

	private static JSONObject user(Request r) {
		seeded(r);
		String hashcode = r.param("hashcode", "");
		return hashcode.length() == 0 ? null : r.store().first("users", "hashcode", hashcode);
	}

	private static boolean follows(Request r, String uid, String objid) {
		for (JSONObject f : r.store().find("friends", "userid", uid))
			if (objid.equals(f.getString("objid")))
				return true;
		return false;
	}

	private static JSONObject home(Request r, JSONObject user) {
		String uid = user.getString("usersid");
		JSONObject info = new JSONObject(true);
		info.put("uname", user.getString("nickname"));
		info.put("uscore", user.getString("score"));
		info.put("uremark", user.getString("remark"));
		info.put("uimage", user.getString("userphoto"));
		info.put("ucomments", String.valueOf(r.store().find("diaries", "userid", uid).size()));
		JSONObject home = new JSONObject(true);
		home.put("userInfos", Collections.singletonList(info));
		JSONArray wall = new JSONArray();
		JSONArray pics = user.getJSONArray("photowall");
		for (int i = 0; pics != null && i < pics.size() && i < 6; i++) {
			JSONObject p = new JSONObject(true);
			p.put("worder", String.valueOf(i + 1));
			p.put("pic", pics.getString(i));
			wall.add(p);
		}
		home.put("photowall", wall);
		return home;
	}

	private static JSONObject address(JSONObject a) {
		JSONObject o = new JSONObject(true);
		o.put("addressid", a.getString("id"));
		o.put("addresstype", a.getString("addresstype"));
		o.put("addressname", a.getString("addressname"));
		o.put("lat", a.getString("lat"));
		o.put("lng", a.getString("lng"));
		o.put("remindday", a.getString("remindday"));
		o.put("remindtime", a.getString("remindtime"));
		return o;
	}

	/** keeps the upload's size under the user and gives the path the app shows it by */
	private static String upload(Request r, JSONObject user, byte[] file) {
		JSONObject u = new JSONObject(true);
		u.put("userid", user.getString("usersid"));
		u.put("size", file.length);
		u = r.store().insert("uploads", u);
		String name = "upload/user_" + user.getString("usersid") + "_" + u.getString("id") + ".jpg";
		u.put("name", name);
		return name;
	}

	/** fills the store from seed/user.json once: other users, their diaries, trips, orders, notices */
	private static void seeded(Request r) {
		Store store = r.store();
		JSONObject seed = r.seed().object("user");
		synchronized (store) {
			if (seed == null || !store.table("user_seeded").isEmpty())
				return;
			store.insert("user_seeded", new JSONObject());
			JSONArray users = seed.getJSONArray("users");
			for (int i = 0; i < users.size(); i++)
				addUser(store, users.getJSONObject(i));
			for (String table : new String[] { "diaries", "notices" }) {
				JSONArray rows = seed.getJSONArray(table);
				for (int i = 0; rows != null && i < rows.size(); i++)
					store.insert(table, rows.getJSONObject(i));
			}
		}
	}

	/** the user's rows of table (trips, orders), which the seed gives every user when first asked */
	private static List<JSONObject> own(Request r, JSONObject user, String table) {
		String uid = user.getString("usersid");
		synchronized (r.store()) {
			if (!user.containsKey(table + "_given")) {
				user.put(table + "_given", "1");
				JSONObject seed = r.seed().object("user");
				JSONArray rows = seed == null ? null : seed.getJSONArray(table);
				for (int i = 0; rows != null && i < rows.size(); i++) {
					JSONObject row = (JSONObject) rows.getJSONObject(i).clone();
					row.put("userid", uid);
					r.store().insert(table, row);
				}
			}
		}
		return r.store().find(table, "userid", uid);
	}

	private static String newHashcode() {
		return Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
	}

	private static String md5(String s) {
		try {
			byte[] d = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte x : d)
				sb.append(String.format("%02x", x));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String now(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}

	private static long days(String since) {
		try {
			Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(since);
			return (System.currentTimeMillis() - d.getTime()) / (24L * 3600 * 1000) + 1;
		} catch (Exception e) {
			return 1;
		}
	}
}
