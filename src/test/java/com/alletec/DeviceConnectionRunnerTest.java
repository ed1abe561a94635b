/*
 * Runs DeviceConnectionRunner on its own thread against StandIn.tracker with ESN 40000001 and
 * checks the listener sequence: first a connection carrying the tracker's data, then a
 * disconnection once the tracker is closed. RecordingListener passes the connected SpotDevice and
 * two latches from the runner thread to the test thread.
 */
package com.alletec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.api.DeviceProduct;
import com.api.DeviceRegistry;
import com.api.DeviceType;
import com.brisalor.updater.StandIn;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class DeviceConnectionRunnerTest
{
	/** Listener calls in order, and latches for the connection and the disconnection after it. */
	static final class RecordingListener implements DeviceConnectionListener
	{
		/**
		 * This is a CopyOnWriteArrayList because the runner thread appends while the test thread
		 * reads it for failure messages.
		 */
		final List<String> calls = new CopyOnWriteArrayList<>();
		final CountDownLatch connected = new CountDownLatch(1);
		final CountDownLatch disconnectedAfterConnect = new CountDownLatch(1);
		/**
		 * The field is volatile because it is written on the runner thread and read by
		 * onDisconnected and the test.
		 */
		volatile SpotDevice device;

		@Override
		public void onDeviceFound()
		{
			calls.add("found");
		}

		@Override
		public void onConnectFailed()
		{
			calls.add("connect failed");
		}

		@Override
		public void onConnected(SpotDevice device)
		{
			calls.add("connected");
			this.device = device;
			connected.countDown();
		}

		@Override
		public void onDisconnected()
		{
			calls.add("disconnected");
			// Only a disconnection after onConnected releases this latch, so a disconnect reported
			// before any connection leaves it waiting.
			if (device != null)
			{
				disconnectedAfterConnect.countDown();
			}
		}

		@Override
		public void onError(SpotDevice device)
		{
			calls.add("error");
		}
	}

	@Test
	void aTrackerOnTheSerialPortIsReportedConnectedWithItsDataThenDisconnected() throws Exception
	{
		// The product is registered before the runner starts.
		DeviceRegistry.getInstance().register(new DeviceProduct(DeviceType.SPOTTRACE_REV1, 3L, 301L, 3001L, "1.9.4"));
		RecordingListener listener = new RecordingListener();

		// Closing the tracker at the end of this block is what the final disconnection assertion
		// waits for.
		try (StandIn tracker = StandIn.tracker("--esn", "40000001"))
		{
			Thread runner = new Thread(new DeviceConnectionRunner(listener), "device-connection-runner");
			// The thread is a daemon, so a runner still looping after the test cannot keep the JVM
			// alive.
			runner.setDaemon(true);
			runner.start();

			// await returns false after 60 seconds without a connection, and the message lists the
			// calls seen so far.
			assertTrue(listener.connected.await(60, TimeUnit.SECONDS), "not connected; calls: " + listener.calls);
		}
		// These checks run after the tracker closed, on the SpotDevice captured in onConnected.
		SpotDevice device = listener.device;
		assertEquals(40000001, device.esn);
		assertEquals(DeviceType.SPOTTRACE_REV1, device.deviceInfo.deviceType);
		// The three firmware fields are joined as major.minor.build to match the "1.9.4"
		// registered above.
		assertEquals("1.9.4", device.firmwareMajor + "." + device.firmwareMinor + "." + device.firmwareBuild);
		assertTrue(device.unlimitedTracking);
		assertTrue(device.newMovement);
		assertEquals(5f, device.getTrackingIntervalSeconds());
		assertEquals(3, device.newMovementInterval);
		assertEquals(24, device.statusMessageInterval);

		assertTrue(listener.disconnectedAfterConnect.await(60, TimeUnit.SECONDS),
				"no disconnection after the tracker went away; calls: " + listener.calls);
	}
}
