package com.app;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Helpers for the device frame protocol: a frame is 0xAA, its total length, the command, the
 * payload and two checksum bytes holding the 16-bit sum of all bytes before them, high byte first.
 */
public final class ByteUtils
{
	public static void sleep(int ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch (InterruptedException e)
		{
			// Restores the interrupt flag so callers can see it; the sleep may end early.
			Thread.currentThread().interrupt();
		}
	}

	private static int sum(byte[] frame)
	{
		int sum = 0;
		// The last two bytes are the checksum slots and are left out, and the sum keeps 16 bits.
		// For example, AA 05 01 gives 0xB0, stored as 00 B0.
		for (int i = 0; i < frame.length - 2; i++)
		{
			sum += frame[i] & 0xff;
		}
		return sum & 0xffff;
	}

	/**
	 * Writes the checksum into the last two bytes of the frame.
	 */
	public static void addChecksum(byte[] frame)
	{
		int sum = sum(frame);
		frame[frame.length - 2] = (byte) (sum >> 8);
		frame[frame.length - 1] = (byte) sum;
	}

	public static boolean isValidChecksum(byte[] frame)
	{
		// Five bytes is the shortest frame: header, length, command and two checksum bytes.
		if (frame == null || frame.length < 5)
		{
			return false;
		}
		int expected = (frame[frame.length - 2] & 0xff) << 8 | (frame[frame.length - 1] & 0xff);
		return sum(frame) == expected;
	}

	public static String byteToHex(byte value)
	{
		return String.format("%02X", value & 0xff);
	}

	public static String toHexString(byte[] data)
	{
		StringBuilder text = new StringBuilder();
		for (byte value : data)
		{
			if (text.length() > 0)
			{
				text.append(' ');
			}
			text.append(byteToHex(value));
		}
		return text.toString();
	}

	public static String formatInt(int value)
	{
		// Negative values print all eight hex digits, so -1 gives 0xFFFFFFFF.
		return String.format("0x%02X", value);
	}

	/**
	 * Eight characters, most significant bit first: 5 gives "00000101".
	 */
	public static String toBitString(byte value)
	{
		return String.format("%8s", Integer.toBinaryString(value & 0xff)).replace(' ', '0');
	}

	public static byte parseBits(String bits)
	{
		// Values above 127 wrap, so "10000000" gives -128.
		return (byte) Integer.parseInt(bits, 2);
	}

	/**
	 * Reads the text of an Intel HEX file into one array per record, holding the bytes after ':'.
	 *
	 * @return null when the text is null or empty, or a record is malformed or fails its checksum
	 */
	public static byte[][] readHexFile(String text)
	{
		if (text == null || text.trim().isEmpty())
		{
			return null;
		}
		String[] lines = text.trim().split("\\s+");
		byte[][] records = new byte[lines.length][];
		for (int i = 0; i < lines.length; i++)
		{
			String line = lines[i];
			// A colon plus whole hex pairs always gives an odd length.
			if (!line.startsWith(":") || line.length() % 2 == 0 || !line.substring(1).matches("[0-9A-Fa-f]+"))
			{
				return null;
			}
			byte[] record = new byte[(line.length() - 1) / 2];
			int sum = 0;
			for (int j = 0; j < record.length; j++)
			{
				record[j] = (byte) Integer.parseInt(line.substring(1 + 2 * j, 3 + 2 * j), 16);
				sum += record[j] & 0xff;
			}
			// Byte 0 is the data count, plus 5 for the count, two address bytes, type and
			// checksum. All bytes must sum to 0 modulo 256.
			if (record.length < 5 || record.length != (record[0] & 0xff) + 5 || (sum & 0xff) != 0)
			{
				return null;
			}
			records[i] = record;
		}
		return records;
	}

	public static String readText(File file) throws IOException
	{
		// Decodes with the platform default charset.
		return new String(Files.readAllBytes(file.toPath()));
	}

	/**
	 * @return the text of the .hex file in the folder's hxfl folder, or null when there is none
	 */
	public static String findFirmware(File dir) throws IOException
	{
		// listFiles returns null for a missing folder. With several .hex files, which one comes
		// first follows listFiles order.
		File[] files = new File(dir, "hxfl").listFiles((folder, name) -> name.toLowerCase().endsWith(".hex"));
		if (files == null || files.length == 0)
		{
			return null;
		}
		return readText(files[0]);
	}
}
