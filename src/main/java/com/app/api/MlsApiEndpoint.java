/*
 * Catalog host read by CatalogCache on every load; setHost replaces it.
 */
package com.app.api;

public final class MlsApiEndpoint
{
	private static String host = "mlsapi.example";

	public static String getHost()
	{
		return host;
	}

	public static void setHost(String host)
	{
		MlsApiEndpoint.host = host;
	}
}
