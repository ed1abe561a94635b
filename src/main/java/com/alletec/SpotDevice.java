/*
 * Drives one tracking device over a DeviceLink using short framed commands, and caches what it
 * reads in public and private fields. Each request is a byte array that starts with 0xAA, then the
 * total frame length, then a command code and payload, and is passed through
 * ByteUtils.addChecksum. sendCommandWithRetry sends it and rebuilds the reply frame, and each
 * query method checks the checksum and the echoed command code before it decodes bytes from index
 * 3. loadDeviceInfo must succeed before isRev1, isRev2 or anything that calls them, because they
 * read deviceInfo. waitForDevice chains the mode, identity, firmware and settings reads, and
 * uploadFirmware runs bootloader entry, line upload and reboot while the firmwareUpdating flag
 * keeps the link connected between replies.
 */
package com.alletec;

import com.app.AppLog;
import com.app.ByteUtils;
import com.gardanex.AppException;
import com.api.DeviceLink;
import com.api.DeviceProduct;
import com.api.DeviceRegistry;
import com.api.DeviceState;
import com.api.DeviceType;
import com.app.core.FirmwareUtils;
import com.app.core.SkuSyncer;
import com.core.web.ProductInfoClient;
import com.brisalor.updater.Main;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

import lombok.SneakyThrows;

import org.apache.http.HttpResponse;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SpotDevice {

	public static final Logger LOG = LoggerFactory.getLogger(SpotDevice.class);
	/**
	 * Link used for every exchange; flushTransport and resetComms disconnect it, so it is dropped
	 * after each complete reply except during a firmware upload.
	 */
	private DeviceLink transport;
	/**
	 * Product entry found by loadDeviceInfo from the product SKU; null until then, which
	 * getModelName tolerates and isRev1 and isRev2 do not.
	 */
	public DeviceProduct deviceInfo;

	// Device Data
	public int esn = -1;
	/**
	 * Taken from the product-info JSON when it has an authCode key, otherwise left unchanged.
	 */
	public int authCode = -1;
	/**
	 * Set by readFirmwareVersion from unsigned reply bytes and combined by getFirmwareGeneration.
	 */
	public int firmwareMajor = 0;
	public int firmwareMinor = 0;
	/**
	 * Decoded from bit 0 of the settings byte by readDeviceSettings and stored by writeSettings;
	 * newMovement and dockMode are only read as true when this bit is set.
	 */
	public boolean unlimitedTracking = false;
	public boolean dockMode = false;

	public boolean newMovement = false;
	/**
	 * Raw interval code from the settings reply, kept as a signed byte value and mapped to seconds
	 * by getTrackingIntervalSeconds.
	 */
	private int trackingInterval = 0;
	/**
	 * 0xff here and the 0xffff values below mark a value not yet read from the device.
	 */
	public int newMovementInterval = 0xff;

	public int statusMessageInterval = 0xffff;

	public int sensitivity = 0xffff;
	/**
	 * Raw bytes of the sensitivity reply, kept signed and used only in the log.
	 */
	private byte sensitivityHigh;
	private byte sensitivityLow;

	/**
	 * 16-bit values from readVoltageThresholds, unchanged when that read fails.
	 */
	private int voltageThresholdHigh = 0;
	private int voltageThresholdLow = 0;

	/**
	 * 0 means app mode; as the default it makes sendCommandWithRetry read replies byte by byte
	 * until queryDeviceMode or enterBootloader changes it.
	 */
	private int mode = 0;
	/**
	 * Cached by readOnOffState and returned again when a later read fails.
	 */
	private int onOffState = 0;

	/**
	 * Set for the whole of uploadFirmware; while true, flushTransport leaves the link connected.
	 */
	private boolean firmwareUpdating = false;

	/**
	 * Third firmware version byte; 0 when the version reply has no build byte, which
	 * isFirmwareUnknown reports.
	 */
	public int firmwareBuild = 0;
	

	/**
	 * configure runs once here and its IOException reaches the caller, so no instance is built
	 * over a link that failed to configure.
	 */
	public SpotDevice(DeviceLink connection) throws IOException 
	{
		this.transport = connection;
		this.transport.configure();
	}

	
	/**
	 * Falls back to a fixed label when loadDeviceInfo has not found a product.
	 */
	public final String getModelName() {
		if (deviceInfo != null) {
		    return deviceInfo.deviceType.shortName;
		} else {
			return "UNKNOWN DEVICE";
		}
	}
	
	/**
	 * Throws NullPointerException while deviceInfo is null, so loadDeviceInfo must have succeeded
	 * first; isRev2 has the same precondition.
	 */
	public final boolean isRev1() {
		return DeviceType.SPOTTRACE_REV1.equals(deviceInfo.deviceType);
	}
	
	
	public final boolean isRev2() {
		return DeviceType.SPOTTRACE_REV2.equals(deviceInfo.deviceType);
	}
	
	
	/**
	 * Main workhorse for communicating with the device. Sends the command once, then reads until a response
	 * starting with the message header arrives
	 *
	 * @param cmd            The command data
	 * @param maxAttempts    Maximum number of reads before considering transmission a failure. -1 is infinite
	 * @param interAttemptMs Time between attempts in milliseconds
	 * @return A DeviceState object holding the device's response, or null on failure
	 */
	@SuppressWarnings("SameParameterValue")
	@SneakyThrows
	public synchronized DeviceState sendCommandWithRetry(byte[] cmd, int maxAttempts, int interAttemptMs) {
		DeviceState response;

		// Send the command; give up and reset the connection if sending failed
		DeviceState sent;
		// A failed send disconnects the link and returns null without any read.
		if ((sent = transport.send(cmd)).isFailed()) {
			AppLog.log("SPOTDevice", "Could Not Send Data :" + sent.getErrorCode(), LOG);
			resetComms();
			return null;
		}
		// A one millisecond pause, then readAvailable is called once before the loop; its result
		// is not used.
		ByteUtils.sleep(1);
		transport.readAvailable();

		// Each pass reads one byte and tests it as a possible header, so stray bytes before 0xAA
		// use up attempts one at a time.
		for (int attempt = 0; ; attempt++) {
			// read in the response from the device
			response = transport.read(1);
			// The limit is checked after the read, so the byte read on pass number maxAttempts is
			// dropped and null is returned; with -1 the loop ends only on a frame or an exception.
			// Example: sendCommand passes 50 and 45, so 50 bytes are examined with 45 ms between
			// them.
			if (attempt == maxAttempts && maxAttempts != -1) {
				AppLog.log("SPOTDevice", "", LOG);
				resetComms();
				return null;
			}
			// If a failure occurs in the packet, count it and keep trying until we max out
			if (response.getLength() == 0 || response.isFailed()) {
				// Retry
				AppLog.log("PROTOCOL", response.getLength() + "  " + response.getErrorCode(), LOG);
			}
			else if (response.getRawBytes()[0] == (byte) 0xAA) {

				// The length byte holds the size of the whole frame, header included.
				DeviceState lengthByte = transport.read(1);
				// A missing length byte means a broken frame: the link is disconnected and the
				// IOException is thrown through @SneakyThrows, though the method declares none.
				if (lengthByte.getRawBytes().length == 0) {
					resetComms();
					throw new IOException("Communication Error");
				}

				// Header and length byte are already read, so 2 is taken off. Example: a length of
				// 8 leaves 6 more bytes to read.
				int remaining = (lengthByte.getRawBytes()[0] & 0xff) - 2;
				response.append(lengthByte);

				// In app mode the rest is read one byte per call; in other modes it is read in a
				// single call.
				if (this.isAppMode()) {
					for (int i = 0; i < remaining; i++) {
						response.append(transport.read(1)); // byte by byte for app mode
					}
				} else {
					response.append(transport.read(remaining));
				}
				// Drops the link after every complete reply unless an upload is running; the
				// caller gets the assembled frame either way.
				flushTransport();
				return response;
			}

			if (interAttemptMs > 0) {
				ByteUtils.sleep(interAttemptMs);
			}
		}
	}

	/**
	 * Executes command with default timing, 50 attempts 45 ms apart
	 *
	 * @param cmdData Command data to send
	 * @return Device response
	 */
	private synchronized DeviceState sendCommand(byte[] cmdData) {
		return sendCommandWithRetry(cmdData, 50, 45);
	}


	/**
	 * Sends command and validates that the device sent a success response
	 *
	 * @return True if device sent valid response ack
	 */
	public final boolean pingDevice() {
		// Frame: header, total length 5, command 1, with the remaining bytes zero before
		// addChecksum.
		byte[] commData = new byte[5];
		commData[0] = (byte) 0xAA;
		commData[1] = 5;
		commData[2] = 1;

		ByteUtils.addChecksum(commData);
		byte[] response;
		DeviceState responseObject;
		// A null reply, a bad checksum or a different command code at index 2 all give false.
		if ((responseObject = sendCommand(commData)) != null &&
			ByteUtils.isValidChecksum(response = responseObject.getRawBytes()) && response[2] == 1) {
			return true;
		}
		return false;
	}


	/**
	 * Reads the ESN from the device and looks up its product information
	 *
	 * @return true if the device's product was found
	 */
	public final boolean loadDeviceInfo() {
        AppLog.log("SPOTDevice", "Get Device Esn", LOG);
		// Same command 1 frame as pingDevice; here the reply also carries the serial number.
		byte[] commData = new byte[5];
		commData[0] = (byte) 0xAA;
		commData[1] = 5;
		commData[2] = 1;

		ByteUtils.addChecksum(commData);
		byte[] response;
		DeviceState responseObject;
		if ((responseObject = sendCommand(commData)) != null &&
			ByteUtils.isValidChecksum(response = responseObject.getRawBytes()) && response[2] == 1) {

			// Bytes 3 to 6 form a big-endian unsigned value, each masked with 0xff so sign
			// extension cannot spill into higher bits. Example: 00 12 D6 87 gives 1234567.
			this.esn = ((response[3] & 0xff) << 24 | (response[4] & 0xff) << 16 | (response[5] & 0xff) << 8 | (response[6] & 0xff));

			AppLog.log("SPOTDevice", "Device ESN received ..............:" + esn, LOG);


            // Product data is fetched from the product-info web service by serial number; a null
            // response or any status other than 200 counts as no data.
            ProductInfoClient client = new ProductInfoClient();
            String url = client.baseUrl + "/productunit/basicinfo/esn/" + esn;
            JSONObject productInfo;
            HttpResponse httpResponse;
            if ((httpResponse = client.get(url, false)) != null && httpResponse.getStatusLine().getStatusCode() == 200) {
                productInfo = new JSONObject(ProductInfoClient.readBody(httpResponse));
            } else {
                productInfo = null;
            }
			// Offline fallback: product type 0 and the two SKUs read from the device itself. A SKU
			// read that fails returns null, and a JSONObject built from a map leaves null values
			// out, so the key check below then throws.
			if (productInfo == null) {
			    productInfo = new JSONObject(new HashMap<String, Object>() {{
			        put("productTypeId", 0L);
                    put("hardwareSkuId", readHardwareSkuId());
					put("productSkuid", readProductSkuId());
                }});
			}


			 // AppException is thrown here without a throws clause, so it is unchecked and passes
			 // out of waitForDevice, which only swallows IOException.
			 if (!productInfo.has("productTypeId") || !productInfo.has("hardwareSkuId") || !productInfo.has("productSkuid"))
			 {
			     throw new AppException("Could not proceed without having product info: has productType=" + productInfo.has("productTypeId") + "" + productInfo.has("hardwareSkuId") +
								", hasProductSku=" + productInfo.has("productSkuid"));
			 }

			// All three values must be numeric or getLong throws JSONException; only productSkuId
			// is used for the lookup below.
			long hardwareSkuId = productInfo.getLong("hardwareSkuId");
			long productTypeId = productInfo.getLong("productTypeId");
			long productSkuId = productInfo.getLong("productSkuid");
            authCode = productInfo.optInt("authCode", authCode);

			DeviceRegistry registry = DeviceRegistry.getInstance();
			// An empty registry is filled by syncing SKUs and running the firmware check before
			// the lookup, so the first device seen waits on both.
			if (registry.products.isEmpty()) {
				// No products loaded yet, fetch them
				SkuSyncer.syncSkus();
				FirmwareUtils.checkAndUpdate();
			}

            // A SKU the registry does not know leaves deviceInfo null and returns false, while esn
            // and authCode keep their new values.
            this.deviceInfo = registry.findByProductSkuId(productSkuId);
			if (this.deviceInfo == null) {
				Main.getLogger().warn("Device is not found! Device {} is Auth Code {}", esn, authCode);
				return false;
			}

			Main.getLogger().info("Device {} is Auth Code {}, product type {}, Hardware SKU {}, product sku {}", esn, authCode, deviceInfo.deviceType.family, deviceInfo.deviceType.loaderName, deviceInfo.deviceType.statusName);

			 return true;
		 }

		 // Reached when the command 1 reply is missing or invalid; no fields have been changed.
		 return false;
	 }

	/**
	 * Sends command -3 (0xFD as a byte) with subcode 30 in an 8-byte frame; the reply must echo
	 * both bytes. The SKU is bytes 4 and 5, big-endian: 01 2C gives 300. Returns null on any
	 * failure.
	 */
	private Long readHardwareSkuId() {
		byte[] commData = new byte[8];
		commData[0] = (byte) 0xAA;
		commData[1] = 8;
		commData[2] = -3;
		commData[3] = 30;

		ByteUtils.addChecksum(commData);
		byte[] response;
		DeviceState responseObject;
		if ((responseObject = sendCommand(commData)) != null &&
			ByteUtils.isValidChecksum(response = responseObject.getRawBytes()) && response[2] == commData[2] && response[3] == commData[3]) {
			long skuId = response[5] & 0xffL | (response[4] & 0xffL) << 8;
			AppLog.log("SPOTDevice", "Hardware Sku Id Received ________" + skuId, LOG);
			return skuId;
		}
		return null;
	}

	/**
	 * Same exchange as readHardwareSkuId with subcode 31.
	 */
	private Long readProductSkuId() {
		byte[] commData = new byte[8];
		commData[0] = (byte) 0xAA;
		commData[1] = 8;
		commData[2] = -3;
		commData[3] = 31;

		ByteUtils.addChecksum(commData);
		byte[] response;
		DeviceState responseObject;
		if ((responseObject = sendCommand(commData)) != null &&
			ByteUtils.isValidChecksum(response = responseObject.getRawBytes()) && response[2] == commData[2] && response[3] == commData[3]) {
			long skuId = response[5] & 0xffL | (response[4] & 0xffL) << 8;
			AppLog.log("SPOTDevice", "Product Sku Id Received ________" + skuId, LOG);
			return skuId;
		}
		return null;
	}

	/**
	 * True when the last version reply had no build byte or no version has been read yet.
	 */
	public final boolean isFirmwareUnknown() {
		return (firmwareBuild == 0);
	}

	/**
	 * Sends command and extracts the major and minor firmware version received from the device
	 *
	 * @return success/fail key for command execution
	 */
	public final boolean readFirmwareVersion() {
		AppLog.log("SPOTDevice", "Get Firmware Version", LOG);
		byte[] commData = new byte[5];
		commData[0] = (byte) 0xAA;
		commData[1] = 5;
		commData[2] = 5;

		ByteUtils.addChecksum(commData);
		byte[] response;
		DeviceState responseObject;

		if ((responseObject = sendCommand(commData)) != null &&
			ByteUtils.isValidChecksum(response = responseObject.getRawBytes()) && response[2] == 5) {
			// Major and minor are unsigned bytes at index 3 and 4.
			firmwareMajor = response[3] & 0xff;
			firmwareMinor = response[4] & 0xff;
			// Only an 8-byte reply carries a build byte at index 5; any other length sets the
			// build to 0.
			if (response.length == 8) {
				firmwareBuild = response[5] & 0xff;
				AppLog.log("SPOTDevice", "FIRMWARE VERSION: " + firmwareMajor + "." + firmwareMinor + "." + firmwareBuild, LOG);
			} else {
				firmwareBuild = 0;
				AppLog.log("SPOTDevice", "FIRMWARE VERSION: " + firmwareMajor + "." + firmwareMinor + "." + firmwareBuild, LOG);
			}
			return true;
		}

		return false;
	}


	// Device data queries
	public final float getTrackingIntervalSeconds() {
		// Codes 0 to 4 are known; anything else, including negative values from the signed byte,
		// gives -1.
		switch (trackingInterval) {
			case 0:
				return 10;
			case 1:
				return 5;
			case 2:
				return 30;
			case 3:
				return 60;
			case 4:
				return 2.5f;
			default:
				return -1;
		}
	}

	public final boolean readDeviceSettings() {
		AppLog.log("SPOTDevice", "Get the current device settings", LOG);
		byte[] response;
		DeviceState responseObject;
		byte commData[] = {(byte) 0xAA, 5, 19, 0, 0};
		ByteUtils.addChecksum(commData);

		// Allows up to 100 bytes 10 ms apart instead of the sendCommand default.
		if ((responseObject = sendCommandWithRetry(commData, 100, 10)) != null &&
			ByteUtils.isValidChecksum(response = responseObject.getRawBytes()) && response[2] == 19) {

			// Settings byte: bit 0 unlimited tracking, bit 1 new movement, bit 2 dock mode. Bits 1
			// and 2 count only with bit 0 set: 0x07 gives all three true, 0x06 gives all false.
			unlimitedTracking = (response[3] & 0x01) == 0x01;

			if (unlimitedTracking) {
				newMovement = ((response[3] & 0x02) == 0x02);
				dockMode = ((response[3] & 0x04) == 0x04);
			} else {
				newMovement = false;
				dockMode = false;
			}

			// Stored without masking, so codes of 0x80 and above become negative and map to -1
			// seconds.
			trackingInterval = response[4];
			newMovementInterval = (response[5] & 0xff);

			AppLog.log("SPOTDevice", "UnlimitedTrack " + unlimitedTracking, LOG);
			AppLog.log("SPOTDevice", "TrackingInterval " + trackingInterval, LOG);
			AppLog.log("SPOTDevice", "SuspendTrack " + unlimitedTracking, LOG);
			AppLog.log("SPOTDevice", "New Movement " + newMovement, LOG);
			AppLog.log("SPOTDevice", "New Movement Interval " + newMovementInterval, LOG);
			AppLog.log("SPOTDevice", "Dock Mode " + dockMode, LOG);

			AppLog.lineBreak();
			return true;
		}

		return false;
	}

	public final boolean readStatusMessageInterval() {
		AppLog.log("SPOTDevice", "Get the status message interval", LOG);
		byte[] response;
		DeviceState responseObject;
		byte commData[] = {(byte) 0xAA, 5, 21, 0, 0};
		ByteUtils.addChecksum(commData);

		if ((responseObject = sendCommandWithRetry(commData, 100, 10)) != null &&
			ByteUtils.isValidChecksum(response = responseObject.getRawBytes()) && response[2] == 21) {

			// Big-endian 16-bit value from bytes 3 and 4; on failure the 0xffff default or the
			// last value stays.
			statusMessageInterval = ((response[3] & 0xff) << 8) | (response[4] & 0xff);
			AppLog.log("PROTOCOL", "Status Message Interval " + statusMessageInterval, LOG);
			return true;
		}

		return false;
	}

	public final int getFirmwareGeneration() {
		// Major and minor are one byte each, so 1.10 is 0x10A and above 1.9 (0x109).
		int version = (firmwareMajor << 8) | firmwareMinor;
		// Example: 1.8 gives 0x108 and generation 1, 1.7 gives 0, and 2.0 gives 0x200 and 2.
		if (version >= 0x109)
			return 2;
		else if (version >= 0x108)
			return 1;
		else
			return 0;
	}

	/**
	 * Strictly greater than the fixed threshold, so a build equal to it is not supported.
	 */
	@SuppressWarnings("BooleanMethodIsAlwaysInverted")
	public static boolean isFirmwareBuildSupported(int build) {
		return build > 2529016;
	}

	public final boolean readSensitivity() {
		AppLog.log("SPOTDevice", "Get Sensitivity Settings", LOG);
		byte[] response;
		DeviceState responseObject;
		byte[] commData = new byte[5];
		commData[0] = (byte) 0xAA;
		commData[1] = 5;
		commData[2] = 27;

		ByteUtils.addChecksum(commData);
		if ((responseObject = sendCommand(commData)) != null &&
			ByteUtils.isValidChecksum(response = responseObject.getRawBytes()) && response[2] == 27) {

			// Combined as a big-endian unsigned 16-bit value; the raw bytes are also kept, signed,
			// for the log.
			sensitivity = ((response[3] & 0xff) << 8) + (response[4] & 0xff);
			sensitivityHigh = response[3];
			sensitivityLow = response[4];

			AppLog.log("SPOTDevice", "Sensitivity Setting Received|T" + sensitivityHigh + "" + sensitivityLow, LOG);
			return true;
		}

		return false;
	}

	/**
	 * Reads what the Trace views show and waitForDevice does not read: the sensitivity.
	 */
	public final void readExtendedInfo() throws IOException {
		// Failure becomes a checked IOException, unlike the boolean readers.
		if (!readSensitivity()) {
			throw new IOException("Could not read sensitivity");
		}
	}

	public final boolean restoreDefaultVoltage() throws IOException {
		AppLog.log("SPOTDevice", "Set Voltage Threshold to default", LOG);
		// The threshold reads before and after command 56 only refresh and log the cached values;
		// their boolean results do not affect the return value.
		readVoltageThresholds();
		byte[] response;
		DeviceState responseObject;
		byte[] commData = {(byte) 0xAA, 5, 56, 0, 0};
		ByteUtils.addChecksum(commData);
		AppLog.log("PROTOCOL", "COMMAND " + ByteUtils.toHexString(commData), LOG);
		// Up to 10 bytes 10 ms apart; success needs only a valid checksum and the echoed code 56.
		if ((responseObject = sendCommandWithRetry(commData, 10, 10)) != null &&
			ByteUtils.isValidChecksum(response = responseObject.getRawBytes()) && response[2] == 56) {
            readVoltageThresholds();
			return true;
		}

		return false;
	}

	private boolean readVoltageThresholds() {
		AppLog.log("SPOTDevice", "Get Voltage Thresholds", LOG);

		byte[] commData = new byte[5];
		commData[0] = (byte) 0xAA;
		commData[1] = 5;
		commData[2] = 57;

		ByteUtils.addChecksum(commData);
		byte[] response;
		DeviceState responseObject;
		if ((responseObject = sendCommand(commData)) != null &&
			ByteUtils.isValidChecksum(response = responseObject.getRawBytes()) && response[2] == 57) {
			// Two big-endian unsigned 16-bit values, high from bytes 3 and 4 and low from bytes 5
			// and 6; the fields update on any valid reply.
			voltageThresholdHigh = ((response[3] & 0xff) << 8) + (response[4] & 0xff);
			voltageThresholdLow = ((response[5] & 0xff) << 8) + (response[6] & 0xff);

			// The log maps each value linearly, so 0 shows as -15 and 0xffff as +15.
			AppLog.log("SPOTDevice", "VOLTAGE_THRESHOLDS: " + (30 * ((double) voltageThresholdHigh / (double) 0xffff - 0.5)) + " | " +
				(30 * ((double) voltageThresholdLow / (double) 0xffff - 0.5)), LOG);
			// True only when both values equal the fixed pair; other valid readings return false.
			return (voltageThresholdHigh == 42161) && (voltageThresholdLow == 45001);
		}

		return false;
	}

	public final boolean setDefaultSensitivity() throws IOException {

		AppLog.log("SPOTDevice", "Set Default Sensitivity", LOG);
		byte[] response;
		DeviceState responseObject;
		// Command 26 carries the fixed payload bytes 0x08 and 0x05; on success readSensitivity
		// refreshes the cache, and its result is not checked.
		byte[] commData = {(byte) 0xAA, 7, 26, 0x08, 0x05, 0, 0};
		ByteUtils.addChecksum(commData);

		if ((responseObject = sendCommandWithRetry(commData, 10, 10)) != null &&
			ByteUtils.isValidChecksum(response = responseObject.getRawBytes()) && response[2] == 26) {
            readSensitivity();
			return true;
		}

		return false;
	}

	public final boolean writeSettings(boolean unlimitedTracking, boolean dockMode, boolean newMovement, boolean suspendedTrack, int unlimitedTrackingInterval, int newMovementInterval) throws IOException {
		AppLog.lineBreak();
		AppLog.log("SPOTDevice", "Write Settings", LOG);
		AppLog.log("SPOTDevice", "unlimitedTracking " + unlimitedTracking, LOG);
		AppLog.log("SPOTDevice", "dockmode " + dockMode, LOG);
		AppLog.log("SPOTDevice", "newMovement " + newMovement, LOG);
		AppLog.log("SPOTDevice", "suspendedTrack " + suspendedTrack, LOG);
		AppLog.log("SPOTDevice", "unlimitedTrackingInterval " + unlimitedTrackingInterval, LOG);
		AppLog.log("SPOTDevice", "newMovementInterval " + newMovementInterval, LOG);
		AppLog.lineBreak();

		// Flags packed into one byte: bit 0 unlimited tracking, bit 1 new movement, bit 2 dock
		// mode, bit 3 suspended track. Example: unlimited tracking and dock mode only gives
		// 0b0101, which is 5.
		byte settingsByte = (byte) (unlimitedTracking ? 1 : 0);
		settingsByte |= (newMovement ? 1 : 0) << 1;
		settingsByte |= (dockMode ? 1 : 0) << 2;
		settingsByte |= (suspendedTrack ? 1 : 0) << 3;


		byte[] response;
		DeviceState responseObject;

		// The intervals are cast to byte, so only their low 8 bits are sent: 300 goes out as 44.
		byte commData[] = {
			(byte) 0xAA,
			8,
			18,
            settingsByte,
			(byte) unlimitedTrackingInterval,
			(byte) newMovementInterval, 0x00, 0x00
		};


        ByteUtils.addChecksum(commData);
		// Success needs the echoed code 18 and a zero status at index 3; only then are the cached
		// fields replaced, and suspendedTrack is not cached.
		if ((responseObject = sendCommand(commData)) != null &&
			ByteUtils.isValidChecksum(response = responseObject.getRawBytes()) && response[2] == 18 && response[3] == 0x00) {
            this.unlimitedTracking = unlimitedTracking;
            this.newMovement = newMovement;
            this.dockMode = dockMode;
            this.trackingInterval = unlimitedTrackingInterval;
            this.newMovementInterval = newMovementInterval;
			AppLog.log("SPOTDevice", "Settings successfully written", LOG);
			return true;
		}

		return false;
	}

	public final int readOnOffState() throws IOException {
		byte[] response;
		DeviceState responseObject;
		byte commData[] = new byte[5];
		commData[0] = (byte) 0xAA;
		commData[1] = 5;
		commData[2] = 28;

		ByteUtils.addChecksum(commData);
		// A 0xff status or a failed exchange leaves onOffState as it was, so the method returns
		// the last good value, or 0 before any.
		if ((responseObject = sendCommandWithRetry(commData, 50, 10)) != null &&
			ByteUtils.isValidChecksum(response = responseObject.getRawBytes()) && response[2] == 28 && response[3] != (byte) 0xff) {
            onOffState = response[3] & 0xff;
			AppLog.log("SPOTDevice", "On/Off: " + onOffState, LOG);
		}
		return onOffState;
	}

	public final boolean isAppMode() {
		return mode == 0;
	}

	public final boolean isAutoOnEnabled() throws IOException {
		byte[] response;
		DeviceState responseObject;
		byte commData[] = new byte[5];
		commData[0] = (byte) 0xAA;
		commData[1] = 5;
		commData[2] = 52;

		ByteUtils.addChecksum(commData);
		// Only a non-null reply is needed here; byte 3 is used without checking the checksum or
		// the command code.
		if ((responseObject = sendCommandWithRetry(commData, 50, 45)) != null) {
            response = responseObject.getRawBytes();
            AppLog.log("PROTOCOL", "auto on feature set: " + ByteUtils.toHexString(response) + "|" + response[3], LOG);

            // Positions refer to the string from ByteUtils.toBitString: the first five characters
            // are checked for stray ones, and character 7 holds the auto-on flag.
            String bits = ByteUtils.toBitString(response[3]);

            String upperFiveBits = bits.substring(0, 5);
            // With a one among the first five characters, a generation above 0 and a rev1 or rev2
            // device, all features are written off and the success of that write is returned
            // instead of the bit. That write calls this method again to re-read, so one nested
            // read follows. isRev1 needs deviceInfo to be loaded.
            if (upperFiveBits.contains("1") && getFirmwareGeneration() > 0 && (isRev1() || isRev2())) {
                AppLog.log("PROTOCOL", "invalid so disable it", LOG);
                return setPivotelFeatures(0, 0, 0);
            }

            boolean enabled = bits.charAt(7) == '1';
			AppLog.log("PROTOCOL", "|returning autoOn **" + bits + "|" + enabled + "||" + bits.charAt(7), LOG);
			return enabled;
		} else {
            AppLog.log("SPOTDevice", "1599|| "+false, LOG);
		}
		return false;
	}

	public final boolean isPowerButtonEnabled() throws IOException {
		byte[] response;
		DeviceState responseObject;
		byte commData[] = new byte[5];
		commData[0] = (byte) 0xAA;
		commData[1] = 5;
		commData[2] = 52;

		ByteUtils.addChecksum(commData);
		// Same command 52 read as isAutoOnEnabled, again without checks on the reply; character 6
		// of the bit string is the power-button flag.
		if ((responseObject = sendCommandWithRetry(commData, 50, 45)) != null) {
            response = responseObject.getRawBytes();
            AppLog.log("PROTOCOL", "pwrBtnFeature: " + ByteUtils.toHexString(response) + "|" + response[3], LOG);
			String bits = ByteUtils.toBitString(response[3]);
			boolean enabled = bits.charAt(6) == '1';
			AppLog.log("PROTOCOL", "|returning pwrBtnFeature " + bits + "|" + enabled, LOG);

			return enabled;
		} else {
            AppLog.log("SPOTDevice", "1639|| "+false, LOG);
		}
		return false;
	}

	public final boolean isLedSuppressed() throws IOException {
		byte[] response;
		DeviceState responseObject;
		byte commData[] = new byte[5];
		commData[0] = (byte) 0xAA;
		commData[1] = 5;
		commData[2] = 52;

		ByteUtils.addChecksum(commData);
		// Same command 52 read; character 5 of the bit string is the LED flag.
		if ((responseObject = sendCommandWithRetry(commData, 50, 45)) != null) {
            response = responseObject.getRawBytes();
            AppLog.log("PROTOCOL", "LED suppression: " + ByteUtils.toHexString(response) + "|" + response[3], LOG);
			String bits = ByteUtils.toBitString(response[3]);
			boolean enabled = bits.charAt(5) == '1';
			AppLog.log("PROTOCOL", "|returning LEDSuppression " + bits + "|" + enabled + "|" + bits.charAt(5), LOG);


			return enabled;
		} else {
            AppLog.log("SPOTDevice", "1679|| "+false, LOG);
		}
		return false;
	}

	public final boolean setPivotelFeatures(int autoOn, int suppressLED, int pwrBtnActive) throws IOException
	{
		AppLog.log("SPOTDevice", "setPivotelFeatures: " + autoOn + suppressLED + pwrBtnActive, LOG);
		DeviceState responseObject;

		boolean anyEnabled = false;
		byte result = 0;
		// Builds a four-character bit string: a leading 0, then power button, LED and auto-on.
		// Example: autoOn 1, suppressLED 0, pwrBtnActive 1 gives 0101. Arguments other than 0 or 1
		// make a longer string for parseBits, and with no 1 present the byte stays 0 without
		// parsing.
		String bits = "0" + pwrBtnActive + suppressLED + autoOn;
		if (bits.contains("1"))
		{
			result = ByteUtils.parseBits(bits);
			anyEnabled = true;
		}

		// Six-byte frame for command 51 with the feature byte at index 3.
		byte[] commData = new byte[6];
		commData[0] = (byte) 0xAA;
		commData[1] = 6;
		commData[2] = 51;
		commData[3] = result;

		if (anyEnabled)
			AppLog.log("PROTOCOL", "enable features " + result, LOG);

		ByteUtils.addChecksum(commData);
		AppLog.log("PROTOCOL", "" + ByteUtils.toHexString(commData), LOG);
		// Any non-null reply counts as success and its content is not checked; both paths re-read
		// the features through isAutoOnEnabled and ignore its result.
		if ((responseObject = sendCommandWithRetry(commData, 50, 45)) != null) 
		{
            isAutoOnEnabled();
            return true;
		}
		isAutoOnEnabled();
		return false;
	}

	public final boolean queryDeviceMode() {
		AppLog.log("SPOTDevice", "Query Device Mode", LOG);
		byte[] response;
		DeviceState responseObject;
		byte commData[] = new byte[5];
		commData[0] = (byte) 0xAA;
		commData[1] = 5;
		commData[2] = 99;

		ByteUtils.addChecksum(commData);
		// A 0xff at index 3 is rejected and mode keeps its old value; otherwise mode 0 means app
		// mode, which also switches sendCommandWithRetry to byte-by-byte reads.
		if ((responseObject = sendCommandWithRetry(commData, 50, 45)) != null &&
			ByteUtils.isValidChecksum(response = responseObject.getRawBytes()) && response[2] == 99 && response[3] != (byte) 0xff) {
            mode = response[3] & 0xff;

            AppLog.log("SPOTDevice", "Mode: " + (isAppMode() ? "App" : ""), LOG);
			return true;
		}

		return false;
	}

	public final synchronized boolean isConnected() {
		try {
			// A null transport counts as disconnected; a transport that reports itself as not
			// connected still counts as connected if a ping succeeds.
			if (transport == null) {
				return false;
			} else if (transport.isConnected()) {
				return true;
			} else if (pingDevice()) {
				return true;
			}
		} catch (Exception ex) {
			// sendCommandWithRetry may throw IOException without declaring it
			if (!(ex instanceof IOException)) {
				throw ex;
			}
			AppLog.log("SPOTDevice", "Device is not connected", LOG);
		}
		return false;
	}



	private boolean enterBootloader() {
		byte bootloaderCommand[] = {(byte) 0xAA, 6, 96, 0, 0, 0};
		int attemptCount = 0;
		ByteUtils.addChecksum(bootloaderCommand);

		// 10 attempts, 1 second wait time
		while (attemptCount < 10) {
			attemptCount++;
			DeviceState responseObject;
			try {
				// Any exception, including the IOException that sendCommandWithRetry can throw
				// undeclared, ends the method with false at once.
				responseObject = sendCommand(bootloaderCommand);
			} catch (Exception e) {
				AppLog.logError(e);
				return false;
			}

			// No reply: wait and send again.
			if (responseObject == null) {
				// No response
			} else {
				byte[] responseBytes = responseObject.getRawBytes();
				boolean isBootloaderMode = false;
				if (ByteUtils.isValidChecksum(responseBytes)) {
					int mode = responseBytes[3] & 0xff;
					// A valid reply with 1, 2, 3 or 0xf0 at index 3 means bootloader mode, and the
					// command code is not checked; mode 1 then makes sendCommandWithRetry read the
					// rest of each frame in one call.
					isBootloaderMode = (mode == 1 || mode == 2 || mode == 3 || mode == 0xf0);
				}

				if (isBootloaderMode) {
					this.mode = 1;
					return true;
				}

				// A reply identical to the command is taken as an echo and retried; any other
				// reply that does not show bootloader mode gives false at once.
				if (!Arrays.equals(responseBytes, bootloaderCommand)) 
				{
					return false;
				}
			}
			ByteUtils.sleep(1000);
		}

		return false;
	}

	private static int calcTimeoutMs(int byteCount) {
		// About 61 ms per thousand bytes, plus one extra second
		int s = (int) Math.round(byteCount * 0.000061) + 1;
		// Example: 20000 bytes give 1.22, rounded to 1, plus 1 makes 2 s, so 2000 ms; 100000 bytes
		// give 7000 ms, and zero bytes give 1000 ms.
		return 1000 * s;
	}

	public final UploadResult uploadFirmware(String hexText, ProgressListener listener) throws IOException {
		try {
			// Set before anything else so flushTransport keeps the link connected between replies;
			// the finally block clears it on every exit, exceptions included.
			firmwareUpdating = true;
			// A null result from readHexFile ends the upload with HEX_INVALID before the device is
			// touched.
			byte[][] content = ByteUtils.readHexFile(hexText);
			if (content != null) {
				int lineCount = content.length;
				AppLog.log("SPOTDevice", "Firmware is valid", LOG);
				// listener must be non-null, as onTotal, onStarted and onFinished are called on it
				// directly.
				listener.onTotal(lineCount);
				if (enterBootloader()) {
					AppLog.log("SPOTDevice", "Did enter bootloader", LOG);
					listener.onStarted();
					int index = 0;
					int totalBytesSent = 0;
					int lastLine = content.length - 1;
					lines:
					for (byte[] line : content) {
						// Counted once per line, before its retries; the total sizes both the wait
						// on the last line and the reboot wait.
						totalBytesSent += line.length;
						// Each line gets up to 5 sends 500 ms apart; after the fifth failure,
						// totalBytesSent is set to -1 as a failure marker and the labeled break
						// leaves both loops.
						for (int i = 0; i < 5; i++) {
							// Compared by reference with the last array of content.
							boolean isLastLine = (line == content[lastLine]);
							// Frame: header, length, command 97, a zero byte, the line from index
							// 4 and two more bytes, so the length is the line length plus 6. The
							// length goes out as one byte, so it fits only for lines of up to 249
							// bytes.
							int frameLength = line.length + 6;
							int payloadLength = line.length;
							byte[] lineWithHeader = new byte[frameLength];
							lineWithHeader[0] = (byte) 0xAA;
							lineWithHeader[1] = (byte) frameLength;
							lineWithHeader[2] = 97;
							lineWithHeader[3] = 0;
							System.arraycopy(line, 0, lineWithHeader, 4, payloadLength);
							ByteUtils.addChecksum(lineWithHeader);
							// Ordinary lines wait 100 ms, which is 5 reads 20 ms apart; the last
							// line waits calcTimeoutMs of all bytes sent, so 20000 bytes in total
							// give 2000 ms, or 100 reads.
							int estimatedCompletionMs = isLastLine ? calcTimeoutMs(totalBytesSent) : 100;
							if (isLastLine) {
								AppLog.log("PROTOCOL", "TOTAL CLOCK " + estimatedCompletionMs, LOG);

							}
							byte[] response;
							DeviceState responseObject;

							// A line is accepted with a valid checksum and 0 or 1 at index 3; the
							// command code is not checked.
							boolean txWasSuccessful = ((responseObject = sendCommandWithRetry(lineWithHeader, estimatedCompletionMs / 20, 20)) != null &&
								ByteUtils.isValidChecksum(response = responseObject.getRawBytes()) &&
								((response[3] & 0xff) == 0 ||
								(response[3] & 0xff) == 1));

							if (txWasSuccessful) {
								break;
							}
							else if (i == 4) {
								AppLog.log("SPOTDevice", "FIRMWARE UPLOAD FAILED SENDING LINE: " + index, LOG);
								totalBytesSent = -1;
								break lines;
							}

							AppLog.log("PROTOCOL", "RETRYING: " + ByteUtils.toHexString(line), LOG);
							ByteUtils.sleep(500);
						}
						if (listener != null) {
							listener.onProgress(index, lastLine);
						}
						ByteUtils.sleep(5);
						index++;
					}
					// A non-negative total means every line was accepted; the reboot command 98
					// then gets calcTimeoutMs of the total bytes.
					if (totalBytesSent >= 0) {
						AppLog.log("SPOTDevice", "Did complete firmware upload", LOG);

						int timeoutMs = calcTimeoutMs(totalBytesSent);
						byte commData[] = {(byte) 0xAA, 5, 98, 0, 0};
						ByteUtils.addChecksum(commData);
						boolean rebootCommandWasSuccessful = false;

						byte[] response;
						DeviceState responseObject;
						if ((responseObject = sendCommandWithRetry(commData, timeoutMs / 20, 20)) != null) {
                            response = responseObject.getRawBytes();

                            // The reboot counts as accepted only for a reply with the header, code
                            // 98 and status 0.
                            if (response[0] == (byte) 0xAA && response[2] == (byte) 98) {
                                AppLog.log("RESP ", (response[3] & 0xff) + "", LOG);
                                rebootCommandWasSuccessful = ((response[3] & 0xff) == 0);

                            } else {
                                AppLog.log("PROTOCOL", "HEYO WTF PACKET " + ByteUtils.byteToHex(response[0]) + " COMM " + ByteUtils.byteToHex(response[2]), LOG);
                            }
                        }

						boolean deviceWasReloaded = false;
						if (rebootCommandWasSuccessful) {
							// Polls every 333 ms for the same time budget, so 7000 ms give 21
							// tries, and the device must both pass waitForDevice and answer a
							// version read. firmwareUpdating is still set, so the link stays
							// connected during this wait.
							int maxTries = timeoutMs / 333;
							deviceWasReloaded = waitForDevice(maxTries, 333) && readFirmwareVersion();
						}

						if (deviceWasReloaded) {
							listener.onFinished();
							AppLog.log("SPOTDevice", "Device entered run mode", LOG);
							return UploadResult.UPLOAD_COMPLETED_SUCCESSFULLY;
						} else {
							AppLog.log("SPOTDevice", "COULD NOT ENTER RUN MODE", LOG);
							return UploadResult.COULD_NOT_ENTER_FIRMWARE_MODE;
						}
					} else {
						AppLog.log("SPOTDevice", "Firmwware Upload Failed", LOG);
						return UploadResult.UPLOAD_FAILED;
					}
				} else {
					AppLog.log("SPOTDevice", "Device would not enter bootloader", LOG);
					return UploadResult.COULD_NOT_ENTER_BOOTLOADER_MODE;
				}

			} else {
				AppLog.log("SPOTDevice", "FIRMWARE IS INVALID", LOG);
				return UploadResult.HEX_INVALID;
			}
		} finally {
			firmwareUpdating = false;
		}
	}

	public final synchronized boolean waitForDevice(int maxTries, int sleepDuration) {
		try {
			// A failed flush ends the wait at once.
			transport.flush();
		} catch (IOException ex) {
			AppLog.logError(ex);
			AppLog.log("SPOTDevice", "Could not initialize", LOG);
			return false;
		}

		AppLog.log("SPOTDevice", "Waiting for device to be ready", LOG);
		int tries = 0;
		while (tries < maxTries) {
			tries++;
			// Sleeps before each try, so the first query comes sleepDuration after the flush.
			ByteUtils.sleep(sleepDuration);
			try {
				// Mode and identity come first; any step that returns false retries the whole
				// chain on the next try.
				if (queryDeviceMode() && loadDeviceInfo()) 
				{

					// Outside app mode, as in the bootloader, mode and identity are enough.
					if (isAppMode()) 
					{
						// Get other data
						if (readFirmwareVersion() && readDeviceSettings()) 
						{

							// Rev1 and rev2 devices also need the status message interval.
							if (isRev1() || isRev2())
							{

								if (readStatusMessageInterval())
								{
									return true;
								}
							}
							else
							{
								return true;
							}					
						}
					} 
					else 
					{
						return true;
					}
				}
			} catch (Exception ex) {
				// sendCommandWithRetry may throw IOException without declaring it
				if (!(ex instanceof IOException)) {
					throw ex;
				}
				AppLog.logError(ex);
				// An IOException stops the wait at once instead of using the remaining tries.
				break;
			}
		}

		AppLog.log("SPOTDevice", "Device would not respond", LOG);
		return false;
	}

	public final void flushTransport() { // skipped while a firmware upload is running
		// Disconnecting here is how sendCommandWithRetry ends each successful exchange.
		if (!firmwareUpdating) {
			transport.disconnect();
		}
	}

	private void resetComms() { // also during a firmware upload, which stays marked as running
		// Called on a failed send, a missing length byte and exhausted reads, so each of these
		// failures drops the link.
		transport.disconnect();
	}

}
