/*
 * Finds attached HID devices whose vendor and product ids are 1240 and 222, using a fresh services
 * object on each call.
 */
package com.selbevia;

import com.api.DeviceDecorator;
import com.api.DeviceLink;
import com.api.DeviceMarker;

import java.util.List;
import java.util.stream.Collectors;

import org.hid4java.HidDevice;

public final class HidScanner  extends DeviceDecorator {
	

	public HidScanner(DeviceMarker marker) {
		super(marker);
	}
	
	public final boolean isHidPresent() {
		final List<HidDevice> content = HidDataBuffer.createHidServices().getAttachedHidDevices();
		return content.stream().anyMatch(HidScanner::matchesDevice);
	}
	
	public final List<DeviceLink> listHidDevices() {
		final List<HidDevice> content = HidDataBuffer.createHidServices().getAttachedHidDevices();
		// Each match is wrapped in a connection, which opens the device immediately, whereas
		// isHidPresent opens nothing.
		return content.stream().filter(HidScanner::matchesDevice).map(device -> new HidDeviceConnection(device)).collect(Collectors.toList());
	}
	
	private static boolean matchesDevice(final HidDevice device) {
		return device.getVendorId() == 1240 && device.getProductId() == 222;
	}
}
