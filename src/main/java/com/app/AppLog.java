package com.app;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tagged logging for the whole program; a tag turned off with disableLogger drops its later
 * log and debug calls.
 */
public final class AppLog
{
	private static final Logger LOG = LoggerFactory.getLogger(AppLog.class);

	/**
	 * A concurrent set, so tags can be disabled while other threads log. A disabled tag is never
	 * enabled again.
	 */
	private static final Set<String> disabledTags = ConcurrentHashMap.newKeySet();

	public static void log(String tag, Object message, Logger logger)
	{
		if (!disabledTags.contains(tag))
		{
			logger.info("{}: {}", tag, message);
		}
	}

	public static void log(String tag, Object first, Object second, Logger logger)
	{
		// Joined with one space and filtered by the same tag.
		log(tag, first + " " + second, logger);
	}

	public static void debug(String tag, String message, Logger logger)
	{
		if (!disabledTags.contains(tag))
		{
			logger.debug("{}: {}", tag, message);
		}
	}

	/**
	 * Reports that the strings of the given tag are missing.
	 */
	public static void warn(String tag)
	{
		// Always logs through this class's own logger, with no tag filtering; logError and
		// lineBreak do the same.
		LOG.warn("{}: strings are missing", tag);
	}

	public static void logError(Exception e)
	{
		LOG.error(String.valueOf(e), e);
	}

	public static void lineBreak()
	{
		LOG.info("----------------------------------------");
	}

	public static void disableLogger(String tag)
	{
		disabledTags.add(tag);
	}

	public static void logSystemInfo(Logger logger)
	{
		logger.info("System: {} {} ({}), Java {}", System.getProperty("os.name"), System.getProperty("os.version"),
				System.getProperty("os.arch"), System.getProperty("java.version"));
	}
}
