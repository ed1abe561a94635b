/*
 * App-support host that each new ProductInfoClient copies into its baseUrl.
 */
package com.app.core;

public final class AppSupportEndpoint
{
	private static String host = "appsupport.example";

	public static String getHost()
	{
		return host;
	}

	public static void setHost(String host)
	{
		AppSupportEndpoint.host = host;
	}
}
