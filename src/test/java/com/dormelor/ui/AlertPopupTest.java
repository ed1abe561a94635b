/*
 * Checks UpdaterWindow's alert popup from the test thread. The type argument of positionPopup
 * picks the icon colour and whether the FAQ button shows, a long message gets a vertical scroll
 * bar, and the FAQ button opens its page through a mocked Desktop. Each state change is awaited
 * through Await before the widgets are read on the event thread.
 */
package com.dormelor.ui;

import static com.brisalor.updater.Await.onEventThread;
import static com.brisalor.updater.Await.until;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;

import java.awt.Color;
import java.awt.Desktop;
import java.net.URI;

import javax.swing.JScrollPane;

import org.junit.jupiter.api.Test;
import org.mockito.MockedStatic;

/**
 * The alert popup and its FAQ button.
 */
class AlertPopupTest
{
	@Test
	void thePopupShowsMessageTitleAndTheIconStateAndFaqOfItsType() throws Exception
	{
		UpdaterWindow window = onEventThread(UpdaterWindow::new);

		// positionPopup is called off the event thread, so the popup's state is polled until the
		// title matches rather than read at once.
		window.positionPopup("Caution", "Something went wrong", 0);
		until("the popup", 10, () -> window.alertDialog.isVisible() && window.alertDialog.getTitle().equals("Caution"));
		assertEquals("Something went wrong", onEventThread(() -> window.alertMessageLabel.getText()));
		assertEquals(new Color(40, 138, 147), onEventThread(() -> window.cautionIcon.getForeground()));
		assertTrue(onEventThread(() -> window.faqButton.isVisible()));

		window.positionPopup("Done", "All up to date", 1);
		// Waiting on the new title tells the second popup apart from the first.
		until("the second popup", 10, () -> window.alertDialog.getTitle().equals("Done"));
		assertEquals("All up to date", onEventThread(() -> window.alertMessageLabel.getText()));
		assertEquals(new Color(224, 135, 5), onEventThread(() -> window.cautionIcon.getForeground()));
		assertFalse(onEventThread(() -> window.faqButton.isVisible()));

		// The text area sits in a viewport inside the scroll pane, hence the two getParent calls.
		JScrollPane alertScroll = (JScrollPane) window.alertTextArea.getParent().getParent();
		window.positionPopup("Details", "A line of the details\n".repeat(12), 0);
		until("the scroll bar of the long message", 10, () -> alertScroll.getVerticalScrollBar().isVisible());

		Desktop desktop = mock(Desktop.class);
		try (MockedStatic<Desktop> desktops = mockStatic(Desktop.class))
		{
			desktops.when(Desktop::getDesktop).thenReturn(desktop);
			// A Mockito static mock is active only on the thread that created it, so the click
			// runs here on the test thread rather than on the event thread.
			window.faqButton.doClick();
		}
		verify(desktop, atLeastOnce()).browse(new URI("http://faq.vendor.example"));
	}
}
