package com.app.api;

/**
 * Catalog ids found at start: product type ids, hardware SKU ids and product SKU ids.
 */
public final class SpotDeviceUpdater
{
	/**
	 * Product type ids; each stays null until assigned, so readers must allow for null.
	 */
	public static Long spotGen3Id;
	public static Long spotGen4Id;
	public static Long spotTraceId;

	public static Long spotG4HwId;
	public static Long spotG4V2HwId;
	public static Long spotG4JHwId;
	public static Long spotTraceHwId;
	public static Long spotTraceV2HwId;

	/**
	 * G4J has a V2 product id here but no separate V2 hardware id.
	 */
	public static Long spotG4ProductId;
	public static Long spotG4V2ProductId;
	public static Long spotG4JProductId;
	public static Long spotG4JV2ProductId;
	public static Long spotTraceProductId;
	public static Long spotTraceV2ProductId;
}
