/*
 * Reads system properties once, at class load, for the home folder and an OS check.
 */
package com.app.util.system;

import java.util.Locale;

public final class SystemInfo
{
	public static final String userHome = System.getProperty("user.home");

	/**
	 * Lowercasing with Locale.ROOT keeps the prefix checks independent of the user's locale.
	 */
	private static final String osName = System.getProperty("os.name").toLowerCase(Locale.ROOT);

	public static boolean isMac()
	{
		return osName.startsWith("mac");
	}

	public static boolean isWindows()
	{
		return osName.startsWith("windows");
	}
}
