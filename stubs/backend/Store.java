// Stand-in for the app's backend: what the app sent, kept in memory as tables of records.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables (users, cars, friends, messages...) of records (fastjson JSONObjects, so a record goes out as
 * it is). insert() gives each record an "id" (1, 2, ... per table) unless it has one.
 * A record handed out may be changed in place (put) to update it.
 */
public class Store {

	private final Map<String, List<JSONObject>> mTables = new HashMap<String, List<JSONObject>>();
	private final Map<String, Integer> mNextIds = new HashMap<String, Integer>();

	/** a copy of the table's records, in insertion order */
	public synchronized List<JSONObject> table(String table) {
		List<JSONObject> rows = mTables.get(table);
		return rows == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(rows);
	}

	public synchronized JSONObject insert(String table, Map<String, ?> values) {
		JSONObject record = new JSONObject(true);
		record.putAll(values);
		if (!record.containsKey("id")) {
			Integer id = mNextIds.get(table);
			id = id == null ? 1 : id;
			record.put("id", String.valueOf(id));
			mNextIds.put(table, id + 1);
		}
		List<JSONObject> rows = mTables.get(table);
		if (rows == null) {
			rows = new ArrayList<JSONObject>();
			mTables.put(table, rows);
		}
		rows.add(record);
		return record;
	}

	/** the records whose field equals value (compared as text) */
	public synchronized List<JSONObject> find(String table, String field, Object value) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject r : table(table))
			if (String.valueOf(value).equals(r.getString(field)))
				found.add(r);
		return found;
	}

	/** the first such record, or null */
	public synchronized JSONObject first(String table, String field, Object value) {
		List<JSONObject> found = find(table, field, value);
		return found.isEmpty() ? null : found.get(0);
	}

	/** removes the records whose field equals value; returns how many */
	public synchronized int delete(String table, String field, Object value) {
		List<JSONObject> rows = mTables.get(table);
		if (rows == null)
			return 0;
		int before = rows.size();
		rows.removeAll(find(table, field, value));
		return before - rows.size();
	}

	public synchronized void clear() {
		mTables.clear();
		mNextIds.clear();
	}
}
