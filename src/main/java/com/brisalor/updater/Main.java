/*
 * Starts the device updater desktop program. It creates the base folder under the user's home,
 * picks a Swing look and feel, and then shows a splash window on the event thread after handing
 * over the command-line arguments. Static getters return the firmware, config and offline-devices
 * folders and create each one on first use. The version fields are parsed from the app version
 * string at class load.
 */
package com.brisalor.updater;

import com.app.core.Version;
import com.app.util.system.AppVersion;
import com.app.util.system.SystemInfo;
import com.dormelor.ui.SplashFrame;
import com.dormelor.ui.UpdaterWindow;

import java.awt.EventQueue;
import java.io.File;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Main
{
	/**
	 * This class's Logger instance.
	 */
	private final static Logger logger = LoggerFactory.getLogger(Main.class);

	/**
	 * Folder paths are fixed strings built from the user home when the class loads.
	 */
	private static String baseDir = SystemInfo.userHome + "/spot_device_updater/";

	private static String firmwareDir = SystemInfo.userHome + "/spot_device_updater/firmware";

	private static String configDir = SystemInfo.userHome + "/spot_device_updater/config";

	private static String offlineDevicesDir = configDir + "/offline_devices";

	public final static int majorVersion = new Version(AppVersion.version).major;

	public final static int minorVersion = new Version(AppVersion.version).minor;

	/**
	 * The base folder is created first because the subfolder getters use mkdir, which creates only
	 * the last path element and fails when its parent is missing.
	 */
	public static void main(final String[] args) {

		// initialize the base dir
		ensureBaseDir();

		// initialize the look and feel
		try {
			// macOS gets the cross-platform look and feel; other systems get their native one.
			if (SystemInfo.isMac()) {
				UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
			}
			else {
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			}
		}
		catch (ClassNotFoundException | InstantiationException
				| IllegalAccessException | UnsupportedLookAndFeelException ex) {
			// ignored: the default look and feel stays
		}
		
		// initialize the application
		EventQueue.invokeLater(new Runnable() {
			@Override
			public final void run() {
				// Arguments are stored before the splash window is built, and both steps run on
				// the event dispatch thread where Swing components belong.
				UpdaterWindow.setStartupArgs(args);
				SplashFrame window = new SplashFrame();
				window.setVisible(true);
			}
		});
	}

	public static Logger getLogger() {
		if (logger != null) {
			return logger;
		}
		ensureBaseDir();
		return logger;
	}

	private static File ensureBaseDir() {
		File dir = new File(baseDir);
		if (!dir.exists()) {
			dir.mkdir();
		}
		return dir;
	}

	public static File getFirmwareDir() {
		final File dir = new File(firmwareDir);
		if (!dir.exists()) {
			dir.mkdir();
		}
		return dir;
	}

	public static File getConfigDir() {
		final File dir = new File(configDir);
		if (!dir.exists()) {
			dir.mkdir();
		}
		return dir;
	}

	/**
	 * Needs the config folder to exist already, because mkdir creates only the last element.
	 */
	public static File getOfflineDevicesDir() {
		final File dir = new File(offlineDevicesDir);
		if (!dir.exists()) {
			dir.mkdir();
		}
		return dir;
	}
}
