/*
 * Bundles a HID scanner and a serial scanner built with one shared NullDeviceMarker; the
 * connection runner creates one per scan attempt and queries both fields directly.
 */
package com.alletec;

import com.api.DeviceMarker;
import com.api.NullDeviceMarker;
import com.selbevia.HidScanner;
import com.talvora.SerialScanner;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceFinder implements DeviceMarker {
	
	private static final Logger LOG = LoggerFactory.getLogger(DeviceFinder.class);

	final HidScanner hidScanner;
    final SerialScanner serialScanner;
    
    public DeviceFinder() {

        NullDeviceMarker marker = new NullDeviceMarker();
        hidScanner = new HidScanner(marker);
        serialScanner = new SerialScanner(marker);
    }

}
