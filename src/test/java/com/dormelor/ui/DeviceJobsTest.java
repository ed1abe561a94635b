/*
 * One UpdaterWindow and one web process are shared by every test. Each test starts a tracker
 * process with its own ESN, firmware and mode options through plug and drives the window; the
 * after-each unplug hides any popup, stops the tracker and waits until the window drops the
 * device. Because the web process's request log grows across the whole class, tests that count
 * requests take a count before plugging and compare against it. Fields written by the window are
 * read straight from the test thread, while widget state is read through Await.
 */
package com.dormelor.ui;

import static com.brisalor.updater.Await.onEventThread;
import static com.brisalor.updater.Await.until;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alletec.SpotDevice;
import com.app.core.FirmwareUtils;
import com.app.util.system.SystemInfo;
import com.brisalor.updater.StandIn;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JRadioButton;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs of the main window with a tracker plugged in: each test plugs a tracker stand-in into
 * the one window and unplugs it at the end, as a user does.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class DeviceJobsTest
{
	/**
	 * The per-class lifecycle lets these fields outlive a single test and lets the BeforeAll and
	 * AfterAll methods be instance methods.
	 */
	UpdaterWindow window;
	StandIn web;
	StandIn tracker;

	@BeforeAll
	void start() throws Exception
	{
		new File(SystemInfo.userHome, "spot_device_updater").mkdirs();
		web = StandIn.web();
		window = onEventThread(() -> {
			UpdaterWindow frame = new UpdaterWindow();
			frame.setVisible(true);
			return frame;
		});
	}

	@AfterAll
	void stop() throws Exception
	{
		// The tracker of the last test was already stopped by unplug, so only the web process and
		// the window remain to close.
		web.close();
		onEventThread(() -> {
			window.dispose();
			return null;
		});
	}

	/**
	 * Plugs in a tracker and waits until the window has it, and its plan unless the plan is
	 * refused.
	 */
	SpotDevice plug(boolean planExpected, String... arguments) throws Exception
	{
		// The started process is kept in the field so unplug can stop it after the test.
		tracker = StandIn.tracker(arguments);
		// The device is awaited first, and its plan only when planExpected. For an unknown ESN or
		// a wrong auth code the features never arrive, and waiting for them would time out.
		until("the device", 60, () -> window.device != null);
		if (planExpected)
		{
			until("the plan", 30, () -> window.features != null);
		}
		return window.device;
	}

	@AfterEach
	void unplug() throws Exception
	{
		onEventThread(() -> {
			// Hiding the alert first keeps a popup from this test from satisfying the next test's
			// wait on alertDialog.isVisible.
			window.alertDialog.setVisible(false);
			return null;
		});
		tracker.close();
		// Waiting for the disconnect ensures that device != null in the next plug means the new
		// tracker, not the old one.
		until("the disconnect", 30, () -> window.device == null);
	}

	static long count(String method, String pathPart) throws Exception
	{
		// Each logged request is a JSON object with method and path strings. pathPart is matched
		// as a substring, so it may include part of a query string.
		return StandIn.requests().stream().filter(request -> request.getString("method").equals(method)
				&& request.getString("path").contains(pathPart)).count();
	}

	static boolean received(String method, String pathPart) throws Exception
	{
		return count(method, pathPart) > 0;
	}

	/**
	 * The alert's message, wherever the popup put it; read on the event thread.
	 */
	String alertText()
	{
		// Tests compare this with a whole message, which only works while the widget the popup did
		// not use is empty.
		return window.alertMessageLabel.getText() + window.alertTextArea.getText();
	}

	@Test
	void theConnectedDevicesPlanIsFetchedWithItsAuthCode() throws Exception
	{
		plug(true, "--esn", "40000001");

		assertTrue(window.features.hasFeature("ALARMUNLIMITEDTRACK"));
		// The trailing & stops a longer auth code such as 11112 from matching, and the ? does the
		// same for a longer ESN.
		assertTrue(received("GET", "public/device/0-40000001?authCode=1111&"));
	}

	@Test
	void anUnknownDeviceGetsTheErrorPopupAndNoUpdateButton() throws Exception
	{
		plug(false, "--esn", "40000009");
		until("the error popup", 30, () -> window.alertDialog.isVisible() && !alertText().isEmpty());

		// alertText goes through onEventThread here. Inside until it already runs on the event
		// thread.
		assertEquals("E-0340", onEventThread(this::alertText));
		assertFalse(onEventThread(() -> window.updateDeviceButton.isVisible()));
	}

	@Test
	void aWrongAuthCodeShowsTheAuthCodeField() throws Exception
	{
		// With this ESN the window is expected to ask for an auth code rather than load a plan, so
		// plug waits for the device only.
		plug(false, "--esn", "40000003");

		until("the auth code field", 30, () -> window.authCodeField.isVisible());
	}

	@Test
	void unpluggingResetsTheWindowToWaiting() throws Exception
	{
		plug(true, "--esn", "40000001");
		assertEquals("40000001", onEventThread(() -> window.esnLabel.getText()));

		// Calling unplug directly stops the tracker mid-test. A tracker is started again below so
		// the after-each unplug still has a connected device to remove.
		unplug();
		// A reset window has an empty ESN label and a disabled update button.
		until("the waiting state", 10, () -> window.esnLabel.getText().isEmpty() && !window.updateDeviceButton.isEnabled());
		tracker = StandIn.tracker("--esn", "40000001");
		until("the device again", 60, () -> window.device != null);
	}

	@Test
	void updateDeviceWritesThePlansSettingsAndSyncsThem() throws Exception
	{
		SpotDevice device = plug(true, "--esn", "40000002");
		// The tracker starts at a 60-second interval, so the later value of 5 shows the plan's
		// settings were written.
		assertEquals(60f, device.getTrackingIntervalSeconds());

		onEventThread(() -> {
			window.updateDeviceButton.doClick();
			return null;
		});
		// The firmware status POST is the sync at the end of the update, so the test waits for it
		// before reading the device's fields.
		until("the sync", 30, () -> received("POST", "0-40000002/firmware/status"));
		until("the settings listed", 10, () -> window.deviceInfoArea.getText().startsWith("5 minutes"));

		assertEquals(5f, device.getTrackingIntervalSeconds());
		assertTrue(device.newMovement);
		assertEquals(3, device.newMovementInterval);
		assertFalse(device.dockMode);
		assertEquals(24, device.statusMessageInterval);
		// These are read from the same SpotDevice object plug returned, so the update must have
		// changed that object in place.
		assertEquals("5 minutes\n30 minutes\nDisabled\nEnabled", window.deviceInfoArea.getText());
	}

	@Test
	void updateDeviceFlashesNewerFirmwareWithTheProgressBarMoving() throws Exception
	{
		// The sync count is taken before plugging, so the wait can expect exactly one more
		// whatever earlier tests in the class sent.
		long syncs = count("POST", "0-40000001/firmware/status");
		SpotDevice device = plug(true, "--esn", "40000001", "--firmware", "1.9.1");
		Set<Integer> progress = new TreeSet<>();
		// The TreeSet keeps each distinct bar value once, in order, so its size counts distinct
		// steps and last() is the highest value reached.
		window.progressBar.addChangeListener(event -> progress.add(window.progressBar.getValue()));

		onEventThread(() -> {
			window.updateDeviceButton.doClick();
			return null;
		});
		// The tracker starts on 1.9.1. Build 4, with the 1.9 checks below, means 1.9.4 was
		// written, and the hidden progress bar plus the new sync mark the end of the job.
		until("the new firmware and the sync", 60, () -> device.firmwareBuild == 4 && !window.progressBar.isVisible()
				&& count("POST", "0-40000001/firmware/status") == syncs + 1);

		assertEquals(1, device.firmwareMajor);
		assertEquals(9, device.firmwareMinor);
		// More than three distinct values show the bar moved in steps rather than jumping straight
		// to full.
		assertTrue(progress.size() > 3, progress.toString());
		assertEquals(window.progressBar.getMaximum(), (int) ((TreeSet<Integer>) progress).last());
	}

	@Test
	void aHexFileFailingItsRecordChecksumEndsInTheErrorPopup() throws Exception
	{
		plug(true, "--esn", "40000001", "--firmware", "1.9.1");
		Path hex = Path.of(FirmwareUtils.getFirmwarePath("spottrace-rev1", "1.9.4"));
		String good = Files.readString(hex);
		// Changing one digit of the first record starting with ":10000000" without updating that
		// record's checksum byte makes its checksum fail. replaceFirst reads the pattern as a
		// regex, which has no special characters here.
		Files.writeString(hex, good.replaceFirst(":10000000", ":10000001"));
		try
		{
			onEventThread(() -> {
				window.updateDeviceButton.doClick();
				return null;
			});
			until("the error popup", 30, () -> window.alertDialog.isVisible() && !alertText().isEmpty());

			// The popup shows the bundle's generic update error text, and the device keeps build 1
			// of 1.9.1, so the flash did not complete.
			assertEquals(window.messages.getString("unexpected_update_error_alert"), onEventThread(this::alertText));
			assertEquals(1, window.device.firmwareBuild);
		}
		finally
		{
			// The file is shared with the other tests that flash 1.9.4, so it is restored even
			// when an assertion fails.
			Files.writeString(hex, good);
		}
	}

	@Test
	void aDeviceInBootloaderModeGetsItsPlanIsFlashedAndAuthorized() throws Exception
	{
		String plan = "public/device/0-40000001?authCode=1111&";
		long plans = count("GET", plan);
		long syncs = count("POST", "0-40000001/firmware/status");
		// With --mode 1 the tracker starts in bootloader mode, so plug does not wait for a plan.
		SpotDevice device = plug(false, "--esn", "40000001", "--mode", "1", "--firmware", "1.9.1");

		// Two more plan fetches and one more sync are expected: the plan before the flash, the
		// plan again after it, and the sync.
		until("the plan, the flash, the plan again and the sync", 60,
				() -> count("GET", plan) == plans + 2 && count("POST", "0-40000001/firmware/status") == syncs + 1);
		// Authorization ends with features set and inBootloader cleared. After that the device
		// must be in app mode on build 4.
		until("the authorization", 10, () -> window.features != null && !window.inBootloader);
		assertTrue(device.isAppMode());
		assertEquals(4, device.firmwareBuild);
	}

	@Test
	void shiftMOpensTheAdvancedSettingsWhichFlashAndWriteSensitivityAndAutoPower(@TempDir Path folder) throws Exception
	{
		SpotDevice device = plug(true, "--esn", "40000001", "--firmware", "1.7.0");
		onEventThread(() -> {
			KeyStroke shiftM = KeyStroke.getKeyStroke(KeyEvent.VK_M, KeyEvent.SHIFT_DOWN_MASK);
			// The action bound to Shift+M in the text area's focused input map is looked up and
			// run directly, so no keyboard focus is needed.
			Object action = window.statusTextArea.getInputMap().get(shiftM);
			window.statusTextArea.getActionMap().get(action).actionPerformed(new ActionEvent(window.statusTextArea, 0, "M"));
			return null;
		});
		until("the advanced settings", 30, () -> window.settingsFrame != null && window.settingsFrame.isShowing());
		FirmwareFrame frame = window.settingsFrame;
		// For a device on 1.7.0 the frame opens with the default sensitivity selected.
		assertTrue(onEventThread(() -> frame.defaultRadio.isSelected()));

		Files.createDirectories(folder.resolve("hxfl"));
		Files.copy(Path.of(FirmwareUtils.getFirmwarePath("spottrace-rev1", "1.9.4")), folder.resolve("hxfl/update.hex"));
		// The frame's working folder points at a temporary folder whose hxfl/update.hex holds the
		// 1.9.4 image, which the frame's update button is expected to flash.
		frame.workingDir = folder.toFile();
		onEventThread(() -> {
			frame.updateFirmwareButton.doClick();
			return null;
		});
		until("the new firmware", 60, () -> device.firmwareMinor == 9 && device.firmwareBuild == 4 && !frame.progressBar.isVisible());
		// After the flash the frame shows auto power off as selected.
		assertTrue(onEventThread(() -> frame.autoPowerOffRadio.isSelected()));

		// Each row pairs a sensitivity radio with the value the device must hold after the write.
		// The default comes last, so the device ends on it with auto power off.
		Object[][] choices = {{frame.lessSensitiveRadio, 2565}, {frame.moreSensitiveRadio, 1028},
				{frame.evenMoreSensitiveRadio, 515}, {frame.defaultRadio, 2053}};
		for (Object[] choice : choices)
		{
			JRadioButton radio = (JRadioButton) choice[0];
			onEventThread(() -> {
				radio.setSelected(true);
				(radio != frame.defaultRadio ? frame.autoPowerOnRadio : frame.autoPowerOffRadio).setSelected(true);
				frame.updateDeviceButton.doClick();
				return null;
			});
			// These are read right after the click returns on the event thread, so the write must
			// finish within the click itself.
			assertEquals(choice[1], device.sensitivity);
			assertTrue(onEventThread(() -> radio.isSelected()));
			// Every non-default choice also selected auto power on and the default selected auto
			// power off, which this checks on the device.
			assertEquals(radio != frame.defaultRadio, device.isAutoOnEnabled());
		}
		onEventThread(() -> {
			frame.dispose();
			return null;
		});
	}
}
