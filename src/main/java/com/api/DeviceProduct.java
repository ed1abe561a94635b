/*
 * Value record of a device type, three numeric ids and a version, with Lombok-generated equality,
 * toString and all-fields constructor.
 */
package com.api;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * {@code DeviceProduct}
 * 
 */
@EqualsAndHashCode
@ToString
@AllArgsConstructor
public final class DeviceProduct
{
	public DeviceType deviceType;

	private Long productTypeId;
	private Long hardwareSkuId;
	Long productSkuId;

	public String version;
}
