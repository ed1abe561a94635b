package com.dormelor.ui;

import java.awt.Font;

final class UpdaterWindow$12 implements Runnable {
	private UpdaterWindow frame;

	UpdaterWindow$12(UpdaterWindow frame2) {
		this.frame = frame2;
	}

	public final void run() {
		// Resets the update button text and clears the device label before the fonts are refitted.
		this.frame.updateDeviceLabel.setText(this.frame.messages.getString("update_device"));
		this.frame.deviceLabel.setText("");
		// Shrinks the label font to fit, starting from 22 points.
		this.frame.fitLabelFont(this.frame.updateDeviceLabel, 22);
		// Font style 1 is bold; all three progress dots get the same bold 16-point Verdana.
		this.frame.progressDot1.setFont(new Font("Verdana", 1, 16));
		this.frame.progressDot2.setFont(new Font("Verdana", 1, 16));
		this.frame.progressDot3.setFont(new Font("Verdana", 1, 16));
		this.frame.colorLabel(this.frame.progressDot1, 1);
		this.frame.colorLabel(this.frame.progressDot2, 1);
		this.frame.colorLabel(this.frame.progressDot3, 1);
		// Style 2 is italic, so the customer care text shows italic 13-point Verdana.
		this.frame.customerCareText.setFont(new Font("Verdana", 2, 13));
		this.frame.applyAreaColor(this.frame.customerCareText, 2);
	}
}
