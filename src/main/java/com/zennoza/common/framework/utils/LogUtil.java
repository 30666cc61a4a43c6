/*
 * Wraps Android Log and the standard output streams behind a single DEBUG switch taken from
 * BaseConfig, so every method here prints nothing when it is false. One-argument overloads forward
 * to the two-argument ones with the shared TAG. printFields uses reflection to build a one-line
 * dump of an object's declared fields and logs it at info level.
 */
package com.zennoza.common.framework.utils;

import android.util.Log;

import com.zennoza.common.framework.BaseConfig;

import java.lang.reflect.Field;

public class LogUtil {

	public static final boolean DEBUG = BaseConfig.DEBUG;

	public static final String TAG = "LogUtil";

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (DEBUG) {
			Log.i(tag, msg);
		}
	}

	public static void w(String msg) {
		w(TAG, msg);
	}

	public static void w(String tag, String msg) {
		if (DEBUG) {
			Log.w(tag, msg);
		}
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		if (DEBUG) {
			Log.e(tag, msg);
		}
	}

	public static void e(Exception e) {
		e(TAG, e);
	}

	/**
	 * Prints the stack trace to standard error rather than through Log. The tag is not passed on,
	 * and a null exception is ignored.
	 */
	public static void e(String tag, Exception e) {
		if (DEBUG && e != null) {
			e.printStackTrace();
		}

	}

	public static void syso(String str) {
		if (DEBUG) {
			System.out.println(str);
		}
	}

	public static void err(String str) {
		if (DEBUG) {
			System.err.println(str);
		}
	}

	/**
	 * 打印对象的字段
	 * 
	 * @param object
	 */
	public static void printFields(Object object) {
		if (object != null) {
			Class<?> cls = object.getClass();
			String clazzName = cls.getCanonicalName();
			Field[] fields = cls.getDeclaredFields();
			StringBuilder sb = new StringBuilder();
			sb.append("className:" + clazzName + "[  ");
			for (Field field : fields) {
				// Lets private fields be read. A field that still can't be read keeps the empty
				// default, so it shows up as "name:;" in the output.
				field.setAccessible(true);
				String name = field.getName();
				Object value = "";
				try {
					value = field.get(object);
				} catch (IllegalArgumentException e) {
					e(e);
				} catch (IllegalAccessException e) {
					e(e);
				}
				sb.append(name + ":" + value + ";");
			}
			sb.append("]");
			i(sb.toString());
		}
	}
}
