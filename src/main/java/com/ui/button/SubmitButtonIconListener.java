/*
 * Swing change listener that swaps a button's icon by model state, with pressed first, then
 * rollover, then the default image. The image is loaded from the classpath and set on the button
 * in a task queued on the event dispatch thread.
 */
package com.ui.button;

import java.net.URL;

import javax.swing.DefaultButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class SubmitButtonIconListener
implements ChangeListener {

    @Override
    public final void stateChanged(final ChangeEvent e) {
	    final JButton source = (JButton) e.getSource();
	    DefaultButtonModel model = (DefaultButtonModel) source.getModel();
	    String iconPath_;

	    if (model.isPressed()) {
            iconPath_ = "submit_button_pressed.png";
	    } else if (model.isRollover()) {
		    iconPath_ = "submit_button_selected.png";
	    } else {
		    iconPath_ = "submit_button.png";
	    }

	    // The leading slash makes this an absolute classpath path, so it does not depend on this
	    // class's package.
	    final String iconPath = "/com/globalstar/SPOT3FirmwareTool/UI/assets/" + iconPath_;

	    SwingUtilities.invokeLater(new Runnable() {
		    @Override
		    public final void run() {
			    // getResource returns null when the image is not on the classpath.
			    final URL resource = getClass().getResource(iconPath);
			    final ImageIcon icon = new ImageIcon(resource);
			    source.setIcon(icon);
		    }
	    });
    }
}
