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

/**
 * Shows the alert dialog. The popup type picks the icon and whether the FAQ link shows, and the
 * message length picks the label or the wrapping text area.
 */
final class UpdaterWindow$78 implements Runnable {
	private String message;
	private String title;
	private int row;
	private UpdaterWindow owner;

	UpdaterWindow$78(final UpdaterWindow owner, final int row, final String title, final String message) {
		this.owner = owner;
		this.row = row;
		this.title = title;
		this.message = message;
	}

	@Override
	public final void run() {
		this.owner.okButton.requestFocusInWindow();
		this.owner.repaint();
		// The popup type selects the icon and whether the FAQ link is shown
		if (this.row == 0 || this.row == 0) {
			this.owner.markLabelDone(this.owner.cautionIcon);
			this.owner.faqButton.setVisible(true);
		} else if (this.row == 1 || this.row == 1) {
			this.owner.markLabelPending(this.owner.cautionIcon);
			this.owner.faqButton.setVisible(false);
		} else if (this.row == 2) {
			this.owner.showLabel(this.owner.cautionIcon);
			this.owner.faqButton.setVisible(false);
		} else if (this.row == 3) {
			this.owner.markLabelPending(this.owner.cautionIcon);
			this.owner.faqButton.setVisible(true);
		}
		this.owner.alertDialog.setLocationRelativeTo(null);
		this.owner.alertDialog.setVisible(true);
		this.owner.alertDialog.setTitle(this.title);
		final Locale locale = Locale.getDefault();
		final String language = locale.getLanguage();
		// These two locals are never read.
		final boolean supressAlerts = UpdaterWindow.verbose;
		final boolean alterPosition = UpdaterWindow.logEnabled;
		final String hardwareLink;
		// In debug mode there is no link, so the button does nothing when clicked.
		if (UpdaterWindow.debugMode) {
			hardwareLink = null;
			this.owner.faqButton.setText("grab it");
		} else if (language.equals("en")) {
			hardwareLink = "http://faq.vendor.example";
			this.owner.faqButton.setText("faq.vendor.example");
		} else if (!language.equals("de") && !language.equals("es") && !language.equals("fr")) {
			final boolean isItalian = language.equals("it");
			final boolean isPortuguese = language.equals("pt");
			hardwareLink = "http://faq.vendor.example";
			this.owner.faqButton.setText("faq.vendor.example");
		} else {
			hardwareLink = "http://faq.vendor.example";
			this.owner.faqButton.setText("faq.vendor.example");
		}
		// Each popup's listener replaces the one of the popup before.
		this.owner.faqButton.removeActionListener(this.owner.faqLinkListener);
		this.owner.faqLinkListener = e -> {
			try {
				if (hardwareLink != null) {
					Desktop.getDesktop().browse(new URI(hardwareLink));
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
		// Alpha 0 makes the viewport background fully transparent.
		final Color color = new Color(0, 0, 0, 0);
		this.owner.alertTextArea.getParent().setBackground(color);
		final JScrollPane jsp = (JScrollPane) this.owner.alertTextArea.getParent().getParent();
		jsp.setBorder(null);
		// 31 is HORIZONTAL_SCROLLBAR_NEVER and 20 is VERTICAL_SCROLLBAR_AS_NEEDED; the text area
		// takes the height of its text, so the bar shows only for a message taller than the pane.
		jsp.setHorizontalScrollBarPolicy(31);
		jsp.setVerticalScrollBarPolicy(20);
		this.owner.alertTextArea.setPreferredSize(null);
		AppLog.log("POPUP", new StringBuilder("msg: ").append(this.message).toString(), UpdaterWindow.log);
		final Font font = this.owner.alertTextArea.getFont();
		final int stringWidth = this.owner.getFontMetrics(font).stringWidth(this.message);
		// Ratio of the text width to the label width; above 1.0 the text won't fit on one label
		// line.
		final double n = stringWidth / (double) this.owner.alertMessageLabel.getWidth();
		final int width = this.owner.alertTextArea.getWidth();
		final Insets margin = this.owner.alertTextArea.getInsets();
		// Width counted in text area lines without insets: 900 px of text in a 400 px area gives
		// 2.25 lines.
		final double n2 = stringWidth / (double) (width - margin.left - margin.right);
		// More than two lines, or a hard line break, uses the text area only with no top margin.
		if (n2 > 2.0 || this.message.contains("\n")) {
			this.owner.alertTextArea.setVisible(true);
			this.owner.alertTextArea.setText(this.message);
			this.owner.alertMessageLabel.setText("");
			this.owner.alertDetailLabel.setText("");
			this.owner.repaint();
			this.owner.alertTextArea.setMargin(new Insets(0, 0, 0, 0));
			this.owner.alertTextArea.setFont(new Font("Arial", 1, 16));
		}
		else if (n > 1.0 || n2 > 1.0) {
			this.owner.alertTextArea.setVisible(true);
			this.owner.alertTextArea.setText(this.message);
			this.owner.fitLabelFont(this.owner.alertMessageLabel, 16);
			this.owner.alertMessageLabel.setText("");
			this.owner.fitLabelFont(this.owner.alertDetailLabel, 16);
			this.owner.alertDetailLabel.setText("");
			this.owner.alertTextArea.setMargin(new Insets(22, 0, 0, 0));
			this.owner.alertTextArea.setFont(new Font("Arial", 1, 16));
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
