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
 * until hasPendingData runs.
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
	 * Takes the first port the system reports; throws NullPointerException when none exist.
	 */
	public SerialDevice() 
	{
		SerialPort[] commPorts;
		commPorts = SerialPort.getCommPorts();
		if (commPorts == null || commPorts.length == 0)
			throw new NullPointerException();
		this.port = commPorts[0];
	}
	
	
	@SuppressWarnings("nls")
	@Override
	public final DeviceState readResponse(int count) throws IOException {
		if (!this.port.isOpen()) {
			if (this.port.openPort())
				;
			else
				throw new IOException("Receive Data failed on port: " + this.port.getDescriptivePortName());
		}
		byte[] readBuffer = new byte[count];
		int numRead = this.port.readBytes(readBuffer, count);
		return new HidDataBuffer(readBuffer,numRead);
	}
	
	@Override
	public final DeviceState readNextResponse() throws IOException
	{
		// Closes the port after draining what was available, so the next read reopens it; with
		// nothing available an empty buffer is returned without touching the port.
		if(port.bytesAvailable() > 0) {
			DeviceState state = readResponse( port.bytesAvailable());
			port.closePort();
			return state;
		}
		return new HidDataBuffer(new byte[0],0);
	}
	
	@SuppressWarnings("nls")
	@Override
	public final DeviceState decodeResponse(byte[] data) throws IOException {
		if (!this.port.isOpen()) {
			if (this.port.openPort())
				;
			else
				throw new IOException("Transfer Data failed on port: " + this.port.getDescriptivePortName());
		}
		int numWritten = this.port.writeBytes(data, data.length);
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
		// Listener removal runs even when the port was already closed.
		if(port.isOpen()) port.closePort();
		port.removeDataListener();
	}
	
	@Override
	public final boolean hasPendingData()
	{
		// The values read from the port are all overwritten below, so the port always ends at 9600
		// baud, 8 data bits, 1 stop bit, parity 0, no flow control.
		if (this.settings == null)
			this.settings = new SerialSettings();
		SerialSettings serialSettings = this.settings;
		serialSettings.baudRate = this.port.getBaudRate();
		SerialSettings serialSettings2 = this.settings;
		serialSettings2.parity = this.port.getParity();
		SerialSettings serialSettings3 = this.settings;
		serialSettings3.dataBits = this.port.getNumDataBits();
		SerialSettings serialSettings4 = this.settings;
		serialSettings4.stopBits = this.port.getNumStopBits();
		SerialSettings serialSettings5 = this.settings;
		serialSettings5.flowControl = this.port.getFlowControlSettings();
		SerialSettings serialSettings6 = this.settings;
		serialSettings6.baudRate = 9600;
		SerialSettings serialSettings7 = this.settings;
		serialSettings7.parity = 0;
		SerialSettings serialSettings8 = this.settings;
		serialSettings8.dataBits = 8;
		SerialSettings serialSettings9 = this.settings;
		serialSettings9.stopBits = 1;
		SerialSettings serialSettings10 = this.settings;
		serialSettings10.flowControl = 0;
		
		this.port.setComPortParameters(this.settings.baudRate, this.settings.dataBits, this.settings.stopBits, this.settings.parity);
        this.port.setFlowControl(this.settings.flowControl);
		// Always false, regardless of the port state.
		return false;
	}

}
