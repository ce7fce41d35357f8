/*
 * Runs the client against a local authorization server, started once for the class with a grants
 * file. For a granted pair and for the same ids swapped, it checks both the detailed response and
 * the boolean form of authenticate. It also checks that an empty response body makes parsing
 * throw.
 */
package com.brineza.middleware.toolkit.trustService.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brineza.middleware.toolkit.trustService.TrustServiceException;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import servers.AuthorizationServer;

public class AuthentificationClientServiceTest {
	static final String SUBJECT = "f09d8c58-7b18-45fb-a93f-9e408727695a";
	static final String OBJECT = "b585a37e-3638-4667-b6f2-2514ce98f80e";

	static HttpServer server;
	static AuthentificationClient client;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system pick a free port, and the client URL is built from the port the
		// server actually bound.
		server = AuthorizationServer.start(0, "stubs/grants.txt");
		client = new AuthentificationClient("http://localhost:" + server.getAddress().getPort() + "/pa/check", "app1");
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	@Test
	public void grantedPair() {
		AuthentificationResponse response = client.authenticate(SUBJECT, OBJECT, "app1");
		assertEquals(0, response.getStatus());
		assertEquals(Integer.valueOf(0), response.getPolicy().getStatus());
		assertEquals(SUBJECT, response.getPolicy().getSubjectId());
		assertEquals(OBJECT, response.getPolicy().getObjectId());
		assertTrue(client.authenticate(SUBJECT, OBJECT));
	}

	@Test
	public void pairNotGranted() {
		// With subject and object swapped the pair is not in the grants, so the status is 1 and
		// the fail reason must mention the id sent as subject.
		AuthentificationResponse response = client.authenticate(OBJECT, SUBJECT, "app1");
		assertEquals(1, response.getStatus());
		assertTrue(response.getFailReason().contains(OBJECT));
		assertFalse(client.authenticate(OBJECT, SUBJECT));
	}

	@Test(expected = TrustServiceException.class)
	public void unreadableResponseThrows() throws Exception {
		new AuthentificationResponse(new byte[0], "utf-8");
	}
}
