/*
 * Stand-in for the maker's BaseOutputStream (not served anywhere): keeps what is written.
 */
package com.brineza.security.util;

import java.io.ByteArrayOutputStream;

public class BaseOutputStream extends ByteArrayOutputStream {

	public byte[] getData() {
		return toByteArray();
	}
}
