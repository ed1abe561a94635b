package com.api;

import java.io.IOException;

/**
 * {@code DeviceLink}
 * 
 */
public interface DeviceLink
{
	public boolean isConnected();

	public void disconnect();

	/**
	 * Writes the bytes to the device.
	 */
	public DeviceState send(byte[] data) throws IOException;

	/**
	 * Reads up to count bytes of the device's reply.
	 */
	public DeviceState read(int count) throws IOException;

	public DeviceState readAvailable() throws IOException;

	public void flush() throws IOException;

	public boolean configure() throws IOException;
}
