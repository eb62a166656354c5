/*
 * Swing window for trying out the JFEP expression parser. The user types an expression and presses
 * the button or Enter, and the parsed tree is evaluated into the output field. Variables found in
 * the expression are listed in a two-column table with editable value cells; edits are stored in
 * the values map, pushed into the tree, and trigger a new evaluation. The map outlives each parse,
 * so values entered earlier are reapplied to a new expression that uses the same names. A help
 * pane shows Help.html from beside the class and passes clicked links to a browser launcher.
 */
package org.obrotia.demo.jfep;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import org.obrotia.jfep.ExpressionNode;
import org.obrotia.jfep.ParseError;
import org.obrotia.jfep.Parser;

/**
 * This class is a frontend of JFEP
 */
public class SimpleParser extends JFrame {
	private static final int WIDTH = 640;

	private static final int HEIGHT = 480;

	private JTextField input;

	private JTextField output;

	private JButton parse;

	private JLabel error;

	private JEditorPane help;

	private JTable table;

	private Parser parser;

	/**
	 * Tree evaluated into the output field; it is null when the last parse failed.
	 */
	private ExpressionNode root;

	/**
	 * Maps each variable name to the Double entered in the table; it is kept across parses and
	 * pruned to the names in the latest expression.
	 */
	private HashMap values = new HashMap();

	/**
	 * Variable names from the last successful parse, or null after an error; the table's row count
	 * and first column come from it.
	 */
	private Object[] variables;

	public SimpleParser() {
		super();

		this.initWindow();
		this.initComponents();
		this.addActions();
	}

	private void initWindow() {
		this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the window: on a screen 1920 pixels wide, x is (1920 - 640) / 2 = 640.
		this.setBounds((int) (screen.getWidth() - WIDTH) / 2,
				(int) (screen.getHeight() - HEIGHT) / 2, WIDTH, HEIGHT);

		this.setTitle("JFEP Demo - Simple Parser");
	}

	private void initComponents() {
		this.getContentPane().setLayout(new BorderLayout());

		// main panel
		JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		this.getContentPane().add(mainPanel, BorderLayout.CENTER);

		// top panel
		JPanel topPanel = new JPanel(new BorderLayout(5, 1));
		mainPanel.add(topPanel, BorderLayout.NORTH);

		this.input = new JTextField();
		this.input.setToolTipText("Enter input function here");
		topPanel.add(this.input, BorderLayout.CENTER);

		this.parse = new JButton("parse");
		this.parse.setToolTipText("Parses input function");
		topPanel.add(this.parse, BorderLayout.EAST);

		this.error = new JLabel("Enter input function and press parse button...");
		topPanel.add(this.error, BorderLayout.SOUTH);

		// center panel
		JPanel centerPanel = new JPanel(new GridLayout(1, 2, 2, 2));
		centerPanel.setBorder(BorderFactory.createEtchedBorder());
		mainPanel.add(centerPanel, BorderLayout.CENTER);

		// table of variables and values
		this.table = new JTable(this.new FunctionTableModel());
		this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		centerPanel.add(new JScrollPane(this.table));

		// the help section
		URL helpUrl = SimpleParser.class.getResource("Help.html");
		try {
			// If Help.html cannot be read, a plain-text placeholder is shown instead.
			this.help = new JEditorPane(helpUrl);
			this.help.setContentType("text/html");
		} catch (IOException e) {
			this.help = new JEditorPane();
			this.help.setText("Help not available...");
			this.help.setContentType("text/plain");
		}
		this.help.setEditable(false);
		centerPanel.add(new JScrollPane(this.help));

		// output panel
		JPanel outpanel = new JPanel(new BorderLayout(5, 5));
		this.output = new JTextField();
		this.output.setEditable(false);
		this.output.setToolTipText("Output of function evaluation");
		outpanel.add(this.output, BorderLayout.CENTER);

		JLabel outLabel = new JLabel("Evaluated value:");
		outpanel.add(outLabel, BorderLayout.WEST);

		mainPanel.add(outpanel, BorderLayout.SOUTH);
	}

	private void addActions() {
		this.parse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SimpleParser.this.parse();
			}
		});

		this.help.addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent e) {
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
					BareBonesBrowserLaunch.openURL(e.getURL().toString());
			}
		});

		this.input.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					SimpleParser.this.parse();
					// Consuming Enter keeps the key from reaching other listeners after the parse.
					e.consume();
				}
			}
		});
	}

	/**
	 * Replaces the parser, tree and variable list with those built from the current input, then
	 * re-evaluates and refreshes the table. On a parse error all three are cleared, so the output
	 * and the table empty out.
	 */
	private void parse() {
		try {
			this.parser = new Parser(this.input.getText());
			this.root = this.parser.getTree();
			// Puts the parser's own rendering of the expression back into the input field.
			this.input.setText(this.parser.getExpression());
			this.error.setForeground(this.input.getForeground());
			this.error.setText("Expression parsed correctly");
			this.variables = this.parser.getParsedVariables().toArray();

			// set values
			Iterator i = this.values.keySet().iterator();
			while (i.hasNext()) {
				Object name = i.next();
				if (!this.parser.getParsedVariables().contains(name)) {
					i.remove();
					continue;
				}
				this.root.setVariable((String) name, (Double) this.values
						.get(name));
			}
		} catch (ParseError pe) {
			this.error.setForeground(Color.red);
			this.error.setText(pe.getMessage());

			this.input.setText(this.parser.getInputString());
			this.input.requestFocus();
			// Selects the single character before the reported position, treating that position as
			// one-based: position 5 highlights the fifth character.
			this.input.select(pe.getPosition() - 1, pe.getPosition());

			this.parser = null;
			this.variables = null;
			this.root = null;
		}
		this.evaluate();

		// A full table-changed event makes the table re-read its row count and cells after the
		// variables change.
		this.table.tableChanged(new TableModelEvent(this.table.getModel()));
		this.table.repaint();
	}

	private void evaluate() {
		if (this.root != null) {
			this.output.setText(String.valueOf(this.root.getValue()));
		} else {
			this.output.setText("");
		}
	}

	public static void main(String[] args) {
		// set system look and feel
		try {
			// If the system look and feel cannot be set, the default one stays in use.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception ex) {
		}

		SimpleParser application = new SimpleParser();
		application.show();
	}

	protected class FunctionTableModel extends AbstractTableModel {
		public int getColumnCount() {
			return 2;
		}

		public int getRowCount() {
			if (SimpleParser.this.variables != null) {
				return SimpleParser.this.variables.length;
			} else {
				return 0;
			}
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			if (columnIndex == 0) { // variables
				return SimpleParser.this.variables[rowIndex];
			} else { // values
				// A variable with no stored value shows as 0, though nothing is stored for it
				// until it is edited.
				if (SimpleParser.this.values
						.containsKey(SimpleParser.this.variables[rowIndex])) {
					return SimpleParser.this.values
							.get(SimpleParser.this.variables[rowIndex]);
				} else {
					return new Double(0);
				}

			}
		}

		public String getColumnName(int column) {
			if (column == 0)
				return "Variable";
			else
				return "Value";
		}

		/**
		 * Text from the cell editor is parsed as a double; on a NumberFormatException the stored
		 * value and the tree stay as they were. Either way the function is evaluated again
		 * afterwards.
		 */
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			// only value column is editable
			if (columnIndex == 1) {
				if (aValue instanceof String) {
					// try to parse value
					String str = (String) aValue;
					try {
						Double d = new Double(str);
						SimpleParser.this.values.put(this.getValueAt(rowIndex,
								0), d);
						SimpleParser.this.root
								.setVariable((String) this.getValueAt(rowIndex,
										0), d);
					} catch (NumberFormatException e) {
						// just ignore parse error...
					}
				} else if (aValue instanceof Double) {
					SimpleParser.this.values.put(this.getValueAt(rowIndex, 0),
							aValue);
					SimpleParser.this.root.setVariable(
							(String) this.getValueAt(rowIndex, 0),
							(Double) aValue);
				}

				// now we can evaluate the function
				SimpleParser.this.evaluate();
			}
		}

		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return columnIndex == 1;
		}
	}
}
