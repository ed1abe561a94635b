package com.api;

/**
 * {@code DeviceState}
 * 
 */
public interface DeviceState
{
	public byte[] getRawBytes();

	public int getTypeId();

	public int getMessageCount();

	public int getStatusCode();

	public boolean isActive();
	
	/**
	 * Lets a caller check whether two decoded states can be compared or combined.
	 */
	public boolean isCompatibleWith(DeviceState state);
}
