/*
 * Declares one permission name string, nested under Manifest.permission.
 */
package com.zennoza.secondhand;

public final class Manifest {

	public static final class permission {
		public static final String MainActivity = "com.zennoza.secondhand.MainActivity";
	}
}
