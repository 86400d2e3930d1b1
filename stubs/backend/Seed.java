// Stand-in for the app's backend: what only the real world knows (traffic, rankings, weather, oil prices,
// shop lists), read from one JSON file per part in the seed folder (-Dbackend.seed=DIR replaces it).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** seed.object("traffic") is the content of DIR/traffic.json (read once); a missing file gives null. */
public class Seed {

	private final File mDir;
	private final Map<String, Object> mParts = new HashMap<String, Object>();

	public Seed(File dir) {
		mDir = dir;
	}

	public File dir() {
		return mDir;
	}

	public synchronized Object get(String part) {
		if (!mParts.containsKey(part)) {
			File file = new File(mDir, part + ".json");
			Object value = null;
			if (file.isFile()) {
				try {
					value = JSON.parse(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
				} catch (IOException e) {
					throw new IllegalStateException("seed " + file, e);
				}
			}
			mParts.put(part, value);
		}
		return mParts.get(part);
	}

	public JSONObject object(String part) {
		return (JSONObject) get(part);
	}
}
