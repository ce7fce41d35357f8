/*
 * Holds an authentication reply bound by JAXB to a response element with status, failReason and
 * resource children. Every parsing constructor goes through transFromXml. It unmarshals a
 * temporary instance, copies its fields and derives policy by parsing the resource content as a
 * policy document. toBytes serializes back through XmlUtilities.
 */
package com.brineza.middleware.toolkit.trustService.authorization;

import com.brineza.middleware.toolkit.trustService.TrustServiceException;
import com.brineza.middleware.toolkit.trustService.resource.Resource;
import com.brineza.utilities.XmlUtilities;

import java.io.UnsupportedEncodingException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "response")
@XmlAccessorType(XmlAccessType.FIELD)
public class AuthentificationResponse {
	@XmlElement
	private int status;
	@XmlElement
	private String failReason;
	@XmlElement
	Resource resource;
	/**
	 * Field access binds this unannotated field too. Parsing never copies it from the reply,
	 * though: it is rebuilt from resource or left null.
	 */
	Permission.Policy policy;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getFailReason() {
		return failReason;
	}

	public void setFailReason(String failReason) {
		this.failReason = failReason;
	}

	public Resource getResource() {
		return resource;
	}

	public void setResource(Resource resource) {
		this.resource = resource;
	}

	public Permission.Policy getPolicy() {
		return policy;
	}

	public void setPolicy(Permission.Policy policy) {
		this.policy = policy;
	}

	/**
	 * Lets JAXB create the temporary instance in transFromXml and lets callers build a reply by
	 * hand.
	 */
	public AuthentificationResponse() {
		super();
	}

	public AuthentificationResponse(byte[] xml) throws TrustServiceException {
		try {
			// The platform always supports UTF-8, so the catch below does not fire in practice.
			String xmlStr = new String(xml, "utf-8");
			transFromXml(xmlStr);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (TrustServiceException e) {
			throw e;
		}
	}

	public AuthentificationResponse(byte[] xml, String encoding) throws TrustServiceException {
		try {
			String xmlStr = new String(xml, encoding);
			transFromXml(xmlStr);
		} catch (UnsupportedEncodingException e) {
			// An unknown encoding name is reported as TrustServiceException rather than printed.
			throw new TrustServiceException("不支持的编码，" + e.getMessage(), e);
		} catch (TrustServiceException e) {
			throw e;
		}
	}

	public AuthentificationResponse(String xml) throws TrustServiceException {
		try {
			transFromXml(xml);
		} catch (TrustServiceException e) {
			throw e;
		}

	}

	/**
	 * Returns null if String.getBytes rejects the encoding name.
	 */
	public byte[] toBytes(String encoding) {
		String xmlStr = XmlUtilities.serialize(this, encoding);
		try {
			return xmlStr.getBytes(encoding);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	private void transFromXml(String xml) throws TrustServiceException {
		try {
			AuthentificationResponse authentificationResponse = XmlUtilities
					.deserialize(AuthentificationResponse.class, xml);
			// Turns a null result into an error so the caller gets TrustServiceException instead
			// of an empty reply.
			if (authentificationResponse == null) {
				throw new Exception("数据格式不正确或数据为空");
			}
			this.status = authentificationResponse.getStatus();
			this.failReason = authentificationResponse.getFailReason();
			this.resource = authentificationResponse.getResource();
			// Without a resource element policy stays null; a malformed policy fails the whole
			// parse.
			if(this.resource != null){
				this.policy = new Permission.Policy(resource.getContent());
			}
		} catch (Exception ex) {
			throw new TrustServiceException("序列化请求数据错误，" + ex.getMessage(), ex);
		}

	}

	@Override
	public String toString() {
		return "AuthentificationResponse [status=" + status + ", failReason="
				+ failReason + ", resource=" + resource + ", policy=" + policy
				+ "]";
	}

}
