/*
 * Applies the app's look to a Swing component tree by walking it depth first and styling each
 * component by its type. Each color and font takes two lookups: a fixed styler key resolves
 * through ResourceLoader.getStyle to a resource name, which getColor or getFont then resolves.
 * Fonts keep each component's own style and size and only swap the face. Text fields, password
 * fields, buttons and HeaderPanel also get colors and borders; any other component gets only the
 * font before its children are visited.
 */
package com.app.ui.resources;

import com.app.ui.resources.components.HeaderPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class StyleApplier {

    /**
     * Style keys whose values in the styles resources name an entry in the color or font
     * resources.
     */
    private static String appBarBackgroundKey = "styler.appbar.background.color";
    private static String appBarForegroundKey = "styler.appbar.foreground.color";
    private static String fontNameKey = "styler.font.name";
    private static String textFieldForegroundKey = "styler.textfield.foreground.color";
    private static String textFieldBackgroundKey = "styler.textfield.background.color";
    private static String textFieldBorderKey = "styler.textfield.border.color";
    private static String buttonForegroundKey = "styler.button.foreground.color";
    /**
     * Read by the button change listener each time a styled button changes state.
     */
    public static String buttonBackgroundKey = "styler.button.background.color";
    public static String buttonHighlightKey = "styler.button.highlight.color";

    /**
     * Styles component and then every descendant through recursion. Each call adds new listeners,
     * so styling the same field or button again stacks another listener on it.
     */
    public static void applyStyle(final Component component) {
        Font f = component.getFont();
        // Example: styler.font.name=Title.ttf in the styles resources selects the font stored as
        // "Title.ttf". A missing style entry leads to getFont(null), which returns null.
        Font font = ResourceLoader.getFont(ResourceLoader.getStyle(fontNameKey));

        if (font == null) {
            // Falls back to the look and feel's default label font.
            font = new JLabel().getFont();
            Logger2.info(
                    StyleApplier.class.getName()
                    + " {0} not defined or resource is missing. Defaulting to "
                    + font.getName(),
                    fontNameKey
            );
        }

        // A window not yet shown, or a component with no parent, has no font of its own to keep.
        if (f == null) {
            f = font;
        }

        // A resource font is plain at 1 point, so it takes the component's current style and size.
        // A bold 13-point label stays bold at 13 points in the new face.
        component.setFont(font.deriveFont(f.getStyle(), f.getSize()));
        Font newFont = font.deriveFont(f.getStyle(), f.getSize());

        // JPasswordField is tested first because it is a JTextField subclass; in the other order
        // it would take the text field branch and miss the '*' echo character.
        if (component instanceof JPasswordField) {

            final JPasswordField p = (JPasswordField) component;
            p.setForeground(ResourceLoader.getColor(ResourceLoader.getStyle(textFieldForegroundKey)));
            p.setBackground(ResourceLoader.getColor(ResourceLoader.getStyle(textFieldBackgroundKey)));
            // The 1-pixel line border must be set first, so the compound border below can wrap it
            // with 5 pixels of padding inside the line.
            p.setBorder(BorderFactory.createLineBorder(ResourceLoader.getColor(ResourceLoader.getStyle(textFieldBorderKey)), 1));
            p.setOpaque(true);
            p.setBorder(
                BorderFactory.createCompoundBorder(
                    p.getBorder(),
                    BorderFactory.createEmptyBorder(5, 5, 5, 5)
                )
            );
            p.setFont(newFont);
            p.setEchoChar('*');
            p.addFocusListener(
                new FocusListener() {
                    @Override
                    public void focusGained(FocusEvent fe) {
                    }

                    @Override
                    public void focusLost(FocusEvent fe) {

                    }
                }
            );
        } else if (component instanceof JTextField) {
            final JTextField t = (JTextField) component;
            t.setForeground(ResourceLoader.getColor(ResourceLoader.getStyle(textFieldForegroundKey)));
            t.setBackground(ResourceLoader.getColor(ResourceLoader.getStyle(textFieldBackgroundKey)));
            t.setBorder(BorderFactory.createLineBorder(ResourceLoader.getColor(ResourceLoader.getStyle(textFieldBorderKey)), 1));
            t.setOpaque(true);
            t.setBorder(
                BorderFactory.createCompoundBorder(
                    t.getBorder(),
                    BorderFactory.createEmptyBorder(5, 5, 5, 5)
                )
            );
            t.setFont(newFont);
            t.addFocusListener(
                new FocusListener() {
                    @Override
                    public void focusGained(FocusEvent fe) {
                    }

                    @Override
                    public void focusLost(FocusEvent fe) {

                    }
                }
            );
        } else if (component instanceof JButton) {
            final JButton button = (JButton) component;
            button.setForeground(ResourceLoader.getColor(ResourceLoader.getStyle(buttonForegroundKey)));
            button.setBackground(ResourceLoader.getColor(ResourceLoader.getStyle(buttonBackgroundKey)));
            // With no painted border or content area but still opaque, the button paints as a flat
            // block of its background color.
            button.setBorderPainted(false);
            button.setContentAreaFilled(false);
            button.setOpaque(true);
            button.setFont(newFont);

            // Rollover and press both switch to the highlight color, and any other enabled state
            // restores the base color. While the button is disabled, its color stays as it was.
            button.addChangeListener(
                    new ChangeListener() {
                        @Override
                        public void stateChanged(ChangeEvent e) {
                            AbstractButton b = (AbstractButton) e.getSource();
                            ButtonModel model = b.getModel();

                            if (model.isEnabled()) {
                                if (model.isRollover()) {
                                    button.setBackground(ResourceLoader.getColor(ResourceLoader.getStyle(StyleApplier.buttonHighlightKey)));
                                } else if (model.isPressed()) {
                                    button.setBackground(ResourceLoader.getColor(ResourceLoader.getStyle(StyleApplier.buttonHighlightKey)));
                                } else {
                                    button.setBackground(ResourceLoader.getColor(ResourceLoader.getStyle(StyleApplier.buttonBackgroundKey)));
                                }
                            }
                        }
                    }
            );
        } else if (component instanceof HeaderPanel) {
            HeaderPanel appBar = (HeaderPanel) component;
            Color backgroundColor = ResourceLoader.getColor(ResourceLoader.getStyle(appBarBackgroundKey));
            Color foregroundColor = ResourceLoader.getColor(ResourceLoader.getStyle(appBarForegroundKey));

            appBar.setBackground(backgroundColor);
            appBar.titlePanel.setBackground(backgroundColor);
            appBar.headerLabel.setForeground(foregroundColor);
            appBar.footerPanel.setBackground(backgroundColor);
            // The value label is cleared each time the style is applied.
            appBar.valueLabel.setText("");
            appBar.setFont(newFont);
        }

        // Every Swing component is a Container, so the walk reaches all descendants, including
        // those inside a HeaderPanel or a button.
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                applyStyle(child);
            }
        }
    }
}
