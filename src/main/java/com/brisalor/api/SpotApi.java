package com.brisalor.api;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.app.AppLog;

/**
 * Using {@code DefaultHttpClient} to make REST calls
 * 
 */
public class SpotApi
{
	private static final Logger log = LoggerFactory.getLogger(SpotApi.class);

	/**
	 * Mutable and static, so switching servers affects every later call from any thread.
	 */
	private static String baseUrl =
		"https://api.service.example/main-web/consumer/rest-api/2.0/";

	/**
	 * Update method {@code baseUrl} value for test server.
	 */
	public static void useTestServer()
	{
		SpotApi.baseUrl =
			"https://apitest.service.example/main-web/consumer/rest-api/2.0/";
	}

	/**
	 * Update method {@code baseUrl} value for production server.
	 */
	public static void useProductionServer()
	{
		SpotApi.baseUrl =
			"https://api.service.example/main-web/consumer/rest-api/2.0/";
	}

	/**
	 * Make {@code HttpGet} request using {@code SpotApi.baseUrl} to obtain device features.
	 * 
	 * @param deviceId
	 * @param authCode
	 * @param swLoaderVersion
	 * @return instance of {@code HttpResponse}
	 * @throws IOException
	 */
	public static HttpResponse getDeviceFeatures(final int deviceId,
		final String authCode, final String swLoaderVersion) throws IOException
	{
		// Throws NullPointerException if swLoaderVersion or authCode is null, before any request
		// is built.
		String encodedSwLoaderVersion = URLEncoder.encode(swLoaderVersion, "UTF8");
		String encodedAuthCode = URLEncoder.encode(authCode, "UTF8");		
		// Device path segment is the device id prefixed with "0-", e.g. id 42 gives "0-42".
		String baseDeviceId = "0" + "-" + deviceId;		
	
		HttpGet request;

		String url = baseUrl;

		url += "public/device/" + baseDeviceId;
		url += "?authCode=" + encodedAuthCode;
		url += "&deviceSWLoaderVersionNumber" + "=" + encodedSwLoaderVersion;

		(request = new HttpGet()).setURI(URI.create(url));

		AppLog.log("ApiManager.GetDeviceFeatures", request, log);

		// Each call builds a fresh client, so no connections are reused between requests.
		return execute(request);
	}

	/**
	 * Make {@code HttpPost} request using {@code SpotApi.baseUrl} to retrieve firmware status.
	 * 
	 * @param deviceId
	 * @param authCode
	 * @param majorVersion
	 * @param minorVersion
	 * @param features
	 * @param trackRate
	 * @param nmm
	 * @param statusMessageDuration
	 * @param swLoaderVersion
	 * @return instance of {@code HttpResponse}
	 * @throws IOException
	 */
	public static HttpResponse postDeviceFeaturesVerifications(final int deviceId,
		final String authCode, final int majorVersion, final int minorVersion,
		final String[] features, final float trackRate, final int nmm,
		final int statusMessageDuration, final String swLoaderVersion) throws IOException
	{
		String encodedSwLoaderVersion = URLEncoder.encode(swLoaderVersion, "UTF8");
		String encodedAuthCode = URLEncoder.encode(authCode, "UTF8");

		// Same "0-" id prefix and query parameters as getDeviceFeatures, with "/firmware/status"
		// added to the path.
		String url = baseUrl + "public/device/" + "0" + "-" + deviceId
			+ "/firmware/status" + "?authCode=" + encodedAuthCode
			+ "&deviceSWLoaderVersionNumber" + "=" + encodedSwLoaderVersion;

		HttpPost post;
		(post = new HttpPost()).setURI(URI.create(url));

		// A HashMap, so form fields are sent in no fixed order.
		HashMap<String, String> setup = new HashMap<String, String>();

		setup.put("major", majorVersion + "");
		setup.put("minor", minorVersion + "");

		String curFeature;
		// A null features array throws NullPointerException here; a null element throws on
		// equalsIgnoreCase.
		for (int i = 0; i < features.length; i++)
		{
			curFeature = features[i];

			if (curFeature.equalsIgnoreCase("ALARMUNLIMITEDTRACK"))
			{
				String rate;

				// A rate of exactly 2.5 keeps its natural form "2.5"; other rates are rounded to
				// one decimal, e.g. 3.14f gives "3.1" and 5.0f gives "5".
				if (trackRate == 2.5)
				{
					rate = trackRate + "";
				}
				else
				{
					rate = new DecimalFormat("#.#").format(trackRate);
				}

				setup.put("frequency", rate);
			}
			else if (curFeature.equalsIgnoreCase("newMovementMessage"))
			{
				// The feature name is used as sent, so its case is whatever the caller passed.
				setup.put(curFeature, "True");
				setup.put("NMMDuration", nmm + "");
			}
			else
			{
				if (curFeature.equalsIgnoreCase("statusMessageDuration"))
				{
					// -1 means no duration, so the field is left out entirely.
					if (statusMessageDuration != -1)
					{
						setup.put("statusMessageDuration",
							statusMessageDuration + "");
					}
				}
				else
				{
					// Any other feature is sent as a flag set to "True" under its own name.
					setup.put(curFeature, "True");
				}
			}
		}

		// Built before the form entity is attached, so the log shows the field map rather than the
		// encoded body.
		String line = post.toString() + "\n" + setup.toString();

		AppLog.log("ApiManager.postDeviceFeaturesVerifications", post, setup, log);
		AppLog.log("ApiManager", "|235|" + line, log);

		// A false return on encoding failure is ignored, and the request is sent without a body.
		setFormEntity(post, setup);

		return execute(post);
	}

	/**
	 * Execute the provided request and return an instance of {@code HttpResponse}.
	 * 
	 * @param request
	 * @return instance of {@code HttpResponse}
	 * @throws IOException
	 */
	public static HttpResponse execute(final HttpRequestBase request) throws IOException
	{
		HttpClient client;
		HttpParams params = (client = new DefaultHttpClient()).getParams();

		// The server sees the JVM default locale's language code, e.g. "en".
		request.setHeader("Accept-Language", Locale.getDefault().getLanguage());
		// Both the connect and read timeouts are 15 seconds, i.e. 15000 ms.
		HttpConnectionParams.setConnectionTimeout(params, 15 * 1000);
		HttpConnectionParams.setSoTimeout(params, 15 * 1000);

		return client.execute(request);
	}

	/**
	 * Read body of HTTP response and return as {@code String}.
	 * 
	 * @param res HTTP response to read.
	 * @return {@code String} containing the content of the HTTP response body.
	 */
	public static String readBody(final HttpResponse res)
	{
		// Returns null for a missing response, a missing entity or a read error, so callers cannot
		// tell these cases apart.
		if (res == null)
		{
			return null;
		}

		StringBuilder body = new StringBuilder();

		try
		{
			if (res.getEntity() == null)
			{
				return null;
			}

			// Read as UTF-8, the services' charset; the stream is closed on every path.
			try (InputStream instream = res.getEntity().getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(instream, StandardCharsets.UTF_8)))
			{
				String line;
				while ((line = reader.readLine()) != null)
				{
					// Every line, including the last, ends with "\n", and original CR/LF endings are
					// normalised.
					body.append(line + "\n");
				}
			}
		}
		catch (IOException ex)
		{
			return null;
		}

		return body.toString();
	}

	/**
	 * Convenience method to set value of request entity.
	 * 
	 * @param post
	 * @param values
	 * @return {@code true} if successfully set value otherwise {@code false}
	 */
	private static boolean setFormEntity(final HttpEntityEnclosingRequestBase post,
		final HashMap<String, String> values)
	{
		ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();

		if (values != null)
		{
			for (String key : values.keySet())
			{
				nvps.add(new BasicNameValuePair(key, values.get(key)));
			}
		}

		try
		{
			post.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
			post.setHeader("Content-type", "application/x-www-form-urlencoded");
		}
		catch (UnsupportedEncodingException ex)
		{
			return false;
		}

		return true;
	}

}
