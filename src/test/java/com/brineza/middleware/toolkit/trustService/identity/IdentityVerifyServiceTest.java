/*
 * Runs the identity clients against a local identity server. The SOAP client gets a challenge,
 * verifies a ticket and decodes the Base64 result document, and an empty challenge gives a null
 * result. Empty bytes must make the result parser throw. The HTTP POST login must return the user
 * id for a fresh challenge and fail with a message for an invalid one.
 */
package com.brineza.middleware.toolkit.trustService.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.brineza.middleware.toolkit.trustService.TrustServiceException;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.util.encoders.Base64;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import servers.IdentityServer;

public class IdentityVerifyServiceTest {
	static HttpServer server;

	/** VerifyIdentity_doc names identity.example:10318, pointed here by stubs/hosts */
	@BeforeClass
	public static void start() throws Exception {
		// The port is fixed here, not 0, so starting fails if another process already holds it.
		server = IdentityServer.start(10318);
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	@Test
	public void soapChallengeAndTicket() throws Exception {
		IdentityVerifyServiceClient client = new IdentityVerifyServiceClient("http://localhost:10318/");
		String challenge = client.generatorChallenge();
		VerifyIdTRet ret = client.VerifyIdentityTicket(challenge, "user-007", "app1");
		assertNotNull(ret.getSignature());
		// The result field is Base64 text, and decoding it gives the XML bytes that
		// VerifyIdentityTicketResult parses.
		VerifyIdentityTicketResult result = new VerifyIdentityTicketResult(Base64.decode(ret.getResult()));
		assertEquals(0, result.getResult());
		assertEquals("user-007", result.getUserinfo().getRmsid());

		assertNull(client.VerifyIdentityTicket("", "user-007", "app1").getResult());
	}

	@Test(expected = TrustServiceException.class)
	public void unreadableResultThrows() throws Exception {
		new VerifyIdentityTicketResult(new byte[0]);
	}

	@Test
	public void httpPostLogin() throws Exception {
		VerifyIdentity_doc doc = new VerifyIdentity_doc();
		assertEquals("user-008", doc.loginViaIdentityVerifyService(doc.getIdentityVerifyChallenge(), "user-008"));
		try {
			doc.loginViaIdentityVerifyService("0123abcd", "user-008");
			fail();
		} catch (Exception e) {
			assertEquals("挑战数无效或已使用", e.getMessage());
		}
	}
}
