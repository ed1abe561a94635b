/*
 * Turns a product into a firmware file response without any network call.
 */
package com.brisalor.api.task;

import com.api.DeviceProduct;
import com.app.core.FirmwareUtils;
import com.brisalor.api.model.FirmwareFileResponse;
import com.brisalor.api.response.BaseResponse;

/**
 * {@code FetchFirmwareTask} answers the firmware file of a product.
 */
public final class FetchFirmwareTask extends RetryTask
{
	private DeviceProduct product;

	public FetchFirmwareTask(final DeviceProduct product, final TaskListener listener)
	{
		this.product = product;
		this.listener = listener;
	}

	@Override
	protected final BaseResponse fetch()
	{
		FirmwareFileResponse response = new FirmwareFileResponse();
		// The path comes from the revision and product.version. While the version is still null,
		// concatenation puts "null" into the file name.
		response.fileName = FirmwareUtils.getFirmwarePath(product.deviceType.firmwareRevision, product.version);
		return response;
	}
}
