package com.app.core;

import com.app.AppLog;
import com.app.api.MlsApiEndpoint;
import com.core.web.ProductInfoClient;

import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The product catalog of the MLS host; each answer is kept for the life of the instance.
 */
public final class CatalogCache
{
	private static final Logger log = LoggerFactory.getLogger(CatalogCache.class);

	/**
	 * Keyed by the full URL, host included, so a host change loads afresh.
	 */
	private final HashMap<String, JSONArray> answers = new HashMap<>();

	public JSONArray loadProductTypes()
	{
		return load("/producttypes", "product types");
	}

	public JSONArray loadHardwareSkus(Long typeId, String id)
	{
		return load("/producttypes/" + typeId + "/hardwareskus", id);
	}

	public JSONArray loadProductSkus(Long hwSkuId, String id)
	{
		return load("/hardwareskus/" + hwSkuId + "/productskus", id);
	}

	/**
	 * @return the JSON array at the path, or null when it could not be had
	 */
	private JSONArray load(String path, String id)
	{
		String url = "https://" + MlsApiEndpoint.getHost() + path;
		JSONArray answer = answers.get(url);
		if (answer == null)
		{
			AppLog.log("CatalogCache", "Loading " + id + " from " + url, log);
			HttpResponse response = new ProductInfoClient().get(url, false);
			// A null or non-200 answer is not cached, so the next call asks again.
			if (response == null || response.getStatusLine().getStatusCode() != 200)
			{
				return null;
			}
			// A body that is not a JSON array throws JSONException, and nothing is cached.
			answer = new JSONArray(ProductInfoClient.readBody(response));
			answers.put(url, answer);
		}
		return answer;
	}
}
