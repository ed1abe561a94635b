/*
 * Opens the advanced settings window for the device held by the main window. It creates a
 * FirmwareFrame and stores it in the main window's settingsFrame field, sets its visibility flags
 * and binds the device. It then shows or hides each control from those flags and places the logo,
 * content panel and icon again before showing the frame. Because forceEnabled is set true here,
 * the check in UpdaterWindow$22 blocks another window while this frame stays in the field with
 * that flag true.
 */
package com.dormelor.ui;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.WindowConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;

import com.alletec.SpotDevice;

final class UpdaterWindow$22$1 implements Runnable {
	private UpdaterWindow$22 action;

	UpdaterWindow$22$1(UpdaterWindow$22 action) {
		this.action = action;
	}

	public final void run() {
		this.action.frame.settingsFrame = new FirmwareFrame();
		FirmwareFrame settingsFrame = this.action.frame.settingsFrame;
		SpotDevice device = this.action.frame.device;
		settingsFrame.device = device;
		settingsFrame.forceEnabled = true;
		settingsFrame.settingsVisible = true;
		settingsFrame.autoPowerVisible = false;
		settingsFrame.detailsVisible = false;
		settingsFrame.extraFeaturesVisible = true;
		settingsFrame.setDevice(device);
		settingsFrame.checkDevice();
		settingsFrame.setSensitivityEnabled(true);
		settingsFrame.updateAutoPowerControls(false, 0);
		// Each control copies one flag, so the sensitivity radios and the update device button are
		// shown, while the auto-power controls and the update firmware button stay hidden.
		settingsFrame.defaultRadio.setVisible(settingsFrame.settingsVisible);
		settingsFrame.lessSensitiveRadio.setVisible(settingsFrame.settingsVisible);
		settingsFrame.moreSensitiveRadio.setVisible(settingsFrame.settingsVisible);
		settingsFrame.evenMoreSensitiveRadio.setVisible(settingsFrame.settingsVisible);
		settingsFrame.autoPowerLabel.setVisible(settingsFrame.autoPowerVisible);
		settingsFrame.autoPowerOffRadio.setVisible(settingsFrame.autoPowerVisible);
		settingsFrame.autoPowerOnRadio.setVisible(settingsFrame.autoPowerVisible);
		settingsFrame.updateFirmwareButton.setVisible(settingsFrame.detailsVisible);
		settingsFrame.updateDeviceButton.setVisible(settingsFrame.extraFeaturesVisible);
		// Logo and background are placed again at fixed positions.
		settingsFrame.getContentPane().remove(settingsFrame.spotLogo);
		settingsFrame.spotLogo.setBackground(new Color(255, 255, 255));
		settingsFrame.spotLogo.setIcon(new ImageIcon(settingsFrame.getClass()
				.getResource("/com/globalstar/SPOT3FirmwareTool/UI/assets/refresh2020/spotlogo.png")));
		// An AbsoluteConstraints width and height of -1 keeps the logo at its preferred size,
		// placed at x 390, y 8.
		settingsFrame.getContentPane().add(settingsFrame.spotLogo, new AbsoluteConstraints(390, 8, -1, -1));
		settingsFrame.getContentPane().remove(settingsFrame.contentPanel);
		settingsFrame.getContentPane().add(settingsFrame.contentPanel, new AbsoluteConstraints(0, 0, 580, 700));
		settingsFrame.setIconImage(new ImageIcon(settingsFrame.getClass()
				.getResource("/com/globalstar/SPOT3FirmwareTool/UI/assets/refresh2020/spot_icon.png")).getImage());
		settingsFrame.setTitle("Advanced Settings");
		// Disposes only this window, leaving the main updater open.
		settingsFrame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		settingsFrame.setVisible(true);
	}
}
