/*
 * Static logging helpers that build a line as level prefix, timestamp, tab, tag and a
 * String.format result, then write it to standard output and append it to logFile. The public
 * overloads only pick the prefix and arguments before sharing formatMessage and print. While
 * logFile is null, output goes to the console alone.
 */
package com.app.ui.resources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger2 {
	private static File logFile = null;

	public static void info(String tag, String message, Object... vals) {
		message = "INFO: " + formatMessage(tag, message, vals);
		print(message);
	}

	public static void info(String tag, String message, String val) {
		info(tag, message, new Object[]{val});
	}

	/**
	 * The single empty-string argument is harmless when message has no format specifiers, because
	 * String.format ignores extra arguments.
	 */
	public static void info(String tag, String message) {
		info(tag, message, new Object[]{""});
	}

	public static void warn(String tag, String message, Object... vals) {
		message = "WARN: " + formatMessage(tag, message, vals);
		print(message);
	}

	public static void warn(String tag, String message, String val) {
		warn(tag, message, new Object[]{val});
	}

	public static void severe(String tag, String message, Exception e) {
		// The exception text is appended before formatting with no arguments, so a '%' inside it
		// can make String.format throw and route the line through the catch in formatMessage.
		message = message + ' ' + e.getMessage();
		message = "SEVERE: " + formatMessage(tag, message, new Object[0]);
		print(message);
	}

	public static void severe(String tag, Exception e) {
		// A null exception message makes String.format throw, which the catch below turns into an
		// "ERROR with string" line.
		String message = e.getMessage();
		message = "SEVERE: " + formatMessage(tag, message, new Object[0]);
		print(message);
	}

	private static String formatMessage(String tag, String message, Object[] vals) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
			String dateStr = sdf.format(new Date());

			// For example, tag "UI", message "Loaded %d items" and vals {3} give the timestamp, a
			// tab, then "UI Loaded 3 items".
			message = dateStr + "\t" + tag + ' ' + String.format(message, vals);
		}
		catch (Exception e) {
			// Printed as it is: the failure's own message may not be formattable either.
			print("SEVERE: " + tag + ' ' + e);
			// The caller still adds its level prefix to this unformatted fallback.
			message = "ERROR with string " + message;
		}
		return message;
	}

	private static void print(String message) {
		System.out.println(message);
		writeToFile(message);
	}

	private static void writeToFile(String message) {
		try {
			// The file is checked and reopened in append mode for every message, so each line is
			// flushed and closed on its own.
			if (logFile != null && logFile.exists() && logFile.canWrite()) {
				try (FileOutputStream fos = new FileOutputStream(logFile, true);
				     OutputStreamWriter writer = new OutputStreamWriter(fos)) {
					writer.write(message);
					writer.write("\n");
					writer.flush();
					writer.close(); //ensure the stream is closed
				}
				catch (Exception e) {
					message = "Can't write to file " + logFile.getAbsolutePath();
					System.out.println(message);
				}
			}
			else if (logFile != null) {
				// The message itself has already reached the console in print; only the file write
				// is skipped.
				String messageErr = "Can't write to file " + logFile.getAbsolutePath();
				System.out.println(messageErr);
			}
		}
		catch (Exception e) { }
	}
}
