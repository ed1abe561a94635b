/*
 * Reads the app-support host from the config folder each time it is called, so edits to the file
 * apply on the next call.
 */
package com.app.core;

import com.app.AppLog;
import com.brisalor.updater.Main;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

/**
 * The app-support host setting: key "endpoint" of endpoint.properties in the config folder.
 */
public final class EndpointConfig
{
	public static String getEndpoint()
	{
		Properties properties = new Properties();
		File file = new File(Main.getConfigDir(), "endpoint.properties");
		// With no such file, the properties stay empty and the default below is returned.
		if (file.isFile())
		{
			try (Reader reader = new FileReader(file))
			{
				properties.load(reader);
			}
			catch (IOException e)
			{
				// A read error is logged rather than thrown, and the default applies unless the
				// key was already loaded.
				AppLog.logError(e);
			}
		}
		return properties.getProperty("endpoint", "appsupport.example");
	}
}
