/*
 * Places a status text by progress value.
 */
package com.dormelor.ui;

final class UpdaterWindow$24 implements Runnable {
	private int progress;
	private String text;
	private UpdaterWindow frame;

	UpdaterWindow$24(UpdaterWindow frame, int progress, String text) {
		this.frame = frame;
		this.progress = progress;
		this.text = text;
	}

	public final void run() {
		// Below 46, the text goes into the message label, fitted with 18, and the status area is
		// hidden. From 46 on, it fills the visible status area and the label is emptied; for
		// example, 45 uses the label and 46 the area.
		if (this.progress < 46) {
			this.frame.messageLabel.setText(this.text);
			this.frame.statusTextArea.setVisible(false);
			this.frame.fitLabelFont(this.frame.messageLabel, 18);
			this.frame.repaint();
		} else {
			this.frame.statusTextArea.setVisible(true);
			this.frame.statusTextArea.setText(this.text);
			this.frame.messageLabel.setText("");
			this.frame.repaint();
		}
		this.frame.repaint();
	}
}
