/*
 * Starts the whole program through Main.main against the web process and waits for the main
 * window. It then checks that the splash is gone, the title ends with the version, and the
 * registry holds seven products, each with its firmware file on disk. The showing helper is also
 * used by SplashFailureTest.
 */
package com.dormelor.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.api.DeviceProduct;
import com.api.DeviceRegistry;
import com.app.core.FirmwareUtils;
import com.app.util.system.AppVersion;
import com.brisalor.updater.Await;
import com.brisalor.updater.Main;
import com.brisalor.updater.StandIn;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * The start through the splash against the web services.
 */
class StartTest
{
	static boolean showing(Class<? extends Window> type)
	{
		// Window.getWindows can list windows that are hidden or disposed, so isShowing narrows the
		// check to windows on screen.
		return Arrays.stream(Window.getWindows()).anyMatch(window -> type.isInstance(window) && window.isShowing());
	}

	@Test
	void theSplashLoadsCatalogAndFirmwareThenOpensTheMainWindow() throws Exception
	{
		try (StandIn web = StandIn.web())
		{
			Main.main(new String[0]);
			Await.until("the main window", 60, () -> showing(UpdaterWindow.class));

			assertFalse(showing(SplashFrame.class));
			String title = Await.onEventThread(() -> Arrays.stream(Frame.getFrames())
					.filter(UpdaterWindow.class::isInstance).findFirst().get().getTitle());
			assertTrue(title.endsWith(" " + AppVersion.version), title);
			// The exact count ties this test to the served catalog. The loop then requires a
			// firmware file for each product's revision and version.
			assertEquals(7, DeviceRegistry.getInstance().products.size());
			for (DeviceProduct product : DeviceRegistry.getInstance().products)
			{
				File firmware = new File(FirmwareUtils.getFirmwarePath(product.deviceType.firmwareRevision, product.version));
				assertTrue(firmware.isFile(), firmware.getPath());
			}
		}
	}
}
