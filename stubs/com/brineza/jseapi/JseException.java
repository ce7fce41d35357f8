/*
 * Stand-in for the crypto device API's exception (not served anywhere).
 */
package com.brineza.jseapi;

public class JseException extends Exception {

	private static final long serialVersionUID = 1L;

	public JseException(String message) {
		super(message);
	}

	public JseException(String message, Throwable cause) {
		super(message, cause);
	}
}
