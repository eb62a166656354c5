/*
 * Checks Parser through its public calls: evaluated values, variable binding, the error messages
 * with their positions, and getExpression output that parses back to the same value.
 */
package org.obrotia.jfep;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.Test;

class ParserTest {
	private static double value(String expression) {
		return new Parser(expression).getValue();
	}

	@Test
	void precedenceUnaryMinusAndRightAssociativePower() {
		assertEquals(7, value("1 + 2 * 3"));
		assertEquals(9, value("(1+2)*3"));
		assertEquals(4, value("7 - 2 - 1"));
		assertEquals(1, value("8 / 4 / 2"));
		// parseUnary negates whatever parsePower returns, so this evaluates as -(2 ^ 2) = -4.
		assertEquals(-4, value("-2 ^ 2"));
		// The exponent is parsed by parseUnary, which reaches parsePower again, so this evaluates
		// as 2 ^ (3 ^ 2) = 2 ^ 9 = 512.
		assertEquals(512, value("2 ^ 3 ^ 2"));
		assertEquals(0.5, value("2 ^ -1"));
		assertEquals(-6, value("2 * -3"));
	}

	@Test
	void variablesAreSetByNameAndUnsetOnesCountAsZero() {
		Parser parser = new Parser("x * y_2 + x + z");
		parser.setVariable("x", 3);
		parser.setVariable("y_2", 2);
		// 3 * 2 + 3 + z gives 9 because z is never set and stays 0.
		assertEquals(9, parser.getValue());
		assertEquals(List.of("x", "y_2", "z"), List.copyOf(parser.getParsedVariables()));
	}

	@Test
	void functions() {
		assertEquals(3, value("sqrt(4 + 5)"));
		assertEquals(2.5, value("log(exp(1)) + abs(-1.5)"), 1e-12);
	}

	@Test
	void errorsSayWhatIsWrongAndWhere() {
		assertError("", "Empty expression", 1);
		assertError("1 + $", "Unexpected character '$'", 5);
		// The input "1 +" ends at index 3, so the error is reported one past the end, at position
		// 4.
		assertError("1 +", "Unexpected end of expression", 4);
		assertError("(1 + 2", "Missing ')'", 7);
		// The parser moves back to the start of the name, index 4, so the position reported is 5.
		assertError("2 * foo(3)", "Unknown function 'foo'", 5);
		assertError("1 + 2 3", "Unexpected text after the expression", 7);
	}

	private static void assertError(String text, String message, int position) {
		ParseError error = assertThrows(ParseError.class, () -> new Parser(text).getTree());
		assertEquals(message + " at position " + position, error.getMessage());
		assertEquals(position, error.getPosition());
	}

	@Test
	void getExpressionParsesBackToTheSameValue() {
		assertEquals("2 - (3 - 4) * sin(1)", new Parser(" 2-((3-4))*sin(1)").getExpression());
		for (String text : new String[] { "-(2 - 3) ^ 2", "(2 ^ 3) ^ 2", "(-2) ^ 2", "8 / (4 / 2)", "-(2 * 3) - -1",
				"2 ^ -(1 + 1)" }) {
			String printed = new Parser(text).getExpression();
			// The values are compared rather than the text, because the printed form keeps only
			// the parentheses that precedence needs.
			assertEquals(value(text), value(printed), text + " printed as " + printed);
		}
	}
}
