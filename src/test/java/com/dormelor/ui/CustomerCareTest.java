/*
 * Runs the main window in customer-care mode against the web and tracker processes started through
 * StandIn. Once the connected device's plan is loaded, an ESN typed into the auth code field and
 * submitted with Set ESN shows that ESN's plan from the database. An unknown ESN ends in the error
 * popup instead.
 */
package com.dormelor.ui;

import static com.brisalor.updater.Await.onEventThread;
import static com.brisalor.updater.Await.until;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.app.util.system.SystemInfo;
import com.brisalor.updater.StandIn;

import java.io.File;

import org.junit.jupiter.api.Test;

/**
 * Customer-care mode shows a connected device's plan from the database.
 */
class CustomerCareTest
{
	@Test
	void setEsnShowsThePlanOfTheEnteredEsnFromTheDatabaseOrItsRefusal() throws Exception
	{
		new File(SystemInfo.userHome, "spot_device_updater").mkdirs();
		// The startup arguments are set before the window is built, since the customer-care
		// controls are expected right after construction.
		UpdaterWindow.setStartupArgs(new String[] {"sudoEnableCustomerCare"});
		try (StandIn web = StandIn.web(); StandIn tracker = StandIn.tracker("--esn", "40000001"))
		{
			UpdaterWindow window = onEventThread(() -> {
				UpdaterWindow frame = new UpdaterWindow();
				frame.setVisible(true);
				return frame;
			});
			until("the customer-care controls", 10, () -> window.authCodeField.isVisible()
					&& window.customerCareButton.isVisible() && window.customerCareButton.getText().equals("Set ESN"));
			until("the device's plan", 60, () -> window.features != null);

			onEventThread(() -> {
				window.authCodeField.setText("40000001");
				window.customerCareButton.doClick();
				return null;
			});

			assertEquals("From the database:", onEventThread(() -> window.currentlyOnLabel.getText()));
			assertEquals("5  minutes  \n30  minutes  \ndisabled\nenabled\n1.9", onEventThread(() -> window.deviceInfoArea.getText()));
			// The count must be exactly two, so one fetch too many or too few fails the test. The
			// web process logs every request since it started, and the connected device has the
			// same ESN as the one entered, so both its fetch and the Set ESN fetch match this
			// filter.
			assertTrue(StandIn.requests().stream().filter(request -> request.getString("path")
					.contains("public/device/0-40000001?authCode=1111&")).count() == 2);

			onEventThread(() -> {
				window.authCodeField.setText("40000009");
				window.customerCareButton.doClick();
				return null;
			});
			// The popup for the refused ESN carries only the error code as its message.
			until("the refusal", 30, () -> window.alertDialog.isVisible() && window.alertMessageLabel.getText().equals("E-0340"));
		}
	}
}
