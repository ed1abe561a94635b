/*
 * Tests HidDeviceConnection against a mocked HID device that logs every write and answers each
 * read from the last request written. The device's register block lives in a field that register
 * writes replace, and data frames are answered from a queue. Tests can thus check the register
 * round trip in configure, the register write before each framed command, and the parsing of
 * replies with a status and payload or an error code.
 */
package com.selbevia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyByte;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.api.DeviceState;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import org.hid4java.HidDevice;
import org.hid4java.HidServices;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.MockedStatic;

class HidDeviceConnectionTest
{
	/** Register block as the device reports it: 9600 baud, timeouts 200/50, mode 1, frame length 0. */
	private static final byte[] DEVICE_REGISTERS = {
		64, 0, 0, 0,
		(byte) 0x80, 0x25, 0x00, 0x00,
		(byte) 200, 0, 50, 0,
		8, 0, 2, 0,
		1, 0,
		0, 0,
		7};

	/**
	 * Each write as the connection sent it, cut to the length it passed, oldest first.
	 */
	private final List<byte[]> written = new ArrayList<>();
	/** Replies to empty data frames (66, 0, 0, 0), oldest first. */
	private final Deque<byte[]> replies = new ArrayDeque<>();
	/**
	 * A copy, so tests can change it without touching the constant. Register writes replace it.
	 */
	private byte[] registers = DEVICE_REGISTERS.clone();
	/**
	 * When set, register writes get a reply with error code 1 and the registers stay unchanged.
	 */
	private boolean rejectRegisterWrites;
	private HidDeviceConnection connection;

	/**
	 * A mocked device: {65} answers with the register block, a register write (64, ...) is adopted
	 * and echoed unless writes are rejected, an empty data frame gets the next queued reply,
	 * anything else an empty success.
	 */
	@BeforeEach
	void connect() throws IOException
	{
		HidDevice device = mock(HidDevice.class);
		doAnswer(call -> {
			byte[] buffer = call.getArgument(0);
			// Cutting each buffer to the given length lets tests compare exactly the bytes sent,
			// such as {65} alone.
			written.add(Arrays.copyOf(buffer, (int) call.getArgument(1)));
			return buffer.length;
		}).when(device).write(any(byte[].class), anyInt(), anyByte());
		doAnswer(call -> {
			// The reply depends only on the last write, so a read before any write would fail on
			// the empty list.
			byte[] request = written.get(written.size() - 1);
			byte[] reply = new byte[65];
			if (request[0] == 65)
			{
				System.arraycopy(registers, 0, reply, 0, registers.length);
			}
			else if (request[0] == 64 && rejectRegisterWrites)
			{
				reply[1] = 1;
			}
			else if (request[0] == 64)
			{
				// The whole written request becomes the new block, so a later {65} read returns
				// what was last written.
				registers = request.clone();
				System.arraycopy(registers, 0, reply, 0, registers.length);
			}
			else if (request[0] == 66 && request[1] == 0 && !replies.isEmpty())
			{
				// Queued replies come from reply() and are 65 bytes. An empty queue falls through
				// to the all-zero reply, an empty success.
				reply = replies.poll();
			}
			System.arraycopy(reply, 0, (byte[]) call.getArgument(0), 0, reply.length);
			return 65;
		}).when(device).read(any(byte[].class));
		connection = new HidDeviceConnection(device);
	}

	/**
	 * Builds a 65-byte reply: byte 1 is the error code, byte 2 the payload length, byte 3 the
	 * status, and the payload starts at byte 4. For example, reply(0, 0x22, 0xAA, 0x09) gives 0,
	 * 0, 2, 0x22, 0xAA, 0x09 followed by zeros. More than 61 payload bytes would run past the
	 * array.
	 */
	private static byte[] reply(int errorCode, int status, int... payload)
	{
		byte[] reply = new byte[65];
		reply[1] = (byte) errorCode;
		reply[2] = (byte) payload.length;
		reply[3] = (byte) status;
		for (int i = 0; i < payload.length; i++)
		{
			reply[4 + i] = (byte) payload[i];
		}
		return reply;
	}

	@Test
	void hasPendingDataReadsTheRegistersAndWritesThemBackAtOneMegabaudInModeZero() throws IOException
	{
		assertTrue(connection.configure());

		// configure reads the block once with {65} and writes it back once, nothing more.
		assertEquals(2, written.size());
		assertArrayEquals(new byte[] {65}, written.get(0));
		byte[] expected = DEVICE_REGISTERS.clone();
		expected[4] = 0x40; // 1000000 = 0x000F4240, little-endian
		expected[5] = 0x42;
		expected[6] = 0x0F;
		expected[7] = 0x00;
		// Only the baud bytes and the mode byte differ from what the device reported.
		expected[16] = 0; // mode
		assertArrayEquals(expected, written.get(1));
	}

	@Test
	void aCommandGoesOutFramedAfterTheFrameLengthAndItsReplyIsParsed() throws IOException
	{
		connection.configure();
		written.clear();

		DeviceState sent = connection.send(new byte[] {(byte) 0xAA, 5, 1, 0, (byte) 0xB0});

		assertFalse(sent.isFailed());
		assertEquals(2, written.size());
		// The register write carrying the frame length goes out first. The frame follows as 66,
		// the length, two zero bytes and the command bytes.
		assertEquals(64, written.get(0)[0]);
		assertEquals(5, written.get(0)[18]); // frame length, low byte
		assertArrayEquals(new byte[] {66, 5, 0, 0, (byte) 0xAA, 5, 1, 0, (byte) 0xB0}, written.get(1));

		replies.add(reply(0, 0x11));
		replies.add(reply(0, 0x22, 0xAA, 0x09));
		// readAvailable must take the first queued reply, or read(2) would see status 0x11 instead
		// of 0x22.
		DeviceState drained = connection.readAvailable();
		DeviceState answer = connection.read(2);

		assertEquals(0, drained.getRawBytes().length);
		assertFalse(answer.isFailed());
		assertEquals(0x22, answer.getStatus());
		assertArrayEquals(new byte[] {(byte) 0xAA, 0x09}, answer.getRawBytes());
		// The last write is an empty data frame, the request the mock answers from the queue.
		assertArrayEquals(new byte[] {66, 0, 0, 0}, written.get(written.size() - 1));
	}

	@Test
	void registersThatCannotBeReadFailTheConnection()
	{
		// Byte 1 is where a reply carries its error code, so the register read itself reports an
		// error.
		registers[1] = 1;

		assertThrows(IOException.class, connection::configure);
	}

	@Test
	void aCommandIsNotSentWhenTheDeviceRejectsItsFrameLength() throws IOException
	{
		connection.configure();
		written.clear();
		rejectRegisterWrites = true;

		assertThrows(IOException.class, () -> connection.send(new byte[] {(byte) 0xAA, 5, 1, 0, (byte) 0xB0}));
		// Only the rejected register write went out; the data frame was never sent.
		assertEquals(1, written.size());
		assertEquals(64, written.get(0)[0]);
	}

	@Test
	void theConnectionToTheAttachedDeviceOpensIt()
	{
		HidDevice attached = mock(HidDevice.class);
		HidServices services = mock(HidServices.class);
		when(services.getHidDevice(1240, 222, null)).thenReturn(attached);
		try (MockedStatic<HidDataBuffer> buffers = mockStatic(HidDataBuffer.class))
		{
			buffers.when(HidDataBuffer::createHidServices).thenReturn(services);
			// The static mock replaces createHidServices only inside the try. Constructing the
			// connection there must open the device the services return for those ids.
			new HidDeviceConnection();
		}

		verify(attached).open();
	}

	@Test
	void aReplyWithAnErrorCodeBecomesAnIOException() throws IOException
	{
		connection.configure();
		replies.add(reply(5, 0));

		IOException error = assertThrows(IOException.class, () -> connection.read(1));
		// The reply's error code ends the exception message.
		assertTrue(error.getMessage().endsWith("5"), error.getMessage());
	}
}
