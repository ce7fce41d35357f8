/*
 * Models the envelope exchanged with the trust service: a version attribute, an integer type,
 * signing and encryption algorithm identifiers, a symmetric key, a signature and signed content
 * bytes, bound to XML by JAXB field access. Parsing constructors decode bytes where needed and
 * pass the text to transFromXml, which deserializes a fresh instance and copies its seven fields
 * into this one. toBytes serializes through XmlUtilities and encodes the result. A new bound field
 * has to be added to that copy list as well, or parsed values for it are dropped.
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

@XmlRootElement(name="envelope")
@XmlAccessorType(XmlAccessType.FIELD)
public class TrustServiceMessage
{
	/**
	 * Defaults to 1.0, which a message built with the no-arg constructor keeps when written out.
	 */
	@XmlAttribute(name="version")
	private String version = "1.0";
	/**
	 * A primitive, so a type that was never set reads as 0.
	 */
	@XmlElement(name="type")
	private int type;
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

	@XmlElement(name="signAlgOid")
	String signAlgorithmOid = "";
	@XmlElement(name="encAlgOid")
	String encryptAlgorithmOid = "";
	/**
	 * Written as base64 text, as JAXB does for byte arrays.
	 */
	@XmlElement(name="symKey")
	byte[] symmetricKey = new byte[0];
	@XmlElement
	byte[] signature = new byte[0];
	/**
	 * The only field without an initializer, so a new message has a null signatureContent while
	 * the strings start empty and the other arrays start zero-length.
	 */
	@XmlElement(name="signatureContent")
	byte[] signatureContent;
	public TrustServiceMessage(){ }
	/**
	 * A parse failure is rethrown to the caller; only an unsupported charset, which cannot occur
	 * for UTF-8, is printed.
	 */
	public TrustServiceMessage(byte[] xml) throws TrustServiceException{
		String xmlStr;
		try {
			xmlStr = new String(xml,"utf-8");
			transFromXml(xmlStr);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (TrustServiceException e) {
			throw e;
		}
	}
	/**
	 * A parse failure or an unsupported charset reaches the caller as a TrustServiceException.
	 */
	public TrustServiceMessage(byte[] xml,String encoding) throws TrustServiceException{
		String xmlStr;
		try {
			xmlStr = new String(xml, encoding);
			transFromXml(xmlStr);
		} catch (UnsupportedEncodingException e) {
			throw new TrustServiceException("不支持的编码，" + e.getMessage(), e);
		} catch (TrustServiceException e) {
			throw e;
		}
	}
	
	/**
	 * Takes the XML text as is, and transFromXml's exception is rethrown unchanged.
	 */
	public TrustServiceMessage(String xml) throws TrustServiceException{
		try {
			transFromXml(xml);
		} catch (TrustServiceException e) {
			throw e;
		}
	}
	/**
	 * The encoding name is used for both serializing and getBytes, so pair it with the
	 * two-argument byte constructor when reading back.
	 */
	public byte[] toBytes(String encoding){
		String xmlStr = XmlUtilities.serialize(this, encoding);
		try {
			return xmlStr.getBytes(encoding);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Copies are made only after the null check, so any failure leaves this object's fields as
	 * they were. A null result and parser errors both leave as one TrustServiceException.
	 */
	private void transFromXml(String xml) throws TrustServiceException{
		try {
			TrustServiceMessage trustServiceMessage = XmlUtilities.deserialize(TrustServiceMessage.class, xml);
			if(trustServiceMessage==null){
				throw new Exception("数据格式不正确或数据为空");
			}
			this.version = trustServiceMessage.getVersion();
			this.type = trustServiceMessage.getType();
			
			this.encryptAlgorithmOid = trustServiceMessage.getEncryptAlgorithmOid();
			this.signAlgorithmOid = trustServiceMessage.getSignAlgorithmOid();
			this.signature = trustServiceMessage.getSignature();
			this.signatureContent = trustServiceMessage.getSignatureContent();
			this.symmetricKey = trustServiceMessage.getSymmetricKey();
		} catch (Exception ex) {
			throw new TrustServiceException("序列化请求数据错误，" + ex.getMessage(), ex);
		} 
	}
	@Override
	public String toString() {
		return "TrustServiceMessage [version=" + version + ", type=" + type
				+ ", signAlgorithmOid=" + signAlgorithmOid
				+ ", encryptAlgorithmOid=" + encryptAlgorithmOid
				+ ", symmetricKey=" + symmetricKey
				+ ", signature=" + signature
				+ ", signatureContent=" + signatureContent
				+ "]";
	}
}
