/*
 * Checked exception into which the trust-service parsing and request code wraps its errors, with a
 * message and an optional cause.
 */
package com.brineza.middleware.toolkit.trustService;

public class TrustServiceException extends Exception 
{
	
	private static final long serialVersionUID = 4331502585097412947L;

	public TrustServiceException(String message)
	{
		super(message);
	}
	
	public TrustServiceException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
