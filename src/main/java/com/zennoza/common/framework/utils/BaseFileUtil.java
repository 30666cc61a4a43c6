/*
 * Static file helpers: Java serialization of one object to or from a file, listing a directory,
 * and recursive deletion.
 */
package com.zennoza.common.framework.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 基础文件操作类
 */
public class BaseFileUtil {

	public static Serializable deserializeObject(File file) throws IOException,
			ClassNotFoundException {
		// A null or missing file yields null instead of an exception; a corrupt file still throws
		// from readObject.
		if (file == null || !file.exists()) {
			return null;
		}
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(new FileInputStream(file));
			return (Serializable) ois.readObject();
		} finally {
			if (ois != null) {
				// Closing the object stream also closes the file stream under it.
				ois.close();
			}
		}
	}

	public static boolean serializeObject(File file, Serializable object)
			throws IOException {
		ObjectOutputStream oos = null;
		try {
			// FileOutputStream truncates an existing file, so the old content is replaced.
			oos = new ObjectOutputStream(new FileOutputStream(file));
			oos.writeObject(object);
		} finally {
			if (oos != null) {
				oos.close();
			}
		}
		return false;
	}
	
	
	/**
	 * @Description: 列出目录下的文件;若不是目录,返回只含自己的数组
	 * @param dir
	 * @param filter
	 */
	public static File[] files(File dir, FilenameFilter filter) {
		File[] fileArray = null;
		if (dir != null && dir.exists()) {
			if (dir.isDirectory()) {
				if (filter != null) {
					// listFiles returns null when the directory cannot be read, so callers must
					// handle null as well as an empty array.
					fileArray = dir.listFiles(filter);
				} else {
					fileArray = dir.listFiles();
				}
			} else {
				fileArray = new File[] { dir };
			}
		}
		return fileArray;
	}

	/**
	 * @Description: 删除文件夹/文件,包括自己
	 * @param dir
	 */
	public static void deleteDir(File dir) {
		if (dir == null || !dir.exists()) {
			return;
		}

		if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			if (files != null) {
				for (File file : files) {
					if (file.isDirectory()) {
						// Children are removed depth first so that each directory is empty when
						// its own delete runs; failed deletes are not reported.
						deleteDir(file);
					} else {
						file.delete();
					}
				}
			}
			dir.delete();
		} else {
			dir.delete();
		}
	}
}
