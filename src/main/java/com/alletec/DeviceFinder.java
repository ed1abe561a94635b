package com.alletec;

import com.api.DeviceMarker;
import com.api.NullDeviceMarker;
import com.selbevia.HidScanner;
import com.talvora.SerialScanner;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceFinder implements DeviceMarker {
	
	private static final Logger LOG = LoggerFactory.getLogger(DeviceFinder.class);

	final HidScanner primarySearch;
    final SerialScanner secondarySearch;
    
    public DeviceFinder() {

        // Both scanners share one marker instance.
        NullDeviceMarker marker = new NullDeviceMarker();
        primarySearch = new HidScanner(marker);
        secondarySearch = new SerialScanner(marker);
    }

}
