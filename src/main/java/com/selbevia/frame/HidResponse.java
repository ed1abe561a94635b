/*
 * Parses one 65-byte HID report: byte 1 is the error code, byte 2 the payload length, byte 3 the
 * status, and the payload starts at byte 4. A nonzero error code marks failure, and append
 * concatenates later reports onto this one.
 */
package com.selbevia.frame;

import com.app.ByteUtils;
import com.api.DeviceState;

public final class HidResponse implements DeviceState
{
	
	private byte[] data;
	
	private int status = 0;
	
	private int length=0;
	
	public int errorCode=0;
	
	public HidResponse(final byte[] buffer)
	{
		errorCode = buffer[1];
		// The length is read unsigned, so 0xC8 means 200, and for a 65-byte report any length
		// above 61 makes arraycopy throw.
		this.length = buffer[2] & 0xFF;
		this.status = buffer[3];
		this.data = new byte[this.length];
		System.arraycopy(buffer, 4, this.data, 0, this.length);
	}
	
	@Override 
	public final int getStatus() {
		return status;
	}

	@Override
	public final byte[] getRawBytes() {
		return data;
	}
	

	@Override
	public final int getLength() 
	{
		return length;
	}
	
	@Override
	public final String toString() 
	{
		final String statusString = ByteUtils.formatInt(status);
		final String dataString = ByteUtils.toHexString(data);
		return "STATUS: " + statusString + " RECEIVED DATA: " + dataString;
	}

	@Override
	public final int getErrorCode() {
		return errorCode;
	}

	@Override
	public final boolean isFailed()
	{
		return errorCode != 0;
	}

	@Override
	public final boolean append(DeviceState input)
	{
		// Empty input is refused; otherwise status takes the input's value while errorCode stays
		// unchanged.
		final int status = input.getStatus();
		final int length = input.getLength();
		final byte[] data = input.getRawBytes();
		if(length == 0) return false;
		this.status = status;
		final int previousLength = this.length;
		final byte[] previous = this.data;
		this.length += length;
		this.data = new byte[this.length];
		if(previousLength > 0)
		{
			System.arraycopy(previous, 0, this.data, 0, previous.length);
			System.arraycopy(data, 0, this.data, previousLength, length);
		}
		else
		{
			System.arraycopy(data, 0, this.data, 0, length);
		}
		return true;
	}
	

}
