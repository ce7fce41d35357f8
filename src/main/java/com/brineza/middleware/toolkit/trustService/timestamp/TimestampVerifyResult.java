/*
 * Maps the verify endpoint's XML reply onto this object through JAXB field access: a verifyresult
 * root holding statusCode and errorString elements. Both parsing constructors go through
 * transFromXml, which deserializes a fresh instance with XmlUtilities and copies its two fields
 * into this one. The byte[] constructor decodes UTF-8 first. JAXB uses the no-argument constructor
 * to build that temporary instance.
 */
package com.brineza.middleware.toolkit.trustService.timestamp;

import com.brineza.middleware.toolkit.trustService.TrustServiceException;
import com.brineza.utilities.XmlUtilities;

import java.io.UnsupportedEncodingException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "verifyresult")
@XmlAccessorType(XmlAccessType.FIELD)
public class TimestampVerifyResult {

	@XmlElement
	private String statusCode;

	@XmlElement
	private String errorString;

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getErrorString() {
		return errorString;
	}

	public void setErrorString(String errorString) {
		this.errorString = errorString;
	}

	@Override
	public String toString() {
		return "TimestampVerifyResult [statusCode=" + statusCode
				+ ", errorString=" + errorString + "]";
	}

	public TimestampVerifyResult(byte[] xml) throws TrustServiceException {
		try {
			String xmlStr = new String(xml, "utf-8");
			transFromXml(xmlStr);
		} catch (UnsupportedEncodingException e) {
			// Java platforms must support UTF-8, so in practice this branch is not reached. If it
			// were, both fields would stay null.
			e.printStackTrace();
		} catch (TrustServiceException e) {
			
			throw e;
		}

	}

	public TimestampVerifyResult(String xml) throws TrustServiceException {
		try {
			transFromXml(xml);
		} catch (TrustServiceException e) {			
			throw e;
		}		
	}

	public void transFromXml(String xml) throws TrustServiceException {
		TimestampVerifyResult timestampVerifyResult;

		try {
			timestampVerifyResult = XmlUtilities
					.deserialize(TimestampVerifyResult.class, xml);

			// A null result is turned into an exception so it gets wrapped like any other parsing
			// failure below.
			if (timestampVerifyResult == null)
				throw new Exception("数据格式不正确或数据为空");

			this.statusCode = timestampVerifyResult.getStatusCode();
			this.errorString = timestampVerifyResult.getErrorString();

		} catch (Exception ex) {
			// Every failure, including empty or malformed XML, is rethrown as
			// TrustServiceException with the cause's message appended.
			throw new TrustServiceException("序列化请求数据错误，"
					+ ex.getMessage(), ex);
		}
	}

	public TimestampVerifyResult() {

	}

}
