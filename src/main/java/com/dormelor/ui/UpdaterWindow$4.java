/*
 * Runnable that refreshes the updater window after a device check, reading and writing the
 * window's fields directly. In customer-care mode it fetches the plan for the entered code and
 * builds two matching columns of labels and values. It then drops the fetched features. Otherwise
 * it goes to the bootloader update, or starts the firmware update when nothing is needed. In the
 * remaining case it sets the status messages and the update button's enabled state.
 */
package com.dormelor.ui;

import com.app.AppLog;
import com.api.DeviceType;

final class UpdaterWindow$4
  implements Runnable
{
  private UpdaterWindow panel;
  
  UpdaterWindow$4(UpdaterWindow panel)
  {
    this.panel = panel;
  }
  
  public final void run()
  {
    // The progress dots are blanked on every path, before the mode is checked.
    this.panel.progressDot1.setText("");
    this.panel.progressDot2.setText("");
    this.panel.progressDot3.setText("");
    
    if (this.panel.isCustomerCareMode())
    {
      UpdaterWindow.debugMode = true;
      
      // Text that is not a decimal int makes parseInt throw NumberFormatException before any fetch
      // happens.
      int authCode = Integer.parseInt(this.panel.authCodeField.getText());
      // Cleared first, so that only the entered ESN's plan is shown; a refused or failed fetch
      // has shown its error and leaves nothing to show.
      this.panel.features = null;
      this.panel.fetchDeviceFeaturesNow(authCode);
      if (this.panel.features == null)
      {
        this.panel.featuresFetched = false;
        return;
      }
      String title = "CustomerCareMode";
      String message = "Settings were loaded successfully so feature config table exists; if cx is still seeing issue with settings loading, it could be a firewall issue.";
      AppLog.log(title, message, UpdaterWindow.log);
      this.panel.positionPopup(title, message, 3);
      
      this.panel.statusHeadingArea.setText("settings were loaded successfully");
      this.panel.showArea(this.panel.statusHeadingArea);
      this.panel.currentlyOnLabel.setText("From the database:");
      this.panel.messageLabel.setText("");
      
      // The unlimited flag gates the new-movement and dock rows. When it is false, the plan text
      // is forced to Basic.
      String unlimitedKey = "ALARMUNLIMITEDTRACK";
      String tag = "caremode";
      AppLog.log(tag, "key " + unlimitedKey, UpdaterWindow.log);
      boolean unlimited = this.panel.features.hasFeature(unlimitedKey);
      AppLog.log(tag, "unlimitedTrack " + unlimited, UpdaterWindow.log);
      
      float freq = this.panel.features.frequency;
      String version = this.panel.features.firmwareVersion;
      String minutes = " minutes";
      String colon = ":\n";
      // Five labels, one per line. The values string built at the end must keep the same row
      // order: interval, movement, dock, traceText, spot3Text.
      String devInfo = "Tracking Interval" + colon + "New Movement" + colon + "Dock Mode" + colon + "TRACE Status" + colon + "SPOT3 Legacy:";
      String interval = " ";
      // Only exact float matches are mapped. For example, 10.0 gives "10  minutes" with two
      // spaces, because minutes already starts with one. Any other frequency leaves a single
      // space.
      if (freq == 2.5F) {
    	  interval = "2.5 " + minutes;
      } else if (freq == 5.0F) {
    	  interval = "5 " + minutes;
      } else if (freq == 10.0F) {
    	  interval = "10 " + minutes;
      } else if (freq == 30.0F) {
    	  interval = "30 " + minutes;
      } else if (freq == 60.0F) {
    	  interval = "60 " + minutes;
      }
      // This uses the non-short-circuit &, so hasFeature is called even when unlimited is false.
      // Both must hold for a duration to be shown.
      boolean nmaBool = this.panel.features.hasFeature("newMovementMessage") & unlimited;
      int moveMsgRaw = this.panel.features.movementMessageDuration;
      String moveMsgDuration = moveMsgRaw + " " + minutes;
      if (nmaBool){
    	  // The listed cases turn minutes into hours: 60 gives "1 hour", 240 gives "4 hours", and
    	  // 720 gives "12 hours". 30 and unlisted values keep the minutes text, e.g. 45 gives "45
    	  // minutes".
    	  switch (moveMsgRaw)
          {
            case 30: 
              moveMsgDuration = moveMsgRaw + " " + minutes;
              break;
            case 60: 
                moveMsgDuration = moveMsgRaw / 60 + " hour";
                break;
            case 240: 
            case 720: 
              moveMsgDuration = moveMsgRaw / 60  + " hours";
              break;
          } 	  
      }else
    	  moveMsgDuration = "disabled";
      
      boolean dock = this.panel.features.hasFeature("dockMode") & unlimited;
      String dockText;
      if (dock) 
    	  dockText = "enabled";
      else
    	  dockText = "disabled";
      
      int statusMessageDuration = this.panel.features.statusMessageDuration;
      String traceText = version;
      // For rev1 and rev2 devices the fourth value becomes a TRACE flag, disabled when
      // statusMessageDuration is 0, and the fifth label becomes the firmware row. Otherwise the
      // fourth value stays the firmware version.
      if (this.panel.device.isRev1() || this.panel.device.isRev2())
      {
    	  if (statusMessageDuration == 0)
    		  traceText = "disabled";
    	  else
    	        traceText = "enabled";
    	  devInfo = "Tracking Interval" + colon + "New Movement" + colon + "Dock Mode" + colon + "TRACE Status" + colon + "Firmware in database:";
      }
      // Basic is chosen when the legacy feature is present or the plan is not unlimited.
      boolean legacy = (this.panel.features.hasFeature("LEGACYTRACK") | !unlimited);

      String spot3Text = version;
      // For these five device types the fifth value becomes the plan text. If the device also
      // passed the rev check, this label list replaces the earlier one.
      if (DeviceType.SPOTGEN3.equals(this.panel.device.deviceInfo.deviceType)
          || DeviceType.SPOTGEN4_REV1.equals(this.panel.device.deviceInfo.deviceType)
          || DeviceType.SPOTGEN4JEEP_REV1.equals(this.panel.device.deviceInfo.deviceType)
          || DeviceType.SPOTGEN4_REV2.equals(this.panel.device.deviceInfo.deviceType)
          || DeviceType.SPOTGEN4JEEP_REV2.equals(this.panel.device.deviceInfo.deviceType))
      {
		if (legacy) 
			  spot3Text = "Basic";
		else
			  spot3Text = "Unlimited/Extreme";
		
		devInfo = "Tracking Interval" + colon + "New Movement" + colon + "Dock Mode" + colon + "Firmware in database" + colon + "SPOT3:";
      }
      
      this.panel.statusTextArea.setText(devInfo);
      this.panel.progressDot1.setText("");
      this.panel.progressDot2.setText("");
      this.panel.progressDot3.setText("");
      this.panel.showArea(this.panel.statusTextArea);
      
      String values = interval + "  \n" + moveMsgDuration + "  \n" + dockText + "\n" + traceText + "\n" + spot3Text;
      this.panel.deviceInfoArea.setText(values);
      
      this.panel.showArea(this.panel.deviceInfoArea);
      AppLog.log("features", "unl: " + unlimited + "// dock: " + dock + "// nma: " + nmaBool + "// int: " + interval, UpdaterWindow.log);
      // Cleared so that the plan shown here is not left on the window for later runs.
      this.panel.featuresFetched = false;
      this.panel.features = null;
      
      return;
    }
    
    // Bootloader devices go straight to the bootloader update and skip every check below.
    if (this.panel.inBootloader)
    {
      AppLog.log("***", "bsl mode", UpdaterWindow.log);
      this.panel.startBootloaderUpdate();
      return;
    }
    
    // Rev1 and rev2 devices read their on/off state and trace settings before the two update
    // checks are taken.
    if ((this.panel.device != null) && ((this.panel.device.isRev1()) || (this.panel.device.isRev2())))
    {
      this.panel.readOnOffState();
      
      this.panel.initTraceSettings();
    }
    
    boolean updateSettings = this.panel.needsSettingsUpdate();
    boolean updateFirmware = this.panel.needsFirmwareUpdate();
    // With nothing to update, settings loading is shown and the device is marked ready only when a
    // feature set is found. The firmware update starts either way. A missing device or missing
    // features only logs.
    if ((!updateSettings) && (!updateFirmware))
    {
      if ((this.panel.device != null) && (this.panel.features != null))
      {
    	  this.panel.showSettingsLoading();
        
        if ((this.panel.featureStore != null) && (this.panel.findFeatureSet() != null))
        {
          this.panel.showDeviceReady();
        }
        
        this.panel.startFirmwareUpdate();
      }
      else
      {
        AppLog.log("Updater", "_device == null || _currentDeviceFeatures == null", UpdaterWindow.log);
      }
    }
    else
    {
      this.panel.authorizing = false;
      
      // Settings messages appear only once features are fetched. The firmware case shows
      // showFirmwareUpdate before the fetch and showSettingsUpdate after it.
      if (this.panel.featuresFetched) {
    	  if (updateSettings) {
    		  this.panel.settingsStatusNeedsUpdate();
    	  } else
    		  this.panel.showSettingsLoading();
      }
      if (updateFirmware){
    	  if (this.panel.featuresFetched == false) {
    		  this.panel.showFirmwareUpdate();
    	  } else {
    		  this.panel.showSettingsUpdate();
    	  }
      }
      
      // The button is enabled only for a settings update with fetched features; for example, a
      // firmware-only update leaves it disabled here. Focus moves to the button only when it is
      // enabled.
      boolean canUpdateSettings = updateSettings & this.panel.featuresFetched;
      this.panel.setUpdateEnabled(canUpdateSettings);
      if (canUpdateSettings) {
        this.panel.updateDeviceButton.requestFocusInWindow();
      }
    }
  }
}
