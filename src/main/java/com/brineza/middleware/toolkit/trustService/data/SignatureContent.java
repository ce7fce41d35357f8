/*
 * Holds a nonce and a content payload bound to a signatureContent XML element through JAXB field
 * access, and converts it to and from text or bytes. Each parsing constructor ends in
 * transFromXml, which deserializes a second instance and copies its two fields into this one.
 * toBytes goes back out through XmlUtilities.serialize. The nested Content carries either a
 * Resources block or a TrustServiceResponse under a result element.
 */
package com.brineza.middleware.toolkit.trustService.data;

import com.brineza.middleware.toolkit.trustService.TrustServiceException;
import com.brineza.middleware.toolkit.trustService.resource.Resources;
import com.brineza.utilities.XmlUtilities;

import java.io.UnsupportedEncodingException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "signatureContent")
@XmlAccessorType(XmlAccessType.FIELD)
public class SignatureContent{
	/**
	 * Starts as an empty array rather than null, and JAXB writes byte arrays as base64 text.
	 */
	@XmlElement
	private byte[] nonce = new byte[0];
	@XmlElement
	private Content content;
	public byte[] getNonce() {
		return nonce;
	}
	public void setNonce(byte[] nonce) {
		this.nonce = nonce;
	}
	public Content getContent() {
		return content;
	}
	public void setContent(Content content) {
		this.content = content;
	}
	public SignatureContent(){ }
	public SignatureContent(String xml) throws TrustServiceException{
		try {
			transFromXml(xml);
		} catch (TrustServiceException e) {
			throw e;
		}
	}
	
	/**
	 * Decodes the bytes as UTF-8 before parsing; a parse failure is rethrown.
	 */
	public SignatureContent(byte[] xml) throws TrustServiceException{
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
	 * An unknown charset name reaches the caller as a TrustServiceException that wraps the
	 * UnsupportedEncodingException.
	 */
	public SignatureContent(byte[] xml,String encoding) throws TrustServiceException{
		String xmlStr;
		try {
			xmlStr = new String(xml,encoding);
			transFromXml(xmlStr);
		} catch (UnsupportedEncodingException e) {
			throw new TrustServiceException("不支持的编码，" + e.getMessage(), e);
		} catch (TrustServiceException e) {
			throw e;
		}
		
	}
	/**
	 * The same encoding name drives both the serializer and getBytes, so reading the bytes back
	 * needs the two-argument byte constructor with that name.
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
	 * A constructor cannot replace itself with the parsed object, so the parsed object's fields
	 * are copied over instead. A null parse result is raised as an exception, so that it and
	 * parser errors both leave as one TrustServiceException carrying the cause's message.
	 */
	private void transFromXml(String xml) throws TrustServiceException{
		try {
			SignatureContent signatureContent = XmlUtilities.deserialize(SignatureContent.class, xml);
			if(signatureContent==null){
				throw new Exception("数据格式不正确或数据为空");
			}
			this.nonce = signatureContent.getNonce();
			this.content = signatureContent.getContent();
		} catch (Exception ex) {
			throw new TrustServiceException("序列化内容数据错误，" + ex.getMessage(), ex);
		} 
	}
	
	
	@Override
	public String toString() {
		return "SignatureContent [nonce=" + nonce
				+ ", content=" + content + "]";
	}




	/**
	 * Each one-argument constructor fills one field and leaves the other null.
	 */
	@XmlRootElement(name = "content")
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Content{
		
		public Content() {
		}
		public Content(Resources resources) {
			this.resources = resources;
		}
		public Content(TrustServiceResponse result) {
			this.result = result;
		}
		
		@XmlElement
		Resources resources;
		
		@XmlElement(name = "result")
		TrustServiceResponse result;
		
		public TrustServiceResponse getResult() {
			return result;
		}
		public void setResult(TrustServiceResponse result) {
			this.result = result;
		}
		public Resources getResources() {
			return resources;
		}
		public void setResources(Resources resources) {
			this.resources = resources;
		}
		@Override
		public String toString() {
			return "Content [resources=" + resources + ", result="
					+ result + "]";
		}
	}
}
