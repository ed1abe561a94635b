/*
 * Builds and shows the alert dialog for one popup. The type chooses how the caution icon is marked
 * and whether the FAQ button shows. The FAQ button gets a fresh listener for the link chosen here,
 * and the alert text area is set up inside its scroll pane. The message's rendered width then
 * decides whether the message goes in the text area, with or without a top margin, or in the
 * single message label.
 */
package com.dormelor.ui;

import com.app.AppLog;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.Insets;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

final class UpdaterWindow$78 implements Runnable {
	private String message;
	private String title;
	private int type;
	private UpdaterWindow owner;

	UpdaterWindow$78(final UpdaterWindow owner, final int type, final String title, final String message) {
		this.owner = owner;
		this.type = type;
		this.title = title;
		this.message = message;
	}

	@Override
	public final void run() {
		this.owner.okButton.requestFocusInWindow();
		this.owner.repaint();
		// The popup type selects the icon and whether the FAQ link is shown
		if (this.type == 0) {
			this.owner.markLabelDone(this.owner.cautionIcon);
			this.owner.faqButton.setVisible(true);
		} else if (this.type == 1) {
			this.owner.markLabelPending(this.owner.cautionIcon);
			this.owner.faqButton.setVisible(false);
		} else if (this.type == 2) {
			this.owner.showLabel(this.owner.cautionIcon);
			this.owner.faqButton.setVisible(false);
		} else if (this.type == 3) {
			this.owner.markLabelPending(this.owner.cautionIcon);
			this.owner.faqButton.setVisible(true);
		}
		// Types other than 0 to 3 skip the block above, so the icon and FAQ button keep whatever
		// the previous popup set.
		this.owner.alertDialog.setLocationRelativeTo(null);
		this.owner.alertDialog.setVisible(true);
		this.owner.alertDialog.setTitle(this.title);
		// The default locale's language picks the FAQ link and button text. In debug mode the link
		// is null, so a click does nothing.
		final Locale locale = Locale.getDefault();
		final String language = locale.getLanguage();
		final String faqLink;
		if (UpdaterWindow.debugMode) {
			faqLink = null;
			this.owner.faqButton.setText("grab it");
		} else if (language.equals("en")) {
			faqLink = "http://faq.vendor.example";
			this.owner.faqButton.setText("faq.vendor.example");
		} else if (!language.equals("de") && !language.equals("es") && !language.equals("fr")) {
			faqLink = "http://faq.vendor.example";
			this.owner.faqButton.setText("faq.vendor.example");
		} else {
			faqLink = "http://faq.vendor.example";
			this.owner.faqButton.setText("faq.vendor.example");
		}
		// Each popup's listener replaces the one of the popup before.
		this.owner.faqButton.removeActionListener(this.owner.faqLinkListener);
		// The lambda captures faqLink, which is why it is a final local. A browse or URI failure
		// is rethrown unchecked from the click handler.
		this.owner.faqLinkListener = e -> {
			try {
				if (faqLink != null) {
					Desktop.getDesktop().browse(new URI(faqLink));
				}
			} catch (java.io.IOException | URISyntaxException ex) {
				throw new RuntimeException(ex);
			}
		};
		this.owner.faqButton.addActionListener(this.owner.faqLinkListener);
		this.owner.alertTextArea.setLineWrap(true);
		this.owner.alertTextArea.setEditable(false);
		this.owner.alertTextArea.setCursor(null);
		this.owner.alertTextArea.setOpaque(true);
		this.owner.alertTextArea.setEnabled(true);
		// All four components are zero, so this is a fully transparent colour for the viewport
		// background.
		final Color color = new Color(0, 0, 0, 0);
		this.owner.alertTextArea.getParent().setBackground(color);
		// The cast assumes the text area sits in a viewport inside a JScrollPane; otherwise it
		// throws ClassCastException.
		final JScrollPane jsp = (JScrollPane) this.owner.alertTextArea.getParent().getParent();
		jsp.setBorder(null);
		// The text area takes the height of its text, so the bar shows only for a message taller
		// than the pane.
		jsp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		jsp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		// Drops any fixed preferred size from an earlier popup so the area sizes itself from its
		// text again.
		this.owner.alertTextArea.setPreferredSize(null);
		AppLog.log("POPUP", "msg: " + this.message, UpdaterWindow.log);
		final Font font = this.owner.alertTextArea.getFont();
		// labelWidths is how many label widths the message fills. areaLines is how many text area
		// lines it fills, using the area's width minus its insets. For example, a 600-pixel
		// message gives 2.0 in a 300-pixel label, and also 2.0 lines in a 320-pixel area with
		// 10-pixel insets on each side.
		final int stringWidth = this.owner.getFontMetrics(font).stringWidth(this.message);
		final double labelWidths = stringWidth / (double) this.owner.alertMessageLabel.getWidth();
		final int width = this.owner.alertTextArea.getWidth();
		final Insets margin = this.owner.alertTextArea.getInsets();
		final double areaLines = stringWidth / (double) (width - margin.left - margin.right);
		// More than two lines, or any newline, uses the text area alone with no margin, and both
		// labels are cleared.
		if (areaLines > 2.0 || this.message.contains("\n")) {
			this.owner.alertTextArea.setVisible(true);
			this.owner.alertTextArea.setText(this.message);
			this.owner.alertMessageLabel.setText("");
			this.owner.alertDetailLabel.setText("");
			this.owner.repaint();
			this.owner.alertTextArea.setMargin(new Insets(0, 0, 0, 0));
			this.owner.alertTextArea.setFont(new Font("Arial", Font.BOLD, 16));
		}
		else if (labelWidths > 1.0 || areaLines > 1.0) {
			this.owner.alertTextArea.setVisible(true);
			this.owner.alertTextArea.setText(this.message);
			this.owner.fitLabelFont(this.owner.alertMessageLabel, 16);
			this.owner.alertMessageLabel.setText("");
			this.owner.fitLabelFont(this.owner.alertDetailLabel, 16);
			this.owner.alertDetailLabel.setText("");
			this.owner.alertTextArea.setMargin(new Insets(22, 0, 0, 0));
			this.owner.alertTextArea.setFont(new Font("Arial", Font.BOLD, 16));
			this.owner.repaint();
		}
		else {
			this.owner.repaint();
			this.owner.fitLabelFont(this.owner.alertMessageLabel, 16);
			this.owner.alertMessageLabel.setText(this.message);
			this.owner.alertTextArea.setVisible(false);
			this.owner.alertTextArea.setText("");
			this.owner.alertDetailLabel.setText("");
			this.owner.repaint();
		}
		this.owner.repaint();
	}
}
