package com.app.ui.resources.components;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * App bar with a title row on top and a value row below. StyleApplier colors the panels and the
 * header label, and clears the value label.
 */
public class HeaderPanel extends JPanel {

    public JPanel titlePanel;
    public JLabel headerLabel;
    public JPanel footerPanel;
    public JLabel valueLabel;

    /**
     * Title goes NORTH and the value row SOUTH; CENTER stays empty, so any extra height falls
     * between them.
     */
    public HeaderPanel() {
        super(new BorderLayout());

        titlePanel = new JPanel(new BorderLayout());
        headerLabel = new JLabel();
        titlePanel.add(headerLabel, BorderLayout.CENTER);

        footerPanel = new JPanel(new BorderLayout());
        valueLabel = new JLabel();
        footerPanel.add(valueLabel, BorderLayout.CENTER);

        add(titlePanel, BorderLayout.NORTH);
        add(footerPanel, BorderLayout.SOUTH);
    }
}
