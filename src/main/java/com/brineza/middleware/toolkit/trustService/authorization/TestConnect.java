/*
 * Sends one hand-built authentication request directly to the remote service and prints the raw
 * reply, without AuthentificationClient or any parsing. The values are concatenated without
 * escaping, so they must not contain XML markup characters.
 */
package com.brineza.middleware.toolkit.trustService.authorization;

import com.brineza.utilities.FileUtilities;

import java.io.InputStream;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;

public class TestConnect {

	public static void main(String[] args) {
		try {
			String no1 = "f09d8c58-7b18-45fb-a93f-9e458727695a";
			String no2 = "b585a37e-3638-4667-b6f2-2514ce98f80e";

			String remoteAddress = "http://authservice.example:9012/pa/check";
			HttpClient client = new HttpClient();

			String xml = "<?xml version='1.0' encoding='utf-8'?>"
					+ "<request version='1.0'>" + "<pepId>" + "fs"
					+ "</pepId>" + "<subjectId>" + no1 + "</subjectId>"
					+ "<objectId>" + no2 + "</objectId>" + "</request>";

			PostMethod pm = new PostMethod(remoteAddress);
			pm.setParameter("request", xml);
			// Any error, a failed connection included, is printed, and main then returns.
			client.executeMethod(pm);
			
			InputStream is = pm.getResponseBodyAsStream();
			String xmlString = FileUtilities.printInputStream(is);

			System.out.println(xmlString);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
