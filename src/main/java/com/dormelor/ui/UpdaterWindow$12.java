/*
 * Restyles the update controls of the captured window. The update button label takes the
 * update_device message, fitted with size 22, and the device label is emptied. The three progress
 * dots get bold 16-point Verdana and color code 1, and the customer care text gets area color code
 * 2.
 */
package com.dormelor.ui;

import java.awt.Font;

final class UpdaterWindow$12 implements Runnable {
	private UpdaterWindow frame;

	UpdaterWindow$12(UpdaterWindow frame) {
		this.frame = frame;
	}

	public final void run() {
		this.frame.updateDeviceLabel.setText(this.frame.messages.getString("update_device"));
		this.frame.deviceLabel.setText("");
		this.frame.fitLabelFont(this.frame.updateDeviceLabel, 22);
		// All three progress dots get the same bold 16-point Verdana.
		this.frame.progressDot1.setFont(new Font("Verdana", Font.BOLD, 16));
		this.frame.progressDot2.setFont(new Font("Verdana", Font.BOLD, 16));
		this.frame.progressDot3.setFont(new Font("Verdana", Font.BOLD, 16));
		this.frame.colorLabel(this.frame.progressDot1, 1);
		this.frame.colorLabel(this.frame.progressDot2, 1);
		this.frame.colorLabel(this.frame.progressDot3, 1);
		// The customer care text shows italic 13-point Verdana.
		this.frame.customerCareText.setFont(new Font("Verdana", Font.ITALIC, 13));
		this.frame.applyAreaColor(this.frame.customerCareText, 2);
	}
}
