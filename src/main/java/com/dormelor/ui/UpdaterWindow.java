/*
 * Runs the updater's single Swing window, which watches for a device, shows its identifier and
 * current settings, and brings its firmware and settings in line with what a server reports. A
 * DeviceConnectionRunner thread started by the constructor calls onConnected, onDeviceUpdated and
 * onDisconnected. onConnected either authorizes an application-mode device, which starts a
 * GetDeviceFeaturesTask, or, in bootloader mode, fetches features and flashes the device on a
 * worker thread. Server tasks report back through onSuccess and onFailure, which store the
 * features, show errors or record that a SyncFeaturesTask finished. A click on the update button
 * checks needsFirmwareUpdate and needsSettingsUpdate, then uploads firmware or writes settings off
 * the event thread. The device, the features and a set of boolean flags are shared between those
 * threads, and most widget changes are posted with SwingUtilities.invokeLater so they happen on
 * the event thread.
 */
package com.dormelor.ui;

import com.app.AppLog;
import com.app.ByteUtils;
import com.app.util.system.AppVersion;
import com.alletec.DeviceConnectionListener;
import com.alletec.DeviceConnectionRunner;
import com.alletec.SpotDevice;
import com.alletec.UploadResult;
import com.api.DeviceState;
import com.ui.button.ButtonColorListener;
import com.ui.button.SubmitButtonIconListener;
import com.app.core.FirmwareUtils;
import com.app.core.Version;
import com.brisalor.api.SpotApi;
import com.brisalor.api.response.BaseResponse;
import com.brisalor.api.response.CachedResponse;
import com.brisalor.api.response.DeviceFeaturesResponse;
import com.brisalor.api.model.FirmwareFileResponse;
import com.brisalor.api.response.ErrorResponse;
import com.brisalor.api.response.ResponseCache;
import com.brisalor.api.response.SyncFeaturesResponse;
import com.brisalor.api.task.RetryTask;
import com.brisalor.api.task.FetchFirmwareTask;
import com.brisalor.api.task.GetDeviceFeaturesTask;
import com.brisalor.api.task.SyncFeaturesTask;
import com.brisalor.api.task.TaskListener;
import com.brisalor.updater.Main;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The window is its own device-connection listener, server-task listener, button listener and key
 * listener, so all four kinds of callback land in the methods below and share the fields of one
 * instance.
 */
public class UpdaterWindow extends JFrame implements DeviceConnectionListener, TaskListener, ActionListener, KeyListener {
    //region Member Variables
    static final Logger log = LoggerFactory.getLogger(UpdaterWindow.class);
    private boolean connecting = false;
    public static boolean verbose = false;
    public static boolean logEnabled = false;
    public static boolean debugMode = false;
    /**
     * Set only by startup arguments; when true the window title gets the test-mode suffix.
     * Whichever of sudoEnableTestServer and sudoEnableCustomerCare comes last in the argument list
     * decides its final value.
     */
    private boolean testServer = false;
    /**
     * Set by the sudoEnableCustomerCare argument and reported by isCustomerCareMode; nothing in
     * this class clears it once it is set.
     */
    private boolean customerCareMode = false;
    /**
     * The connected device, or null after onDisconnected. startFeatureFetch, startFirmwareUpdate,
     * updateSettings, readOnOffState and refetchDeviceFeatures dereference it without a check, so
     * they must run only while a device is attached. It is written from the connection thread and
     * read on the event thread and on worker threads.
     */
    SpotDevice device = null;
    /**
     * Set when a device connects outside application mode, and cleared only when
     * fetchDeviceFeaturesNow accepts a response. While it is set, a successful FetchFirmwareTask
     * only starts the progress bar and does not re-show the update button.
     */
    boolean inBootloader = false;
    /**
     * Last accepted server response. It is null before the first accepted fetch and again after a
     * disconnect. authorizeDevice treats null as a first connection, and startFirmwareUpdate,
     * updateSettings and settingsOutOfDate dereference it, so they require a successful fetch.
     */
    DeviceFeaturesResponse features = null;
    /**
     * Consulted by findFeatureSet with the device's model name; while it is null, every lookup
     * returns null.
     */
    ResponseCache featureStore = null;
    /**
     * Static, so it has to be filled through setStartupArgs before the constructor runs; the
     * constructor reads it once and does not read it again.
     */
    private static String[] startupArgs;
    private boolean retryPending = false;
    /**
     * Becomes true when a SyncFeaturesTask succeeds and is cleared on disconnect. Once it is true,
     * startFirmwareUpdate sends a null feature array for an unlimited-tracking device, and
     * handleFirmwareUploadResults does not start another sync.
     */
    boolean settingsUpdated = false;
    /**
     * Identifier string sent to the server together with the numeric ESN. It holds the device's
     * auth code after a bootloader connection or after startFeatureFetch, is shown in esnLabel
     * while no device is attached, and is emptied on disconnect.
     */
    String esn = "";
    /**
     * When this is true at disconnect, onDisconnected reports a communications error;
     * onDisconnected always resets it to false at its end.
     */
    boolean disconnectPending = false;
    /**
     * Guard read by startFirmwareUpdate; authorizeDevice resets it to false at the start of each
     * round.
     */
    boolean authorizing = false;
    /**
     * Prevents a second SyncFeaturesTask while one is running. startFirmwareUpdate sets it, and
     * that task's success or failure callback clears it on the event thread.
     */
    boolean updateStarted = false;
    /**
     * True when a refresh found the device outside application mode. needsSettingsUpdate then
     * reports an update for unlimited or extreme feature sets without reading the device. An
     * accepted response in refetchDeviceFeatures clears it.
     */
    boolean notInApplication = false;
    /**
     * Result of the last updateSettings call. It is true only after the settings were written and
     * read back, including the status interval on Rev1 and Rev2 devices. finishUpdate and
     * handleFirmwareUploadResults branch on it.
     */
    boolean settingsPending = false;
    /**
     * Set after a firmware upload completes with the expected version; finishUpdate then shows the
     * firmware icon.
     */
    boolean firmwareLoadPending = false;
    /**
     * True once onSuccess has accepted a feature fetch for the current connection; cleared on
     * connect and on disconnect.
     */
    boolean featuresFetched = false;
    /**
     * Latch that lets handleCommsError reset the window only once. It reopens at the end of
     * onConnected and in onDisconnected.
     */
    private boolean commsErrorHandled = false;

    /**
     * Localized strings chosen from the default locale in the constructor. getString throws
     * MissingResourceException for an absent key, so every key used below has to exist in each
     * bundle.
     */
    ResourceBundle messages;
    /**
     * Upload outcome read by handleFirmwareUploadResults, which branches on HEX_INVALID, on
     * UPLOAD_COMPLETED_SUCCESSFULLY and on everything else.
     */
    UploadResult firmwareStatus;
    /**
     * The popup currently shown. showPopup replaces it after closePopup has dismissed the previous
     * one.
     */
    private MessageDialogWorker messagePopup;
    /** The FAQ button's link listener, set by the popup last shown. */
    ActionListener faqLinkListener;
    FirmwareFrame settingsFrame;

    /**
     * Three step markers coloured through setLabelColor. All start orange (pending); progressDot2
     * turns teal when a settings sync succeeds and goes back to orange when a sync fails.
     */
    JLabel progressDot1;
    JLabel progressDot2;
    JLabel progressDot3;
    /**
     * Large label showing the device's numeric ESN, or the esn string when no device is attached;
     * refreshDisplay keeps it current.
     */
    JLabel esnLabel;
    /**
     * Right-hand column of setting values, one per line, matched line for line with the captions
     * that updateSettingsStatus writes into statusTextArea.
     */
    JTextArea deviceInfoArea;
    /**
     * Hidden until the server answers a feature fetch with E-0341, at which point
     * handleFeatureError shows it.
     */
    JTextField authCodeField;

    JLabel updateNeededIcon;
    JTextArea updateNeededText;
    /**
     * Indeterminate bar shown while features are fetched, firmware is uploaded or settings are
     * written, and hidden again on completion or error.
     */
    JProgressBar progressBar;

    JButton customerCareButton;
    /**
     * Closes alertDialog. Both the generated listener and this window are registered on it.
     */
    JButton okButton;
    JButton faqButton;
    /**
     * A single dialog reused for every popup: positionPopup resizes it and fills in its content,
     * and closePopup hides it.
     */
    JDialog alertDialog;

    JLabel alertMessageLabel;
    JLabel alertDetailLabel;
    JLabel cautionIcon;
    private JLabel logoLabel;
    JLabel messageLabel;
    /**
     * Shows the text 0- and is visible only when readOnOffState reads state 0 from a Rev1 or Rev2
     * device.
     */
    JLabel trackingPrefixLabel;
    private JPanel logoPanel;
    private JPanel dividerPanel;
    private JPanel alertPanel;
    private JPanel orangePanel;
    private JPanel whitePanel;
    private JScrollPane deviceInfoScroll;
    private JScrollPane statusScroll;
    private JScrollPane deviceStatusScroll;
    private JScrollPane updateTextScroll;
    private JScrollPane dockScroll;
    private JScrollPane alertScroll;
    JTextArea alertTextArea;
    JLabel currentlyOnLabel;
    JTextArea statusTextArea;
    /**
     * Front and back device pictures, loaded by showTraceImages or showGen3Images according to the
     * device revision.
     */
    JLabel leftImageLabel;
    JLabel rightImageLabel;
    JLabel checkMarkLabel;
    JTextArea statusHeadingArea;
    JTextArea customerCareText;
    JLabel updateDeviceLabel;
    /**
     * Button whose content area is not filled, lying exactly under updateDeviceLabel, which
     * supplies its visible colour; code in this class always shows and hides the two together.
     */
    JButton updateDeviceButton;
    JLabel deviceLabel;
    //endregion

    //region Logging Helpers
    static String getVersion() {
        return Main.majorVersion + "." + Main.minorVersion;
    }
    //endregion

    //region Main Window Constructor and UI Setup
    public UpdaterWindow() {
        // Every component is created first, then each is placed at fixed pixel bounds with
        // AbsoluteLayout. Swing paints the component added first on top, so each plain background
        // panel, added after the widgets it frames, ends up behind them.
        alertDialog = new javax.swing.JDialog();
        okButton = new javax.swing.JButton();
        alertMessageLabel = new javax.swing.JLabel();
        alertDetailLabel = new javax.swing.JLabel();
        faqButton = new javax.swing.JButton();
        cautionIcon = new javax.swing.JLabel();
        alertScroll = new javax.swing.JScrollPane();
        alertTextArea = new javax.swing.JTextArea();
        alertPanel = new javax.swing.JPanel();
        progressDot1 = new javax.swing.JLabel();
        progressDot2 = new javax.swing.JLabel();
        progressDot3 = new javax.swing.JLabel();
        messageLabel = new javax.swing.JLabel();
        statusScroll = new javax.swing.JScrollPane();
        statusHeadingArea = new javax.swing.JTextArea();
        dockScroll = new javax.swing.JScrollPane();
        customerCareText = new javax.swing.JTextArea();
        trackingPrefixLabel = new javax.swing.JLabel();
        deviceLabel = new javax.swing.JLabel();
        updateDeviceLabel = new javax.swing.JLabel();
        updateDeviceButton = new javax.swing.JButton();
        progressBar = new javax.swing.JProgressBar();
        currentlyOnLabel = new javax.swing.JLabel();
        deviceInfoScroll = new javax.swing.JScrollPane();
        deviceInfoArea = new javax.swing.JTextArea();
        deviceStatusScroll = new javax.swing.JScrollPane();
        statusTextArea = new javax.swing.JTextArea();
        dividerPanel = new javax.swing.JPanel();
        checkMarkLabel = new javax.swing.JLabel();
        esnLabel = new javax.swing.JLabel();
        updateNeededIcon = new javax.swing.JLabel();
        updateTextScroll = new javax.swing.JScrollPane();
        updateNeededText = new javax.swing.JTextArea();
        whitePanel = new javax.swing.JPanel();
        orangePanel = new javax.swing.JPanel();
        leftImageLabel = new javax.swing.JLabel();
        authCodeField = new javax.swing.JTextField();
        customerCareButton = new javax.swing.JButton();
        rightImageLabel = new javax.swing.JLabel();
        logoPanel = new javax.swing.JPanel();
        logoLabel = new javax.swing.JLabel();

        // Fixed 608 by 240 size with resizing turned off; positionPopup enlarges it to 620 by 280
        // before each popup.
        alertDialog.setBounds(new java.awt.Rectangle(0, 0, 608, 240));
        alertDialog.setMaximumSize(new java.awt.Dimension(608, 240));
        alertDialog.setMinimumSize(new java.awt.Dimension(608, 240));
        alertDialog.setPreferredSize(new java.awt.Dimension(608, 240));
        alertDialog.setResizable(false);
        alertDialog.getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        okButton.setBackground(new java.awt.Color(32, 119, 127));
        okButton.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        okButton.setForeground(new java.awt.Color(255, 255, 255));
        okButton.setText("OK");
        okButton.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        okButton.setContentAreaFilled(false);
        okButton.setOpaque(true);
        // Generated listener that routes to okButtonActionPerformed, which hides the dialog.
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        alertDialog.getContentPane().add(okButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(510, 172, 80, 40));

        alertMessageLabel.setFont(new java.awt.Font("Arial", 0, 14)); // NOI18N
        alertMessageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        alertMessageLabel.setText("alert message");
        alertDialog.getContentPane().add(alertMessageLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 45, 580, 50));

        alertDetailLabel.setFont(new java.awt.Font("Arial", 0, 14)); // NOI18N
        alertDetailLabel.setHorizontalAlignment(SwingConstants.CENTER);
        alertDetailLabel.setText("Please try again or contact Customer Care.");
        alertDialog.getContentPane().add(alertDetailLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, 580, 50));

        faqButton.setBackground(new java.awt.Color(255, 255, 255));
        faqButton.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        faqButton.setForeground(new java.awt.Color(32, 119, 127));
        faqButton.setText("www.support.example/FAQ");
        faqButton.setContentAreaFilled(false);
        faqButton.setOpaque(true);
        alertDialog.getContentPane().add(faqButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 200, 300, 20));

        // getResource returns null when the image is not on the classpath, and ImageIcon then
        // throws NullPointerException, so each bundled asset path here must exist or the window
        // cannot be built.
        cautionIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/globalstar/SPOT3FirmwareTool/UI/assets/SPOT_Caution_icon_50.png"))); // NOI18N
        cautionIcon.setName(""); // NOI18N
        alertDialog.getContentPane().add(cautionIcon, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 158, -1, -1));

        alertScroll.setBackground(new java.awt.Color(0, 153, 204));
        alertScroll.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        alertScroll.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        alertTextArea.setEditable(false);
        alertTextArea.setFont(new java.awt.Font("Arial", 0, 14)); // NOI18N
        alertTextArea.setForeground(new java.awt.Color(51, 51, 51));
        alertTextArea.setRows(5);
        alertTextArea.setWrapStyleWord(true);
        alertTextArea.setCaretColor(new java.awt.Color(51, 51, 51));
        alertTextArea.setDisabledTextColor(new java.awt.Color(51, 51, 51));
        alertTextArea.setDoubleBuffered(true);
        alertTextArea.setPreferredSize(new java.awt.Dimension(240, 200));
        alertScroll.setViewportView(alertTextArea);

        // The text area at 80,40 overlaps the message labels at 10,45 and 10,80; it was added
        // after them, so they are painted over it.
        alertDialog.getContentPane().add(alertScroll, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 40, 500, 130));

        alertPanel.setBackground(new java.awt.Color(255, 255, 255));

        org.jdesktop.layout.GroupLayout alertPanelLayout = new org.jdesktop.layout.GroupLayout(alertPanel);
        alertPanel.setLayout(alertPanelLayout);
        alertPanelLayout.setHorizontalGroup(
            alertPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 630, Short.MAX_VALUE)
        );
        alertPanelLayout.setVerticalGroup(
            alertPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 260, Short.MAX_VALUE)
        );

        // White backdrop covering the whole dialog; it is added last, so it is painted behind
        // every other dialog component.
        alertDialog.getContentPane().add(alertPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 630, 260));

        alertDialog.getAccessibleContext().setAccessibleParent(null);

        // Closing the main window ends the whole program, including the connection thread.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setBackground(new java.awt.Color(255, 255, 255));
        setForeground(java.awt.SystemColor.window);
        setMinimumSize(new java.awt.Dimension(800, 500));
        setResizable(false);
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        progressDot1.setBackground(new java.awt.Color(255, 255, 255));
        progressDot1.setFont(new java.awt.Font("Verdana", 0, 22)); // NOI18N
        progressDot1.setForeground(new java.awt.Color(204, 204, 204));
        progressDot1.setText("*");
        progressDot1.setToolTipText("");
        progressDot1.setHorizontalTextPosition(SwingConstants.CENTER);
        // The three dots share x 210 and step down the window at y 62, 100 and 118.
        getContentPane().add(progressDot1, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 62, 50, 60));

        progressDot2.setBackground(new java.awt.Color(255, 255, 255));
        progressDot2.setFont(new java.awt.Font("Verdana", 0, 22)); // NOI18N
        progressDot2.setForeground(new java.awt.Color(204, 204, 204));
        progressDot2.setText("*");
        progressDot2.setToolTipText("");
        progressDot2.setHorizontalTextPosition(SwingConstants.CENTER);
        getContentPane().add(progressDot2, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 100, 50, 60));

        progressDot3.setBackground(new java.awt.Color(255, 255, 255));
        progressDot3.setFont(new java.awt.Font("Verdana", 0, 22)); // NOI18N
        progressDot3.setForeground(new java.awt.Color(204, 204, 204));
        progressDot3.setText("*");
        progressDot3.setToolTipText("");
        progressDot3.setHorizontalTextPosition(SwingConstants.CENTER);
        getContentPane().add(progressDot3, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 118, 50, 60));

        messageLabel.setBackground(new java.awt.Color(255, 255, 255));
        messageLabel.setFont(new java.awt.Font("Arial", 0, 18)); // NOI18N
        messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        getContentPane().add(messageLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(207, 90, 386, 40));

        statusScroll.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        statusScroll.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        statusScroll.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        statusScroll.setPreferredSize(new java.awt.Dimension(202, 63));

        statusHeadingArea.setEditable(false);
        statusHeadingArea.setBackground(new java.awt.Color(0, 0, 0, 0));
        statusHeadingArea.setFont(new java.awt.Font("Arial", 1, 16)); // NOI18N
        statusHeadingArea.setForeground(new java.awt.Color(51, 51, 51));
        statusHeadingArea.setLineWrap(true);
        statusHeadingArea.setRows(1);
        statusHeadingArea.setWrapStyleWord(true);
        statusHeadingArea.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        statusHeadingArea.setDisabledTextColor(new java.awt.Color(51, 51, 51));
        statusHeadingArea.setDoubleBuffered(true);
        statusHeadingArea.setEnabled(false);
        statusHeadingArea.setMinimumSize(new java.awt.Dimension(200, 19));
        statusScroll.setViewportView(statusHeadingArea);

        getContentPane().add(statusScroll, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 250, 250, 80));

        dockScroll.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        dockScroll.setPreferredSize(new java.awt.Dimension(202, 63));

        customerCareText.setEditable(false);
        customerCareText.setBackground(new java.awt.Color(0, 0, 0, 0));
        customerCareText.setFont(new java.awt.Font("Verdana", 2, 12)); // NOI18N
        customerCareText.setForeground(new java.awt.Color(40, 138, 147));
        customerCareText.setRows(1);
        customerCareText.setWrapStyleWord(true);
        customerCareText.setDisabledTextColor(new java.awt.Color(48, 138, 147));
        customerCareText.setDoubleBuffered(true);
        customerCareText.setEnabled(false);
        customerCareText.setMinimumSize(new java.awt.Dimension(200, 19));
        dockScroll.setViewportView(customerCareText);

        getContentPane().add(dockScroll, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 300, 400, 40));

        trackingPrefixLabel.setBackground(new java.awt.Color(255, 255, 255));
        trackingPrefixLabel.setFont(new java.awt.Font("Tahoma", 0, 22)); // NOI18N
        trackingPrefixLabel.setForeground(new java.awt.Color(204, 204, 204));
        trackingPrefixLabel.setText("0-");
        trackingPrefixLabel.setToolTipText("");
        // Placed at the top left next to authCodeField; it is hidden once pack has run.
        getContentPane().add(trackingPrefixLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(42, 49, 20, 30));

        deviceLabel.setFont(new java.awt.Font("Arial", 2, 12)); // NOI18N
        deviceLabel.setForeground(new java.awt.Color(204, 204, 204));
        deviceLabel.setHorizontalAlignment(SwingConstants.CENTER);
        deviceLabel.setText("...");
        deviceLabel.setToolTipText("");
        getContentPane().add(deviceLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(251, 154, 300, 26));
        deviceLabel.getAccessibleContext().setAccessibleName("Your device ");

        updateDeviceLabel.setBackground(new java.awt.Color(149, 204, 205));
        updateDeviceLabel.setFont(new java.awt.Font("Arial", 1, 21)); // NOI18N
        updateDeviceLabel.setForeground(new java.awt.Color(255, 255, 255));
        updateDeviceLabel.setHorizontalAlignment(SwingConstants.CENTER);
        updateDeviceLabel.setText("Update Device");
        updateDeviceLabel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        updateDeviceLabel.setOpaque(true);
        // The label and the button share the bounds 290,410,221,43. The label was added first, so
        // it is painted over the transparent button, and applyUpdateEnabled recolours its
        // background to show whether the button is enabled.
        getContentPane().add(updateDeviceLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 410, 221, 43));

        updateDeviceButton.setBackground(new java.awt.Color(0, 153, 255));
        updateDeviceButton.setFont(new java.awt.Font("Lucida Grande", 1, 14)); // NOI18N
        updateDeviceButton.setForeground(new java.awt.Color(51, 51, 255));
        updateDeviceButton.setToolTipText("");
        updateDeviceButton.setAlignmentX(0.5F);
        updateDeviceButton.setContentAreaFilled(false);
        updateDeviceButton.setHorizontalTextPosition(SwingConstants.CENTER);
        updateDeviceButton.setIconTextGap(0);
        updateDeviceButton.setMaximumSize(new java.awt.Dimension(221, 43));
        updateDeviceButton.setMinimumSize(new java.awt.Dimension(221, 43));
        updateDeviceButton.setPreferredSize(new java.awt.Dimension(221, 43));
        // Generated listener. The click itself is processed by actionPerformed, which the
        // constructor registers later as a second listener.
        updateDeviceButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                updateDeviceButtonActionPerformed(evt);
            }
        });
        getContentPane().add(updateDeviceButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 410, 221, 43));
        getContentPane().add(progressBar, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 470, 420, -1));

        currentlyOnLabel.setFont(new java.awt.Font("Arial", 2, 12)); // NOI18N
        currentlyOnLabel.setText("Currently on your device:");
        currentlyOnLabel.setToolTipText("");
        getContentPane().add(currentlyOnLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(209, 54, 270, 30));

        deviceInfoScroll.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        deviceInfoScroll.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        deviceInfoArea.setColumns(20);
        deviceInfoArea.setFont(new java.awt.Font("Arial", 1, 16)); // NOI18N
        deviceInfoArea.setRows(5);
        deviceInfoArea.setDisabledTextColor(new java.awt.Color(51, 51, 51));
        deviceInfoArea.setEnabled(false);
        deviceInfoScroll.setViewportView(deviceInfoArea);

        // The values column overlays the right half of the status area: captions start at x 207
        // and values at x 400, both at y 60 and 116 pixels high.
        getContentPane().add(deviceInfoScroll, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 60, 192, 116));

        deviceStatusScroll.setPreferredSize(new java.awt.Dimension(120, 60));

        statusTextArea.setEditable(false);
        statusTextArea.setFont(new java.awt.Font("Arial", 1, 16)); // NOI18N
        statusTextArea.setForeground(new java.awt.Color(51, 51, 51));
        statusTextArea.setLineWrap(true);
        statusTextArea.setRows(3);
        statusTextArea.setWrapStyleWord(true);
        statusTextArea.setAlignmentX(5.0F);
        statusTextArea.setDisabledTextColor(new java.awt.Color(51, 51, 51));
        statusTextArea.setDoubleBuffered(true);
        statusTextArea.setEnabled(false);
        statusTextArea.setMinimumSize(new java.awt.Dimension(200, 19));
        deviceStatusScroll.setViewportView(statusTextArea);

        getContentPane().add(deviceStatusScroll, new org.netbeans.lib.awtextra.AbsoluteConstraints(207, 60, 386, 116));

        dividerPanel.setBackground(new java.awt.Color(204, 204, 204));
        dividerPanel.setForeground(new java.awt.Color(204, 204, 204));
        dividerPanel.setPreferredSize(new java.awt.Dimension(340, 1));

        org.jdesktop.layout.GroupLayout dividerPanelLayout = new org.jdesktop.layout.GroupLayout(dividerPanel);
        dividerPanel.setLayout(dividerPanelLayout);
        dividerPanelLayout.setHorizontalGroup(
            dividerPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 760, Short.MAX_VALUE)
        );
        dividerPanelLayout.setVerticalGroup(
            dividerPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 1, Short.MAX_VALUE)
        );

        getContentPane().add(dividerPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 188, 760, 1));

        checkMarkLabel.setBackground(new java.awt.Color(255, 255, 255));
        checkMarkLabel.setHorizontalAlignment(SwingConstants.CENTER);
        checkMarkLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/globalstar/SPOT3FirmwareTool/UI/assets/check_mark.png"))); // NOI18N
        getContentPane().add(checkMarkLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 263, 70, 42));

        esnLabel.setBackground(new java.awt.Color(255, 255, 255));
        esnLabel.setFont(new java.awt.Font("Arial", 1, 36)); // NOI18N
        esnLabel.setForeground(new java.awt.Color(51, 51, 51));
        esnLabel.setHorizontalAlignment(SwingConstants.CENTER);
        esnLabel.setPreferredSize(new java.awt.Dimension(300, 48));
        getContentPane().add(esnLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 10, -1, -1));
        esnLabel.getAccessibleContext().setAccessibleName("ESN");

        updateNeededIcon.setBackground(new java.awt.Color(255, 255, 255));
        updateNeededIcon.setHorizontalAlignment(SwingConstants.CENTER);
        updateNeededIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/globalstar/SPOT3FirmwareTool/UI/assets/update_needed.png"))); // NOI18N
        updateNeededIcon.setMaximumSize(new java.awt.Dimension(41, 34));
        updateNeededIcon.setMinimumSize(new java.awt.Dimension(41, 34));
        getContentPane().add(updateNeededIcon, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 343, 70, 42));

        updateTextScroll.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        updateTextScroll.setPreferredSize(new java.awt.Dimension(202, 63));

        updateNeededText.setEditable(false);
        updateNeededText.setBackground(new java.awt.Color(0, 0, 0, 0));
        updateNeededText.setFont(new java.awt.Font("Arial", 1, 16)); // NOI18N
        updateNeededText.setForeground(new java.awt.Color(51, 51, 51));
        updateNeededText.setLineWrap(true);
        updateNeededText.setRows(2);
        updateNeededText.setWrapStyleWord(true);
        updateNeededText.setDisabledTextColor(new java.awt.Color(51, 51, 51));
        updateNeededText.setDoubleBuffered(true);
        updateNeededText.setEnabled(false);
        updateNeededText.setMinimumSize(new java.awt.Dimension(200, 19));
        updateTextScroll.setViewportView(updateNeededText);

        getContentPane().add(updateTextScroll, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 330, 250, 70));

        whitePanel.setBackground(new java.awt.Color(255, 255, 255));

        org.jdesktop.layout.GroupLayout whitePanelLayout = new org.jdesktop.layout.GroupLayout(whitePanel);
        whitePanel.setLayout(whitePanelLayout);
        whitePanelLayout.setHorizontalGroup(
            whitePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 386, Short.MAX_VALUE)
        );
        whitePanelLayout.setVerticalGroup(
            whitePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 116, Short.MAX_VALUE)
        );

        // White panel with the same bounds as the status area, added after it so that it lies
        // behind the area as its backdrop.
        getContentPane().add(whitePanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(207, 60, 386, 116));

        orangePanel.setBackground(new java.awt.Color(225, 137, 10));

        org.jdesktop.layout.GroupLayout orangePanelLayout = new org.jdesktop.layout.GroupLayout(orangePanel);
        orangePanel.setLayout(orangePanelLayout);
        orangePanelLayout.setHorizontalGroup(
            orangePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 388, Short.MAX_VALUE)
        );
        orangePanelLayout.setVerticalGroup(
            orangePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 118, Short.MAX_VALUE)
        );

        // One pixel larger on every side than the white panel (206,59 at 388 by 118 against 207,60
        // at 386 by 116) and added after it, so it shows as a one-pixel orange frame around the
        // status area.
        getContentPane().add(orangePanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(206, 59, 388, 118));
        getContentPane().add(leftImageLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 205, 160, 200));

        authCodeField.setColumns(8);
        authCodeField.setFont(new java.awt.Font("Tahoma", 0, 22)); // NOI18N
        authCodeField.setHorizontalAlignment(JTextField.CENTER);
        authCodeField.setToolTipText("Enter Your Device AuthCode");
        authCodeField.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        authCodeField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                authCodeFieldActionPerformed(evt);
            }
        });
        getContentPane().add(authCodeField, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 50, 125, 30));

        customerCareButton.setText("customer care");
        customerCareButton.setToolTipText("");
        getContentPane().add(customerCareButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 100, 125, 30));
        getContentPane().add(rightImageLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(600, 205, 160, 200));

        logoPanel.setBackground(new java.awt.Color(255, 255, 255));

        logoLabel.setBackground(new java.awt.Color(255, 255, 255));
        logoLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/globalstar/SPOT3FirmwareTool/UI/assets/refresh2020/spotlogo.png"))); // NOI18N

        org.jdesktop.layout.GroupLayout logoPanelLayout = new org.jdesktop.layout.GroupLayout(logoPanel);
        logoPanel.setLayout(logoPanelLayout);
        logoPanelLayout.setHorizontalGroup(
            logoPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, logoPanelLayout.createSequentialGroup()
                .addContainerGap(594, Short.MAX_VALUE)
                .add(logoLabel)
                .addContainerGap())
        );
        logoPanelLayout.setVerticalGroup(
            logoPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(logoPanelLayout.createSequentialGroup()
                .add(logoLabel)
                .add(0, 412, Short.MAX_VALUE))
        );

        // Covers the whole 800 by 520 window and is added last, which makes it the backmost layer;
        // its trailing gap of 594 pins the logo to the top right.
        getContentPane().add(logoPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 800, 520));

        // pack sizes the frame from the components just added. The customer-care button, the auth
        // code field and the tracking prefix start hidden and are revealed later by callbacks.
        pack();
        customerCareButton.setVisible(false);
        authCodeField.setVisible(false);
        trackingPrefixLabel.setVisible(false);

        // State 0 gives black text; later colour changes go through markLabelDone,
        // markLabelPending or posted runnables.
        setLabelColor(trackingPrefixLabel, 0);

        // Posted to the event thread like most later UI changes, so it runs after the constructor
        // has returned.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                progressBar.setIndeterminate(true);
            }
        });

        // Navigation Dots
        setLabelColor(progressDot1, 1);
        // State 1 is orange (0xE0, 0x87, 0x05), the pending colour used for all three steps.
        setLabelColor(progressDot2, 1);
        setLabelColor(progressDot3, 1);

        boolean fileLoggingDisabled = false;
        AppLog.log("Updater", "directory: ", log);
        // Each argument is compared exactly, case included, and options take effect in order.
        // sudoEnableTestServer followed by sudoEnableCustomerCare ends on the production server
        // with testServer false; the reverse order leaves test mode on while customer-care mode
        // also stays set.
        if (startupArgs != null && startupArgs.length != 0) {
            boolean protocolLogging = false;
            for (String arg : startupArgs) {
                if (arg.contentEquals("sudoEnableProtocolLogging")) {
                    protocolLogging = true;
                } else if (arg.contentEquals("sudoEnableTestServer")) {
                    SpotApi.useTestServer();
                    testServer = true;
                } else if (arg.contentEquals("sudoDisableFileLogging")) {
                    fileLoggingDisabled = true;
                } else if (arg.contentEquals("sudoEnableCustomerCare")) {
                    SpotApi.useProductionServer();
                    testServer = false;
                    customerCareMode = true;
                    // Posts an UpdaterWindow$55 built with this window to the event thread; it
                    // runs only after construction finishes.
                    SwingUtilities.invokeLater(new UpdaterWindow$55(this));
                }
            }
            // When startup arguments are present, the PROTOCOL logger is turned off unless
            // sudoEnableProtocolLogging was among them.
            if (!protocolLogging) {
                AppLog.disableLogger("PROTOCOL");
            }
        }
        if (!fileLoggingDisabled) {
            AppLog.disableLogger("PROTOCOL");
        }

        // The bundle is chosen from the JVM default locale. getBundle falls back to the base
        // bundle when no locale-specific bundle exists, and throws MissingResourceException when
        // no bundle exists at all.
        Locale locale = Locale.getDefault();
        AppLog.log("Updater", "" + locale, log);
        AppLog.log("Updater", locale.getCountry() + " " + locale.getLanguage(), log);
        messages = ResourceBundle.getBundle("com.globalstar.SPOT3FirmwareTool.UI.i18n.MessagesBundle", locale);
        String title = messages.getString("application_title");
        AppLog.logSystemInfo(log);
        AppLog.log("Updater", "Version: " + AppVersion.version, log);
        setIconImage(new ImageIcon(getClass().getResource("/com/globalstar/SPOT3FirmwareTool/UI/assets/refresh2020/spot_icon.png")).getImage());
        setLocationRelativeTo(null);
        // The window starts in the no-device state: update button disabled, progress bar hidden
        // and the identifier refreshed from the empty esn.
        resetUi();

        // From here on this window also receives button and key events; actionPerformed dispatches
        // on the event source.
        updateDeviceButton.addActionListener(this);
        okButton.addActionListener(this);
        okButton.addKeyListener(this);
        faqButton.addActionListener(this);
        faqButton.addKeyListener(this);
        customerCareButton.addActionListener(this);
        customerCareButton.addKeyListener(this);
        authCodeField.addKeyListener(this);

        // styleTextArea casts each area's grandparent to JScrollPane, so these calls must stay
        // after the setViewportView calls above.
        styleTextArea(updateNeededText);
        styleTextArea(statusHeadingArea);
        styleTextArea(customerCareText);
        styleTextArea(statusTextArea);
        styleTextArea(deviceInfoArea);

        // Shift+M is bound on each informational text area. The binding uses the default
        // focused-component input map, so it fires only while that area has focus.
        addAdvancedShortcut(updateNeededText);
        addAdvancedShortcut(statusHeadingArea);
        addAdvancedShortcut(customerCareText);
        addAdvancedShortcut(statusTextArea);
        addAdvancedShortcut(deviceInfoArea);

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                esnLabel.setText("");
            }
        });

        // ChangeListeners fire on every change of the button's model, such as press, rollover or
        // enable.
        updateDeviceButton.addChangeListener(new SubmitButtonIconListener());
        faqButton.addChangeListener(new ButtonColorListener());

        // The title is the localized name, an optional test-mode suffix and the application
        // version.
        if (testServer) {
            title = title + " - TEST MODE";
        }
        setTitle(title + " " + AppVersion.version);

        // The connection runner is built here and runs on its own thread, so any callbacks its run
        // method makes come from that thread and not from the event thread. If its constructor
        // throws IOException, the error is logged and no connection thread exists, which leaves
        // the window in its empty state.
        try {
            AppLog.log("start connection thread", "started", log);
            Thread thread = new Thread(new DeviceConnectionRunner(this));
            thread.start();
        } catch (IOException exception) {
            AppLog.log("Updater", "COULD NOT LOAD BINARIES. BIG PROBLEM", log);
            AppLog.logError(exception);
        }
    }

    /**
     * Binds Shift+M on the given component to the action that opens the advanced settings.
     */
    private void addAdvancedShortcut(JComponent component) {
        // The action key string links the input-map entry to the action-map entry. Both maps
        // belong to the component, so each text area gets its own UpdaterWindow$22 instance.
        component.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_M, KeyEvent.SHIFT_DOWN_MASK), "openAdvancedSettings");
        component.getActionMap().put("openAdvancedSettings", new UpdaterWindow$22(this));
    }

    //endregion

    //region Private/Local Methods/Logic Code
    private static void styleTextArea(JTextArea area) {
        // Makes an area look like plain text: wrapped, read-only, with no selection highlight and
        // a transparent background. It is re-enabled so the normal foreground colour is used
        // instead of the disabled colour set in the constructor, and setCursor(null) makes it
        // inherit its parent's cursor.
        area.setLineWrap(true);
        area.setEditable(false);
        area.setCursor(null);
        area.setOpaque(true);
        area.setHighlighter(null);
        area.setEnabled(true);

        Color clearColor = new Color(0, 0, 0, 0);
        area.setBackground(clearColor);
        // The viewport also becomes transparent, and the enclosing scroll pane loses its border
        // and scroll bars. An area that is not wrapped in a JScrollPane makes the cast throw
        // ClassCastException.
        Container container = area.getParent();
        container.setBackground(clearColor);

        JScrollPane scroll = (JScrollPane) area.getParent().getParent();
        scroll.setBorder(null);

        scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
    }

    // async process call to get device features
    private void startFeatureFetch(String esnValue) {
        AppLog.log("Updater", "_fetchDeviceFeatures", UpdaterWindow.log);
        // Requires a connected device. The identifier is stored in esn before the task starts, so
        // refreshDisplay and later fetches reuse it.
        int deviceEsn = device.esn;
        this.esn = esnValue;
        repaint();

        // The task receives the numeric ESN, that identifier, the constant 2, this updater's
        // version and this window as listener. It runs on a new thread, and its result arrives in
        // onSuccess or onFailure.
        Runnable runner = new GetDeviceFeaturesTask(deviceEsn, this.esn, 2, UpdaterWindow.getVersion(), this);
        Thread thread = new Thread(runner);
        thread.start();
    }

    public static void setStartupArgs(String[] args) {
        UpdaterWindow.startupArgs = args;
    }
    //endregion

    //region UI Callback Methods

    final void startFirmwareUpdate() {
        // Despite its name, this starts a SyncFeaturesTask carrying the device's ESN, firmware
        // version, tracking interval and movement interval. It returns at once while authorizing
        // or while an earlier sync is still running; updateStarted stays true until that task's
        // onSuccess or onFailure clears it on the event thread.
        if (this.authorizing || updateStarted) {
            return;
        }

        updateStarted = true;

        int deviceEsn = device.esn;
        int firmwareMajor = device.firmwareMajor;
        int firmwareMinor = device.firmwareMinor;
        float tracking = device.getTrackingIntervalSeconds();
        // The device stores this interval in tens, so a device value of 3 is sent as 30, the same
        // unit as the server's movementMessageDuration.
        int nmInterval = device.newMovementInterval * 10;
        AppLog.log("Updater", "1 esn:" + deviceEsn + " " + firmwareMajor + "." + firmwareMinor + "||" + tracking + nmInterval, UpdaterWindow.log);
        SyncFeaturesTask taskRunner;
        String[] updateArr;

        // There are three cases. An unlimited-tracking feature set not yet synced sends its
        // feature list; a set without unlimited tracking always sends its list; an unlimited set
        // that was already synced sends null. All three cases require features to be non-null.
        if (!settingsUpdated && this.features.hasFeature("ALARMUNLIMITEDTRACK")) {
            updateArr = this.features.getFeatures();
        } else if (!this.features.hasFeature("ALARMUNLIMITEDTRACK")) {
            updateArr = this.features.getFeatures();
            updateStarted = true;
            AppLog.log("basic device", "loader", UpdaterWindow.log);
        } else {
            updateArr = null;
        }

        Thread thread;
        // Rev1 and Rev2 devices also send their status message interval through the longer
        // SyncFeaturesTask constructor.
        if (!device.isRev1() && !device.isRev2()) {
            taskRunner = new SyncFeaturesTask(2, this, deviceEsn, esn,
                    firmwareMajor, firmwareMinor,
                    updateArr, tracking, nmInterval, getVersion());
        } else {
            int statusInterval = device.statusMessageInterval;
            taskRunner = new SyncFeaturesTask(2, this, deviceEsn, esn,
                    firmwareMajor, firmwareMinor,
                    updateArr, tracking, nmInterval,
                    statusInterval, getVersion());
        }

        thread = new Thread(taskRunner);
        thread.start();
    }

    /**
     * Callable from any thread; the enabled state and the label colour change on the event thread
     * through applyUpdateEnabled.
     */
    void setUpdateEnabled(boolean enabled) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                applyUpdateEnabled(enabled);
            }
        });
    }

    /**
     * Returns the window to its waiting look. Every step except the direct progress-bar hide and
     * the repaint posts work to the event thread, so the visible result settles only after the
     * queued runnables have run.
     */
    final void resetUi() {
        this.setUpdateEnabled(false);

        this.progressBar.setVisible(false);

        this.refreshDisplay();
        this.showLoading();
        this.hideMessage();
        this.repaint();

        // reset icon
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                UpdaterWindow.this.esnLabel.setIcon(null);
            }
        });
    }

    //endregion

    //region DEVICE CALL BACKS

    public final void onDeviceUpdated(SpotDevice device) {
        // Stores the refreshed device from the caller's thread and redraws its identifier.
        // refreshDisplay already posts to the event thread, so wrapping it here queues two hops.
        this.device = device;
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                UpdaterWindow.this.refreshDisplay();
            }
        });
    }

    // Did finish update
    final void finishUpdate() {
        // Called after a settings write or a firmware upload succeeds. The settings values are
        // refreshed first when settingsPending is set, and the firmware icon is shown when
        // firmwareLoadPending is set. Then the button is re-enabled, the progress bar hidden and
        // the check mark shown.
        if (this.settingsPending) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    UpdaterWindow.this.deviceInfoArea.setEnabled(true);
                }
            });
            this.updateSettingsStatus();
        }

        if (this.firmwareLoadPending) {
            this.showFirmwareLoad();
        }

        this.setUpdateEnabled(true);

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                UpdaterWindow.this.progressBar.setVisible(false);
            }
        });

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                UpdaterWindow.this.checkMarkLabel.setVisible(true);
            }
        });

        // When settingsPending was set this is the second call, which only posts the same text
        // again.
        this.updateSettingsStatus();
    }

    // refresh generic update status
    private void refreshStatus() {
        // Used after an accepted fetch or a firmware download so the user can start an update.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                UpdaterWindow.this.updateDeviceButton.setVisible(true);
                UpdaterWindow.this.updateDeviceLabel.setVisible(true);
            }
        });
    }

    // #########################
    // Visual Indicators

    void updateLabelIcon(JLabel label) {
        // Only makes the label visible; its icon stays the one set in the constructor.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                label.setVisible(true);
            }
        });
    }

    // #########################
    // Display Callbacks
    private void showCommsError() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Grey text marks the update message as inactive after a communications error.
                UpdaterWindow.this.updateNeededText.setForeground(new Color(204, 204, 204));
            }
        });
    }

//#########################
// CORE

    final void readOnOffState() {
        // Only Rev1 and Rev2 devices are read, and only when major is above 0 and minor is at
        // least 2, checked separately. For example, 1.2 and 3.5 are read while 1.1 and 2.0 are
        // skipped. The read happens on the caller's thread, and a failure is logged and passed to
        // handleCommsError.
        if ((device.isRev1() || device.isRev2())
                && device.firmwareMajor > 0 && device.firmwareMinor >= 2) {
            try {
                int state = device.readOnOffState();

                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        // The tracking prefix is shown only for state 0; any other value hides it.
                        UpdaterWindow.this.trackingPrefixLabel.setVisible(state == 0);
                    }
                });
            } catch (IOException exception) {
                AppLog.logError(exception);
                this.handleCommsError();
            }
        }
    }

    /**
     * The device field is read when the runnable executes, not when it is posted, so a disconnect
     * in between makes it show the esn string instead. The repaint below is requested at once and
     * may run before the text changes.
     */
    private void refreshDisplay() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                SpotDevice current = UpdaterWindow.this.device;
                if (current != null) {
                    UpdaterWindow.this.esnLabel.setText(Integer.toString(current.esn));
                } else {
                    UpdaterWindow.this.esnLabel.setText(UpdaterWindow.this.esn);
                }
            }
        });

        this.repaint();
    }

    /**
     * States 1 and 2 pick orange and teal; 0 and any other value give black. Outside the
     * constructor, callers invoke it on the event thread.
     */
    private static void setLabelColor(JLabel label, int state) {
        // default text color
        Color color = new Color(0, 0, 0);
        if (state == 1)
            color = new Color(0xE0, 0x87, 0x05);
        if (state == 2)
            color = new Color(0x28, 0x8A, 0x93);
        if (state == 0)
            color = new Color(0, 0, 0);
        label.setForeground(color);
    }

    private void setAreaColor(JTextArea area, int state) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                applyAreaColor(area, state);
            }
        });
    }

    /**
     * Scales the font by how much wider the label is than its text. For example, 20-point text 400
     * pixels wide in a 300-pixel label gives 20 × 0.75 = 15. The result is capped by the label
     * height and by maxSize, and the style becomes plain.
     */
    final void fitLabelFont(JLabel label, int maxSize) {
        Font labelFont = label.getFont();
        String labelText = label.getText();

        int stringWidth = label.getFontMetrics(labelFont).stringWidth(
                labelText);
        int componentWidth = label.getWidth();

        // Find out how much the font can grow in width.
        double widthRatio = (double) componentWidth / (double) stringWidth;

        // Empty text measures 0 wide, which makes the ratio infinite; the int cast then yields
        // Integer.MAX_VALUE and the height cap decides. A label that has not been laid out yet has
        // width 0, which gives size 0.
        int newFontSize = (int) (labelFont.getSize() * widthRatio);
        int componentHeight = label.getHeight();

        // Pick a new font size so it will not be larger than the height of
        // label.
        newFontSize = Math.min(newFontSize, componentHeight);
        newFontSize = Math.min(newFontSize, maxSize);
        // Set the label's font size to the newly determined size.
        label.setFont(new Font(labelFont.getName(), Font.PLAIN, newFontSize));
        this.repaint();
    }

    private void showDeviceError() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // The identifier is shown in black after a communications error, replacing the
                // teal used for a connected device.
                UpdaterWindow.this.esnLabel.setVisible(true);
                setLabelColor(esnLabel, 0);
            }
        });
    }

    final void updateSettingsStatus() {
        // Nothing to show once the device is unplugged.
        if (device == null) {
            return;
        }
        // Builds two columns: captions in statusTextArea and values in deviceInfoArea, one row per
        // setting. Both strings are built here and posted together, so the rows stay aligned.
        float tracking = device.getTrackingIntervalSeconds();
        String trackingLabel = messages.getString("tracking_interval");
        String movementLabel = messages.getString("movement_alert");
        String dockLabel = messages.getString("dock_mode");
        String statusLabel = messages.getString("status_message");
        String enabled = messages.getString("enabled");
        String disabled = messages.getString("disabled");
        String hour = messages.getString("hour");
        String hours = messages.getString("hours");
        String minutes = messages.getString("minutes");

        // Devices without unlimited tracking show no values; only the log records the flag.
        if (device.unlimitedTracking) {
            String infoText;

            // Known intervals map to fixed text, and any other value, 60 included, shows 60
            // minutes. The float is compared with exact double constants, which works because 2.5,
            // 5, 10 and 30 are exactly representable.
            if (tracking == 2.5) {
                infoText = "2.5 " + minutes;
            } else if (tracking == 5.0) {
                infoText = "5 " + minutes;
            } else if (tracking == 10.0) {
                infoText = "10 " + minutes;
            } else if (tracking == 30.0) {
                infoText = "30 " + minutes;
            } else {
                infoText = "60 " + minutes;
            }

            String nma;
            if (device.newMovement) {
                // The stored value is in tens. A stored 3 becomes 30 minutes, 6 becomes 1 hour (60
                // / 60), 24 becomes 4 hours and 72 becomes 12 hours. A 0 shows -Invalid-, and any
                // other value, for example 12, stays as 120 minutes.
                int nmInterval = device.newMovementInterval * 10;
                nma = nmInterval + " " + minutes;
                switch (nmInterval) {
                    case 0:
                        nma = "-Invalid-";
                        break;
                    case 30:
                        nma = nmInterval + " " + minutes;
                        break;
                    case 60:
                        nma = nmInterval / 60 + " " + hour;
                        break;
                    case 240:
                    case 720:
                        nma = nmInterval / 60 + " " + hours;
                        break;
                    default:
                        break;
                }
            } else {
                nma = disabled;
            }

            String dock = device.dockMode ? enabled : disabled;
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    statusTextArea.setForeground(new Color(51, 51, 51));
                }
            });
            // Devices other than Rev1 and Rev2 get three rows; Rev1 and Rev2 add a fourth row for
            // the status message.
            if (!device.isRev1() && !device.isRev2()) {
                final String finalInfo = infoText + "\n" + nma + "\n" + dock;
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        statusTextArea.setText(trackingLabel + "\n" + movementLabel + "\n" + dockLabel);
                        deviceInfoArea.setText(finalInfo);
                    }
                });
            } else {
                // Scale trace status
                String status = device.statusMessageInterval == 24 ? enabled : disabled;
                // The status row shows enabled only when the interval is exactly 24; any other
                // value shows disabled.
                final String finalInfoText = infoText + "\n" + nma + "\n" + dock + "\n" + status;
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        statusTextArea.setText(trackingLabel + "\n" + movementLabel + "\n" + dockLabel + "\n" + statusLabel);
                        deviceInfoArea.setText(finalInfoText);
                    }
                });
            }
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    deviceInfoArea.setText("");
                }
            });
            AppLog.log("legacy", "unlimited: " + device.unlimitedTracking, UpdaterWindow.log);
        }

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Runs in every case so the values column stays read-only, even after it was
                // cleared.
                deviceInfoArea.setEditable(false);
            }
        });

        this.repaint();
    }

    private void showFetchingMessage() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Removes any icon from the identifier label while a refresh is under way.
                esnLabel.setIcon(null);
            }
        });

        this.repaint();
    }

    private void showAuthorization() {
        // Posts an UpdaterWindow$2 built with this window, then makes the check mark label
        // visible.
        SwingUtilities.invokeLater(new UpdaterWindow$2(this));

        updateLabelIcon(checkMarkLabel);
        this.repaint();
    }

    private void hideMessage() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                UpdaterWindow.this.updateNeededText.setText(null);
            }
        });
    }

    private void showNotice() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                UpdaterWindow.this.updateNeededText.setVisible(true);
            }
        });
    }

    final void showDeviceReady() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                checkMarkLabel.setVisible(true);
            }
        });
    }

    final void showFirmwareLoad() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                updateNeededIcon.setVisible(true);
            }
        });
    }

    final void showFirmwareUpdate() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Replaces the ready check mark with the update-needed icon. showDeviceReady only
                // shows the check mark and leaves this icon as it is.
                updateNeededIcon.setVisible(true);
                checkMarkLabel.setVisible(false);
            }
        });
    }

    final void showSettingsUpdate() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Used in bootloader mode after a firmware file has been fetched, to show a
                // running indeterminate bar.
                progressBar.setIndeterminate(true);
                progressBar.setVisible(true);
            }
        });
    }

    private void showLoading() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                updateNeededText.setVisible(true);
            }
        });
    }

//endregion

//region Device Connection Callbacks

    @Override
    public final void onDeviceFound() {
        // Only logs and restarts the indeterminate animation; the device object itself arrives
        // later in onConnected.
        AppLog.log("Updater", "DEVICE FOUND", UpdaterWindow.log);
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                progressBar.setIndeterminate(true);
            }
        });
    }

    @Override
    public final void onConnected(SpotDevice connectedDevice) {
        // Runs the whole connect sequence, device reads included, on the caller's thread;
        // actionPerformed also re-enters it on the event thread. featuresFetched is cleared first
        // so that an accepted fetch for this connection is tracked afresh.
        connecting = false;
        featuresFetched = false;
        AppLog.log("Updater", "DEVICE DID CONNECT", UpdaterWindow.log);
        this.device = connectedDevice;
        refreshDisplay();
        connecting = false;
        // Rev1 and Rev2 devices have their on/off state and extended info read before the pictures
        // are chosen. A failure to read extended info is only printed, and the sequence continues.
        if (this.device.isRev1() || this.device.isRev2()) {
            this.readOnOffState();
            try {
                this.device.readExtendedInfo();
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (device.isRev1() || device.isRev2()) {
                    // The picture pair depends on the revision: one pair for Rev1 and Rev2,
                    // another pair for every other device.
                    showTraceImages(leftImageLabel);
                } else {
                    showGen3Images(leftImageLabel);
                }
            }
        });
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // A teal identifier marks a live connection; showDeviceError turns it black again.
                colorLabel(esnLabel, 2);
            }
        });
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisible(false);
            }
        });
        AppLog.log("Updater", "Device Esn: " + this.device.esn, UpdaterWindow.log);
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                deviceLabel.setVisible(true);
            }
        });
        // In bootloader mode there is no authorization. Features are fetched directly with the
        // device's auth code, and inBootloader stays set until a valid response clears it.
        if (this.device.isAppMode()) {
            AppLog.log("Updater", "device is in application", UpdaterWindow.log);
            notInApplication = false;
            // notInApplication is cleared first so that needsSettingsUpdate goes by the device's
            // settings. authorizeDevice then hides the update button and starts a feature fetch.
            authorizeDevice();
        } else {
            AppLog.log("Updater", "deviceDidConnect - device is in bootloader", UpdaterWindow.log);
            inBootloader = true;
            esn = String.valueOf(device.authCode);
            startBootloaderUpdate();
        }
        // Evaluated right after the fetches start, without waiting for their results. A bootloader
        // device always counts as needing firmware; otherwise the bundled version is compared with
        // the device's.
        if (needsFirmwareUpdate()) {
            showFirmwareUpdate();
        } else {
            AppLog.log("Updater", "Current firmware file already loaded", UpdaterWindow.log);
            showDeviceReady();
        }
        // The latch is reopened last, so a communications error during this sequence is handled
        // once, and the next error after the connection is handled again.
        commsErrorHandled = false;
    }

    @Override
    public final void onDisconnected() {
        // The device is cleared before resetUi, so the refresh it queues shows the esn string,
        // which is emptied next. All per-connection flags and the features are then reset, so the
        // next connection is treated as a first one.
        AppLog.log("Updater", "DEVICE DISCONNECTED", UpdaterWindow.log);

        closePopup();
        device = null;

        this.resetUi();

        esn = "";
        notInApplication = false;

        settingsPending = false;
        firmwareLoadPending = false;
        settingsUpdated = false;

        featuresFetched = false;
        features = null;

        commsErrorHandled = false;

        refreshDisplay();

        // A disconnect flagged in advance is reported as a communications error. commsErrorHandled
        // was just cleared, so the reset and the error display always happen.
        if (disconnectPending) {
            handleCommsError();
        }
        disconnectPending = false;
    }

    @Override
    public final void onConnectFailed() {
        AppLog.log("Updater", "DEVICE WOULD NOT RESPOND...", UpdaterWindow.log);

        // Shares the communications-error path, which does nothing if an error was already handled
        // for this connection.
        handleCommsError();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Dispatches by event source. Clicks on the FAQ and OK buttons also arrive here and only
        // trigger the repaint. needsSettingsUpdate and needsFirmwareUpdate are evaluated on the
        // event thread, and each needsSettingsUpdate call may read settings from the device.
        this.repaint();
        Object object = e.getSource();
        if (object == customerCareButton) {
            // Runs an UpdaterWindow$4 built with this window synchronously on the event thread.
            new UpdaterWindow$4(this).run();
        } else if (object == updateDeviceButton) {
            AppLog.log("Updater", "Update Device Button Clicked", UpdaterWindow.log);
            if (!needsSettingsUpdate() && !needsFirmwareUpdate()) {
                // Nothing needs changing, so the connect sequence is run again on the event thread
                // to refresh the device, its features and the display.
                onConnected(device);
            } else {
                // The button is disabled before a worker starts, so a second click cannot start
                // another update.
                setUpdateEnabled(false);
                if (needsFirmwareUpdate()) {
                    AppLog.log("Updater", "Attempting to update current firmware", UpdaterWindow.log);

                    // Firmware takes priority over settings; UpdaterWindow$68 runs on its own
                    // thread.
                    Thread t = new Thread(new UpdaterWindow$68(this));
                    t.start();
                } else {
                    // needsSettingsUpdate is evaluated again here, which reads the device again;
                    // if the settings now match, the button is just shown again and nothing else
                    // runs.
                    if (!needsSettingsUpdate()) {
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                showUpdateButton();
                            }
                        });
                        return;
                    }
                    AppLog.log("Updater", "Only Updating device settings", UpdaterWindow.log);
                    // Writing settings talks to the device, so it runs on a worker thread;
                    // updateSettingsAndReport handles success, mismatch and failure.
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            updateSettingsAndReport();
                        }
                    });
                    t.start();
                }
            }
        }
    }

//endregion

//region SUB EVENT HANDLERS

    final void authorizeDevice() {
        // The update button stays hidden until a fetch result decides whether to show it again.
        // The authorizing, firmware and settings flags are cleared for this round.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                UpdaterWindow.this.updateDeviceLabel.setVisible(false);
                UpdaterWindow.this.updateDeviceButton.setVisible(false);
            }
        });

        this.authorizing = false;
        this.firmwareLoadPending = false;
        this.settingsPending = false;

        String esnValue;
        // No stored features means a first connection, and the device's auth code becomes the
        // identifier. Otherwise the device is queried again and the stored esn is reused.
        if (this.features == null) {
            // first connection
            this.repaint();
            AppLog.log("Updater", "Performing initial authorization ", UpdaterWindow.log);
            this.showAuthorization();
            this.repaint();
            esnValue = String.valueOf(device.authCode);
        } else {
            AppLog.log("Updater", "Refreshing device information", UpdaterWindow.log);
            try {
                this.showFetchingMessage();
                this.repaint();

                // Read device info
                device.queryDeviceMode();

                // Application-mode devices have their firmware version and settings read again,
                // and a false result is turned into IOException so it follows the same error path.
                // A device found outside application mode is marked with notInApplication instead.
                if (device.isAppMode()) {
                    if (!device.readFirmwareVersion() || !device.readDeviceSettings()) {
                        throw new IOException("Could not properly read device");
                    }
                } else {
                    AppLog.log("Updater", "not in application", UpdaterWindow.log);
                    notInApplication = true;
                }
                this.repaint();
            } catch (IOException e) {
                AppLog.logError(e);
                this.handleCommsError();
            }

            // After an error has been handled the method carries on, so a feature fetch still
            // starts with the stored identifier.
            esnValue = esn;

            AppLog.log("_auth", esnValue + "", UpdaterWindow.log);
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // refreshDisplay posts its own runnable, so this queues a second hop on the
                    // event thread.
                    refreshDisplay();
                }
            });
        }

        // Both branches end here; the result comes back through onSuccess or onFailure.
        this.startFeatureFetch(esnValue);
        this.repaint();
    }

    /**
     * Fetches features on a background thread, then flashes the device in bootloader mode. The
     * nested task runs synchronously on that thread.
     */
    final void startBootloaderUpdate() {
        // refetchDeviceFeatures runs its task synchronously, so any accepted features are stored
        // before UpdaterWindow$69 starts on the same thread.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                refetchDeviceFeatures();
                new UpdaterWindow$69(UpdaterWindow.this).run();
            }
        });
        t.start();
    }

    final boolean updateSettings() {
        // Decides what to write from the stored features: dock mode and new-movement messages only
        // with unlimited tracking, and legacy tracking only without it.
        boolean unlimited = this.features.hasFeature("ALARMUNLIMITEDTRACK");
        boolean dockMode = this.features.hasFeature("dockMode") & unlimited;
        boolean newMovement = this.features.hasFeature("newMovementMessage") & unlimited;
        boolean legacy = this.features.hasFeature("LEGACYTRACK") & !unlimited;

        int trackingInterval;
        float frequency = this.features.frequency;
        // Converts the interval in minutes to the device's code: 2.5 → 4, 5 → 1, 30 → 2 and 60 →
        // 3. Every other value, 10 included, becomes 0.
        if (frequency == 2.5) {
            trackingInterval = 4;
        } else if (frequency == 5.0) {
            trackingInterval = 1;
        } else if (frequency == 30.0) {
            trackingInterval = 2;
        } else if (frequency == 60.0) {
            trackingInterval = 3;
        } else {
            trackingInterval = 0;
        }

        // if basic revert settings
        if (!unlimited) {
            trackingInterval = 0;
        }

        // Server durations are in minutes and the device stores tens, so 30 becomes 3 and 240
        // becomes 24 (integer division, so 35 also becomes 3). A zero with new-movement enabled is
        // only logged and is still written.
        int movementMessageDuration = this.features.movementMessageDuration / 10;
        if (movementMessageDuration == 0 && newMovement) {
            AppLog.log("Updater", "zero", UpdaterWindow.log);
        }

        // Cleared before writing, so every failure path returns false.
        this.settingsPending = false;
        try {
            // The write is followed by a read-back. A false result from either is turned into
            // IOException and reported through handleCommsError.
            if (!device.writeSettings(
                    unlimited, dockMode, newMovement, legacy, trackingInterval, movementMessageDuration)
                    || !device.readDeviceSettings()) {
                throw new IOException("Could not properly read device");
            }

            // For devices other than Rev1 and Rev2, a successful read-back completes the write.
            if (!device.isRev1() && !device.isRev2()) {
                this.settingsPending = true;
            } else {
                int statusInterval = this.features.statusMessageDuration;
                AppLog.log("Updater", "Is trace, update status duration " + statusInterval, UpdaterWindow.log);

                AppLog.log("SPOTDevice", "Write Status Message Interval " + statusInterval, SpotDevice.LOG);
                // status message interval command; the device acknowledges with a zero result byte
                byte[] packet = new byte[] {(byte) 0xAA, 7, 20,
                        (byte) (statusInterval >> 8 & 0xff), (byte) (statusInterval & 0xff), 0, 0};
                // The interval goes into bytes 3 and 4, high byte first, so 24 becomes 0x00, 0x18.
                // ByteUtils.addChecksum completes the packet before it is sent with retries.
                ByteUtils.addChecksum(packet);
                DeviceState response = device.sendCommandWithRetry(packet, 100, 10);
                byte[] data;
                // The short-circuit order matters: the response must exist and pass its checksum
                // before data is assigned and indexed, and byte 2 must echo the command value 20
                // from the packet. Only after that is the interval read back from the device.
                this.settingsPending = response != null && ByteUtils.isValidChecksum(data = response.getRawBytes())
                        && data[2] == 20 && (data[3] & 0xff) == 0
                        && device.readStatusMessageInterval();
                if (!this.settingsPending) {
                    throw new IOException("Could not properly read device");
                }
            }
        } catch (IOException e) {
            AppLog.logError(e);
            this.handleCommsError();
        }

        // True only when every write and read step succeeded; after a communications error it is
        // false.
        return this.settingsPending;
    }

    final CachedResponse findFeatureSet() {
        // Needs both a store and a device; otherwise it returns null.
        if (featureStore != null && device != null) {
            String modelName = device.getModelName();
            return featureStore.lookup(modelName);
        }
        return null;
    }

    final String readFirmwareContents() {
        // Returns the text of the bundled firmware file for the device's firmware revision and
        // version. It returns null when the device has no info or the file cannot be read.
        try {
            if (device.deviceInfo == null) {
                return null;
            }

            return ByteUtils.readText(new File(
                    FirmwareUtils.getFirmwarePath(
                    device.deviceInfo.deviceType.firmwareRevision,
                    device.deviceInfo.version)));
        } catch (IOException exception) {
            Main.getLogger().error("Firmware file not found!");
            return null;
        }
    }

    private boolean isFirmwareNewer() {
        // Compares the bundled firmware version with the device's major.minor.build field by
        // field, most significant first. Bundled 1.3.0 against device 1.2.9 gives major_diff 0 and
        // minor_diff 1, so true; bundled 1.1.9 against 1.2.0 gives minor_diff -1, so false. Equal
        // versions and any older bundle give false, so a downgrade is never offered.
        if (device.deviceInfo != null) {
            final var firmwareStr = device.deviceInfo.version;

            final var device_version = new Version(device.firmwareMajor + "." + device.firmwareMinor + "." + device.firmwareBuild);
            Main.getLogger().info("Device version is {}",
                    device_version.major + "." + device_version.minor + "." + device_version.patch);
            final var loadable_version = new Version(firmwareStr);

            final var major_diff = loadable_version.major - device_version.major;
            final var minor_diff = loadable_version.minor - device_version.minor;
            final var patch_diff = loadable_version.patch - device_version.patch;

            if (major_diff > 0) {
                return true;
            } else if (minor_diff > 0 && major_diff == 0) {
                return true;
            } else if (patch_diff > 0 && major_diff == 0 && minor_diff == 0) {
                return true;
            }

            return false;
        }

        // Without device info there is nothing to compare, so no update is reported.
        return false;
    }

    final boolean needsFirmwareUpdate() {
        // A null device needs nothing; a device outside application mode always needs firmware,
        // whatever its versions.
        if (device != null && (!device.isAppMode() || isFirmwareNewer())) {
            return true;
        }
        return false;
    }

    final boolean initTraceSettings() {
        // Reads the current settings, plus the status interval on Rev1 and Rev2 devices. A failed
        // read is reported through handleCommsError, and the method goes on with whatever values
        // the device object already holds. It returns true for any device not set to unlimited
        // tracking, writes defaults only to Rev1 devices, and returns false otherwise.
        try {
            // Read device info
            if (!device.readDeviceSettings()) {
                throw new IOException("Could not properly read device");
            }
            ByteUtils.sleep(10);
            // Additional Reads
            if ((device.isRev1() || device.isRev2()) && !device.readStatusMessageInterval()) {
                throw new IOException("Could not properly read device");
            }
        } catch (IOException e) {
            AppLog.logError(e);
            this.handleCommsError();
        }

        String modelName = "Trace";
        if (!this.device.unlimitedTracking) {
            if (device.isRev1()) {
                AppLog.log(modelName, "Writing the default settings - Trace", UpdaterWindow.log);
                boolean unlimited = true;
                boolean dockMode = false;
                boolean newMovement = true;
                boolean legacy = false;
                // Default codes: tracking code 1, which updateSettings maps from 5 minutes, and a
                // movement interval of 3, shown as 30 minutes.
                int trackingInterval = 1;
                int newMovementInterval = 3;

                try {
                    device.writeSettings(unlimited, dockMode, newMovement, legacy, trackingInterval, newMovementInterval);
                } catch (IOException e) {
                    // A failed default write is only printed; the method still returns true.
                    e.printStackTrace();
                }
            }
            AppLog.log(modelName, "true" + " * * * " + this.device.unlimitedTracking, UpdaterWindow.log);
            return true;
        }
        return false;
    }

    private boolean settingsOutOfDate() {
        // Reads the device again on every call, then compares the stored features with the device
        // in a fixed order and returns true at the first difference.
        try {
            // Read device info
            if (!device.readDeviceSettings()) {
                throw new IOException("Could not properly read device");
            }
            ByteUtils.sleep(10);
            // Additional Reads
            if ((device.isRev1() || device.isRev2()) && !device.readStatusMessageInterval()) {
                throw new IOException("Could not properly read device");
            }
        } catch (IOException e) {
            AppLog.logError(e);
            this.handleCommsError();
        }

        String featureName = "ALARMUNLIMITEDTRACK";

        boolean unlimited = this.features.hasFeature(featureName);
        if (unlimited != this.device.unlimitedTracking) {
            AppLog.log(featureName, unlimited + " *-*-* " + this.device.unlimitedTracking, UpdaterWindow.log);
            return true;
        }
        // Without unlimited tracking only the flag itself is compared, and the other settings are
        // not checked.
        if (!unlimited) {
            return false;
        }

        featureName = "dockMode";
        boolean dockMode = this.features.hasFeature(featureName);
        if (dockMode != this.device.dockMode) {
            AppLog.log(featureName, dockMode + " " + this.device.unlimitedTracking, UpdaterWindow.log);
            return true;
        }
        featureName = "newMovementMessage";
        boolean nma = this.features.hasFeature(featureName);
        if (nma != this.device.newMovement) {
            AppLog.log(featureName, nma + " " + this.device.newMovement, UpdaterWindow.log);
            return true;
        }
        float tracking = this.features.frequency;
        // Exact float comparison, so the server frequency and the device interval must carry the
        // same value, for example 5.0 and 5.0.
        if (tracking != this.device.getTrackingIntervalSeconds()) {
            AppLog.log("Track Interval", nma + " " + this.device.unlimitedTracking, UpdaterWindow.log);
            return true;
        }

        int nmInterval = this.features.movementMessageDuration;
        // The device value is in tens, so a server value of 30 matches a stored 3.
        if (nmInterval != this.device.newMovementInterval * 10) {
            AppLog.log("NMM Interval", nmInterval + " " + this.device.newMovementInterval * 10, UpdaterWindow.log);
            return true;
        }

        // Only Rev1 and Rev2 devices compare the status interval, and the log line is written only
        // when the intervals match.
        if (device.isRev1() || device.isRev2()) {
            int status = this.features.statusMessageDuration;
            if (status != this.device.statusMessageInterval) {
                return true;
            }
            AppLog.log("Status Message", status + " " + this.device.statusMessageInterval, UpdaterWindow.log);
        }
        AppLog.log("Updater", "|4823|settings up to date", UpdaterWindow.log);
        return false;
    }

    final boolean needsSettingsUpdate() {
        // Returns false while either the device or the features are null. For unlimited or extreme
        // feature sets, notInApplication alone is enough and skips the device reads. Every other
        // case falls back to settingsOutOfDate, which reads the device and may call
        // handleCommsError.
        if (device != null && features != null) {
            if (this.features.hasFeature("ALARMUNLIMITEDTRACK")
                    || this.features.hasFeature("ALARMEXTREMETRACK")) {
                if (notInApplication || settingsOutOfDate()) {
                    return true;
                }
                return false;
            }
            if (settingsOutOfDate()) {
                // No recommendation just reset settings
                AppLog.log("Updater", "reset to basic", UpdaterWindow.log);
                return true;
            }
        }

        return false;
    }

    void handleFeatureError(DeviceFeaturesResponse result) {
        // The reaction depends on the server's error code, compared ignoring case. E-0340 hides
        // the update button and shows a popup with the code as its message; E-0341 reveals the
        // auth code field; any other code is written into the update message area.
        String errorText = result.errorCode;

        AppLog.log("Updater", "Fetch Device Feature Contains ERROR: " + errorText, UpdaterWindow.log);

        if (errorText.equalsIgnoreCase("E-0340")) {
            AppLog.log("Updater", "_handleInvalidDeviceError", UpdaterWindow.log);
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    updateDeviceButton.setVisible(false);
                    updateDeviceLabel.setVisible(false);
                    showPopup(result.errorCode, messages.getString("error"), 0);
                }
            });
            return;
        }
        if (errorText.equalsIgnoreCase("E-0341")) {
            AppLog.log("Updater", "_handleUnAuthorizedAccessError", UpdaterWindow.log);
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    authCodeField.setVisible(true);
                }
            });
            return;
        }
        AppLog.log("Updater", "_handleUnfoundError", UpdaterWindow.log);
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                updateNeededText.setText(result.errorCode);
            }
        });
    }

    final void showFetchFailure() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Shows the update button again so the user can retry, and colours the update
                // message orange with the update icon visible.
                updateDeviceButton.setVisible(true);
                updateDeviceLabel.setVisible(true);
            }
        });

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                updateNeededText.setForeground(new Color(0xE0, 0x87, 0x05));
                // updateLabelIcon posts again, so the icon appears one event-thread hop later.
                updateLabelIcon(updateNeededIcon);
            }
        });
    }

    final void handleCommsError() {
        // Only the first call per connection resets the window and shows the error look. Later
        // calls return at once until onConnected or onDisconnected clears the latch.
        if (!commsErrorHandled) {
            commsErrorHandled = true;
            AppLog.log("Updater", "_handleDeviceCommunicationsError", UpdaterWindow.log);

            resetUi();

            showCommsError();
            showDeviceError();
            showNotice();
        }
    }
//endregion

//region ALERT HELPERS

    private void closePopup() {
        // Does nothing before the first popup. After that it hides the shared dialog and dismisses
        // the most recent worker.
        if (this.messagePopup != null) {
            this.alertDialog.setVisible(false);
            this.messagePopup.dismiss();
        }
    }

    final MessageDialogWorker showPopup(String message, String title, int type) {
        // Closes any previous popup, creates a MessageDialogWorker for this window, keeps it for
        // closePopup, and has positionPopup fill and show the shared dialog. Every caller in this
        // class passes type 0.
        closePopup();

        MessageDialogWorker popup = new MessageDialogWorker(this, message, title, type);
        this.messagePopup = popup;
        this.positionPopup(title, message, type);

        return popup;
    }

    /**
     * The type picks the caution icon's state and whether the FAQ link shows; see UpdaterWindow$78.
     */
    final void positionPopup(String title, String message, int type) {
        // The shared dialog is resized directly on the calling thread; then an UpdaterWindow$78
        // carrying type, title and message is posted to the event thread.
        this.alertDialog.setSize(620, 280);

        SwingUtilities.invokeLater(new UpdaterWindow$78(this, type, title, message));
        this.repaint();
    }

    @Override
    public final void onSuccess(RetryTask task, BaseResponse response) {
        // Dispatches on the task's class, and each branch casts the response to the type that task
        // produces.
        if (task instanceof GetDeviceFeaturesTask) {
            DeviceFeaturesResponse result = (DeviceFeaturesResponse) response;
            // A result that arrives after the device was unplugged is dropped. Otherwise errors
            // are checked before validity, and only a valid response is stored and brings the
            // update button back.
            if (device != null) {
                if (result.hasError) {
                    AppLog.log("Updater", "Fetch Device Feature Had Errors", UpdaterWindow.log);
                    handleFeatureError(result);
                    return;
                }
                if (!hasValidFeatures(result, device)) {
                    AppLog.log("Updater", "Fetch Device Features contained invalid data", UpdaterWindow.log);
                    showFetchFailure();
                    return;
                }
                AppLog.log("Updater", "Fetch Device Feature Succeeded", UpdaterWindow.log);
                // featuresFetched and features are set on the task's thread; refreshStatus then
                // shows the button on the event thread.
                featuresFetched = true;
                repaint();
                features = result;
                refreshStatus();
            }
            return;
        }
        if (task instanceof FetchFirmwareTask) {
            FirmwareFileResponse firmware = (FirmwareFileResponse) response;
            String fileName = firmware.fileName;
            AppLog.log("Updater", "Did Fetch Firmware File", UpdaterWindow.log);
            findFeatureSet();
            // In bootloader mode a fetched firmware file only starts the progress animation;
            // otherwise the update button is shown.
            if (inBootloader) {
                showSettingsUpdate();
                AppLog.log("", "bsl mode", UpdaterWindow.log);
                return;
            }
            refreshStatus();
        } else if (task instanceof SyncFeaturesTask) {
            SyncFeaturesResponse result = (SyncFeaturesResponse) response;
            // Runs on the event thread, so updateStarted and the progress dot change together. A
            // null response counts as a failure and marks the settings step as pending.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    updateStarted = false;
                    if (result != null) {
                        settingsUpdated = true;
                        settingsStatusNeedsUpdate();
                    } else {
                        settingsStatusNeedsWork();
                    }
                }
            });
        }
    }

    @Override
    public final void onFailure(RetryTask task) {
        if (task instanceof GetDeviceFeaturesTask) {
            // A failed feature fetch shows the update button again for another try.
            AppLog.log("Updater", "Fetch Device Features FAILED", UpdaterWindow.log);
            showFetchFailure();
            return;
        }
        if (task instanceof SyncFeaturesTask) {
            // Same as the null-response case in onSuccess: the flag is cleared and the settings
            // dot turns orange.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    updateStarted = false;
                    settingsStatusNeedsWork();
                }
            });
            // Requires a device, because the current settings are read for the log; it may have
            // been unplugged during the sync.
            if (device == null) {
                return;
            }
            // Current values are logged in the same units as the display, with the movement
            // interval multiplied by 10.
            float tracking = device.getTrackingIntervalSeconds();
            boolean nma = device.newMovement;
            int nmInterval = device.newMovementInterval * 10;
            boolean dock = device.dockMode;
            if (device.isRev1() || device.isRev2()) {
                int status = device.statusMessageInterval;
                AppLog.log("Updater", "Device is currently loaded with Tracking Interval:" + tracking
                        + "; NMA: " + nma + " " + nmInterval + "; Dock: " + dock
                        + "; Status: " + status, UpdaterWindow.log);
                return;
            }
            AppLog.log("Updater", "Device is currently loaded with Tracking Interval:" + tracking + "; NMA: "
                    + nma + " " + nmInterval + "; Dock: " + dock, UpdaterWindow.log);
        }
    }

    boolean hasValidFeatures(DeviceFeaturesResponse result, SpotDevice spotDevice) {
        // The value -1 marks an absent frequency or duration. With the current device as argument,
        // a Rev1 device needs unlimited tracking plus both values, and a Rev2 device is accepted
        // as it is. Any other device needs both values only when unlimited tracking is offered,
        // and is accepted otherwise.
        if (spotDevice != null && (spotDevice.isRev1() || device.isRev2())) {
            if (spotDevice.isRev1()) {
                return result.hasFeature("ALARMUNLIMITEDTRACK")
                        && result.frequency != -1.0 && result.movementMessageDuration != -1;
            }
        } else if (result.hasFeature("ALARMUNLIMITEDTRACK")) {
            return result.frequency != -1.0 && result.movementMessageDuration != -1;
        }
        return true;
    }

//endregion

//region Display Helpers

    void colorLabel(JLabel label, int state) {
        // Direct call; onConnected invokes it inside an event-thread runnable.
        setLabelColor(label, state);
    }

    // always applies the highlight colour, whatever state is passed
    void applyAreaColor(JTextArea area, int state) {
        int colorState = 2;
        Color color = new Color(0, 0, 0);
        if (colorState == 1) {
            color = new Color(224, 135, 5);
        }
        if (colorState == 2) {
            color = new Color(40, 138, 147);
        }
        if (colorState == 0) {
            color = new Color(0, 0, 0);
        }
        if (colorState == 3) {
            color = new Color(255, 255, 255);
        }
        area.setForeground(color);
    }

    void applyUpdateEnabled(boolean enabled) {
        // Enabled shows dark teal (32, 119, 127) behind the button; disabled shows the pale (149,
        // 204, 205) it had in the constructor. It must run on the event thread, which
        // setUpdateEnabled arranges.
        updateDeviceButton.setEnabled(enabled);
        if (enabled) {
            updateDeviceLabel.setBackground(new Color(32, 119, 127));
            return;
        }
        updateDeviceLabel.setBackground(new Color(149, 204, 205));
    }

    private void setDeviceInfoVisible(boolean visible) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                deviceInfoArea.setVisible(visible);
            }
        });
    }

    void setAreaState(JTextArea area, String text, int state) {
        setAreaColor(area, state);
    }

    boolean isAdvancedMode() {
        return false;
    }

    void fetchDeviceFeaturesNow(int deviceEsn) {
        AppLog.log("Updater", "_fetchDeviceFeatures", UpdaterWindow.log);
        // Runs a feature fetch synchronously on the calling thread with its own listener, so this
        // window's onSuccess is bypassed and featuresFetched and the update button are left alone.
        // It uses the stored esn string, and an accepted response replaces features and clears
        // inBootloader.
        GetDeviceFeaturesTask task = new GetDeviceFeaturesTask(deviceEsn, esn, 2, getVersion(), new TaskListener() {
            @Override
            public void onSuccess(RetryTask task, BaseResponse response) {
                DeviceFeaturesResponse result = (DeviceFeaturesResponse) response;
                if (result.hasError) {
                    handleFeatureError(result);
                } else if (!hasValidFeatures(result, device)) {
                    showFetchFailure();
                } else {
                    features = result;
                    inBootloader = false;
                }
            }

            @Override
            public void onFailure(RetryTask task) {
                showFetchFailure();
            }
        });
        task.run();
    }

    /**
     * The visibility change runs on the event thread, while the repaint is requested immediately.
     */
    void showArea(JTextArea area) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                area.setVisible(true);
            }
        });
        repaint();
    }

    private void hideArea(JTextArea area) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                area.setVisible(false);
            }
        });
        repaint();
    }

    void showSettingsLoading() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                statusTextArea.setText("");
            }
        });
    }

    void settingsStatusNeedsUpdate() {
        // Marks the settings step done with a teal dot and redraws the settings columns from the
        // device. When called from onSuccess it runs on the event thread, where
        // updateSettingsStatus only reads device fields and posts its changes.
        AppLog.log("Updater", "_settingsStatusNeedsUpdate", UpdaterWindow.log);
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                setLabelColor(progressDot2, 2);
            }
        });
        updateSettingsStatus();
    }

    void highlightArea(JTextArea area, int state) {
        // Always uses orange, whatever state is passed.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                area.setForeground(new Color(224, 135, 5));
            }
        });
        repaint();
    }

    private void clearArea(JTextArea area) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                area.setText("");
            }
        });
        repaint();
    }

    void enableArea(JTextArea area) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                area.setEnabled(true);
            }
        });
    }

    void showLabel(JLabel label) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                label.setVisible(true);
            }
        });
    }

    /**
     * Changes Swing components directly, so it must be called on the event thread.
     */
    void clearMessage() {
        messageLabel.setText("");
        alertDialog.setVisible(false);
        repaint();
    }

    void resetArea(JTextArea area, String text) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                area.setEnabled(false);
            }
        });
        repaint();
    }

    // the size limit is fixed at 12, whatever size is passed
    void fitAreaFont(JTextArea area, int size) {
        int maxSize = 12;
        Font areaFont = area.getFont();
        String areaText = area.getText();
        int stringWidth = area.getFontMetrics(areaFont).stringWidth(areaText);
        int componentWidth = area.getWidth();
        double widthRatio = (double) componentWidth / (double) stringWidth;
        int newFontSize = Math.min((int) (areaFont.getSize() * widthRatio), area.getHeight());
        newFontSize = Math.min(newFontSize, maxSize);
        // customerCareText keeps an italic face; every other area becomes bold and one point
        // smaller, so a computed 12 becomes 11.
        if (area == customerCareText) {
            area.setFont(new Font(areaFont.getName(), Font.ITALIC, newFontSize));
        } else {
            area.setFont(new Font(areaFont.getName(), Font.BOLD, newFontSize - 1));
        }
        repaint();
    }

    void hideLabel(JLabel label) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                label.setVisible(false);
            }
        });
    }

    void fitLabel(JLabel label) {
        // With a cap of 50000, the label's height is in effect the only limit.
        fitLabelFont(label, 50000);
    }

    void repaintLabel(JLabel label) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                label.repaint();
            }
        });
    }

    void setAreaFontLater(JTextArea area, int size) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                fitAreaFont(area, size);
            }
        });
    }

    void showTraceImages(JLabel label) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                label.setVisible(true);
            }
        });
        // Visibility is posted to the event thread, but both icons are set on the calling thread;
        // onConnected calls this from inside an event-thread runnable.
        label.setIcon(new ImageIcon(getClass()
                .getResource("/com/globalstar/SPOT3FirmwareTool/UI/assets/refresh2020/tracefront.png")));
        rightImageLabel.setIcon(new ImageIcon(getClass()
                .getResource("/com/globalstar/SPOT3FirmwareTool/UI/assets/refresh2020/traceback.png")));
    }

    void showGen3Images(JLabel label) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                label.setVisible(true);
            }
        });
        label.setIcon(new ImageIcon(getClass()
                .getResource("/com/globalstar/SPOT3FirmwareTool/UI/assets/refresh2020/gen3gen4front.png")));
        rightImageLabel.setIcon(new ImageIcon(getClass()
                .getResource("/com/globalstar/SPOT3FirmwareTool/UI/assets/refresh2020/gen3gen4back.png")));
    }

    void refetchDeviceFeatures() {
        // Works like fetchDeviceFeaturesNow: the fetch runs synchronously with its own listener,
        // and an accepted response replaces features, but it clears notInApplication instead of
        // inBootloader. device.esn is read first, so a connected device is required.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisible(true);
            }
        });
        AppLog.log("Updater", "_fetchDeviceFeatures", UpdaterWindow.log);
        int deviceEsn = device.esn;
        GetDeviceFeaturesTask task = new GetDeviceFeaturesTask(deviceEsn, esn, 2, getVersion(), new TaskListener() {
            @Override
            public void onSuccess(RetryTask task, BaseResponse response) {
                DeviceFeaturesResponse result = (DeviceFeaturesResponse) response;
                if (result.hasError) {
                    handleFeatureError(result);
                } else if (!hasValidFeatures(result, device)) {
                    showFetchFailure();
                } else {
                    features = result;
                    notInApplication = false;
                }
            }

            @Override
            public void onFailure(RetryTask task) {
                showFetchFailure();
            }
        });
        task.run();
    }

    void showUploadProgress() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                progressBar.setIndeterminate(true);
                progressBar.setVisible(true);
            }
        });
    }

    void handleFirmwareUploadResults() {
        // Branches on firmwareStatus. An invalid file hides the progress bar and shows the
        // unexpected-error popup. A completed upload after which the device still needs firmware,
        // because it is still in bootloader or still older than the bundle, shows the
        // wrong-firmware popup. Any other status is treated as a communications error.
        if (firmwareStatus == UploadResult.HEX_INVALID) {
            AppLog.log("Updater", "_handleInvalidFirmwareFileError", UpdaterWindow.log);
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisible(false);
                }
            });
            showPopup(messages.getString("unexpected_update_error_alert"), messages.getString("error"), 0);
            return;
        }
        if (firmwareStatus == UploadResult.UPLOAD_COMPLETED_SUCCESSFULLY) {
            if (needsFirmwareUpdate()) {
                AppLog.log("Updater", "_handleWrongFirmwareVersionUpdate", UpdaterWindow.log);
                showPopup(messages.getString("wrong_firmware_error_alert"), messages.getString("error"), 0);
                setAreaColor(alertTextArea, 1);
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisible(false);
                    }
                });
                return;
            }
            AppLog.log("Updater", "_handleFirmwareUploadFirmwareResults 1 ", UpdaterWindow.log);
            // A good upload marks the firmware step done. When no settings write is pending, the
            // server sync runs if it has not succeeded yet, and the update is finished; when
            // settingsPending is set, nothing more happens here.
            firmwareLoadPending = true;
            if (!settingsPending) {
                AppLog.log("Updater", "_handleFirmwareUploadFirmwareResults 2 ", UpdaterWindow.log);
                if (!settingsUpdated) {
                    AppLog.log("Updater", "!_settingsHaveBeenUpdated", UpdaterWindow.log);
                    startFirmwareUpdate();
                }
                finishUpdate();
            }
        } else {
            handleCommsError();
        }
    }

    void showAreaMessage(JTextArea area, int state, String text) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Writes into updateNeededText whatever area is passed, and applyAreaColor gives
                // it the teal colour.
                updateNeededText.setText(text);
                applyAreaColor(updateNeededText, state);
            }
        });
    }

    void updateSettingsAndReport() {
        // Runs on the worker thread started by actionPerformed. After a successful write, a device
        // without unlimited tracking is finished at once; otherwise the settings are compared
        // again, and the server sync starts and the update finishes only when they now match. A
        // successful write whose settings still differ shows the wrong-settings popup, and a
        // failed write resets the window and shows the settings-error popup.
        if (updateSettings()) {
            if (!device.unlimitedTracking) {
                finishUpdate();
                return;
            }
            if (!needsSettingsUpdate()) {
                startFirmwareUpdate();
                finishUpdate();
                return;
            }
            AppLog.log("Updater", "_handleWrongSettingsUpdate", UpdaterWindow.log);
            showPopup(messages.getString("wrong_settings_error_alert"), messages.getString("error"), 0);
            setAreaColor(alertTextArea, 1);
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisible(false);
                }
            });
            return;
        }
        AppLog.log("Updater", "_handleSettingsUpdateFailure", UpdaterWindow.log);
        resetUi();
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // settingsPending is cleared on the event thread together with hiding the progress
                // bar.
                settingsPending = false;
                progressBar.setVisible(false);
            }
        });
        showPopup(messages.getString("settings_update_error_alert"), messages.getString("error"), 0);
    }

    void showUpdateButton() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                updateDeviceButton.setVisible(true);
                updateDeviceLabel.setVisible(true);
            }
        });
    }

    void hideUpdateButton() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                updateDeviceButton.setVisible(false);
                updateDeviceLabel.setVisible(false);
            }
        });
    }

    void showResponseError(ErrorResponse response, String defaultMessage, String defaultTitle) {
        String message;
        // The server's description becomes the message and its error text the title, and each
        // falls back to the given default when null. For example, a response with text but no
        // description shows defaultMessage under the server's title.
        if (response.errorDescription != null) {
            message = response.errorDescription;
        } else {
            message = defaultMessage;
        }
        String title;
        if (response.errorText != null) {
            title = response.errorText;
        } else {
            title = defaultTitle;
        }
        showPopup(message, title, 0);
    }

    void showStatus(String text) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                statusTextArea.setVisible(true);
            }
        });
    }

    boolean isCustomerCareMode() {
        return customerCareMode;
    }

    void showProgress() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisible(true);
            }
        });
    }

    void startUploadThread() {
        // handleFirmwareUploadResults can start a sync thread and post UI work, so it runs on a
        // new thread instead of the caller's.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                handleFirmwareUploadResults();
            }
        });
        thread.start();
    }

    void markLabelDone(JLabel label) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Teal marks a finished step; markLabelPending below uses orange for a pending
                // one.
                setLabelColor(label, 2);
            }
        });
    }

    void markLabelPending(JLabel label) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                setLabelColor(label, 1);
            }
        });
    }

    void showSettingsDone() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                statusTextArea.setVisible(true);
            }
        });
    }

    void settingsStatusNeedsWork() {
        // Counterpart of settingsStatusNeedsUpdate: the settings dot goes back to orange and the
        // columns are redrawn.
        AppLog.log("Updater", "_settingsStatusNeedsWork", UpdaterWindow.log);
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                setLabelColor(progressDot2, 1);
            }
        });
        updateSettingsStatus();
    }

    /**
     * OK clicked
     */
    void okButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_okButtonActionPerformed
        // Only hides the dialog; the MessageDialogWorker kept in messagePopup is dismissed by the
        // next closePopup.
        this.alertDialog.setVisible(false);
    }// GEN-LAST:event_okButtonActionPerformed

//endregion

    @Override
    public void keyTyped(KeyEvent e) {
    }

    /**
     * The window is registered as key listener on the buttons and the auth code field, but none of
     * its key callbacks perform any action.
     */
    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
    }

    void authCodeFieldActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_authCodeFieldActionPerformed
    }// GEN-LAST:event_authCodeFieldActionPerformed

    void updateDeviceButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_updateDeviceButtonActionPerformed
    }// GEN-LAST:event_updateDeviceButtonActionPerformed

}
