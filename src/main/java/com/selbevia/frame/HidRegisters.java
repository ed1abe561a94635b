/*
 * Mirrors the device register block and converts it to and from the byte layout carried in HID
 * reports. The dirty flag records whether local values differ from what the device last reported.
 */
package com.selbevia.frame;

public final class HidRegisters
{
	public int baudRate;
	
	private int readTimeout;
	
	private int writeTimeout;
	
	private int sampleRate;
	
	private int pauseTime;
	
	public int mode;
	
	private int frameLength;
	
	private int flags;
	
	public boolean dirty;
	
	public final void setFrameLength(final int frameLength) {
		if (frameLength != this.frameLength)
			this.dirty = true;
		this.frameLength = frameLength;
	}
	
	public final byte[] toBytes() {
		// Multi-byte fields are little-endian from index 4, so baudRate 1000000 (0x000F4240) gives
		// 0x40,0x42,0x0F,0x00. Timeouts keep only bit 8 as their high byte, so 600 is read back as
		// 88.
		final byte[] array = { 
					64, 0, 0, 0, 
					(byte)this.baudRate, 
					(byte)(this.baudRate >> 8 & 0xFF), 
					(byte)(this.baudRate >> 16 & 0xFF), 
					(byte)(this.baudRate >> 24), 
					(byte)this.readTimeout, 
					(byte)((this.readTimeout & 0x100) >> 8), 
					(byte)this.writeTimeout, 
					(byte)((this.writeTimeout & 0x100) >> 8), 
					(byte)this.sampleRate, 
					(byte)(this.sampleRate >> 8 & 0xFF), 
					(byte)this.pauseTime, 
					(byte)(this.pauseTime >> 8 & 0xFF), 
					(byte)this.mode, 
					(byte)(this.mode >> 8 & 0xFF), 
					(byte)this.frameLength, 
					(byte)(this.frameLength >> 8 & 0xFF), 
					(byte)this.flags
		};
		return array;
	}
	
	
	
	public final void fromBytes(final byte[] data) {
		this.baudRate = ((data[7] & 0xFF) << 24 | (data[6] & 0xFF) << 16 | (data[5] & 0xFF) << 8 | data[4] & 0xFF);
		this.readTimeout = ((data[9] & 0x1) << 8 | data[8] & 0xFF);
		this.writeTimeout = ((data[11] & 0x1) << 8 | data[10] & 0xFF);
		// These high bytes are not masked, so a high byte of 0x80 or above gives a negative value.
		this.sampleRate = (data[13] << 8 | data[12] & 0xFF);
		this.pauseTime = (data[15] << 8 | data[14] & 0xFF);
		this.mode = (data[17] << 8 | data[16] & 0xFF);
		this.frameLength = (data[19] << 8 | data[18] & 0xFF);
		this.flags = data[20];
		this.dirty = false;
	}
}
