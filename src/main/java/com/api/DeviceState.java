package com.api;

/**
 * {@code DeviceState}
 * 
 */
public interface DeviceState
{
	public byte[] getRawBytes();

	public int getStatus();

	public int getErrorCode();

	public int getLength();

	public boolean isFailed();
	
	/**
	 * Adds the bytes of the given state after this one's; false when it holds none.
	 */
	public boolean append(DeviceState state);
}
