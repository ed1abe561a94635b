/*
 * Opens SplashFrame while the web services fail. It expects a toast window whose text ends with
 * the host of the endpoint that failed, and then the splash closing without a main window. The
 * first case runs with no web process at all; the second serves a copy of stubs/data.json without
 * one hardware SKU entry.
 */
package com.dormelor.ui;

import static com.dormelor.ui.StartTest.showing;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brisalor.updater.Await;
import com.brisalor.updater.StandIn;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JWindow;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * The splash with app-support not answering, or with the catalog failing.
 */
class SplashFailureTest
{
	@Test
	void withoutAppSupportTheSplashNamesTheEndpointAndClosesWithoutMainWindow() throws Exception
	{
		assertTheSplashNamesTheEndpointAndClosesWithoutMainWindow();
	}

	@Test
	void aHardwareSkuLoadFailingAfterTheProductTypesFailsTheStartToo() throws Exception
	{
		JSONObject data = new JSONObject(Files.readString(Path.of("stubs", "data.json")));
		// Removing key "2" from hardwareSkus leaves the product types loadable while the hardware
		// SKU load after them fails.
		data.getJSONObject("hardwareSkus").remove("2");
		// The copy is written under target and handed to the web process through --data.
		Path file = Files.writeString(Path.of("target", "catalog-without-gen4-skus.json"), data.toString());

		try (StandIn web = StandIn.web("--data", file.toString()))
		{
			assertTheSplashNamesTheEndpointAndClosesWithoutMainWindow();
		}
	}

	static void assertTheSplashNamesTheEndpointAndClosesWithoutMainWindow() throws Exception
	{
		SplashFrame splash = Await.onEventThread(() -> {
			SplashFrame frame = new SplashFrame();
			frame.setVisible(true);
			return frame;
		});
		Await.until("the toast", 30, () -> showing(JWindow.class));
		// The toast is the first showing JWindow, and the first child of its content pane must be
		// a JLabel holding the text.
		String toast = Await.onEventThread(() -> Arrays.stream(Window.getWindows())
				.filter(window -> window instanceof JWindow && window.isShowing())
				.map(window -> ((JLabel) ((JWindow) window).getContentPane().getComponent(0)).getText())
				.findFirst().get());
		assertTrue(toast.endsWith(": appsupport.example"), toast);

		// isDisplayable turns false only once the splash is disposed; merely hiding it would leave
		// it displayable.
		Await.until("the splash to close", 30, () -> !splash.isDisplayable());
		assertFalse(showing(UpdaterWindow.class));
	}
}
