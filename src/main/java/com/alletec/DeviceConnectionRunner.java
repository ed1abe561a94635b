/*
 * Polls for a HID or serial device until one connects, reporting each stage to an optional
 * listener, then waits for it to drop and begins again while running stays true. Each attempt
 * builds a fresh DeviceFinder and wraps the first listed link in a SpotDevice. A failed connection
 * or an AppException waits out the disconnect before retrying; other exceptions retry after a
 * one-second pause.
 */
package com.alletec;

import com.app.AppLog;
import com.app.ByteUtils;
import com.api.DeviceLink;
import com.gardanex.AppException;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceConnectionRunner implements Runnable {

	private static final Logger LOG = LoggerFactory.getLogger(DeviceConnectionRunner.class);

	/**
	 * Static, so every runner shares it; holds the device from the latest successful connection.
	 */
	private static SpotDevice connectedDevice;

	private DeviceConnectionListener listener;
	private boolean running;

	public DeviceConnectionRunner(DeviceConnectionListener listener) throws IOException {
		ByteUtils.sleep(1000);
		this.listener = listener;
	}
	
	@Override
	public void run() {
		running = true;
		boolean deviceConnected = false;
		boolean deviceFound = false;
		SpotDevice device = null;
		DeviceFinder finder;
		while (running) {
			deviceConnected = false;
			deviceFound = false;
			device = null;
			AppLog.log("SPOTDeviceConnectionRunner", "Waiting for device", LOG);

			while (!deviceConnected && running) {
				try {
					finder = new DeviceFinder();
					deviceFound = finder.hidScanner.isHidPresent() || finder.serialScanner.hasSerialPort();

					if (deviceFound) {
						List<? extends DeviceLink> devices = Stream
								.concat(finder.hidScanner.listHidDevices().stream(),
										finder.serialScanner.listSerialPorts().stream())
								.collect(Collectors.toList());
						// HID devices are concatenated first, so a HID link is chosen over a
						// serial port when both are listed.
						device = new SpotDevice(devices.get(0));
						AppLog.log("SPOTDeviceConnectionRunner", "Device Found", LOG);

						if (listener != null) {
							listener.onDeviceFound();
						}

						// wait for the found device to establish a full connection
						deviceConnected = device.waitForDevice(30, 600);

					}
				} catch (AppException e) {
					AppLog.logError(e);
					if (listener != null) {
						listener.onError(device);
					}
					awaitDisconnect(device);
					// Leaves the inner loop with deviceConnected false, so the outer loop starts a
					// fresh wait.
					break;
				} catch (Exception e) {
					AppLog.logError(e);
				}

				if (deviceFound) {
					if (!deviceConnected) {
						if (listener != null) {
							listener.onConnectFailed();
						}
						awaitDisconnect(device);
					}
				}

				// Pause between attempts; skipped once connected so onConnected follows at once.
				if (!deviceConnected)
					ByteUtils.sleep(1000);
			}

			if (deviceConnected) {
				connectedDevice = device;
				if (listener != null) {
					listener.onConnected(device);
				}
				// Only a device that connected in this pass is waited on; a failed pass already
				// waited in the inner loop.
				awaitDisconnect(connectedDevice);
			}
		}
		
		AppLog.log("SPOTDeviceConnectionRunner", "Runner is stopping", LOG);
	}

	private void awaitDisconnect(SpotDevice device) {
		while (this.isDeviceConnected(device)) {
			ByteUtils.sleep(1000);
		}

		AppLog.log("SPOTDeviceConnectionRunner", "Device Disconnected", LOG);

		if (listener != null) {
			listener.onDisconnected();
		}
	}

	private boolean isDeviceConnected(SpotDevice device) {
		// Returning false once running is cleared lets awaitDisconnect end and run exit.
		if (!running) {
			return false;
		}
		
		if(device != null && device.isConnected()) {
			return true;
		}
		
		return false;
	}

}
