/*
 * Parses a dotted version string into three int fields.
 */
package com.app.core;

/**
 * A version "major.minor.patch"; missing parts are 0, so "3.7" gives 3, 7, 0.
 */
public final class Version
{
	public final int major;
	public final int minor;
	public final int patch;

	public Version(String version)
	{
		String[] parts = version.trim().split("\\.");
		major = part(parts, 0);
		minor = part(parts, 1);
		patch = part(parts, 2);
	}

	private static int part(String[] parts, int index)
	{
		return index < parts.length ? Integer.parseInt(parts[index]) : 0;
	}
}
