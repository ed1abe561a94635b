/*
 * Implements the device marker interface and is built from another marker.
 */
package com.api;

/**
 * {@code DeviceDecorator}
 * 
 */
public class DeviceDecorator implements DeviceMarker
{
	public DeviceDecorator(final DeviceMarker decoratedDevice)
	{
	}
}
