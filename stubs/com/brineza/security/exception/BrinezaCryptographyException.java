/*
 * Stand-in for the maker's cryptography exception (not served anywhere).
 */
package com.brineza.security.exception;

public class BrinezaCryptographyException extends Exception {

	private static final long serialVersionUID = 1L;

	public BrinezaCryptographyException(String message, Throwable cause) {
		super(message, cause);
	}
}
