/*
 * Wraps a jSerialComm port as a link whose reads and writes return HidDataBuffer results. read and
 * send open the port when it is closed, while readAvailable, flush and disconnect close it again,
 * so the next transfer after any of those reopens it. configure sets 9600 baud, 8 data bits, 1
 * stop bit, no parity and no flow control.
 */
package com.talvora;

import com.api.DeviceLink;
import com.api.DeviceState;
import com.selbevia.HidDataBuffer;
import com.fazecast.jSerialComm.SerialPort;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Serial-port link; opens the port lazily on the first read or write and never holds settings
 * until configure runs.
 */
public class SerialDevice implements DeviceLink
{
	
	private static final Logger LOG = LoggerFactory.getLogger(SerialDevice.class);
	
	private SerialPort port;
	
	private SerialSettings settings;
	
	public SerialDevice(SerialPort port) 
	{
		if (port == null)
			throw new NullPointerException();
		this.port = port;
	}
	
	/**
	 * Takes the first port the library lists; if none are listed, construction ends with
	 * NullPointerException.
	 */
	public SerialDevice() 
	{
		SerialPort[] commPorts = SerialPort.getCommPorts();
		if (commPorts == null || commPorts.length == 0)
			throw new NullPointerException();
		this.port = commPorts[0];
	}
	
	
	@SuppressWarnings("nls")
	@Override
	public final DeviceState read(int count) throws IOException {
		if (!this.port.isOpen()) {
			if (!this.port.openPort())
				throw new IOException("Receive Data failed on port: " + this.port.getDescriptivePortName());
		}
		byte[] readBuffer = new byte[count];
		// A short read keeps only the bytes received, so count 10 with 4 read gives 4 bytes, and a
		// return of -1 becomes a failed status.
		int numRead = this.port.readBytes(readBuffer, count);
		return new HidDataBuffer(readBuffer,numRead);
	}
	
	@Override
	public final DeviceState readAvailable() throws IOException
	{
		// The available count is queried again to size the read, and the port is closed
		// afterwards; with nothing waiting, an empty non-failed buffer is returned and the port is
		// left alone.
		if(port.bytesAvailable() > 0) {
			DeviceState state = read( port.bytesAvailable());
			port.closePort();
			return state;
		}
		return new HidDataBuffer(new byte[0],0);
	}
	
	@SuppressWarnings("nls")
	@Override
	public final DeviceState send(byte[] data) throws IOException {
		if (!this.port.isOpen()) {
			if (!this.port.openPort())
				throw new IOException("Transfer Data failed on port: " + this.port.getDescriptivePortName());
		}
		int numWritten = this.port.writeBytes(data, data.length);
		// The written count is kept as status with no data, so -1 makes isFailed true and any
		// count of 0 or more does not.
		return new HidDataBuffer(numWritten);
	}
	
	
	@Override
	public final boolean isConnected()
	{
		if(port == null || !port.isOpen())
			return false;
		return true;
	}
	
	@Override
	public final void disconnect()
	{
		this.flush();
	}
	
	@Override
	public final void flush() 
	{
		if(port.isOpen()) port.closePort();
		port.removeDataListener();
	}
	
	@Override
	public final boolean configure()
	{
		if (this.settings == null)
			this.settings = new SerialSettings();
		// The port's current values are read in and then replaced by fixed ones, so only the fixed
		// values reach the port, and the method returns false after applying them.
		this.settings.baudRate = this.port.getBaudRate();
		this.settings.parity = this.port.getParity();
		this.settings.dataBits = this.port.getNumDataBits();
		this.settings.stopBits = this.port.getNumStopBits();
		this.settings.flowControl = this.port.getFlowControlSettings();
		this.settings.baudRate = 9600;
		this.settings.parity = 0;
		this.settings.dataBits = 8;
		this.settings.stopBits = 1;
		this.settings.flowControl = 0;
		
		this.port.setComPortParameters(this.settings.baudRate, this.settings.dataBits, this.settings.stopBits, this.settings.parity);
        this.port.setFlowControl(this.settings.flowControl);
		return false;
	}

}
