/*
 * Checks that the resource table Robolectric loads for the app and the generated R class agree in
 * both directions. check resolves a type and name through Resources.getIdentifier and compares the
 * result with the matching static field of R. The first test drives check from the files under
 * src/main/res and from every R.id field. The second scans the Java sources for R references and
 * collects those whose id the resources cannot name.
 */
package com.ct.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every resource the apk holds resolves by name to the value that R.java gives it, and every resource
 * that the code names is in the apk.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

	private final Resources res = RuntimeEnvironment.getApplication().getResources();

	private int check(String type, String name) throws Exception {
		int id = res.getIdentifier(name, type, "com.ct.vehicle");
		// Names with dots, such as style names, become underscores in R, so Theme.Foo is looked up
		// as field Theme_Foo; a name R lacks throws NoSuchFieldException.
		Field field = Class.forName("com.ct.vehicle.R$" + type).getField(name.replace('.', '_'));
		assertEquals(type + "/" + name, field.getInt(null), id);
		return id;
	}

	@Test
	public void everyResourceHasItsRId() throws Exception {
		int checked = 0;
		// string-array and integer-array come before string in the alternation, so a string-array
		// tag is not taken as string; every array kind is then checked as type array.
		Pattern value = Pattern.compile("<(string-array|integer-array|string|color|dimen|style|array|bool|integer)\\b[^>]*?name=\"([^\"]+)\"");
		for (File dir : new File("src/main/res").listFiles()) {
			// A qualified folder such as drawable-hdpi counts as type drawable.
			String type = dir.getName().split("-")[0];
			for (File f : dir.listFiles()) {
				String name = f.getName();
				if (!type.equals("values")) {
					// The name ends at the first dot, so icon.9.png is checked as icon.
					check(type, name.substring(0, name.indexOf('.')));
				} else {
					Matcher m = value.matcher(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
					while (m.find())
						check(m.group(1).endsWith("array") ? "array" : m.group(1), m.group(2));
				}
				checked++;
			}
		}
		// Guards against a run that found no resource files at all.
		assertTrue(checked > 0);
		for (Field id : R.id.class.getFields())
			check("id", id.getName());
	}

	@Test
	public void everyResourceTheCodeNamesIsThere() throws Exception {
		// The lookbehind skips references preceded by a word character or a dot, such as
		// android.R.string.ok, which belong to another R.
		Pattern ref = Pattern.compile("(?<![\\w.])R\\.(string|layout|drawable|array|color|dimen|style|anim|raw|xml)\\.(\\w+)");
		Set<String> missing = new TreeSet<String>();
		for (String root : new String[] { "src/main/java", "stubs" }) {
			try (Stream<Path> files = Files.walk(Paths.get(root))) {
				for (Path f : files.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList())) {
					Matcher m = ref.matcher(new String(Files.readAllBytes(f), "UTF-8"));
					while (m.find()) {
						int id = Class.forName("com.ct.vehicle.R$" + m.group(1)).getField(m.group(2)).getInt(null);
						try {
							res.getResourceName(id);
						} catch (Resources.NotFoundException e) {
							// The TreeSet keeps the report sorted and lists each type, name and
							// file only once.
							missing.add(m.group(1) + "/" + m.group(2) + " (" + f + ")");
						}
					}
				}
			}
		}
		assertTrue("missing: " + missing, missing.isEmpty());
	}
}
