/*
 * JUnit tests that drive AuthentificationClient against a live service and
 * AuthentificationResponse against local data. They print results instead of asserting, so they
 * pass unless an unchecked exception escapes. An unreachable service or a missing file still
 * passes, printing nothing or a stack trace.
 */
package com.brineza.middleware.toolkit.trustService.authorization;

import com.brineza.middleware.toolkit.trustService.TrustServiceException;
import com.brineza.utilities.FileUtilities;
import com.brineza.utilities.XmlUtilities;

import java.io.FileNotFoundException;

import org.junit.Test;

public class AuthentificationClientTest {
	@Test
	public void testAuthentification() {
		String remoteAddress = "http://authservice.example:9012/pa/check";
		String appIdString = "";
		String subjectNoString = "f09d8c58-7b18-45fb-a93f-9e408727695a";
		String objectNoString = "b585a37e-3638-4667-b6f2-2514ce98f80e";
		AuthentificationClient authentificationClient = new AuthentificationClient(
				remoteAddress, appIdString);
		AuthentificationResponse authentificationResponse = authentificationClient
				.authenticate(subjectNoString, objectNoString, appIdString);
		// Status 0 prints the parsed policy and 1 prints the fail reason. A null reply or any
		// other status prints nothing.
		if (authentificationResponse != null
				&& authentificationResponse.getStatus() == 0) {
			System.out.println(authentificationResponse.getPolicy());
		} else if (authentificationResponse != null
				&& authentificationResponse.getStatus() == 1) {
			System.out.println(authentificationResponse.getFailReason());
		}
	}

	@Test
	public void testAuthentification2() {
		String remoteAddress = "http://authservice.example:9012/pa/check";
		String appIdString = "";
		String subjectNoString = "f09d8c58-7b18-45fb-a93f-9e458727695a";
		String objectNoString = "b585a37e-3638-4667-b6f2-2514ce98f80e";
		AuthentificationClient authentificationClient = new AuthentificationClient(
				remoteAddress, appIdString);
		// Prints only the boolean, so a refusal and a transport failure both show false.
		System.out.println(authentificationClient.authenticate(subjectNoString,
				objectNoString));
	}

	@Test
	public void testAuthentificationResp() {
		String pathSucce = "C:\\Users\\tester\\Desktop\\1.txt";
		String pathFail = "C:\\Users\\tester\\Desktop\\2.txt";
		AuthentificationResponse authentificationResponse;
		try {
			// Parses a saved reply read from disk; a missing file is printed, not failed.
			authentificationResponse = new AuthentificationResponse(
					FileUtilities.read(pathSucce));
			System.out.println(authentificationResponse);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (TrustServiceException e) {
			e.printStackTrace();
		}
	}

	@Test
	public void testAuthentificationResp1() {
		AuthentificationResponse a = new AuthentificationResponse();
		a.setFailReason("aa");
		a.setStatus(1);
		// Shows the XML produced for a failure reply built in memory, with no service involved.
		System.out.println(XmlUtilities.serialize(a));
	}
}
