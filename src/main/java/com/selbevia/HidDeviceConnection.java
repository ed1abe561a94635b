/*
 * Drives one HID device through single report exchanges: each command is written as one report and
 * answered by one 65-byte report, which HidResponse parses. configure must run before read or
 * send, because it loads the register block that sendSettings updates with each transfer's length.
 * Registers are written back to the device only when a change has marked them dirty.
 */
package com.selbevia;

import com.app.AppLog;
import com.api.DeviceLink;
import com.api.DeviceState;
import com.selbevia.frame.HidRegisters;
import com.selbevia.frame.HidResponse;

import java.io.IOException;

import org.hid4java.HidDevice;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HidDeviceConnection implements DeviceLink{
	
	private static final Logger log = LoggerFactory.getLogger(HidDeviceConnection.class);
	
	private HidDevice device;
	
	private HidRegisters settings = null;
	
	/**
	 * Opens the given device at once, so a null device fails here with NullPointerException.
	 */
	public HidDeviceConnection(HidDevice device) 
	{
		super();
		this.device = device;
		this.device.open();
	}
	
	/**
	 * Opens the first attached device with the vendor and product id.
	 */
	public HidDeviceConnection() 
	{
		super();
		final HidDevice hidDevice = HidDataBuffer.createHidServices().getHidDevice(1240, 222,
					null);
		if(hidDevice == null)
			throw new NullPointerException();
		device = hidDevice;
		device.open();
	}
	
	@Override
	public final boolean isConnected() 
	{
		// Checks attachment by id through a new services object, not through the handle this link
		// opened.
		final HidDevice hidDevice = HidDataBuffer.createHidServices().getHidDevice(1240, 222, null);
		if(hidDevice != null ) return true;
		return false;
	}

	/**
	 * Does nothing, so the opened device remains open.
	 */
	@Override
	public final void disconnect() 
	{
		
	}
	
	// Writes one report and reads back a 65-byte answer
	private byte[] exchange(final byte[] buffer) throws IOException
	{
		byte[] receiveBuffer;
		if (this.device == null)
			throw new IOException();
		// Report id 0 is passed with the write, and a result of -1 becomes IOException; the read
		// count is not checked, so bytes the device did not fill stay zero.
		final int numData = this.device.write(buffer, buffer.length, (byte)0);
		if (numData == -1)
			throw new IOException();
		receiveBuffer = new byte[65];
		if (this.device == null)
			throw new IOException();
		this.device.read(receiveBuffer);
		return receiveBuffer;
	}
	
	/**
	 * Prefixes the payload with four header bytes, the second holding its length in one byte; data
	 * {1,2,3} becomes {66,3,0,0,1,2,3}.
	 */
	private static byte[] buildFrame(final byte[] data) {
		final int length = data.length;
		final byte[] frame = new byte[length+4];
		frame[0] = 66;
		frame[1] = (byte)length;
		frame[2] = 0;
		frame[3] = 0;
		System.arraycopy(data, 0, frame, 4, length);
		return frame;
	}
	
	/**
	 * The frame length register is set to this payload's length and written to the device only if
	 * that changed it, before the frame itself is sent.
	 */
	private HidResponse sendCommand(final byte[] data) throws IOException {
		sendSettings(data.length);
		byte[] buffer = buildFrame(data);
		buffer = exchange(buffer);
		return new HidResponse(buffer);
	}
	
	private HidResponse receiveFrame() throws IOException {
		// Sends the empty frame {66,0,0,0} and parses whatever report comes back.
		byte[] buffer = buildFrame(new byte[0]);
		buffer = exchange(buffer);
		return new HidResponse(buffer);
	}
	
	@Override
	public final void flush() throws IOException
	{
		// The reply to this four-byte frame is discarded.
		final byte[] frame = {17,0,0,0};
		exchange(frame);
	}
	
	private void sendSettings(final int length) throws IOException {
		// Fails with NullPointerException until configure has loaded the registers.
		this.settings.setFrameLength(length);
		if (this.settings.dirty && !flushSettings())
			throw new IOException("Could Not Update Registers");
	}
	
	/**
	 * A zero second byte in the reply counts as success; the registers are then reloaded from that
	 * reply, which clears dirty.
	 */
	private boolean flushSettings() throws IOException {
		final byte[] data = exchange(this.settings.toBytes());
		if (data[1] == 0) {
			this.settings.fromBytes(data);
			return true;
		} 
		return false;
	}

	@Override
	public final boolean configure() throws IOException 
	{
		boolean success;
		// The reply to this one-byte request carries the register block when its second byte is
		// zero.
		final byte[] receiveBuffer = exchange(new byte[] { 65 });
		if (receiveBuffer[1] == 0) {
			HidRegisters hidRegisters = new HidRegisters();
			hidRegisters.fromBytes(receiveBuffer);
			this.settings = hidRegisters;
			success = true;
		} else {
			success = false;
		}
		if (success) {
			// Force 1000000 baud and mode 0, then write the registers back
			if (1000000 != this.settings.baudRate)
				this.settings.dirty = true;
			this.settings.baudRate = 1000000;
			if (this.settings.mode != 0)
				this.settings.dirty = true;
			this.settings.mode = 0;
			// configure returns true once the registers have loaded, whatever this write returns.
			flushSettings();
		} else {
			AppLog.log("SPOTDevice", "COULD NOT LOAD SETTINGS", log);
			throw new IOException("Could Not Load Registers");
		} 
		return true;
	}

	@Override
	public final DeviceState readAvailable() throws IOException
	{
		return receiveFrame();
	}
	
	@Override
	public final DeviceState read(int count) throws IOException
	{
		HidResponse hidResponse;
		// The length is pushed here and pushed again inside sendCommand; the second push writes
		// nothing unless the first left the registers dirty.
		sendSettings(count);
		// A payload of count zero bytes is sent, and the empty frame that follows returns the
		// data.
		final HidResponse respCycle = sendCommand(new byte[count]);
		if (respCycle.isFailed())
			throw new IOException("Could Not Cycle Registers");
		if ((hidResponse = receiveFrame()).isFailed()) {
			throw new IOException("Could Not Send Data :" + hidResponse.errorCode);
		}
		return hidResponse;
	}
	
	@Override
	public final DeviceState send(byte[] buffer) throws IOException {
		return sendCommand(buffer);
	}

}
