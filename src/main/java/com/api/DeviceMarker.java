package com.api;

/**
 * {@code DeviceMarker}
 * 
 */
public interface DeviceMarker
{
	// empty
}
