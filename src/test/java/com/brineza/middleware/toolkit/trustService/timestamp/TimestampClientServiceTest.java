/*
 * Runs the timestamp client against a local timestamp server on a free port. A SHA-1 digest is
 * stamped, and the token's hashed message, hash algorithm OID and issuer subject are checked. The
 * token must verify for its own digest and throw for another. A server without a TSA name gives a
 * null issuer, and a digest of the wrong length gives null instead of a timestamp.
 */
package com.brineza.middleware.toolkit.trustService.timestamp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.brineza.middleware.toolkit.trustService.TrustServiceException;
import com.sun.net.httpserver.HttpServer;

import java.security.MessageDigest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import servers.TimestampServer;

public class TimestampClientServiceTest {
	/**
	 * This is the OID of SHA-1, which matches the MessageDigest used for every digest in these
	 * tests.
	 */
	static final String SHA1 = "1.3.14.3.2.26";
	static HttpServer server;
	static TimestampClient client;

	@BeforeClass
	public static void start() throws Exception {
		server = TimestampServer.start(0);
		client = new TimestampClient("http://localhost:" + server.getAddress().getPort() + "/ts.tsp");
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	@Test
	public void requestAndVerify() throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-1").digest("1232323232332".getBytes("utf-8"));
		Timestamp timestamp = client.request(SHA1, digest, true);
		assertArrayEquals(digest, timestamp.getHashedMessage());
		assertEquals(SHA1, timestamp.getHashAlgorithmOid());
		assertEquals("CN=Timestamp Stand-in,O=Security", timestamp.getIssuerSubject());

		client.verify(digest, timestamp.getTimestampToken());
		try {
			// The digest of different data must be rejected, so reaching the next line means
			// verify wrongly accepted it.
			client.verify(MessageDigest.getInstance("SHA-1").digest("other".getBytes()), timestamp.getTimestampToken());
			throw new AssertionError("verified other bytes");
		} catch (TrustServiceException expected) {
		}
	}

	@Test
	public void timestampWithoutTsaName() throws Exception {
		HttpServer unnamed = TimestampServer.start(0, false);
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest("abc".getBytes("utf-8"));
			Timestamp timestamp = new TimestampClient("http://localhost:" + unnamed.getAddress().getPort() + "/ts.tsp")
					.request(SHA1, digest, true);
			assertNull(timestamp.getIssuerSubject());
			assertNotNull(timestamp.getTimestampToken());
		} finally {
			unnamed.stop(0);
		}
	}

	@Test
	public void digestOfWrongLengthGivesNull() {
		// Three bytes cannot be a 20-byte SHA-1 digest, so request must return null rather than
		// throw.
		assertNull(client.request(SHA1, new byte[] { 1, 2, 3 }, false));
	}
}
