/*
 * Parses R.java into a map from each inner class name, the resource type, to its constant names
 * and hex ids. It then empties the output folder and copies each resource folder's files into it,
 * gathering per type the names they define: the file name outside values folders, each name
 * attribute inside them. Last it writes ids_r.xml declaring every R.id name, and public.xml
 * pinning every R.id plus each gathered name that R also lists.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

/**
 * Build step: copies the app's resources to a work folder and writes values/public.xml there, so that
 * aapt gives every resource the id that com.ct.vehicle.R holds; every R.id name is declared in ids.xml.
 * Usage: java ResPublic.java R.java srcRes outRes
 */
public class ResPublic {
	public static void main(String[] args) throws IOException {
		// Inner maps keep R.java order; lines before the first inner class are ignored because
		// type is still null.
		Map<String, Map<String, String>> r = new TreeMap<>();
		String type = null;
		Pattern cls = Pattern.compile("class (\\w+)");
		// Only hex int constants match, e.g. icon=0x7f020000; int[] styleable arrays and decimal
		// index constants do not.
		Pattern member = Pattern.compile("int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+)");
		for (String line : Files.readAllLines(Paths.get(args[0]))) {
			Matcher m = cls.matcher(line);
			if (m.find() && !m.group(1).equals("R")) {
				type = m.group(1);
				r.put(type, new LinkedHashMap<String, String>());
				continue;
			}
			m = member.matcher(line);
			if (type != null && m.find())
				r.get(type).put(m.group(1), m.group(2));
		}
		Path src = Paths.get(args[1]), out = Paths.get(args[2]);
		// Files.copy below has no REPLACE_EXISTING and throws on an existing target, so the old
		// tree goes first.
		deleteTree(out);
		Map<String, Set<String>> defined = new TreeMap<>();
		Pattern value = Pattern.compile("<(string-array|integer-array|string|color|dimen|style|array|attr|bool|integer|drawable|item)\\b[^>]*?name=\"([^\"]+)\"([^>]*)>");
		Pattern itemType = Pattern.compile("type=\"(\\w+)\"");
		try (DirectoryStream<Path> dirs = Files.newDirectoryStream(src)) {
			for (Path dir : dirs) {
				// Qualifiers are dropped: drawable-hdpi gives drawable, values-zh gives values.
				String dt = dir.getFileName().toString().split("-")[0];
				Files.createDirectories(out.resolve(dir.getFileName()));
				try (DirectoryStream<Path> files = Files.newDirectoryStream(dir)) {
					for (Path f : files) {
						Files.copy(f, out.resolve(dir.getFileName()).resolve(f.getFileName()));
						String name = f.getFileName().toString();
						if (!dt.equals("values")) {
							add(defined, dt, name.substring(0, name.indexOf('.')));
							continue;
						}
						String text = new String(Files.readAllBytes(f), "UTF-8");
						Matcher m = value.matcher(text);
						while (m.find()) {
							String t = m.group(1);
							if (t.endsWith("array"))
								t = "array";
							// An item counts only with a type attribute, so style and array
							// entries are skipped.
							if (t.equals("item")) {
								Matcher it = itemType.matcher(m.group(0));
								if (!it.find())
									continue;
								t = it.group(1);
							}
							add(defined, t, m.group(2));
						}
					}
				}
			}
		}
		Path values = out.resolve("values");
		Files.createDirectories(values);
		StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		for (String name : r.get("id").keySet())
			ids.append("\t<item type=\"id\" name=\"").append(name).append("\"/>\n");
		Files.write(values.resolve("ids_r.xml"), ids.append("</resources>\n").toString().getBytes("UTF-8"));
		StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		for (String name : r.get("id").keySet())
			pin(pub, "id", name, r.get("id").get(name));
		for (Map.Entry<String, Set<String>> e : defined.entrySet()) {
			Map<String, String> known = r.get(e.getKey());
			if (known == null || e.getKey().equals("id"))
				continue;
			for (String name : e.getValue()) {
				// R turns dots into underscores, so style Theme.App is looked up as Theme_App;
				// unlisted names stay unpinned.
				String v = known.get(name.replace('.', '_'));
				if (v != null)
					pin(pub, e.getKey(), name, v);
			}
		}
		Files.write(values.resolve("public.xml"), pub.append("</resources>\n").toString().getBytes("UTF-8"));
	}

	/**
	 * A TreeSet merges a name met in several qualifier folders into one entry.
	 */
	static void add(Map<String, Set<String>> m, String type, String name) {
		if (!m.containsKey(type))
			m.put(type, new TreeSet<String>());
		m.get(type).add(name);
	}

	static void pin(StringBuilder sb, String type, String name, String id) {
		sb.append("\t<public type=\"").append(type).append("\" name=\"").append(name).append("\" id=\"").append(id).append("\"/>\n");
	}

	/**
	 * Children go first, since Files.delete fails on a non-empty directory.
	 */
	static void deleteTree(Path p) throws IOException {
		if (!Files.exists(p))
			return;
		if (Files.isDirectory(p))
			try (DirectoryStream<Path> ds = Files.newDirectoryStream(p)) {
				for (Path c : ds)
					deleteTree(c);
			}
		Files.delete(p);
	}
}
