// Stand-in for the AMap search SDK (not served by any registry): how route objects travel in a Parcel.
package com.amap.api.services.route;

import android.os.Parcel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;

/**
 * Writes a route object with everything it holds into a Parcel as bytes and reads it back. Objects that
 * are Parcelable only (LatLonPoint, the paths) travel as the values of their fields.
 */
class ParcelCopy {

	static void write(Parcel dest, Object o) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes) {
				{
					enableReplaceObject(true);
				}

				@Override
				protected Object replaceObject(Object obj) {
					return obj instanceof Serializable ? obj : new Fields(obj);
				}
			};
			out.writeObject(o);
			out.close();
			dest.writeByteArray(bytes.toByteArray());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	static <T> T read(Parcel in) {
		try {
			ObjectInputStream objects = new ObjectInputStream(new ByteArrayInputStream(in.createByteArray())) {
				{
					enableResolveObject(true);
				}

				@Override
				protected Object resolveObject(Object obj) {
					return obj instanceof Fields ? ((Fields) obj).create() : obj;
				}
			};
			return (T) objects.readObject();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** the class of an object and the values of its fields, its superclasses' included */
	static class Fields implements Serializable {

		private final String type;
		private final LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();

		Fields(Object o) {
			type = o.getClass().getName();
			try {
				for (Class<?> c = o.getClass(); c != Object.class; c = c.getSuperclass()) {
					for (Field f : c.getDeclaredFields()) {
						if (!Modifier.isStatic(f.getModifiers())) {
							f.setAccessible(true);
							values.put(c.getName() + "#" + f.getName(), f.get(o));
						}
					}
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}

		Object create() {
			try {
				Constructor<?> c = Class.forName(type).getDeclaredConstructor();
				c.setAccessible(true);
				Object o = c.newInstance();
				for (String key : values.keySet()) {
					int at = key.indexOf('#');
					Field f = Class.forName(key.substring(0, at)).getDeclaredField(key.substring(at + 1));
					f.setAccessible(true);
					f.set(o, values.get(key));
				}
				return o;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
