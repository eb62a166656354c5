package org.obrotia.jfep;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Parses an expression of decimal numbers, variables, + - * / ^ (right-associative), unary minus,
 * parentheses and the functions sin cos tan sqrt abs exp log into a tree of ExpressionNode.
 * Spaces are ignored.
 */
public class Parser {
	private static final List<String> FUNCTIONS = Arrays.asList("sin", "cos", "tan", "sqrt",
			"abs", "exp", "log");

	private static final char END = '\0';

	private final String input;

	private ExpressionNode root;

	/** Variable names in order of first appearance. */
	private final Set<String> variables = new LinkedHashSet<String>();

	/** Index of the next character to read. */
	private int pos;

	/**
	 * Keeps the text; it is parsed when the tree is first asked for.
	 */
	public Parser(String input) {
		this.input = input;
	}

	public String getInputString() {
		return this.input;
	}

	/**
	 * Parses the input once and returns the root of its tree.
	 * 
	 * @throws ParseError
	 *             when the input is not an expression
	 */
	public ExpressionNode getTree() {
		if (this.root == null) {
			this.pos = 0;
			this.variables.clear();
			if (this.peek() == END) {
				throw this.error("Empty expression");
			}
			ExpressionNode tree = this.parseSum();
			if (this.peek() != END) {
				throw this.error("Unexpected text after the expression");
			}
			this.root = tree;
		}
		return this.root;
	}

	public String getExpression() {
		return this.getTree().toString();
	}

	public Set<String> getParsedVariables() {
		this.getTree();
		return this.variables;
	}

	public void setVariable(String name, double value) {
		this.getTree().setVariable(name, value);
	}

	public double getValue() {
		return this.getTree().getValue();
	}

	private ExpressionNode parseSum() {
		ExpressionNode node = this.parseProduct();
		while (this.peek() == '+' || this.peek() == '-') {
			char operator = this.input.charAt(this.pos++);
			node = new ExpressionNode(operator, null, node, this.parseProduct());
		}
		return node;
	}

	private ExpressionNode parseProduct() {
		ExpressionNode node = this.parseUnary();
		while (this.peek() == '*' || this.peek() == '/') {
			char operator = this.input.charAt(this.pos++);
			node = new ExpressionNode(operator, null, node, this.parseUnary());
		}
		return node;
	}

	private ExpressionNode parseUnary() {
		if (this.peek() == '-') {
			this.pos++;
			return new ExpressionNode(ExpressionNode.NEGATION, null, this.parseUnary(), null);
		}
		return this.parsePower();
	}

	private ExpressionNode parsePower() {
		ExpressionNode base = this.parsePrimary();
		if (this.peek() == '^') {
			this.pos++;
			return new ExpressionNode('^', null, base, this.parseUnary());
		}
		return base;
	}

	private ExpressionNode parsePrimary() {
		char c = this.peek();
		int start = this.pos;
		if (c >= '0' && c <= '9') {
			this.skipDigits();
			if (this.pos < this.input.length() && this.input.charAt(this.pos) == '.') {
				this.pos++;
				this.skipDigits();
			}
			return new ExpressionNode(ExpressionNode.NUMBER, this.input.substring(start, this.pos),
					null, null);
		}
		if (Character.isLetter(c)) {
			while (this.pos < this.input.length()
					&& (Character.isLetterOrDigit(this.input.charAt(this.pos)) || this.input
							.charAt(this.pos) == '_')) {
				this.pos++;
			}
			String name = this.input.substring(start, this.pos);
			if (this.peek() != '(') {
				this.variables.add(name);
				return new ExpressionNode(ExpressionNode.VARIABLE, name, null, null);
			}
			if (!FUNCTIONS.contains(name)) {
				this.pos = start;
				throw this.error("Unknown function '" + name + "'");
			}
			this.pos++;
			ExpressionNode argument = this.parseSum();
			this.expectClose();
			return new ExpressionNode(ExpressionNode.FUNCTION, name, argument, null);
		}
		if (c == '(') {
			this.pos++;
			ExpressionNode inner = this.parseSum();
			this.expectClose();
			return inner;
		}
		if (c == END) {
			throw this.error("Unexpected end of expression");
		}
		throw this.error("Unexpected character '" + c + "'");
	}

	private void expectClose() {
		if (this.peek() != ')') {
			throw this.error("Missing ')'");
		}
		this.pos++;
	}

	private void skipDigits() {
		while (this.pos < this.input.length() && this.input.charAt(this.pos) >= '0'
				&& this.input.charAt(this.pos) <= '9') {
			this.pos++;
		}
	}

	/**
	 * Skips spaces and returns the next character, or END at the end of the input.
	 */
	private char peek() {
		while (this.pos < this.input.length() && Character.isWhitespace(this.input.charAt(this.pos))) {
			this.pos++;
		}
		return this.pos < this.input.length() ? this.input.charAt(this.pos) : END;
	}

	private ParseError error(String message) {
		return new ParseError(message + " at position " + (this.pos + 1), this.pos + 1);
	}
}
