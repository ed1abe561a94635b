/*
 * Shows a Swing window for one connected device, where the user can change its tracking
 * sensitivity and auto power-on setting or start a firmware upload. Connection events arrive
 * through the listener callbacks. onConnected loads the device info and calls checkDevice, which
 * fills the status labels, enables controls through setAllEnabled and then marks the current
 * settings in refreshSelections. onDisconnected and reportError drop the device and call
 * resetDisplay. Button clicks reach actionPerformed, which either sends a sensitivity command and
 * writes the feature flags or hands the upload to UpdateWorker. The device field is shared by
 * nearly every method and is null whenever nothing is connected.
 */
package com.dormelor.ui;

import com.app.AppLog;
import com.app.ByteUtils;
import com.api.DeviceState;
import com.alletec.DeviceConnectionListener;
import com.alletec.SpotDevice;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main user interface class for firmware update
 */
public class FirmwareFrame extends javax.swing.JFrame implements DeviceConnectionListener, ActionListener {

    /**
     * Logger handed to the AppLog.debug calls in this class.
     */
    private final static Logger LOG = LoggerFactory.getLogger(FirmwareFrame.class);

    /* Strings for protocols */
    private static String[] protocolNames;
    /**
     * The connected device, or null when none is connected. onConnected and setDevice set it,
     * onDisconnected clears it, and UpdateWorker reads it directly.
     */
    SpotDevice device;
    /**
     * Only appended to the window title by the constructor.
     */
    private int buildDate = 20180622;

    /**
     * Lets only one of the four sensitivity radios be selected at a time. The buttons are added in
     * the constructor, because they exist only after initComponents runs.
     */
    private ButtonGroup modeGroup = new ButtonGroup();

    /**
     * Pairs the auto power on and off radios so that choosing one deselects the other.
     */
    private ButtonGroup autoPowerGroup = new ButtonGroup();
    private JFileChooser fileChooser;
    private String workingDirPath = System.getProperty("user.dir");

    /**
     * ByteUtils.findFirmware searches this directory when UpdateWorker runs. It is built from the
     * JVM's user.dir property, the process's working directory at startup.
     */
    File workingDir = new File(workingDirPath);

    /**
     * Auto power radio captions. enableText and disableText offer a change. In refreshSelections,
     * enabledText or defaultText replaces the caption of whichever radio matches the device's
     * current state.
     */
    private String enableText = "Enable Feature";
    private String disableText = "Disable - Set to Default";
    private String enabledText = "Feature Enabled";
    private String defaultText = "Default Behavior";

    /* use to override device value */
    boolean forceEnabled = false;

    boolean settingsVisible = true;

    /* use to override show auto power panel */
    boolean autoPowerVisible = true;

    boolean detailsVisible = true;

    boolean extraFeaturesVisible = true;

    /**
     * Creates new form FirmwareFrame
     */
    public FirmwareFrame() {

        /* report when the protocol strings are missing */
        if (protocolNames == null || protocolNames.length == 0) {
            // A missing list only logs a warning, and construction carries on.
            AppLog.warn("PROTOCOL");
        }

        // Must come first, because every component field used below is created here and is null
        // before this call.
        initComponents();

        setTitle("SPOT Trace Special Features Console " + buildDate);
        progressBar.setVisible(false);

        // Grouping happens here rather than in initComponents, so all four radios are already
        // built when they are added.
        modeGroup.add(defaultRadio);
        modeGroup.add(lessSensitiveRadio);
        modeGroup.add(moreSensitiveRadio);
        modeGroup.add(evenMoreSensitiveRadio);

        // These captions replace the ones set in initComponents. refreshSelections writes the same
        // text again before it marks the current setting.
        lessSensitiveRadio.setText("Make Less Sensitive / Raise Threshold");
        moreSensitiveRadio.setText("Make More Sensitive / Lower Threshold");
        evenMoreSensitiveRadio.setText("Make Even More Sensitive / Lower Threshold");
        defaultRadio.setText("Set to Default");

        // Replaces the tooltip set in initComponents.
        autoPowerLabel.setToolTipText("Only applies to the hard power on (either line power or battery power) of the device");
        autoPowerGroup.add(autoPowerOnRadio);
        autoPowerGroup.add(autoPowerOffRadio);
        autoPowerOnRadio.setText(enableText);
        autoPowerOffRadio.setText(disableText);

        // Both buttons route to actionPerformed, which tells them apart by the event source.
        // updateDeviceButton also keeps the empty listener added in initComponents.
        updateDeviceButton.addActionListener(this);
        updateFirmwareButton.addActionListener(this);

        fileChooser = new JFileChooser();
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

        // Passing null centers the window on screen. This runs after pack in initComponents, so
        // the window size is already known.
        this.setLocationRelativeTo(null);

        // The window starts as if nothing were connected, with every control disabled until
        // onConnected arrives.
        resetDisplay();
    }

    /**
     * Creates every component and places it at fixed pixel positions with AbsoluteLayout. Several
     * captions and tooltips set here are overwritten later by the constructor and
     * refreshSelections.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        updateFirmwareButton = new javax.swing.JButton();
        progressBar = new javax.swing.JProgressBar();
        separator = new javax.swing.JSeparator();
        statusLabel = new javax.swing.JLabel();
        deviceLabel = new javax.swing.JLabel();
        updateDeviceButton = new javax.swing.JButton();
        spotLogo = new javax.swing.JLabel();
        sensitivityLabel = new javax.swing.JLabel();
        defaultRadio = new javax.swing.JRadioButton();
        evenMoreSensitiveRadio = new javax.swing.JRadioButton();
        moreSensitiveRadio = new javax.swing.JRadioButton();
        lessSensitiveRadio = new javax.swing.JRadioButton();
        detailLabel = new javax.swing.JLabel();
        autoPowerLabel = new javax.swing.JLabel();
        autoPowerOnRadio = new javax.swing.JRadioButton();
        autoPowerOffRadio = new javax.swing.JRadioButton();
        traceLogo = new javax.swing.JLabel();
        contentPanel = new javax.swing.JPanel();
        innerPanel = new javax.swing.JPanel();

        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setMinimumSize(new Dimension(580, 410));
        // The window cannot be resized, so the fixed coordinates below stay valid.
        setResizable(false);
        getContentPane().setLayout(new AbsoluteLayout());

        updateFirmwareButton.setFont(new Font("Tahoma", Font.PLAIN, 14));
        updateFirmwareButton.setText("Update Firmware");
        // AbsoluteConstraints take x, y, width and height. A width or height of -1 keeps the
        // component's preferred size.
        getContentPane().add(updateFirmwareButton, new AbsoluteConstraints(209, 590, 162, 34));
        getContentPane().add(progressBar, new AbsoluteConstraints(17, 635, 546, -1));
        getContentPane().add(separator, new AbsoluteConstraints(23, 570, 534, -1));

        statusLabel.setFont(new Font("Tahoma", Font.PLAIN, 14));
        statusLabel.setText("NOT CONNECTED");
        getContentPane().add(statusLabel, new AbsoluteConstraints(105, 20, 370, -1));

        deviceLabel.setFont(new Font("Tahoma", Font.PLAIN, 14));
        deviceLabel.setText("...");
        getContentPane().add(deviceLabel, new AbsoluteConstraints(105, 40, 370, -1));

        updateDeviceButton.setFont(new Font("Tahoma", Font.PLAIN, 14));
        updateDeviceButton.setText("Update Device");
        updateDeviceButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                updateDeviceButtonActionPerformed(evt);
            }
        });
        getContentPane().add(updateDeviceButton, new AbsoluteConstraints(190, 500, 200, 50));

        spotLogo.setIcon(new ImageIcon(getClass().getResource("/com/globalstar/SPOT3FirmwareTool/UI/assets/spot_logo_sm.png")));
        getContentPane().add(spotLogo, new AbsoluteConstraints(480, 8, -1, -1));

        sensitivityLabel.setFont(new Font("Tahoma", Font.BOLD, 14));
        sensitivityLabel.setHorizontalAlignment(SwingConstants.CENTER);
        sensitivityLabel.setText("TRACKING SENSITIVITY");
        sensitivityLabel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(204, 204, 204)));
        getContentPane().add(sensitivityLabel, new AbsoluteConstraints(144, 124, 288, -1));

        // The four sensitivity radios share x 144 and width 393 and sit 30 px apart. From top to
        // bottom they are less at y 150, more at 180, even more at 210 and default at 240.
        defaultRadio.setBackground(new Color(255, 255, 255));
        defaultRadio.setFont(new Font("Tahoma", Font.PLAIN, 14));
        defaultRadio.setText("Reset to Default");
        defaultRadio.setHorizontalAlignment(SwingConstants.LEFT);
        getContentPane().add(defaultRadio, new AbsoluteConstraints(144, 240, 393, 25));

        evenMoreSensitiveRadio.setBackground(new Color(255, 255, 255));
        evenMoreSensitiveRadio.setFont(new Font("Tahoma", Font.PLAIN, 14));
        evenMoreSensitiveRadio.setText("Set Threshold Lower to be More Responsive");
        evenMoreSensitiveRadio.setHorizontalAlignment(SwingConstants.LEFT);
        getContentPane().add(evenMoreSensitiveRadio, new AbsoluteConstraints(144, 210, 393, 25));

        moreSensitiveRadio.setBackground(new Color(255, 255, 255));
        moreSensitiveRadio.setFont(new Font("Tahoma", Font.PLAIN, 14));
        moreSensitiveRadio.setText("Set Threshold Lower to be More Responsive");
        moreSensitiveRadio.setHorizontalAlignment(SwingConstants.LEFT);
        getContentPane().add(moreSensitiveRadio, new AbsoluteConstraints(144, 180, 393, 25));

        lessSensitiveRadio.setBackground(new Color(255, 255, 255));
        lessSensitiveRadio.setFont(new Font("Tahoma", Font.PLAIN, 14));
        lessSensitiveRadio.setText("Set Threshold Higher to be Less Responsive");
        lessSensitiveRadio.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        lessSensitiveRadio.setHorizontalAlignment(SwingConstants.LEFT);
        getContentPane().add(lessSensitiveRadio, new AbsoluteConstraints(144, 150, 393, 25));

        detailLabel.setFont(new Font("Tahoma", Font.PLAIN, 14));
        detailLabel.setText("...");
        getContentPane().add(detailLabel, new AbsoluteConstraints(105, 60, 370, -1));

        autoPowerLabel.setFont(new Font("Tahoma", Font.BOLD, 14));
        autoPowerLabel.setHorizontalAlignment(SwingConstants.CENTER);
        autoPowerLabel.setText("AUTO POWER ON FEATURE");
        autoPowerLabel.setToolTipText("\"auto on\"");
        autoPowerLabel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(204, 204, 204)));
        getContentPane().add(autoPowerLabel, new AbsoluteConstraints(144, 290, 288, -1));

        autoPowerOnRadio.setFont(new Font("Tahoma", Font.PLAIN, 14));
        autoPowerOnRadio.setText("Enable Feature");
        autoPowerOnRadio.setHorizontalAlignment(SwingConstants.LEFT);
        getContentPane().add(autoPowerOnRadio, new AbsoluteConstraints(160, 320, 270, 25));

        autoPowerOffRadio.setFont(new Font("Tahoma", Font.PLAIN, 14));
        autoPowerOffRadio.setText("Disable - Default");
        autoPowerOffRadio.setActionCommand("Disabled");
        autoPowerOffRadio.setHorizontalAlignment(SwingConstants.LEFT);
        getContentPane().add(autoPowerOffRadio, new AbsoluteConstraints(160, 350, 270, 25));

        traceLogo.setIcon(new ImageIcon(getClass().getResource("/com/globalstar/SPOT3FirmwareTool/UI/assets/SPOT_Trace_smaller.png")));
        getContentPane().add(traceLogo, new AbsoluteConstraints(5, 0, -1, -1));

        contentPanel.setBackground(new Color(255, 255, 255));

        innerPanel.setBackground(new Color(255, 255, 255));

        // innerPanel has no children, and its layout only gives it a stretchable 580 by 700 size.
        GroupLayout innerPanelLayout = new GroupLayout(innerPanel);
        innerPanel.setLayout(innerPanelLayout);
        innerPanelLayout.setHorizontalGroup(
            innerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 580, Short.MAX_VALUE)
        );
        innerPanelLayout.setVerticalGroup(
            innerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 700, Short.MAX_VALUE)
        );

        // Centers innerPanel inside contentPanel, with stretchable zero-minimum gaps on both sides
        // on each axis.
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 580, Short.MAX_VALUE)
            .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(contentPanelLayout.createSequentialGroup()
                    .addGap(0, 0, Short.MAX_VALUE)
                    .addComponent(innerPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, Short.MAX_VALUE)))
        );
        contentPanelLayout.setVerticalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 700, Short.MAX_VALUE)
            .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(contentPanelLayout.createSequentialGroup()
                    .addGap(0, 0, Short.MAX_VALUE)
                    .addComponent(innerPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, Short.MAX_VALUE)))
        );

        // Added last, so Swing paints it beneath the components added earlier. It acts as a 580 by
        // 700 white backdrop behind them.
        getContentPane().add(contentPanel, new AbsoluteConstraints(0, 0, 580, 700));

        // Sizes the frame from the preferred sizes computed by the layouts above.
        pack();
    }

    private void updateDeviceButtonActionPerformed(ActionEvent evt) {
        // handled by actionPerformed
    }

    /** reset the ui */
    private void resetDisplay() {
        // Runs from the constructor and from onDisconnected. It puts the labels, sensitivity
        // radios and progress bar back to their disconnected state.
        statusLabel.setText("NOT CONNECTED");
        deviceLabel.setText("");
        detailLabel.setText("");
        defaultRadio.setSelected(false);
        lessSensitiveRadio.setSelected(false);
        moreSensitiveRadio.setSelected(false);
        evenMoreSensitiveRadio.setSelected(false);

        progressBar.setValue(0);
        progressBar.setVisible(false);
        // Generation 0 and enabled false disable the controls. After onDisconnected, device is
        // already null, so updateAutoPowerControls also hides the auto power controls.
        setAllEnabled(false, 0);
    }

    /**
     * Only stores the device and refreshes nothing. checkDevice or onConnected must run to update
     * the display.
     */
    void setDevice(SpotDevice device) {
        this.device = device;
    }

    /** Checks the device to see if its supported */
    void checkDevice() {
        // The labels are filled before the revision check, so an unsupported device still shows
        // its status text. Its controls are left as they were.
        updateStatusText();
        if(!device.isRev1() && !device.isRev2()){
            JOptionPane.showMessageDialog(this, "This tool is for SPOT Trace ONLY.\nOther devices are not supported.", "Device Not Supported",  JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Enables everything for a supported device. refreshSelections then narrows this according
        // to mode and firmware generation.
        setAllEnabled(true, device.getFirmwareGeneration());

        // Can undo part of setAllEnabled. For example, with a generation above 0 it disables the
        // firmware button again.
        refreshSelections();
    }

    /** Sets all the enabled of the UI elements to the specified value */
    final void setAllEnabled(boolean enabled, int firmwareGen) {
        // Covers the sensitivity group, the firmware button and the auto power group, which
        // together are all the interactive controls.
        setSensitivityEnabled(enabled);
        updateFirmwareButton.setEnabled(enabled);
        updateAutoPowerControls(enabled, firmwareGen);
    }

    /**
     * Whether the controls are visible depends on the device's esn passing
     * SpotDevice.isFirmwareBuildSupported. Whether they are enabled depends only on the enabled
     * argument. With no device, supported stays false and the controls are hidden.
     */
    void updateAutoPowerControls(boolean enabled, int firmwareGen) {
        boolean supported = false;
        if(device != null) {
            supported = SpotDevice.isFirmwareBuildSupported(device.esn);
        }
        // When autoPowerVisible is false, the controls keep whatever visibility they already had.
        if(autoPowerVisible) {
            autoPowerLabel.setVisible(supported);
            autoPowerOffRadio.setVisible(supported);
            autoPowerOnRadio.setVisible(supported);
        }

        autoPowerOffRadio.setEnabled(enabled);
        autoPowerOnRadio.setEnabled(enabled);
    }

    void setSensitivityEnabled(boolean enabled) {
        // While forceEnabled is set, the sensitivity radios and the update button stay enabled
        // even when callers pass false, resetDisplay included. Only processWindowEvent clears it.
        if(forceEnabled) {
            enabled = true;
        }

        defaultRadio.setEnabled(enabled);
        lessSensitiveRadio.setEnabled(enabled);
        moreSensitiveRadio.setEnabled(enabled);
        evenMoreSensitiveRadio.setEnabled(enabled);
        updateDeviceButton.setEnabled(enabled);
    }

    /** Parses the status information to provide a label */
    private void updateStatusText() {
    	// Builds the three status lines from the device's cached fields plus three feature reads.
    	// It dereferences device, so callers must have a connected device.
    	String statusLabelText;
        if(device.isAppMode()) {
        	// The esn and the major version are joined with no separator. For example, esn 12345
        	// with firmware 3.2 build 9 gives "123453.2.9".
        	String statusText = "" + device.esn;
            statusText += device.firmwareMajor + "." + device.firmwareMinor;
            
            AppLog.debug("checking fw", "official " + device.isFirmwareUnknown(), LOG);
            AppLog.debug("checking fw", "" + device.firmwareBuild, LOG);
            
            // The build number is appended only when the firmware is not reported as unknown.
            if(!device.isFirmwareUnknown()) {
            	statusText += "." + device.firmwareBuild;
            }

            String sensitivity = null;
            // Maps the device's sensitivity code to a caption, using the same four codes that
            // refreshSelections matches. Any other code leaves sensitivity null.
            switch(device.sensitivity){
                	case 2053:	sensitivity = "Default / Factory Settings";
                            break;
                    case 2565:	sensitivity = "Currently Less Sensitive";
                            break;
                    case 1028: 	sensitivity = "Currently More Sensitive";
                            break;
                    case 515:  	sensitivity = "Currently Even More Sensitive";
                            break;
            }

            String powerOn = null;
            // Each of the three reads is handled on its own. An IOException only prints a stack
            // trace and leaves that string null, without calling reportError, so the labels are
            // still set.
            try {
                if (device.isAutoOnEnabled()) {
                    powerOn = "AutoPowerOn - Enabled";
                }
                else
                {
                    powerOn = "AutoPowerOn - Disabled";
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            String powerButton = null;
            try {
                if (device.isPowerButtonEnabled()) {
                	powerButton = "PowerButtonFeature - Enabled";
                }
                else
                {
                	powerButton = "PowerButtonFeature - Disabled";
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            
            String ledSupression = null;
            try {
                if (device.isLedSuppressed()) {
                	ledSupression = "LED Suppression - Enabled";
                }
                else
                {
                	ledSupression = "LED Suppression - Disabled";
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            statusLabelText = statusText;

            // Sensitivity and auto power go on the second line, power button and LED suppression
            // on the third.
            deviceLabel.setText(sensitivity + " | " + powerOn);

            detailLabel.setText(powerButton + " | " + ledSupression);

        }
        else
        {
            // In BSL mode only the status line changes. deviceLabel and detailLabel keep their
            // previous text.
            String statusText = "" + device.esn + "    Device is in BSL Mode";
            statusLabelText = statusText;
        }

        statusLabel.setText(statusLabelText);
    }

    private void refreshSelections() {
        /* if the device isn't in app mode, all the settings are off */
        if(!device.isAppMode()) {
            // Outside app mode nothing can be changed.
            setSensitivityEnabled(false);
            updateAutoPowerControls(false, 0);
            // Disabled explicitly because setSensitivityEnabled leaves it enabled while
            // forceEnabled is set.
            updateDeviceButton.setEnabled(false);
            return;
        }

        JRadioButton btn = null;

        // A generation above 0 offers the settings and disables the firmware button. A generation
        // of 0 or less does the reverse and offers only a firmware update.
        int firmwareGen = device.getFirmwareGeneration();
        if(firmwareGen > 0) {
            setSensitivityEnabled(true);
            updateAutoPowerControls(true, firmwareGen);
            updateFirmwareButton.setEnabled(false);
        } else {
            setSensitivityEnabled(false);
            updateAutoPowerControls(false, 0);
            updateFirmwareButton.setEnabled(true);
            AppLog.debug("","false", LOG);
        }

        defaultRadio.setSelected(false);
        lessSensitiveRadio.setSelected(false);
        moreSensitiveRadio.setSelected(false);
        evenMoreSensitiveRadio.setSelected(false);

        // Restores the plain captions so that a "Currently ..." caption from an earlier refresh
        // does not stay on a radio that no longer matches.
        lessSensitiveRadio.setText("Make Less Sensitive / Raise Threshold");
        moreSensitiveRadio.setText("Make More Sensitive / Lower Threshold");
        evenMoreSensitiveRadio.setText("Make Even More Sensitive / Lower Threshold");
        defaultRadio.setText("Set to Default");

        // Picks the radio matching the device's code and relabels it as the current setting.
        switch(device.sensitivity){
            case 2053:
            	btn = defaultRadio;
                 defaultRadio.setText("Currently Set to Default");
            	break;
            case 2565:
            	btn = lessSensitiveRadio;
                 lessSensitiveRadio.setText("Currently Less Sensitive");
                break;
            case 1028:
            	btn = moreSensitiveRadio;
                 moreSensitiveRadio.setText("Currently More Sensitive");
                   break;
            case 515:
            	btn = evenMoreSensitiveRadio;
                 evenMoreSensitiveRadio.setText("Currently Even More Sensitive");
            	break;
            // For this code, default sensitivity is written to the device and the default radio is
            // chosen. If the write fails, reportError disconnects the device, so the method
            // returns before device is used again.
            case 65535:
                try {
                    AppLog.debug("","set to default", LOG);
                    device.setDefaultSensitivity();
                } catch (IOException e) {
                    reportError(e);
                    return;
                }
                btn = defaultRadio;
            	break;
        }

        // An unmatched code leaves btn null, and no radio is marked.
        if (btn != null) {
        	btn.setSelected(true);
        }
        else
        {
        	 defaultRadio.setSelected(false);
        	 lessSensitiveRadio.setSelected(false);
        	 moreSensitiveRadio.setSelected(false);
        	 evenMoreSensitiveRadio.setSelected(false);
        	
        }
  
        boolean autoPower = false;
        autoPowerOnRadio.setText(enableText);
        autoPowerOffRadio.setText(disableText);
        // Only generation above 0 has auto power. All three flags are read, but only auto power
        // drives the radios. Any read failure disconnects through reportError and returns.
        if(device.getFirmwareGeneration() > 0) {
            try {
                autoPower = device.isAutoOnEnabled();
                boolean powerEnabled = device.isPowerButtonEnabled();
                boolean ledSuppressEnabled = device.isLedSuppressed();

            } catch (IOException e) {
                reportError(e);
                return;
            }
            // Only the radio matching the current state gets the "enabled" or "default" caption.
            // The other radio keeps its offer text.
            if(autoPower) {
                autoPowerOnRadio.setText(enabledText);
            } else {
                autoPowerOffRadio.setText(defaultText);
            }
            autoPowerOffRadio.setSelected(!autoPower);
            autoPowerOnRadio.setSelected(autoPower);
        }
    }

    /**
     * Update Device sends the selected sensitivity, then writes the feature flags for generation
     * above 0, then calls refreshSelections to reread the display. Any IOException goes to
     * reportError, which disconnects the device. Update Firmware starts the background upload.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if(e.getSource() == updateDeviceButton) {

            try {
                if (lessSensitiveRadio.isSelected())
                {
                	//Threshold Higher to be less responsive
                	AppLog.debug("SPOTDevice", "Set Threshold Higher to be less responsive", SpotDevice.LOG);
                	// Only this branch rereads the sensitivity before sending its command.
                	device.readSensitivity();
                	// The array is passed to ByteUtils.addChecksum, and that same array is then
                	// sent.
                	byte[] command = new byte[] {(byte) 0xAA, 7, 26, 0x0A, 0x05, 0, 0};
                	ByteUtils.addChecksum(command);
                	DeviceState response;
                	byte[] reply;
                	// The reply counts only if one arrived, its checksum is valid and its third
                	// byte equals 26, the third byte of the command. Only then is the sensitivity
                	// reread so device.sensitivity reflects the change. A failed check shows
                	// nothing to the user.
                	if ((response = device.sendCommandWithRetry(command, 10, 10)) != null && ByteUtils.isValidChecksum(reply = response.getRawBytes()) && reply[2] == 26) {
                		device.readSensitivity();
                	}
                }
                else
                {
                	if (moreSensitiveRadio.isSelected())
                    {
                    	//Threshold Lower to be more responsive
                    	AppLog.debug("SPOTDevice", "Set Threshold Lower to be more responsive", SpotDevice.LOG);
                    	byte[] command = new byte[] {(byte) 0xAA, 7, 26, 0x04, 0x04, 0, 0};
                    	ByteUtils.addChecksum(command);
                    	DeviceState response;
                    	byte[] reply;
                    	if ((response = device.sendCommandWithRetry(command, 10, 10)) != null && ByteUtils.isValidChecksum(reply = response.getRawBytes()) && reply[2] == 26) {
                    		device.readSensitivity();
                    	}
                    }
                	else
                    {
                    	if (evenMoreSensitiveRadio.isSelected())
                        {
                        	//Threshold Lower to be more responsive
                        	AppLog.debug("SPOTDevice", "Set Threshold Lower to be more responsive", SpotDevice.LOG);
                        	byte[] command = new byte[] {(byte) 0xAA, 7, 26, 0x02, 0x03, 0, 0};
                        	ByteUtils.addChecksum(command);
                        	DeviceState response;
                        	byte[] reply;
                        	if ((response = device.sendCommandWithRetry(command, 10, 10)) != null && ByteUtils.isValidChecksum(reply = response.getRawBytes()) && reply[2] == 26) {
                        		device.readSensitivity();
                        	}
                        }
                    	else
                        {
                    		if (defaultRadio.isSelected())
                            {
                            	//Set to default
                    			device.setDefaultSensitivity();
                            }
                    		else
                    		{
                    			// With no radio selected, this dialog appears, but execution still
                    			// continues to the feature write below.
                    			JOptionPane.showMessageDialog(this, "There was an error submitting the settings", "Settings error", JOptionPane.ERROR_MESSAGE);
                    		}
                        }
                    	            
                    }  
                                    
                }          

                // The auto power choice comes from the radio. The other two flags are read back
                // from the device so they keep their current values.
                boolean autoPower = autoPowerOnRadio.isSelected();
                int generation = device.getFirmwareGeneration();

                if(generation > 0) {
                    int autoEnabled = (autoPower? 1 : 0);
                    // The power button and LED suppression keep what the device has.
                    int powerButtonEnabled = device.isPowerButtonEnabled() ? 1 : 0;
                    int disableLEDEnabled = device.isLedSuppressed() ? 1 : 0;
                    // Each flag is passed as 1 for on or 0 for off.
                    device.setPivotelFeatures(autoEnabled, powerButtonEnabled, disableLEDEnabled);
                }

                refreshSelections();
            } catch (IOException ioErr) {
                reportError(ioErr);
            }
            // A communications error above has dropped the device.
            if (device != null) {
                // Skipped when reportError has already set device to null.
                updateStatusText();
            }
        } else if(e.getSource() == updateFirmwareButton) {
            // Disables every control while the upload runs. UpdateWorker.done enables them again.
            setAllEnabled(false, 0);
            progressBar.setVisible(true);
            UpdateWorker worker = new UpdateWorker(this);
            // execute returns immediately, so the default sensitivity write below runs on the
            // event thread while the upload proceeds in the background.
            worker.execute();
            try {
                AppLog.debug("","set to default", LOG);
                device.setDefaultSensitivity();
            } catch (IOException err) {
                reportError(err);
            }

        }
    }

    /**
     * Logs the exception, disconnects the device (device becomes null and the display is reset)
     * and then shows a modal dialog. Callers must not touch device afterwards, which is why they
     * return right after calling it.
     */
    void reportError(Exception e) {
    	 AppLog.logError(e);
        onDisconnected();
        JOptionPane.showMessageDialog(this, "Device Communications error. Try replugging your device", "Communications Error",  JOptionPane.ERROR_MESSAGE);
    }

    @Override
    public final void onConnectFailed() {
        // The dialog is shown first. Afterwards, onDisconnected flushes and drops any device
        // reference and resets the display.
        JOptionPane.showMessageDialog(this, "There was an error communicating with the device. Please ensure you have write permissions and reconnect.", "Communications Error", JOptionPane.ERROR_MESSAGE);
        onDisconnected();
    }

    @Override
    public final void onDeviceFound() {
        // Only updates the status text. The device is handled when onConnected arrives.
        statusLabel.setText("Device found. Initializing...");
    }

    @Override
    public final void onConnected(SpotDevice spot) {
        // Stored before loading, so onDisconnected can flush this device if loading fails.
        device = spot;
        try {
            // A false result is turned into an IOException, so it follows the same dialog and
            // disconnect path as a read failure.
            if(! spot.loadDeviceInfo()) {
                throw new IOException("Could not load esn");
            }
            if(spot.isAppMode()) {
                // The firmware version and sensitivity are only read in app mode. updateStatusText
                // and refreshSelections depend on those cached values.
                spot.readFirmwareVersion();
                spot.readSensitivity();
            }

            // UpdateWorker.done also calls onConnected, which reloads everything after an upload.
            checkDevice();

        } catch (IOException ex) {
            AppLog.logError(ex);
            JOptionPane.showMessageDialog(this, "There was a problem communicating with the device.", "Communications Error",  JOptionPane.ERROR_MESSAGE);
            onDisconnected();
        }

    }

    @Override
    public final void onDisconnected() {
        if(device != null) {
            // The transport is flushed before the reference is dropped. Afterwards device is null
            // until the next onConnected.
            device.flushTransport();
        }
        device = null;
        resetDisplay();
    }

    /**
     * Package-private because UpdateWorker reaches these controls directly.
     */
    javax.swing.JButton updateFirmwareButton;

    /**
     * UpdateWorker sets its maximum, value and visibility. process and done run on the event
     * thread.
     */
    javax.swing.JProgressBar progressBar;

    private javax.swing.JSeparator separator;

    private javax.swing.JLabel statusLabel;
    private javax.swing.JLabel deviceLabel;
    javax.swing.JButton updateDeviceButton;
    private javax.swing.JLabel sensitivityLabel;
    javax.swing.JRadioButton defaultRadio;
    javax.swing.JRadioButton evenMoreSensitiveRadio;
    javax.swing.JRadioButton moreSensitiveRadio;
    javax.swing.JRadioButton lessSensitiveRadio;
    private javax.swing.JLabel detailLabel;


    JLabel autoPowerLabel;

    JLabel spotLogo;

    private javax.swing.JLabel traceLogo;

    JPanel contentPanel;
    private javax.swing.JPanel innerPanel;
    
    JRadioButton autoPowerOffRadio;
    JRadioButton autoPowerOnRadio;
    /**
     * When the window is closing, forceEnabled is cleared before the default handling runs. With
     * EXIT_ON_CLOSE, that default handling exits the JVM.
     */
    @Override
    protected void processWindowEvent(WindowEvent e) {
        if(e.getID() == WindowEvent.WINDOW_CLOSING) {
            forceEnabled = false;
        }
        super.processWindowEvent(e);
    }



}
