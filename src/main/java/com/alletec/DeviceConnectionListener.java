/*
 * Callbacks reporting device discovery, connection, failure, error and disconnection to an
 * observer.
 */
package com.alletec;

public interface DeviceConnectionListener {

	void onDeviceFound();

	void onConnectFailed();

	void onConnected(SpotDevice device);

	void onDisconnected();

	default void onError(SpotDevice device)
	{
		
	}
}
