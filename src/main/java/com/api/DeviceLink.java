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
	 * Turns raw bytes into a state without reading from the link.
	 */
	public DeviceState decodeResponse(byte[] data) throws IOException;

	/**
	 * Blocks for at most the given timeout while waiting for a response.
	 */
	public DeviceState readResponse(int timeout) throws IOException;

	public DeviceState readNextResponse() throws IOException;

	public void flush() throws IOException;

	public boolean hasPendingData() throws IOException;
}
