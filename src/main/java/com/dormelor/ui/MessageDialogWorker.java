package com.dormelor.ui;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

final class MessageDialogWorker extends SwingWorker {

    private String message;

    private String title;

    private int messageType;

    private JDialog dialog;

    private JFrame parentFrame;

    public MessageDialogWorker(final JFrame parentFrame, final String message,
            final String title, final int messageType) {
        this.message = message;
        this.title = title;
        this.messageType = messageType;
        this.parentFrame = parentFrame;
    }

    /**
     * Safe to call repeatedly; a null dialog makes it a no-op.
     */
    public final void dismiss() {
        if (dialog != null) {
            dialog.setVisible(false);
            dialog.dispose();
            dialog = null;
        }
    }

    @Override
    protected final Object doInBackground() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            final JOptionPane optionPane = new JOptionPane(message, messageType);
            dialog = optionPane.createDialog(parentFrame, title);
            // A JOptionPane dialog is modal, so this blocks the worker thread until the dialog
            // closes; the dialog is created and shown on the Swing event thread.
            dialog.setVisible(true);
        });
        return title;
    }
}
