/*
 * Carries the firmware file path that FetchFirmwareTask fills in.
 */
package com.brisalor.api.model;

import com.brisalor.api.response.BaseResponse;

public class FirmwareFileResponse extends BaseResponse
{
	public String fileName;
}
