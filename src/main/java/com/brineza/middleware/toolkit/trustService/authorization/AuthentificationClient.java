/*
 * Posts a subject key and an object key to a remote HTTP service and parses its XML reply. Both
 * authenticate methods send the request XML as the form parameter request and read the whole body
 * through FileUtilities. They then parse the body with AuthentificationResponse. One returns the
 * parsed reply, or null on failure; the interface method returns true only for status 0.
 */
package com.brineza.middleware.toolkit.trustService.authorization;

import com.brineza.middleware.toolkit.trustService.TrustServiceException;
import com.brineza.utilities.FileUtilities;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * 鉴别客户端
 */
public class AuthentificationClient implements
		IAuthentificationService {

	/**
	 * remoteAddress is the URL every request is posted to. The stored applicationID is read only
	 * by the two-argument authenticate.
	 */
	public AuthentificationClient(String remoteAddress, String applicationID) {
		this.remoteAddress = remoteAddress;
		this.applicationID = applicationID;
	}

	/**
	 * 远程地址
	 */
	private String remoteAddress;
	/**
	 * 应用ID
	 */
	private String applicationID;

	/**
	 * Uses its applicationID argument rather than the constructor's, and escapes each value before
	 * splicing it into the hand-built XML.
	 */
	public AuthentificationResponse authenticate(String subjectNo,
			String objectNo, String applicationID) {
		HttpClient client = new HttpClient();
		String xml = "<?xml version='1.0' encoding='utf-8'?>"
				+ "<request version='1.0'>" + "<pepId>" + escapeXml(applicationID)
				+ "</pepId>" + "<subjectId>" + escapeXml(subjectNo) + "</subjectId>"
				+ "<objectId>" + escapeXml(objectNo) + "</objectId>" + "</request>";

		PostMethod pm = new PostMethod(remoteAddress);
		pm.setParameter("request", xml);
		try {
			client.executeMethod(pm);
			InputStream is = pm.getResponseBodyAsStream();
			String xmlResp = FileUtilities.printInputStream(is);
			return new AuthentificationResponse(xmlResp);
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (TrustServiceException e) {
			e.printStackTrace();
		}
		// Reached after any HTTP, IO or parse error, each of which has been printed.
		return null;
	}

	@Override
	public boolean authenticate(String subjectNo, String objectNo) {
		HttpClient client = new HttpClient();
		AuthenticationServiceRequest request = new AuthenticationServiceRequest();
		request.setApplicationId(applicationID);
		request.setSubjectId(subjectNo);
		request.setObjectId(objectNo);

		PostMethod pm = new PostMethod(remoteAddress);

		// The body is whatever AuthenticationServiceRequest.toString produces.
		pm.setParameter("request", request.toString());
		try {
			client.executeMethod(pm);
			InputStream is = pm.getResponseBodyAsStream();
			String xmlResp = FileUtilities.printInputStream(is);
			AuthentificationResponse authenRes = new AuthentificationResponse(xmlResp);
			if (authenRes.getStatus() == 0) {
				return true;
			}
			
			return false;
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (TrustServiceException e) {
			e.printStackTrace();
		}
		// A transport or parse failure is indistinguishable from a refusal to callers.
		return false;
	}

	/**
	 * 转义XML特殊字符，null原样返回
	 */
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		// Ampersands go first so the entities added next are not escaped twice. For example, a<b&c
		// becomes a&lt;b&amp;c, whereas escaping < first would end as a&amp;lt;b&amp;c.
		return value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("'", "&apos;")
				.replace("\"", "&quot;");
	}

}
