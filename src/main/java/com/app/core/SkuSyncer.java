package com.app.core;

import com.api.DeviceProduct;
import com.api.DeviceRegistry;
import com.api.DeviceType;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills the device registry from the catalog: each product SKU whose identifier is a device type's
 * product SKU name becomes a product with the ids of its type and hardware SKU.
 */
public final class SkuSyncer
{
	public static void syncSkus()
	{
		// A fresh cache per call, so every sync asks the host again.
		CatalogCache catalog = new CatalogCache();
		JSONArray types = catalog.loadProductTypes();
		// A null answer at any level skips only that branch.
		for (int i = 0; types != null && i < types.length(); i++)
		{
			JSONObject type = types.getJSONObject(i);
			// A type without "id" throws JSONException and ends the whole sync.
			Long typeId = type.getLong("id");
			JSONArray hwSkus = catalog.loadHardwareSkus(typeId, type.getString("identifier"));
			for (int j = 0; hwSkus != null && j < hwSkus.length(); j++)
			{
				JSONObject hwSku = hwSkus.getJSONObject(j);
				Long hwSkuId = hwSku.getLong("id");
				JSONArray productSkus = catalog.loadProductSkus(hwSkuId, hwSku.getString("hwSkuIdentifier"));
				for (int k = 0; productSkus != null && k < productSkus.length(); k++)
				{
					JSONObject productSku = productSkus.getJSONObject(k);
					// Upper-cased before matching, so only an upper-case statusName can ever
					// match.
					String identifier = productSku.getString("productSkuIdentifier").toUpperCase();
					for (DeviceType deviceType : DeviceType.values())
					{
						if (deviceType.statusName.equals(identifier))
						{
							DeviceRegistry.getInstance().register(
									new DeviceProduct(deviceType, typeId, hwSkuId, productSku.getLong("id"), null));
						}
					}
				}
			}
		}
	}
}
