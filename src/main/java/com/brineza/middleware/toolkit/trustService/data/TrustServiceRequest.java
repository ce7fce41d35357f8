/*
 * Holds the same version, type, algorithm, key, signature and content fields as the envelope
 * message, bound to a request root element. Constructors decode bytes or take a string and route
 * the text to the public transFromXml, which deserializes a fresh instance and copies its fields
 * over this one. toBytes serializes through XmlUtilities. No field has an initializer, so a new
 * request has null strings and arrays and type 0.
 */
package com.brineza.middleware.toolkit.trustService.data;

import com.brineza.middleware.toolkit.trustService.TrustServiceException;
import com.brineza.utilities.XmlUtilities;

import java.io.UnsupportedEncodingException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 服务请求
 */

@XmlRootElement(name = "request")
@XmlAccessorType(XmlAccessType.FIELD)
public class TrustServiceRequest
{
	@XmlAttribute(name = "version")
	private String version;
	@XmlElement(name = "type")
	private int type;

	@XmlElement(name = "signAlgOid")
	String signAlgorithmOid;
	@XmlElement(name = "encAlgOid")
	String encryptAlgorithmOid;
	@XmlElement(name = "symKey")
	byte[] symmetricKey;
	@XmlElement
	byte[] signature;
	@XmlElement(name = "signatureContent")
	byte[] signatureContent;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getSignAlgorithmOid() {
		return signAlgorithmOid;
	}

	public void setSignAlgorithmOid(String signAlgorithmOid) {
		this.signAlgorithmOid = signAlgorithmOid;
	}

	public String getEncryptAlgorithmOid() {
		return encryptAlgorithmOid;
	}

	public void setEncryptAlgorithmOid(String encryptAlgorithmOid) {
		this.encryptAlgorithmOid = encryptAlgorithmOid;
	}

	public byte[] getSymmetricKey() {
		return symmetricKey;
	}

	public void setSymmetricKey(byte[] symmetricKey) {
		this.symmetricKey = symmetricKey;
	}

	public byte[] getSignature() {
		return signature;
	}

	public void setSignature(byte[] signature) {
		this.signature = signature;
	}

	public byte[] getSignatureContent() {
		return signatureContent;
	}

	public void setSignatureContent(byte[] signatureContent) {
		this.signatureContent = signatureContent;
	}

	public TrustServiceRequest() {
	}

	/**
	 * Declares no checked exception: a charset or parse failure is printed, and the fields stay as
	 * the no-arg constructor leaves them. Callers that want the error can build an empty request
	 * and call transFromXml, which throws.
	 */
	public TrustServiceRequest(byte[] xml) {
		String xmlStr;
		try {
			xmlStr = new String(xml, "utf-8");
			transFromXml(xmlStr);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (TrustServiceException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same flow with a caller-chosen charset name, and an unknown name is handled like a parse
	 * failure.
	 */
	public TrustServiceRequest(byte[] xml, String encoding) {
		String xmlStr;
		try {
			xmlStr = new String(xml, encoding);
			transFromXml(xmlStr);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (TrustServiceException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses the text as given and prints any failure.
	 */
	public TrustServiceRequest(String xml) {
		try {
			transFromXml(xml);
		} catch (TrustServiceException e) {
			e.printStackTrace();
		}
	}

	/**
	 * One encoding name serves both the serializer and getBytes, so read the bytes back with the
	 * two-argument byte constructor and the same name.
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

	/**
	 * Fields are copied only after deserialize returns a non-null instance, so any failure leaves
	 * this request unchanged. Each error, the null case included, leaves as a
	 * TrustServiceException carrying the cause's message.
	 */
	public void transFromXml(String xml) throws TrustServiceException {
		try {
			TrustServiceRequest trustServiceRequest = XmlUtilities.deserialize(TrustServiceRequest.class, xml);
			if (trustServiceRequest == null) {
				throw new Exception("数据格式不正确或数据为空");
			}
			this.version = trustServiceRequest.getVersion();
			this.type = trustServiceRequest.getType();

			this.encryptAlgorithmOid = trustServiceRequest.getEncryptAlgorithmOid();
			this.signAlgorithmOid = trustServiceRequest.getSignAlgorithmOid();
			this.signature = trustServiceRequest.getSignature();
			this.signatureContent = trustServiceRequest.getSignatureContent();
			this.symmetricKey = trustServiceRequest.getSymmetricKey();
		} catch (Exception ex) {
			throw new TrustServiceException("序列化请求数据错误，" + ex.getMessage(), ex);
		}
	}

	@Override
	public String toString() {
		return "TrustServiceRequest [version=" + version + ", type=" + type + ", signAlgorithmOid=" + signAlgorithmOid + ", encryptAlgorithmOid=" + encryptAlgorithmOid + ", symmetricKey=" + symmetricKey
				+ ", signature=" + signature + ", signatureContent=" + signatureContent + "]";
	}
}
