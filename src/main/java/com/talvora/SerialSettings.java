package com.talvora;

/**
 * Defaults match the values configure forces onto the port.
 */
public final class SerialSettings
{
	int baudRate = 9600;
	int parity = 0;
	int dataBits = 8;
	int stopBits = 1;
	int flowControl = 0;
}
