/*
 * Swing change listener that recolours a button's text to match its model state. stateChanged
 * reduces the state to an int code, and applyColor maps that code to one of the Color constants
 * before setting the foreground. The event source must be a JButton with a DefaultButtonModel, or
 * the casts throw ClassCastException.
 */
package com.ui.button;

import java.awt.Color;

import javax.swing.DefaultButtonModel;
import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class ButtonColorListener
implements ChangeListener {

	private static final Color CUSTOM_NEUTRAL 			= new Color(0,0,0);
	private static final Color CUSTOM_ROLLOVER			= new Color(224,135,5); 	//orange
	private static final Color CUSTOM_NORMAL			= new Color(40,138,147); 	//teal
	private static final Color CUSTOM_WHITE				= new Color(255,255,255);	// white
	private static final Color CUSTOM_PRESSED			= new Color(0,32,35);

    public final void stateChanged(final ChangeEvent e) {
        JButton button = (JButton) e.getSource();
        DefaultButtonModel model = (DefaultButtonModel) button.getModel();
        // Pressed is tested first because a pressed button usually also reports rollover, and the
        // pressed colour must win.
        if (model.isPressed()) {
            applyColor(button, CUSTOM_PRESSED_);
		} else if (model.isRollover()) {
			applyColor(button, CUSTOM_ROLLOVER_);
        } else {
	        applyColor(button, CUSTOM_NORMAL_);
        }

	    SwingUtilities.invokeLater(new Runnable() {
		    public void run() {
		    }
	    });
    }

	/**
	 * These codes must stay distinct, since applyColor tests each one in turn against the state.
	 */
	private static final int CUSTOM_ROLLOVER_ = 1;
	private static final int CUSTOM_NORMAL_ = 2;
	private static final int CUSTOM_NEUTRAL_ = 0;
	private static final int CUSTOM_WHITE_ = 3;
	private static final int CUSTOM_PRESSED_ = 4;

	private static void applyColor(JButton button, int state) {
		// A code matching none of the constants leaves the text black.
		Color color = new Color(0,0,0);


		if (state == CUSTOM_ROLLOVER_) { color = CUSTOM_ROLLOVER; }
		if (state == CUSTOM_NORMAL_) { color = CUSTOM_NORMAL; }
		if (state == CUSTOM_NEUTRAL_) { color = CUSTOM_NEUTRAL; }
		if (state == CUSTOM_WHITE_)	{ color = CUSTOM_WHITE;	}
		if (state == CUSTOM_PRESSED_){ color = CUSTOM_PRESSED;}


		button.setForeground(color);
		return;
	}
}
