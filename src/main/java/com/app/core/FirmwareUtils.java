/*
 * Keeps local firmware files in step with the app-support host, and both checkAndUpdate and
 * FetchFirmwareTask name the files through getFirmwarePath. SkuSyncer registers products with a
 * null version, so checkAndUpdate must run before FetchFirmwareTask reads product.version.
 */
package com.app.core;

import com.app.AppLog;
import com.api.DeviceProduct;
import com.api.DeviceRegistry;
import com.brisalor.updater.Main;
import com.core.web.ProductInfoClient;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.apache.http.HttpResponse;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps the firmware folder holding the current firmware of every registered product.
 */
public final class FirmwareUtils
{
	private static final Logger log = LoggerFactory.getLogger(FirmwareUtils.class);

	/**
	 * Asks app-support for each registered product's current firmware, downloads it when missing
	 * and sets the product's version.
	 *
	 * @return false when any of that failed
	 */
	public static boolean checkAndUpdate()
	{
		// baseUrl is fixed when the client is built, from the app-support host at that moment.
		ProductInfoClient client = new ProductInfoClient();
		boolean success = true;
		// A failure is caught per product, so the remaining products are still processed.
		for (DeviceProduct product : DeviceRegistry.getInstance().products)
		{
			String revision = product.deviceType.firmwareRevision;
			// For revision R and latest version 1.9.4, the file is fetched from
			// baseUrl/firmware/R/1.9.4.hex and saved locally as R-1.9.4.hex in the firmware
			// folder.
			String url = client.baseUrl + "/firmware/" + revision;
			try
			{
				String version = new JSONObject(read(client, url + "/latest")).getString("version");
				File file = new File(getFirmwarePath(revision, version));
				// A file that already has this name is kept as it is and is not fetched again.
				if (!file.exists())
				{
					Files.write(file.toPath(), read(client, url + "/" + version + ".hex").getBytes());
				}
				// This line is reached only once the file is present, so a failed product keeps
				// its earlier version.
				product.version = version;
			}
			catch (IOException | RuntimeException e)
			{
				// The RuntimeException branch also covers JSON errors, such as a /latest body
				// without a "version" key.
				AppLog.log("FirmwareUtils", "Could not get firmware " + revision + ": " + e, log);
				success = false;
			}
		}
		return success;
	}

	/**
	 * Turns a missing or non-200 answer into an IOException, so it reaches the same catch as the
	 * other failures.
	 */
	private static String read(ProductInfoClient client, String url) throws IOException
	{
		HttpResponse response = client.get(url, false);
		if (response == null || response.getStatusLine().getStatusCode() != 200)
		{
			throw new IOException("No answer from " + url);
		}
		return ProductInfoClient.readBody(response);
	}

	public static String getFirmwarePath(String firmwareRevision, String version)
	{
		return new File(Main.getFirmwareDir(), firmwareRevision + "-" + version + ".hex").getPath();
	}
}
