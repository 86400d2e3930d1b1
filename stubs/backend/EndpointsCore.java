// Stand-in for the app's backend: the endpoints of the HTTP layer itself.
package backend;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.global.HttpRequestID.V1;

/** Add a handler in register: b.on(V1.X.getUrl(), new Backend.Handler() { public Object answer(Request r) { ... } }); */
public class EndpointsCore {

	static void register(Backend b) {
		// crash logs (CrashLogCtrl.sendCrashLog): kept; the answer tells how many the store holds
		b.on(V1.CRASH_LOG.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				if (r.param("log", "").length() == 0)
					return Backend.fail("no log");
				JSONObject record = new JSONObject();
				record.put("log", r.param("log"));
				r.store().insert("crash_logs", record);
				JSONObject retdata = new JSONObject();
				retdata.put("count", r.store().table("crash_logs").size());
				return Backend.ok(retdata);
			}
		});
	}
}
