/*
 * Applies StyleApplier to Swing components and compares the resulting colors with values from the
 * style files. Every checked color starts as UNSTYLED, so only colors StyleApplier sets can match.
 * Other tests cover a frame never shown, the button's rollover color, loading styles through a
 * class path containing a space, and a log call with too few format arguments.
 */
package com.app.ui.resources;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.app.ui.resources.components.HeaderPanel;

import java.awt.Color;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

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
		// The header's inner panels and label are reset too, so the style must reach nested
		// components. valueLabel is not included.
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

		// One call on the parent panel has to reach every child, including header.titlePanel
		// inside header.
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
	void aWindowNotYetShownIsStyledToo()
	{
		// The frame is never made visible, so styling cannot depend on the window being shown.
		JFrame frame = new JFrame();
		JButton inFrame = new JButton("Go");
		frame.getContentPane().add(inFrame);

		StyleApplier.applyStyle(frame);

		assertEquals(TEAL_DARK, inFrame.getBackground());
		frame.dispose();
	}

	@Test
	void theStyleFilesAreFoundInAFolderWhosePathHasASpace(@TempDir Path folder) throws Exception
	{
		Path classes = Path.of("target", "classes");
		Path copy = folder.resolve("with space");
		try (Stream<Path> files = Files.walk(classes))
		{
			for (Path file : (Iterable<Path>) files::iterator)
			{
				// Files.walk lists a folder before its contents, and Files.copy on a folder
				// creates an empty one. The first path is classes itself, which relativizes to "",
				// so "with space" is created before anything is copied into it.
				Files.copy(file, copy.resolve(classes.relativize(file).toString()));
			}
		}
		// With the platform loader as parent, the program's classes load from the copy and not the
		// normal class path. toUri encodes the space as %20.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { copy.toUri().toURL() }, ClassLoader.getPlatformClassLoader()))
		{
			// Reflection is needed because ResourceLoader from the copy is a separate Class from
			// the one compiled into the test.
			Object style = loader.loadClass(ResourceLoader.class.getName()).getMethod("getStyle", String.class)
					.invoke(null, StyleApplier.buttonBackgroundKey);

			assertEquals(ResourceLoader.getStyle(StyleApplier.buttonBackgroundKey), style);
		}
	}

	@Test
	void aLogMessageWhoseFormatLacksAnArgumentIsStillLogged()
	{
		// Two %s and one argument would make String.format throw MissingFormatArgumentException,
		// and the call must not let that out.
		assertDoesNotThrow(() -> Logger2.info("simpleapp", "%s of %s", "one"));
	}

	@Test
	void buttonTakesTheHighlightOnRolloverAndLosesItAfter()
	{
		// Changing rollover on the model after applyStyle must still recolor the button, so the
		// styling has to follow model changes.
		button.getModel().setRollover(true);
		assertEquals(ORANGE, button.getBackground());

		button.getModel().setRollover(false);
		assertEquals(TEAL_DARK, button.getBackground());
	}
}
