package com.core.web;

import com.app.AppLog;
import com.app.core.AppSupportEndpoint;
import com.brisalor.api.SpotApi;

import java.io.IOException;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * GET requests to the app-support host.
 */
public class ProductInfoClient
{
	private static final Logger log = LoggerFactory.getLogger(ProductInfoClient.class);

	/**
	 * Fixed at construction; a later AppSupportEndpoint.setHost does not change it.
	 */
	public final String baseUrl = "https://" + AppSupportEndpoint.getHost();

	/**
	 * @param retry with true a failed request is tried twice more; with false one plain GET is made
	 * @return the response, or null when the request failed
	 */
	public HttpResponse get(String url, boolean retry)
	{
		// Only an IOException leads to another attempt; any response, whatever its status, is
		// returned at once.
		for (int attempt = retry ? 3 : 1; attempt > 0; attempt--)
		{
			HttpGet request = new HttpGet();
			// A malformed url throws IllegalArgumentException, which this catch does not handle.
			request.setURI(URI.create(url));
			try
			{
				return SpotApi.execute(request);
			}
			catch (IOException e)
			{
				AppLog.log("ProductInfoClient", url + " failed: " + e, log);
			}
		}
		return null;
	}

	public static String readBody(HttpResponse response)
	{
		return SpotApi.readBody(response);
	}
}
