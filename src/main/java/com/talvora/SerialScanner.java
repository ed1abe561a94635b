/*
 * Lists the serial ports that pass isUsablePort, treating a null port array from the library as
 * empty. Every probe closes its port, so the links returned by listSerialPorts start closed and
 * open on first use.
 */
package com.talvora;

import com.api.DeviceDecorator;
import com.api.DeviceLink;
import com.api.DeviceMarker;
import com.alletec.SpotDevice;
import com.fazecast.jSerialComm.SerialPort;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class SerialScanner extends DeviceDecorator {

	public SerialScanner(DeviceMarker marker) {
		super(marker);
	}

	public final boolean hasSerialPort() {
		final SerialPort[] commPorts = SerialPort.getCommPorts();
		return Optional.ofNullable(commPorts)
				.map(Arrays::stream)
				.orElse(Stream.empty())
				.anyMatch(this::isUsablePort);
	}

	public final List<DeviceLink> listSerialPorts() {
		final SerialPort[] commPorts = SerialPort.getCommPorts();
		return Optional.ofNullable(commPorts)
				.map(Arrays::stream)
				.orElse(Stream.empty())
				.filter(this::isUsablePort)
				.map(SerialDevice::new)
				.collect(Collectors.toList());
	}

	// Bluetooth ports are skipped; any other port must answer a ping
	public final boolean isUsablePort(final SerialPort port) {
		try {
			// The ping runs only when neither name mentions bluetooth; an IOException counts as
			// unusable, and the finally closes the port even after a successful ping.
			return port.getDescriptivePortName().toLowerCase().contains("bluetooth") == false && 
				   port.getPortDescription().toLowerCase().contains("bluetooth") == false && 
				   new SpotDevice(new SerialDevice(port)).pingDevice();
		} catch (final IOException ex) {
			return false;
		} finally {
			port.closePort();
		}
	}
}
