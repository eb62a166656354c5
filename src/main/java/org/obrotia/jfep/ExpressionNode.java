package org.obrotia.jfep;

/**
 * A node of a parsed expression: a number, a variable, a function of one argument, a negation or
 * one of the operations + - * / ^.
 */
public class ExpressionNode {
	static final char NUMBER = 'n';

	static final char VARIABLE = 'v';

	static final char FUNCTION = 'f';

	static final char NEGATION = '~';

	/** One of the kinds above, or the operator. */
	private final char kind;

	/** The number as written, or the name of the variable or function. */
	private final String text;

	/** The operand of a function or negation, or the left operand of an operator. */
	private final ExpressionNode left;

	private final ExpressionNode right;

	/** The value of a number, or of a variable (0 until it is set). */
	private double value;

	ExpressionNode(char kind, String text, ExpressionNode left, ExpressionNode right) {
		this.kind = kind;
		this.text = text;
		this.left = left;
		this.right = right;
		if (kind == NUMBER) {
			this.value = Double.parseDouble(text);
		}
	}

	/**
	 * Sets every occurrence of the variable below this node.
	 */
	public void setVariable(String name, double value) {
		if (this.kind == VARIABLE && this.text.equals(name)) {
			this.value = value;
		}
		if (this.left != null) {
			this.left.setVariable(name, value);
		}
		if (this.right != null) {
			this.right.setVariable(name, value);
		}
	}

	public double getValue() {
		switch (this.kind) {
		case NUMBER:
		case VARIABLE:
			return this.value;
		case NEGATION:
			return -this.left.getValue();
		case FUNCTION:
			return function(this.text, this.left.getValue());
		case '+':
			return this.left.getValue() + this.right.getValue();
		case '-':
			return this.left.getValue() - this.right.getValue();
		case '*':
			return this.left.getValue() * this.right.getValue();
		case '/':
			return this.left.getValue() / this.right.getValue();
		default: // '^'
			return Math.pow(this.left.getValue(), this.right.getValue());
		}
	}

	private static double function(String name, double x) {
		switch (name) {
		case "sin":
			return Math.sin(x);
		case "cos":
			return Math.cos(x);
		case "tan":
			return Math.tan(x);
		case "sqrt":
			return Math.sqrt(x);
		case "abs":
			return Math.abs(x);
		case "exp":
			return Math.exp(x);
		default: // "log", the parser takes no other name
			return Math.log(x);
		}
	}

	/**
	 * Binding strength: + - below * / below negation below ^ below numbers, variables and
	 * functions.
	 */
	private int precedence() {
		switch (this.kind) {
		case '+':
		case '-':
			return 1;
		case '*':
		case '/':
			return 2;
		case NEGATION:
			return 3;
		case '^':
			return 4;
		default:
			return 5;
		}
	}

	/**
	 * The expression as text that parses back to this tree, with only the parentheses it needs.
	 */
	public String toString() {
		switch (this.kind) {
		case NUMBER:
		case VARIABLE:
			return this.text;
		case FUNCTION:
			return this.text + "(" + this.left + ")";
		case NEGATION:
			return "-" + operand(this.left, 3);
		case '^': // groups to the right, and its exponent may be negated
			return operand(this.left, 5) + " ^ " + operand(this.right, 3);
		default: // the others group to the left
			return operand(this.left, this.precedence()) + " " + this.kind + " "
					+ operand(this.right, this.precedence() + 1);
		}
	}

	private static String operand(ExpressionNode node, int precedence) {
		return node.precedence() < precedence ? "(" + node + ")" : node.toString();
	}
}
