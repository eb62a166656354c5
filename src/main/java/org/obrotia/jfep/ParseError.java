package org.obrotia.jfep;

/**
 * Thrown when an expression cannot be parsed.
 */
public class ParseError extends RuntimeException {
	private final int position;

	public ParseError(String message, int position) {
		super(message);
		this.position = position;
	}

	/**
	 * The 1-based position of the offending character; one past the end when the input ended too
	 * soon.
	 */
	public int getPosition() {
		return this.position;
	}
}
