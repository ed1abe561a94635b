/*
 * Drives SpotDevice through BootloaderLink, an in-memory DeviceLink that queues checksummed
 * replies for read to hand back. It checks two things: an upload whose first data line goes
 * unanswered still sends the reboot command after exactly one disconnect, and firmware 1.10 counts
 * as generation 2.
 */
package com.alletec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;

import com.api.DeviceLink;
import com.api.DeviceState;
import com.app.ByteUtils;
import com.selbevia.HidDataBuffer;

import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.jupiter.api.Test;

/**
 * The protocol rules of SpotDevice over a link to a tracker that answers at once.
 */
class SpotDeviceTest
{
	/**
	 * A tracker that enters its bootloader on command 96 and programs each line (97), leaving
	 * the first line sent unanswered; it answers nothing else.
	 */
	static final class BootloaderLink implements DeviceLink
	{
		final Deque<Byte> replies = new ArrayDeque<>();
		int linesToDrop = 1;
		int disconnects;
		/**
		 * The value stays -1 until command 98 is seen.
		 */
		int disconnectsBeforeReboot = -1;

		@Override
		public DeviceState send(byte[] frame)
		{
			// The command is the third byte, after 0xAA and the length.
			byte command = frame[2];
			if (command == 98)
			{
				disconnectsBeforeReboot = disconnects;
			}
			// With linesToDrop at 1, the first 97 tests 1 <= 0, gets no reply and drops the count
			// to 0. Later 97s test 0, -1 and so on, so they are answered. Short-circuiting means
			// only command 97 decrements.
			if (command == 96 || command == 97 && linesToDrop-- <= 0)
			{
				// The reply has six bytes: the header, length 6, the echoed command, a status of 1
				// for 96 and 0 otherwise, and two checksum bytes.
				byte[] reply = {(byte) 0xAA, 6, command, (byte) (command == 96 ? 1 : 0), 0, 0};
				ByteUtils.addChecksum(reply);
				for (byte b : reply)
				{
					replies.add(b);
				}
			}
			return new HidDataBuffer(frame.length);
		}

		@Override
		public DeviceState read(int count)
		{
			// read hands back fewer than count bytes when the queue runs short.
			byte[] bytes = new byte[Math.min(count, replies.size())];
			for (int i = 0; i < bytes.length; i++)
			{
				bytes[i] = replies.poll();
			}
			return new HidDataBuffer(bytes, bytes.length);
		}

		@Override
		public DeviceState readAvailable()
		{
			return new HidDataBuffer(new byte[0], 0);
		}

		@Override
		public void disconnect()
		{
			disconnects++;
		}

		@Override
		public boolean isConnected()
		{
			return true;
		}

		@Override
		public void flush()
		{
		}

		@Override
		public boolean configure()
		{
			return false;
		}
	}

	@Test
	void aLineRetriedDuringAnUploadKeepsTheLinkOpenForTheLinesAfterIt() throws Exception
	{
		BootloaderLink link = new BootloaderLink();
		SpotDevice device = new SpotDevice(link);

		// The upload has two one-byte data records and an end record, and the first data line sent
		// gets no reply.
		device.uploadFirmware(":0100000000FF\n:0100010000FE\n:00000001FF\n", mock(ProgressListener.class));

		// Exactly one disconnect must have happened by the time command 98 is sent.
		assertEquals(1, link.disconnectsBeforeReboot);
	}

	@Test
	void aMinorVersionOfTenOrMoreIsNewerThanNine() throws Exception
	{
		SpotDevice device = new SpotDevice(new BootloaderLink());
		device.firmwareMajor = 1;
		device.firmwareMinor = 10;

		assertEquals(2, device.getFirmwareGeneration());
	}
}
