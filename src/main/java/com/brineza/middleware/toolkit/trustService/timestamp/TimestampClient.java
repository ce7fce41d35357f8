/*
 * Talks to a timestamp server over HTTP POST. request wraps a caller-supplied digest and algorithm
 * OID in a TimeStampReq, posts its DER bytes, parses the TimeStampResp and turns a granted token
 * into a Timestamp. verify posts a digest followed by an encoded token, puts both lengths in the
 * query string, and reads back an XML TimestampVerifyResult. Each call builds its own HttpClient
 * and PostMethod, so the only state the calls share is url, which setUrl can change between calls.
 */
package com.brineza.middleware.toolkit.trustService.timestamp;

import com.brineza.middleware.toolkit.trustService.TrustServiceException;
import org.bouncycastle.asn1.ASN1Boolean;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.cmp.PKIStatus;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.tsp.MessageImprint;
import org.bouncycastle.asn1.tsp.TimeStampReq;
import org.bouncycastle.asn1.tsp.TimeStampResp;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.tsp.TSPException;
import org.bouncycastle.tsp.TimeStampToken;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;

public class TimestampClient {
	private String url;
	private String applicationID;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getApplicationID() {
		return applicationID;
	}

	public void setApplicationID(String applicationID) {
		this.applicationID = applicationID;
	}

	public TimestampClient(String url) {
		this.url = url;
	}

	public TimestampClient(String url, String applicationID) {
		this.url = url;
		this.applicationID = applicationID;
	}

	public Timestamp request(String hashAlgorithmOid, byte[] hashedMessage,boolean includeCert) {		
		// The OID string goes into the AlgorithmIdentifier unchanged, and nothing checks that the
		// digest length fits that algorithm.
		MessageImprint messageImprint = new MessageImprint(new AlgorithmIdentifier(hashAlgorithmOid), hashedMessage);

		// Policy, nonce and extensions stay null, so they are left out of the encoded request.
		DERObjectIdentifier tsaPolicy = null;
		DERInteger nonce = null;
		// TRUE asks the server to include its signing certificate in the returned token.
		ASN1Boolean certReq = includeCert ? ASN1Boolean.TRUE : ASN1Boolean.FALSE;
		Extensions extensions = null;

		TimeStampReq req = new TimeStampReq(messageImprint, tsaPolicy, nonce, certReq, extensions);
		try {
			HttpClient client = new HttpClient();
			PostMethod postm = new PostMethod(this.url);
			postm.addRequestHeader("Content-Type", "application/timestamp-query");
			System.out.println(req.getEncoded());
			postm.setRequestEntity(new ByteArrayRequestEntity(req.getEncoded()));

			client.executeMethod(postm);

			byte[] responseBody = postm.getResponseBody();
			// The connection is released right after the body is read, so parsing works on the
			// in-memory copy.
			postm.releaseConnection();
			TimeStampResp timeStampResp = TimeStampResp.getInstance(new ASN1InputStream(responseBody).readObject());
		
			int status = timeStampResp.getStatus().getStatus().intValue();	
			// PKIStatus 0 (granted) and 1 (grantedWithMods) pass. Status 2 (rejection) and higher,
			// such as waiting or revocation notices, give null.
			if(status >= PKIStatus.REJECTION){  //非成功状态 返回空
				return null;
			}
			
			ContentInfo info = timeStampResp.getTimeStampToken();
			// Building the token parses the CMS SignedData and throws TSPException if it is not a
			// token. It does not validate the signature.
			TimeStampToken tst = new TimeStampToken(info);
			
			return new Timestamp(tst);
		} catch (IOException e) {
			// I/O and token-parsing failures both become null, so a caller cannot tell them apart
			// from a rejected status.
			e.printStackTrace();
			return null;
		} catch (TSPException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void verify(byte[] hashedMessage,byte[] timestampToken) throws TrustServiceException {
		// The body holds the digest first, then the token. A 20-byte digest and a 1500-byte token
		// give a 1520-byte body whose token starts at offset 20.
		byte [] data =  new byte[hashedMessage.length+timestampToken.length];
		System.arraycopy(hashedMessage, 0, data, 0, hashedMessage.length);
		System.arraycopy(timestampToken, 0, data, hashedMessage.length, timestampToken.length);
		
		
		HttpClient client = new HttpClient();
		PostMethod postm = new PostMethod(this.url);
			
			// These lengths tell the server where to split the body. For the example above the
			// query is tsq_length=20&tsr_length=1500.
			postm.setQueryString(new StringBuilder("tsq_length=").append(hashedMessage.length)
										.append("&tsr_length=").append(timestampToken.length).toString());			
			
					
		postm.addRequestHeader("Content-Type", "application/timestamp-verify");
		postm.setRequestEntity(new ByteArrayRequestEntity(data));

		try {
			
			// The HTTP status is only printed. Success depends solely on statusCode in the XML
			// body.
			int httpCode  = client.executeMethod(postm);	
			System.out.println(httpCode);
			
			byte[] responseBody = postm.getResponseBody();

			// Throws TrustServiceException when the body cannot be deserialized.
			TimestampVerifyResult ttvr = new TimestampVerifyResult(responseBody);
			// Any statusCode other than "00" throws, including null when the element is missing.
			// Code and text are joined with no separator, e.g. "Error code:01" followed directly
			// by the error string.
			if(!"00".equals(ttvr.getStatusCode())){
				StringBuilder builder = new StringBuilder();
				builder.append("Error code:");
				builder.append(ttvr.getStatusCode());
				builder.append(ttvr.getErrorString());
				throw new TrustServiceException(builder.toString());
			}
			System.out.println(ttvr.toString());
			
		
		} catch (HttpException e) {			
			throw new TrustServiceException("Timestamp verification request failed: " + e.getMessage(), e);
		} catch (IOException e) {			
			throw new TrustServiceException("Timestamp verification request failed: " + e.getMessage(), e);
		} finally {
			// Runs whether verify returns or throws, so the connection is always released.
			postm.releaseConnection();
		}						
	}
}
