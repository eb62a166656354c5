/*
 * Opens the demo window on the event thread and finds its widgets by type with a recursive walk of
 * the component tree. It then drives a successful parse, a table edit and a failing parse through
 * those widgets, checking the reformatted input, the variable table, the result field and the
 * error label.
 */
package org.obrotia.demo.jfep;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Drives the real window (it needs a display: run under xvfb-run where there is none). */
class SimpleParserTest {
	@Test
	void parsesEvaluatesWithTheTablesValuesAndShowsErrors() throws Exception {
		// The window is returned from the event-thread lambda through a one-element array.
		SimpleParser[] window = new SimpleParser[1];
		SwingUtilities.invokeAndWait(() -> {
			window[0] = new SimpleParser();
			window[0].setVisible(true);
		});
		List<JTextField> fields = find(window[0], JTextField.class);
		// Fields are picked by their position in the tree, with the first text field as the input
		// and the last as the output, so a change in layout order breaks this.
		JTextField input = fields.get(0);
		JTextField output = fields.get(fields.size() - 1);
		JButton parse = find(window[0], JButton.class).get(0);
		JTable table = find(window[0], JTable.class).get(0);
		JLabel error = find(window[0], JLabel.class).get(0);
		assertTrue(find(window[0], JEditorPane.class).get(0).getText().contains("sqrt"));

		SwingUtilities.invokeAndWait(() -> {
			input.setText("2*(x+1)");
			parse.doClick();
			// Committing 3 as the value of x is expected to make the result 2 * (3 + 1) = 8.0.
			table.editCellAt(0, 1);
			((JTextField) table.getEditorComponent()).setText("3");
			table.getCellEditor().stopCellEditing();
		});
		assertEquals("2 * (x + 1)", input.getText());
		assertEquals("x", table.getValueAt(0, 0));
		assertEquals("8.0", output.getText());

		SwingUtilities.invokeAndWait(() -> {
			input.setText("2 * $ + x");
			parse.doClick();
		});
		assertEquals("Unexpected character '$' at position 5", error.getText());
		// Position 5 is 1-based, so it selects index 4 of "2 * $ + x", which is the "$".
		assertEquals("$", input.getSelectedText());
		assertEquals("", output.getText());
		SwingUtilities.invokeAndWait(window[0]::dispose);
	}

	private static <T extends Component> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			}
			if (component instanceof Container) {
				found.addAll(find((Container) component, type));
			}
		}
		return found;
	}
}
