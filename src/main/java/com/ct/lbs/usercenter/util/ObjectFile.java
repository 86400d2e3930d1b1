/*
 * Writes one object to a file with Java serialization and reads it back. The object and everything
 * it refers to must be Serializable.
 */
package com.ct.lbs.usercenter.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 把可序列化的对象保存到文件，或从文件读回
 */
public class ObjectFile {

	public static void saveObjectToFile(Object object, String path) {
		ObjectOutputStream out = null;
		try {
			File file = new File(path);
			// Creates missing parent directories first. Write errors are only printed, so the
			// caller can't tell that a save failed.
			if (file.getParentFile() != null)
				file.getParentFile().mkdirs();
			out = new ObjectOutputStream(new FileOutputStream(file));
			out.writeObject(object);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
			}
		}
	}

	public static Object loadObjectFromFile(String dir, String name) throws IOException {
		// dir and name are joined with no separator, so dir must end with one, as
		// SaveData.BASEFILE does.
		FileInputStream fileIn = new FileInputStream(dir + name);
		ObjectInputStream in;
		try {
			in = new ObjectInputStream(fileIn);
		} catch (IOException e) {
			// Closes the file when the stream header can't be read, because in never took
			// ownership of it.
			fileIn.close();
			throw e;
		}
		try {
			return in.readObject();
		} catch (ClassNotFoundException e) {
			// Wraps an unknown class as an IOException, so callers handle a single exception type.
			throw new IOException(e.toString());
		} finally {
			in.close();
		}
	}
}
