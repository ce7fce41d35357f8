/*
 * Stand-in for the crypto device API (not served anywhere): hands out the software device.
 */
package com.brineza.jseapi.device;

public class InterProvider {

	public static BaseInterface createInstanse() {
		return new BaseInterface();
	}
}
