/*
 * Sets the sudoEnableTestServer startup argument before building UpdaterWindow. It then checks
 * that the title names test mode and that, once the connected device's plan has loaded, the logged
 * device-plan request went to the test host.
 */
package com.dormelor.ui;

import static com.brisalor.updater.Await.onEventThread;
import static com.brisalor.updater.Await.until;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.app.util.system.SystemInfo;
import com.brisalor.updater.StandIn;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Started with sudoEnableTestServer the program uses the test host of the API.
 */
class TestServerTest
{
	@Test
	void theApiCallsGoToTheTestHostAndTheTitleSaysTestMode() throws Exception
	{
		new File(SystemInfo.userHome, "spot_device_updater").mkdirs();
		UpdaterWindow.setStartupArgs(new String[] {"sudoEnableTestServer"});
		try (StandIn web = StandIn.web(); StandIn tracker = StandIn.tracker("--esn", "40000001"))
		{
			UpdaterWindow window = onEventThread(UpdaterWindow::new);
			assertTrue(window.getTitle().contains(" - TEST MODE "), window.getTitle());

			until("the device's plan", 60, () -> window.features != null);
			List<String> hosts = StandIn.requests().stream().filter(request -> request.getString("path")
					.contains("/public/device/")).map(request -> request.getString("host")).toList();
			// Comparing with a one-element list also requires that exactly one plan request was
			// logged.
			assertEquals(List.of("apitest.service.example"), hosts);
		}
	}
}
