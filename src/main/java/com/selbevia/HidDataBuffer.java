/*
 * Holds the bytes and status of one link transfer, and supplies the hid4java services object that
 * the HID link and scanner query. The two-argument constructor takes a raw buffer with its read
 * count, and append concatenates later results onto it.
 */
package com.selbevia;

import com.api.DeviceState;

import org.hid4java.HidManager;
import org.hid4java.HidServices;
import org.hid4java.HidServicesSpecification;
import org.hid4java.ScanMode;

/**
 * Reply holder where a non-positive read count is kept as status, and isFailed reports status
 * below zero.
 */
public class HidDataBuffer implements DeviceState
{
	
	private byte[] data;
	
	private int length = 0;
	
	private int status = 0;
	
	/**
	 * A new services object with scanning set to NO_SCAN is built on every call.
	 */
	public static HidServices createHidServices() 
	{
		final HidServicesSpecification hidServicesSpecification = new HidServicesSpecification();
		hidServicesSpecification.setScanMode(ScanMode.NO_SCAN);
		return HidManager.getHidServices(hidServicesSpecification);
	}

	
	/**
	 * Sets only the status, so length stays 0 and the byte array stays null.
	 */
	public HidDataBuffer(int status)
	{
		this.status = status;
	}
	
	/**
	 * A count of 0 or less gives an empty array and is kept as status, so -1 makes isFailed true
	 * while 0 does not.
	 */
	public HidDataBuffer(byte[] data, int length)
	{
		if(length > 0 )
		{
			this.length = length;
			this.data = new byte[this.length];
			System.arraycopy(data, 0, this.data, 0, this.length);
		}
		else
		{
			this.data = new byte[0];
			this.status = length;
		}
	}
	
	
	@Override
	public int getStatus() {
		return status;
	}

	@Override
	public byte[] getRawBytes() {
		return data;
	}
	

	@Override
	public int getLength() 
	{
		return length;
	}

	@Override
	public int getErrorCode() {
		return status;
	}

	@Override
	public boolean isFailed()
	{
		return status < 0;
	}

	/**
	 * Input with no bytes returns false and changes nothing; otherwise the input's status replaces
	 * this one and the arrays are joined, e.g. 3 held bytes plus 2 new give a 5-byte array.
	 */
	@Override
	public boolean append(DeviceState input)
	{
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
