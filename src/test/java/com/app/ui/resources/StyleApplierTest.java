package com.app.ui.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.app.ui.resources.components.HeaderPanel;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class StyleApplierTest
{
	// From styles/styles.properties and colors/colors.properties.
	static final Color TEXT = new Color(0x333333);
	static final Color WHITE = new Color(0xFFFFFF);
	static final Color TEAL = new Color(0x288A93);
	static final Color TEAL_DARK = new Color(0x20777F);
	static final Color ORANGE = new Color(0xE08705);

	/** Set on every checked color beforehand, so a look-and-feel default cannot pass for a style. */
	static final Color UNSTYLED = Color.MAGENTA;

	JTextField textField;
	JPasswordField passwordField;
	JButton button;
	HeaderPanel header;

	@BeforeEach
	void styleAPanel()
	{
		textField = new JTextField();
		passwordField = new JPasswordField();
		button = new JButton("Go");
		header = new HeaderPanel();
		for (java.awt.Component c : new java.awt.Component[] { textField, passwordField, button, header,
			header.titlePanel, header.footerPanel, header.headerLabel })
		{
			c.setForeground(UNSTYLED);
			c.setBackground(UNSTYLED);
		}
		JPanel panel = new JPanel();
		panel.add(textField);
		panel.add(passwordField);
		panel.add(button);
		panel.add(header);

		StyleApplier.applyStyle(panel);
	}

	@Test
	void givesEachComponentKindTheColorsOfTheStyleFiles()
	{
		assertEquals(TEXT, textField.getForeground());
		assertEquals(WHITE, textField.getBackground());
		assertEquals(TEXT, passwordField.getForeground());
		assertEquals(WHITE, passwordField.getBackground());

		assertEquals(WHITE, button.getForeground());
		assertEquals(TEAL_DARK, button.getBackground());

		assertEquals(TEAL, header.getBackground());
		assertEquals(TEAL, header.titlePanel.getBackground());
		assertEquals(TEAL, header.footerPanel.getBackground());
		assertEquals(WHITE, header.headerLabel.getForeground());
	}

	@Test
	void buttonTakesTheHighlightOnRolloverAndLosesItAfter()
	{
		button.getModel().setRollover(true);
		assertEquals(ORANGE, button.getBackground());

		button.getModel().setRollover(false);
		assertEquals(TEAL_DARK, button.getBackground());
	}
}
