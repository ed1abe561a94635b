/*
 * Holds one process-wide list of products, created lazily by a synchronized accessor. Products are
 * appended in registration order and found by product SKU id, where the first match wins.
 */
package com.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * {@code DeviceRegistry}
 * 
 */
public final class DeviceRegistry
{

	private static DeviceRegistry instance;

	public static synchronized DeviceRegistry getInstance()
	{
		if (instance == null)
		{
			instance = new DeviceRegistry();
		}

		return instance;
	}

	public List<DeviceProduct> products = new ArrayList<>();

	public final void register(final DeviceProduct product)
	{
		this.products.add(product);
	}

	public final DeviceProduct findByProductSkuId(final Long productSkuId)
	{
		for (final DeviceProduct product : this.products)
		{
			// Objects.equals lets a null id match a product whose id is also null.
			if (Objects.equals(product.productSkuId, productSkuId))
			{
				return product;
			}
		}

		return null;
	}
}
