/*
 * Opens FirmwareFrame on a mocked SpotDevice in app mode that reports rev 1 and generation 2, with
 * answers each test stubs, including thrown IOExceptions. A step that hits a communication error
 * shows a modal message. Such steps therefore run on the event thread through later, while the
 * test thread closes the dialog with closeMessageDialog and then checks that the step ended and
 * the frame dropped its device.
 */
package com.dormelor.ui;

import static com.brisalor.updater.Await.closeMessageDialog;
import static com.brisalor.updater.Await.onEventThread;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.alletec.SpotDevice;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The advanced settings window on a Trace of the third firmware generation whose
 * answers each test sets, where communication errors meet the window's own steps.
 */
class FirmwareFrameTest
{
	/**
	 * The exact text every communication failure here is expected to show.
	 */
	static final String COMMS_ERROR = "Device Communications error. Try replugging your device";

	FirmwareFrame frame;
	SpotDevice device;

	@BeforeEach
	void open() throws Exception
	{
		device = mock(SpotDevice.class);
		when(device.isAppMode()).thenReturn(true);
		when(device.isRev1()).thenReturn(true);
		when(device.getFirmwareGeneration()).thenReturn(2);
		frame = onEventThread(() -> {
			FirmwareFrame opened = new FirmwareFrame();
			opened.setDevice(device);
			// setDevice comes first because checkDevice works on the device set there.
			opened.checkDevice();
			return opened;
		});
	}

	@AfterEach
	void close() throws Exception
	{
		onEventThread(() -> {
			frame.dispose();
			return null;
		});
	}

	/**
	 * Runs the step on the event thread without waiting for it, as a click does; the future ends
	 * with the step.
	 */
	static CompletableFuture<Void> later(Runnable step)
	{
		CompletableFuture<Void> done = new CompletableFuture<>();
		// invokeLater returns at once, whereas invokeAndWait would block the test thread as long
		// as the modal dialog stays open. Only RuntimeExceptions reach the future, so an Error
		// from the step leaves it incomplete and a timed get then times out.
		SwingUtilities.invokeLater(() -> {
			try
			{
				step.run();
				done.complete(null);
			}
			catch (RuntimeException e)
			{
				done.completeExceptionally(e);
			}
		});
		return done;
	}

	@Test
	void updateDeviceKeepsThePowerButtonAndLedSuppressionOfTheDevice() throws Exception
	{
		when(device.isPowerButtonEnabled()).thenReturn(true);
		when(device.isLedSuppressed()).thenReturn(true);
		onEventThread(() -> {
			frame.defaultRadio.setSelected(true);
			frame.autoPowerOnRadio.setSelected(true);
			frame.updateDeviceButton.doClick();
			return null;
		});

		// With both device flags reporting true and auto power on chosen, the feature write must
		// get 1 for each of its three arguments.
		verify(device).setPivotelFeatures(1, 1, 1);
	}

	@Test
	void aFailedWriteReportsTheErrorAndDropsTheDevice() throws Exception
	{
		when(device.setPivotelFeatures(anyInt(), anyInt(), anyInt())).thenThrow(new IOException("gone"));
		CompletableFuture<Void> click = later(() -> {
			frame.defaultRadio.setSelected(true);
			frame.updateDeviceButton.doClick();
		});

		assertEquals(COMMS_ERROR, closeMessageDialog());
		// Once its dialog is closed, the click must finish within 10 seconds and without throwing.
		assertDoesNotThrow(() -> click.get(10, TimeUnit.SECONDS));
		assertNull(frame.device);
	}

	@Test
	void anUnsetSensitivityThatCannotBeResetReportsTheErrorAndStops() throws Exception
	{
		// The field is set on the mock itself, and 0xffff is the value the test treats as an unset
		// sensitivity.
		device.sensitivity = 0xffff;
		when(device.setDefaultSensitivity()).thenThrow(new IOException("gone"));
		CompletableFuture<Void> check = later(frame::checkDevice);

		assertEquals(COMMS_ERROR, closeMessageDialog());
		assertDoesNotThrow(() -> check.get(10, TimeUnit.SECONDS));
	}

	@Test
	void aFirmwareUploadEndingInAnErrorIsReportedNotShownConnected() throws Exception
	{
		when(device.loadDeviceInfo()).thenReturn(true);
		when(device.uploadFirmware(any(), any())).thenThrow(new IOException("gone"));

		// The worker is started from the test thread. Its error dialog is closed here, and
		// afterwards the frame must have dropped the device.
		new UpdateWorker(frame).execute();

		assertEquals(COMMS_ERROR, closeMessageDialog());
		assertNull(frame.device);
	}
}
