/*
 * A device marker with no state or behaviour.
 */
package com.api;

public final class NullDeviceMarker implements DeviceMarker
{
}
