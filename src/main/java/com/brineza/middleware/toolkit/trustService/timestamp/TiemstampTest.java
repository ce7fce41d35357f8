/*
 * Two JUnit tests that call a live timestamp server through TimestampClient: one hashes a fixed
 * string with Bouncy Castle's SHA1Digest and requests a token, and the other requests a token with
 * the certificate included and then sends it to the server's verify call. Neither test asserts
 * anything, so results show only as printed output or stack traces.
 */
package com.brineza.middleware.toolkit.trustService.timestamp;

import com.brineza.middleware.toolkit.trustService.TrustServiceException;
import org.bouncycastle.crypto.digests.SHA1Digest;

import java.io.UnsupportedEncodingException;

import org.junit.Test;

public class TiemstampTest {

	@Test
	public void testTimestampRequest() {
		String url = "http://203.0.113.10:9031/ts.tsp";
		String hashAlgorithm = "1.3.14.3.2.26";		
		TimestampClient ttc = new TimestampClient(url);
		
		SHA1Digest digest = new SHA1Digest();
		digest.reset();
		// doFinal writes exactly getDigestSize() bytes into this buffer from offset 0, which is 20
		// for SHA-1.
		byte [] hashedMsg = new byte[digest.getDigestSize()];
		
		try {
			byte [] rawMsg = "1232323232332".getBytes("utf-8");
			digest.update(rawMsg, 0, rawMsg.length);
			digest.doFinal(hashedMsg, 0);
			
		} catch (UnsupportedEncodingException e) {			
			e.printStackTrace();
		}		
		// request returns null for a rejected status or an I/O or parsing error, so this can print
		// "timestamp:null".
		Timestamp timestamp =ttc.request(hashAlgorithm, hashedMsg, false);
		System.out.println("timestamp:"+timestamp);
	}
	
	@Test
	public void testTimestampVerify()	{
		String url = "http://203.0.113.10:9031/ts.tsp";
		String hashAlgorithm = "1.3.14.3.2.26";		
		TimestampClient ttc = new TimestampClient(url);
		
		String message="12345678901234567890";
		String wrongMsg="123";
		
		Timestamp timestamp =ttc.request(hashAlgorithm, message.getBytes(), true);
		
		try {
			// verify throws TrustServiceException for any status other than "00". The exception is
			// caught and printed here, so the test passes either way.
			ttc.verify(wrongMsg.getBytes(), timestamp.getTimestampToken());
		} catch (TrustServiceException e) {
			e.printStackTrace();
		}
		
	}
	
}
