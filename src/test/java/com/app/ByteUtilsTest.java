/*
 * Checks the ByteUtils frame checksum, Intel HEX parsing and bit-string round trip on hand-built
 * inputs.
 */
package com.app;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ByteUtilsTest
{
	/**
	 * The bytes 03+00+30+00+02+33+7A+1E sum to 0x100, whose low byte 0 is what readHexFile
	 * requires. The count 3 gives the expected record length 3 + 5 = 8.
	 */
	private static final String DATA_RECORD = ":0300300002337A1E";
	private static final String END_RECORD = ":00000001FF";

	@Test
	void aChecksummedFrameIsValidUntilAByteChangesAndNeedsFiveBytes()
	{
		byte[] frame = {(byte) 0xAA, 8, (byte) 0xFD, (byte) 0xF0, (byte) 0x90, 0x70, 0, 0};
		ByteUtils.addChecksum(frame);
		// 0xAA + 8 + 0xFD + 0xF0 + 0x90 + 0x70 = 0x039F, high byte first
		assertEquals(0x03, frame[6]);
		// The cast is needed because 0x9F stored in a byte is negative.
		assertEquals((byte) 0x9F, frame[7]);
		assertTrue(ByteUtils.isValidChecksum(frame));

		// Flipping one bit changes the sum, so the stored checksum no longer matches.
		frame[3] ^= 0x01;
		assertFalse(ByteUtils.isValidChecksum(frame));

		// At four bytes, this frame is below the five-byte minimum, so it fails even with a
		// correct checksum.
		byte[] shortFrame = {(byte) 0xAA, 4, 0, 0};
		ByteUtils.addChecksum(shortFrame);
		assertFalse(ByteUtils.isValidChecksum(shortFrame));
	}

	@Test
	void readHexFileReturnsTheBytesOfEachRecord()
	{
		// The text splits on any whitespace, so both \r\n and \n separate records.
		byte[][] records = ByteUtils.readHexFile(DATA_RECORD + "\r\n" + END_RECORD + "\n");

		assertEquals(2, records.length);
		assertArrayEquals(new byte[] {0x03, 0x00, 0x30, 0x00, 0x02, 0x33, 0x7A, 0x1E}, records[0]);
		assertArrayEquals(new byte[] {0x00, 0x00, 0x00, 0x01, (byte) 0xFF}, records[1]);
	}

	@Test
	void readHexFileRejectsAMalformedRecord()
	{
		// the count byte says 4 data bytes but only 3 follow (the bytes still sum to zero)
		assertNull(ByteUtils.readHexFile(":0400300002337A1D\n" + END_RECORD));
		// A 'G' fails the hex-digit pattern.
		assertNull(ByteUtils.readHexFile(DATA_RECORD + "\n:00000001FG"));
		// A record must start with ':'.
		assertNull(ByteUtils.readHexFile(DATA_RECORD + "\n#00000001FF"));
	}

	@Test
	void readHexFileRejectsARecordWithAWrongChecksum()
	{
		// A final byte of 1F makes the sum 0x101, whose low byte 1 is not zero.
		assertNull(ByteUtils.readHexFile(":0300300002337A1F\n" + END_RECORD));
	}

	@Test
	void bitStringsAreMostSignificantBitFirstAndParseBack()
	{
		assertEquals("00000101", ByteUtils.toBitString((byte) 5));
		// 0x80 is -128 as a byte. Masking with 0xff keeps it to eight digits instead of a
		// sign-extended string.
		assertEquals("10000000", ByteUtils.toBitString((byte) 0x80));
		// parseBits("10000000") gives 128, and the cast turns it back into the byte -128, so every
		// value round-trips.
		for (int value = 0; value < 256; value++)
		{
			assertEquals((byte) value, ByteUtils.parseBits(ByteUtils.toBitString((byte) value)));
		}
	}
}
