/*
 * Loads the program version once, from the version.properties class-path resource.
 */
package com.app.util.system;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * The program's version, as the build file names it.
 */
public final class AppVersion
{
	/**
	 * This runs at class initialization, so a read failure surfaces on first use of AppVersion.
	 */
	public static final String version = load();

	private static String load()
	{
		Properties properties = new Properties();
		try (InputStream in = AppVersion.class.getResourceAsStream("/version.properties"))
		{
			properties.load(in);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		// If the resource has no "version" key, the result is null.
		return properties.getProperty("version");
	}
}
